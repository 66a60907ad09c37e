/*
 * Shows or refreshes the anti-addiction dialog held by the owning ReviewManager, and is posted to
 * the main thread by ReviewManager.showAntiDialog. A dialog that is already showing gets the new
 * items in place. Otherwise a fresh AntiDialog is created, its exit, close and real-name callbacks
 * are routed back into the owner, and it is shown on the owner's current activity.
 */
package com.m3839.sdk.review;

import com.m3839.sdk.common.util.LogUtils;
import com.m3839.sdk.review.ui.AntiDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 防沉迷弹框
 */
public final class AntiDialogTask implements Runnable {

    public final List<PopItem> items;
    public final ReviewManager owner;

    public AntiDialogTask(ReviewManager owner, ArrayList<PopItem> items) {
        this.owner = owner;
        this.items = items;
    }

    @Override
    public void run() {
        if (owner.antiDialog != null && owner.antiDialog.isShowing()) {
            // 更新弹窗内容并保持弹窗状态
            LogUtils.i(owner.TAG, "showAntiDialog update");
            owner.antiDialog.updateContents(items);
        } else {
            LogUtils.i(owner.TAG, "showAntiDialog show");
            // A dialog that exists but is not showing is dismissed before the field is replaced,
            // so the owner never drops a reference to a live window.
            if (owner.antiDialog != null) {
                owner.antiDialog.dismiss();
            }
            owner.antiDialog = new AntiDialog();
            owner.antiDialog.setDialogListener(new AntiDialog.DialogCallback() {

                @Override
                public void onExitGame() {
                    if (owner.callback != null) {
                        owner.callback.handleExitGameCallback(2005, "退出游戏");
                    }
                }

                @Override
                public void onClose(PopItem item) {
                    // The closed dialog's item is shown again as a float view before code 2008
                    // reaches the game.
                    owner.showFloatView(item);

                    if (owner.callback != null) {
                        owner.callback.handleExitGameCallback(2008, "防沉迷弹窗关闭");
                    }
                }

                @Override
                public void onRealNameAuth() {
                    ReviewManager.showRealNameDialog(owner);
                }
            });

            if (!owner.antiDialog.isShowing()) {
                // owner.activity is read when the task runs, so an activity that resumed after
                // posting is still the one used.
                owner.antiDialog.showWithContents(owner.activity,
                        items);
            }
        }
    }
}
