/*
 * Shows a blank-style dialog built from a BizDialogInfo. The dialog has the app icon, HTML content
 * whose links are restyled green, a comment image and a close label. show assigns data before
 * calling show(activity), and initUI and the link listener read that field. Tapping the comment
 * image or any link in the content opens the first button's link and then dismisses the dialog.
 * openItemLink tries the kbLink intent first and falls back to webLink.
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
import com.m3839.sdk.common.dialog.AbstractBlankDialog;
import com.m3839.sdk.common.util.AppUtils;
import com.m3839.sdk.common.util.ConditionUtils;
import com.m3839.sdk.common.util.ScreenUtils;
import com.m3839.sdk.common.util.SpanUtils;
import com.m3839.sdk.common.util.WebUtils;
import com.m3839.sdk.common.view.richtext.BetterLinkMovementMethod;
import com.m3839.sdk.common.view.richtext.HtmlTagHandler;
import com.m3839.sdk.common.view.richtext.LineSpaceExtraTextView;

/**
 * 游戏评论弹窗
 */
public class BizCommentDialog extends AbstractBlankDialog {

    public BizDialogInfo data;
    public ImageView iconView;
    public LineSpaceExtraTextView contentView;
    public ImageView commentImageView;
    public TextView closeView;

    public static void show(Activity activity, BizDialogInfo data) {
        // When ConditionUtils.isFastDoubleClick reports true, the call returns without creating a
        // dialog, so a rapid double tap opens at most one.
        if (ConditionUtils.isFastDoubleClick()) {
            return;
        }

        BizCommentDialog dialog = new BizCommentDialog();
        dialog.data = data;
        dialog.show(activity);
    }

    @Override
    public final int getBackground() {
        return 0;
    }

    @Override
    public final void initUI() {
        iconView.setImageDrawable(AppUtils.getAppIcon(getActivity()));
        // Alpha is 0, so a tapped link shows no highlight tint.
        contentView.setHighlightColor(Color.parseColor("#00000000"));
        // Without data or content, the text view keeps whatever the layout gives it, and no link
        // handling is attached.
        if (data != null && !TextUtils.isEmpty(data.getContent())) {
            BetterLinkMovementMethod method = BetterLinkMovementMethod.linkifyHtml(contentView);
            method.setOnLinkClickListener(new CommentLinkClickListener());
            method.removeUrlHighlightColor(contentView);
            // The parsed spans are recoloured by SpanUtils before being set. The movement method
            // is attached afterwards, so link taps reach CommentLinkClickListener rather than
            // opening the raw URL.
            Spanned spanned = Html.fromHtml(data.getContent(), null, new HtmlTagHandler(null));
            contentView.setCustomText(SpanUtils.getHtmlUrlSpanStyle(spanned, Color.parseColor("#23c268")));
            contentView.setMovementMethod(method);
        }

        // With no buttons, the comment image gets no click listener and tapping it does nothing.
        if (data != null && data.getButtons().size() > 0) {
            commentImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    // Always uses the first button, however many the list holds.
                    openItemLink(BizCommentDialog.this, data.buttons.get(0));
                    dismiss();
                }
            });
        }
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                dismiss();
            }
        });
    }

    @Override
    public final void initView(Bundle savedInstanceState) {
        // initUI dereferences all four fields, so these lookups must have happened before initUI
        // runs.
        iconView = (ImageView) findViewById(R.id.iv_game_icon);
        contentView = (LineSpaceExtraTextView) findViewById(R.id.content_txt);
        commentImageView = (ImageView) findViewById(R.id.iv_comment);
        closeView = (TextView) findViewById(R.id.tv_close);
    }

    @Override
    public final int getBlankLayoutId() {
        return R.layout.biz_comment_dialog;
    }

    @Override
    public final int getDialogWidth() {
        return ScreenUtils.dip2px(getActivity(), 320);
    }

    /**
     * Tries the item's kbLink as an ACTION_VIEW intent when it is non-empty and
     * AppUtils.checkHykbVersionCode(activity, 244) passes, and returns on success. If that
     * condition fails, or startActivity throws, the item's webLink is opened with WebUtils.openWeb
     * instead.
     */
    public static void openItemLink(BizCommentDialog dialog, BizDialogInfo.ButtonItem item) {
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
     * Handles taps on any link in the content. The tapped url is ignored and the first button's
     * link is opened in its place. With an empty button list the tap does nothing and the dialog
     * stays open.
     */
    private class CommentLinkClickListener implements BetterLinkMovementMethod.OnLinkClickListener {

        @Override
        public void onLinkClick(TextView textView, String url) {
            if (data.buttons.size() == 0) {
                return;
            }
            openItemLink(BizCommentDialog.this, data.buttons.get(0));
            dismiss();
        }
    }

}
