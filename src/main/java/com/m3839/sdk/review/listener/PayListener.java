package com.m3839.sdk.review.listener;

/**
 * 支付结果回调: 9000 支付成功, 60001 未登录, 其他为服务端错误码; data 为订单号
 */
public interface PayListener {
    /**
     * data carries the order id of the pay call.
     */
    void onPayFinish(int code, String msg, String data);
}
