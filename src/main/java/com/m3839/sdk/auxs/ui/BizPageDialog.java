/*
 * Shows a titled dialog built from a BizDialogInfo, with HTML content and up to two action buttons
 * taken from the button list. With exactly one button, that button becomes the confirm action and
 * dismisses the dialog after opening its link. With two or more, the first button is cancel and
 * the second is confirm, and their handlers do not dismiss. Links inside the content open the
 * first button's link and dismiss. All links go through openItemLink, which tries the kbLink
 * intent before webLink.
 */
package com.m3839.sdk.auxs.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.m3839.sdk.auxs.R;
import com.m3839.sdk.auxs.BizDialogInfo;
import com.m3839.sdk.common.dialog.AbstractDialog;
import com.m3839.sdk.common.util.AppUtils;
import com.m3839.sdk.common.util.ConditionUtils;
import com.m3839.sdk.common.util.SpanUtils;
import com.m3839.sdk.common.util.WebUtils;
import com.m3839.sdk.common.view.richtext.BetterLinkMovementMethod;
import com.m3839.sdk.common.view.richtext.HtmlTagHandler;
import com.m3839.sdk.common.view.richtext.LineSpaceExtraTextView;

/**
 * 游戏原创弹窗
 */
public class BizPageDialog extends AbstractDialog {

    public BizDialogInfo data;
    public ImageView closeView;
    public TextView titleView;
    public LineSpaceExtraTextView contentView;

    public static void show(Activity activity, BizDialogInfo data) {
        // A call that isFastDoubleClick flags returns without building a dialog.
        if (ConditionUtils.isFastDoubleClick()) {
            return;
        }
        BizPageDialog dialog = new BizPageDialog();
        dialog.data = data;
        dialog.show(activity);
    }

    @Override
    public final void initAfterUI() {
        int buttonColor = Color.parseColor("#23c268");
        setConfirmColor(buttonColor);

        // The bottom bar is hidden only when data exists and its list is empty. A null data leaves
        // it visible.
        if (data != null && data.getButtons().size() == 0) {
            bottomLayout.setVisibility(View.GONE);
        } else {
            bottomLayout.setVisibility(View.VISIBLE);
        }

        // The three size checks (0, 1, more than 1) are mutually exclusive, so at most one button
        // setup runs.
        if (data != null && data.getButtons().size() == 1) {
            setConfirm(data.getButtons().get(0).getName());
            setOnConfirmClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    openItemLink(BizPageDialog.this, data.buttons.get(0));
                    dismiss();
                }
            });
        }
        if (data != null && data.getButtons().size() > 1) {
            // Only the first two buttons are used; any further entries are never shown.
            setCancel(data.getButtons().get(0).getName());
            setOnCancelClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    // Unlike the single-button case, neither two-button handler calls dismiss, so
                    // the dialog stays open after a link is opened.
                    openItemLink(BizPageDialog.this, data.buttons.get(0));
                }
            });
            setConfirm(data.getButtons().get(1).getName());
            setOnConfirmClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    openItemLink(BizPageDialog.this, data.buttons.get(1));
                }
            });
        }
        super.initAfterUI();

        titleView.setVisibility(TextUtils.isEmpty(data.getTitle()) ? View.GONE : View.VISIBLE);
        titleView.setText(data.getTitle());
        // Alpha is 0, so tapped links leave no highlight.
        contentView.setHighlightColor(Color.parseColor("#00000000"));
        if (data != null && !TextUtils.isEmpty(data.getContent())) {
            BetterLinkMovementMethod linkMethod = BetterLinkMovementMethod.linkifyHtml(contentView);
            linkMethod.setOnLinkClickListener(new PageLinkClickListener());
            linkMethod.removeUrlHighlightColor(contentView);

            // Spans are recoloured before being set, and linkMethod is attached last, so taps
            // reach PageLinkClickListener.
            Spanned spanned = Html.fromHtml(data.getContent(), null, new HtmlTagHandler(null));
            contentView.setCustomText(SpanUtils.getHtmlUrlSpanStyle(spanned, Color.parseColor("#23c268")));
            contentView.setMovementMethod(linkMethod);
        }
    }

    @Override
    public final void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        closeView = (ImageView) findViewById(R.id.hykb_iv_close);
        titleView = (TextView) findViewById(R.id.title_txt);
        contentView = (LineSpaceExtraTextView) findViewById(R.id.content_txt);
        // The close icon always dismisses, whatever the button configuration.
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                dismiss();
            }
        });
    }

    @Override
    public final int getLayoutId() {
        return R.layout.biz_page_dialog;
    }

    /**
     * Opens the kbLink as an ACTION_VIEW intent when it is non-empty and
     * checkHykbVersionCode(activity, 244) passes, returning on success. Otherwise, or when
     * startActivity throws, it opens webLink via WebUtils.openWeb.
     */
    public static void openItemLink(BizPageDialog dialog, BizDialogInfo.ButtonItem item) {
        if (!TextUtils.isEmpty(item.getKbLink())
                && AppUtils.checkHykbVersionCode(dialog.activity, 244)) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse(item.getKbLink()));
                dialog.activity.startActivity(intent);
                return;
            } catch (Exception e) {
            }
        }
        WebUtils.openWeb(dialog.activity, item.getWebLink(),
                "http://www.gamebox.example");
    }

    /**
     * Ignores the tapped url and opens the first button's link, then dismisses. With no buttons
     * the tap is dropped.
     */
    private class PageLinkClickListener implements BetterLinkMovementMethod.OnLinkClickListener {

        @Override
        public void onLinkClick(TextView textView, String url) {
            if (data.buttons.size() == 0) {
                return;
            }
            openItemLink(BizPageDialog.this, data.buttons.get(0));
            dismiss();
        }

    }

}
