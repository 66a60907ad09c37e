/*
 * Receives a payment outcome as a result code and a message.
 */
package com.m3839.sdk.review;

public interface PayResultHandler {
    void onPayResult(int code, String msg);
}
