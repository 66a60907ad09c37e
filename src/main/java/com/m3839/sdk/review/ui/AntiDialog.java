/*
 * Shows a non-cancelable notice dialog built from a list of PopItem entries, where the item of
 * type 1 supplies the text, link and buttons, and the item of type 2 is only kept for the close
 * callback. showWithContents and updateContents both scan the list into primaryContent and
 * secondaryContent, then either show the dialog or re-render the visible one through initUI.
 * initView binds the confirm and detail views once, and those handlers read fields that initUI
 * reassigns later. Button presses go to handleButtonAction, which acts on the button's func string
 * and reports to the DialogCallback.
 */
package com.m3839.sdk.review.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.m3839.sdk.common.CommonMananger;
import com.m3839.sdk.common.dialog.AbstractBlankDialog;
import com.m3839.sdk.common.util.AppUtils;
import com.m3839.sdk.common.util.ConditionUtils;
import com.m3839.sdk.common.util.LogUtils;
import com.m3839.sdk.common.util.StringUtils;
import com.m3839.sdk.review.R;
import com.m3839.sdk.review.ButtonInfo;
import com.m3839.sdk.review.PopItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 防沉迷弹窗
 */

public class AntiDialog extends AbstractBlankDialog {

    /**
     * Holds the latest list passed in; each show or update clears it before copying the new items.
     */
    public ArrayList<PopItem> contentItems = new ArrayList<>();
    public TextView policyText, warmTipText, detailText;
    public View dividerView;
    public TextView confirmText, cancelText;
    public String confirmBtnText, cancelBtnText;
    /**
     * The last type 1 item found in any scan; initUI renders only this item, and its buttons
     * decide both click handlers.
     */
    public PopItem primaryContent; // 主弹窗
    /**
     * The last type 2 item found; it is never rendered, only handed to onClose when an exit_popup
     * button runs.
     */
    public PopItem secondaryContent; // 副弹窗

    /**
     * Called by the confirm view's handler from initView, so initUI can swap it without rebinding
     * the view.
     */
    public View.OnClickListener primaryClickListener; // 确认按钮点击事件
    public View.OnClickListener secondaryClickListener; // 取消按钮点击事件

    public DialogCallback dialogListener;

    /**
     * 显示弹窗
     */
    public final void showWithContents(Activity activity, List<PopItem> popList) {
        contentItems.clear();
        contentItems.addAll(popList);

        // 类型 1 为主弹窗，2 为副弹窗
        int size = contentItems != null ? contentItems.size() : 0;
        // When several items share a type the later one wins, e.g. types [1, 2, 1] leave
        // primaryContent as the third item.
        for (int i = 0; i < size; i++) {
            PopItem item = contentItems.get(i);
            if (null != item) {
                if (item.type == 1) {
                    primaryContent = item;
                } else if (item.type == 2) {
                    secondaryContent = item;
                }
            }
        }

        // The dialog stays hidden only if no type 1 item was found in this call or any earlier
        // one, since primaryContent is never reset.
        if (primaryContent == null)
            return;

        // 显示弹窗
        super.show(activity);
    }

    /**
     * 设置弹窗监听器
     */
    public final void setDialogListener(DialogCallback handler) {
        this.dialogListener = handler;
    }

    /**
     * 更新弹窗内容
     */
    public final void updateContents(List<PopItem> popItems) {
        LogUtils.i(TAG, "update 22");
        // Updates apply only while the dialog is visible; otherwise the new list is dropped and
        // contentItems keeps its old items.
        if (!isShowing()) return;

        contentItems.clear();
        contentItems.addAll(popItems);

        // Cleared so that initUI falls back to the single-button layout when the new primary item
        // has no buttons; with one button initUI clears it itself.
        cancelBtnText = "";
        int size = contentItems != null ? contentItems.size() : 0;
        for (int i = 0; i < size; i++) {
            PopItem item = contentItems.get(i);
            if (null != item) {
                if (item.type == 1) {
                    primaryContent = item;
                } else if (item.type == 2) {
                    secondaryContent = item;
                }
            }
        }

        if (primaryContent == null)
            return;

        // Re-renders the views from primaryContent, then runs initAfterUI again.
        initUI();
        initAfterUI();
    }


    @Override
    public final int getBlankLayoutId() {
        return R.layout.review_anti;
    }

    @Override
    public final int getDialogHeight() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    @Override
    public final int getBackground() {
        return 0;
    }

    @Override
    public final void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        policyText = (TextView) findViewById(R.id.tv_public_policy);
        warmTipText = (TextView) findViewById(R.id.tv_warm_tip);
        detailText = (TextView) findViewById(R.id.tv_detail);
        confirmText = (TextView) findViewById(com.m3839.sdk.common.R.id.confirm_txt);
        cancelText = (TextView) findViewById(com.m3839.sdk.common.R.id.cancel_txt);
        dividerView = findViewById(com.m3839.sdk.common.R.id.divider_view);

        // Delegates through primaryClickListener; until initUI assigns it, a tap does nothing.
        confirmText.setOnClickListener(v -> {
            if (null != primaryClickListener) {
                primaryClickListener.onClick(v);
            }
        });

        // Back key and outside taps cannot close it, so it closes only when code calls dismiss, as
        // the exit_game and exit_popup actions do.
        setCanceledOnTouchOutside(false);
        setCancelable(false);

        // The URL is checked at tap time because initUI shows this view whenever name and url are
        // non-empty, even for a url that isValidHttpUrl rejects.
        detailText.setOnClickListener(v -> {
            if (null != primaryContent && null != primaryContent.link &&
                    StringUtils.isValidHttpUrl(primaryContent.link.url)) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(primaryContent.link.url));
                getContext().startActivity(intent);
            }
        });
    }

    @Override
    public final void initUI() {
        // Picks the Html.fromHtml overload; the version taking a flag exists from Android N (API
        // 24).
        int sdkInt = Build.VERSION.SDK_INT;
        PopItem popItem = primaryContent;
        if (popItem == null)
            return;

        // 防沉迷公告
        if (!TextUtils.isEmpty(popItem.content)) {
            policyText.setText(sdkInt >= Build.VERSION_CODES.N
                    ? Html.fromHtml(popItem.content, Html.FROM_HTML_MODE_LEGACY)
                    : Html.fromHtml(popItem.content));
        }

        // 温馨提示
        if (null != popItem.tips && popItem.tips.size() != 0) {
            // Tips are joined with no separator, so markup inside them must supply any line
            // breaks, e.g. ["a<br>", "b"] becomes "a<br>b".
            warmTipText.setText(sdkInt >= Build.VERSION_CODES.N
                    ? Html.fromHtml(popItem.tips == null ? "" : TextUtils.join("", popItem.tips), Html.FROM_HTML_MODE_LEGACY)
                    : Html.fromHtml(popItem.tips == null ? "" : TextUtils.join("", popItem.tips)));
            warmTipText.setVisibility(View.VISIBLE);
        } else {
            warmTipText.setVisibility(View.GONE);
        }

        // 详情按钮
        if (null == popItem.link || TextUtils.isEmpty(popItem.link.name)
                || TextUtils.isEmpty(popItem.link.url)) {
            detailText.setVisibility(View.GONE);
        } else {
            detailText.setText(popItem.link.name);
            detailText.setVisibility(View.VISIBLE);
        }

        // 主副事件
        if (null != popItem.buttons && popItem.buttons.size() > 0) {
            confirmBtnText = popItem.buttons.get(0).name;
            cancelBtnText = "";
            // The lambda reads primaryContent at click time, so after an update a click acts on
            // the new item's buttons.
            primaryClickListener = v -> handleButtonAction(this, primaryContent.buttons.get(0));

            if (popItem.buttons.size() > 1) {
                confirmBtnText = popItem.buttons.get(1).name;
                cancelBtnText = popItem.buttons.get(0).name;
                primaryClickListener = v -> handleButtonAction(this, primaryContent.buttons.get(1));
                secondaryClickListener = v -> handleButtonAction(this, primaryContent.buttons.get(0));
            }

        }

        // No cancel label means the single-button layout: cancel and divider hidden and confirm
        // given the single-button background.
        if (TextUtils.isEmpty(cancelBtnText)) {
            cancelText.setVisibility(View.GONE);
            dividerView.setVisibility(View.GONE);
            confirmText.setBackgroundResource(com.m3839.sdk.common.R.drawable.hykb_bg_default_dialog_single_btn);
            confirmText.setText(confirmBtnText);
            confirmText.setTextColor(Color.parseColor("#333333"));
        } else {
            cancelText.setVisibility(View.VISIBLE);
            dividerView.setVisibility(View.VISIBLE);
            confirmText.setText(confirmBtnText);
            cancelText.setText(cancelBtnText);
            cancelText.setOnClickListener(v -> {
                if (secondaryClickListener != null) {
                    secondaryClickListener.onClick(v);
                }
            });
        }
    }

    /**
     * Func values other than the three cases do nothing; a null func throws, as a string switch
     * does on null.
     */
    public static void handleButtonAction(AntiDialog dialog, ButtonInfo button) {
        // 按钮逻辑处理
        switch (button.func) {
            // The listener gets onExitGame before killAllProcess, so work it does after the kill
            // may never run.
            case "exit_game":
                dialog.dismiss();
                if (dialog.dialogListener != null)
                    dialog.dialogListener.onExitGame();
                CommonMananger.getInstance().setInitOk(false);
                AppUtils.killAllProcess(dialog.getActivity());
                break;
            // Debounced and does not dismiss, so the dialog stays up while real-name auth runs.
            case "wssfxx":
                if (ConditionUtils.isFastDoubleClick())
                    return;

                if (dialog.dialogListener != null)
                    dialog.dialogListener.onRealNameAuth();
                break;
            // onClose receives secondaryContent, which is null if no type 2 item was ever seen;
            // the listener runs before dismiss.
            case "exit_popup":
                if (dialog.dialogListener != null)
                    dialog.dialogListener.onClose(dialog.secondaryContent);
                dialog.dismiss();
                break;
        }
    }

    /**
     * All three methods are called only from handleButtonAction.
     */
    public interface DialogCallback {
        void onExitGame();

        void onClose(PopItem item);

        void onRealNameAuth();
    }
}
