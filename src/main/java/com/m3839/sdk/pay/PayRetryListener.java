/*
 * Ends the pay flow when PayRetryDialog reports a result, by handing that result to finishFlow on
 * the controller held by the PayResultDialogCallback.
 */
package com.m3839.sdk.pay;

import com.m3839.sdk.pay.ui.PayRetryDialog;

public final class PayRetryListener implements PayRetryDialog.Callback {
    public final PayResultDialogCallback resultCallback;

    public PayRetryListener(PayResultDialogCallback resultCallback) {
        this.resultCallback = resultCallback;
    }

    @Override
    public void onRetryResult(PayResult result) {
        // result must not be null, since finishFlow reads its code and message.
        this.resultCallback.controller.finishFlow(result);
    }
}
