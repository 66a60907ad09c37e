package com.m3839.sdk.review;

import com.m3839.sdk.common.interfaces.OnRequestListener;
import com.m3839.sdk.common.util.ToastUtil;
import com.m3839.sdk.review.ui.RealNameDialog;

/**
 * Real-name reply: success closes the dialog and restarts the anti-addiction session; a failure
 * shows its message.
 */
public final class RealNameRequestListener implements OnRequestListener {
    public final RealNameDialog dialog;

    public RealNameRequestListener(RealNameDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void loadSuccess(Object msg) {
        // The dialog is dismissed before the session restarts.
        dialog.dismiss();
        dialog.listener.onRealNameSuccess();
    }

    @Override
    public void loadFailure(int code, String msg) {
        // On failure the dialog stays open with the typed values for another try.
        ToastUtil.showToast(msg);
    }
}
