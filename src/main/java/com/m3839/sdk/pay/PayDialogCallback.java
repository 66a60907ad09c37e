/*
 * Button hooks that read the controller's presenter and params at click time. Choosing a type
 * submits the order, and close ends the flow with the dialog-close code and message.
 */
package com.m3839.sdk.pay;

import com.m3839.sdk.common.bean.BaseBean;
import com.m3839.sdk.common.bean.CommonRespCodeBean;

/**
 * The cashier's buttons: a channel submits the order, close finishes the flow.
 */
public final class PayDialogCallback {
    public final PayFlowController controller;

    public PayDialogCallback(PayFlowController controller) {
        this.controller = controller;
    }

    public void onPayTypeSelected(String payType) {
        controller.presenter.submitOrder(controller.params, payType);
    }

    public void onClose() {
        BaseBean bean = CommonRespCodeBean.errorPayDialogClose();
        controller.finishFlow(PayResult.of(controller.params, bean.getCode(), bean.getMsg()));
    }
}
