package com.m3839.sdk.auxs.ui;

import android.app.Activity;

import com.m3839.sdk.auxs.PageTurnLink;
import com.m3839.sdk.auxs.R;
import com.m3839.sdk.auxs.UpdateLinkClickListener;
import com.m3839.sdk.common.dialog.AbstractBlankDialog;

/**
 * 强制更新弹窗: the game must be updated before it can go on, so the dialog cannot be closed.
 */
public class UpdateTipDialog extends AbstractBlankDialog {

    public PageTurnLink updateInfo;

    public static void show(Activity activity, PageTurnLink updateInfo) {
        UpdateTipDialog dialog = new UpdateTipDialog();
        dialog.updateInfo = updateInfo;
        // Back key and outside touch can't close it, so the user must use the confirm button.
        dialog.setCancelable(false);
        dialog.show(activity);
    }

    @Override
    public final void initUI() {
        // The one bound click hands this dialog, and so updateInfo, to UpdateLinkClickListener.
        findViewById(R.id.confirm_txt).setOnClickListener(new UpdateLinkClickListener(this));
    }

    @Override
    public final int getBlankLayoutId() {
        return R.layout.update_tip_dialog;
    }
}
