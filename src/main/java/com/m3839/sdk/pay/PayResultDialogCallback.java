package com.m3839.sdk.pay;

import com.m3839.sdk.pay.ui.PayResultDialog;

/**
 * Gives the result dialog its flow controller.
 */
public final class PayResultDialogCallback implements PayResultDialog.ResultCallback {
    /**
     * The result dialog reaches the flow through this field.
     */
    public final PayFlowController controller;

    public PayResultDialogCallback(PayFlowController controller) {
        this.controller = controller;
    }
}
