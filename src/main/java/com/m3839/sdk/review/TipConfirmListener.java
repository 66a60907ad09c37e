package com.m3839.sdk.review;

import android.view.View;

/**
 * Confirm of a tip dialog. The pay tip just closes; the "logged in elsewhere" tip closes and opens
 * the login dialog again.
 */
public final class TipConfirmListener implements View.OnClickListener {
    public LoginEventHandler handler;
    public PaymentManager manager;

    public TipConfirmListener(LoginEventHandler handler) {
        this.handler = handler;
    }

    public TipConfirmListener(PaymentManager manager) {
        this.manager = manager;
    }

    @Override
    public void onClick(View v) {
        // manager is set only by the pay-tip constructor; the login tip leaves it null.
        if (manager != null) {
            manager.tipDialog.dismiss();
            return;
        }
        handler.tipDialog.dismiss();
        // Login starts again with the stored activity and listener.
        handler.login(handler.activity, handler.loginListener);
    }
}
