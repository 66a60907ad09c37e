/*
 * Passes each submit to PayApiHelper with a PayCore parser, which turns the reply into a
 * PayRespBean for the listener; it keeps no state.
 */
package com.m3839.sdk.pay;

import com.m3839.sdk.common.interfaces.OnRequestListener;

/**
 * Submits the order with the chosen payType.
 */
public final class PayRequestModel implements PayModel {

    public PayRequestModel(PayPresenter presenter) {
    }

    @Override
    public void submitOrder(PayInfo payInfo, String payType, OnRequestListener listener) {
        PayApiHelper.submitPay(payInfo, payType, new PayCore(payType, listener));
    }
}
