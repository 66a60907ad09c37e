package com.m3839.sdk.pay;

/**
 * The cashier flow as the submit presenter drives it.
 */
public interface PayView extends PayErrorView {
    void onPayFailure(int code, String msg);

    /**
     * For code 2106; payInfo.msg holds the limit text.
     */
    void showPayLimitDialog(PayOrderInfo payInfo);

    void pay(PayOrderInfo payInfo);
}
