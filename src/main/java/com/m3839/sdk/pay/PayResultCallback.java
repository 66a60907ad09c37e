/*
 * Receives an order query's result code and message.
 */
package com.m3839.sdk.pay;

public interface PayResultCallback {
    void onPayResult(int code, String msg);
}
