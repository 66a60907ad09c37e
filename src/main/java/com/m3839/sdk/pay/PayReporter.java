package com.m3839.sdk.pay;

import com.m3839.sdk.common.http.listener.DefaultHttpRequestListener;

/**
 * Order query and result notice for one payment; query answers go to handler.
 */
public final class PayReporter {
    public final PayReporter notifier = this;
    public final PayResultCallback handler;

    /**
     * Stored as a PayResultCallback, so query answers only go through onPayResult.
     */
    public PayReporter(PayPlatformHandler handler) {
        this.handler = handler;
    }

    public void searchOrder(String orderId, String type, PayQueryResultHandler listener) {
        PayApiHelper.searchOrder(orderId, type, listener);
    }

    public void notifyResult(String orderId, String content) {
        // The reply to the notice is not read here.
        PayApiHelper.notifyOrder(orderId, content, new DefaultHttpRequestListener());
    }
}
