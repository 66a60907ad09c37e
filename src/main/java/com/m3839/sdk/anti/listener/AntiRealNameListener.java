/*
 * Carries a real-name result; AntiManager reports success with code 1000 and the birthday string.
 */
package com.m3839.sdk.anti.listener;

/**
 * 实名认证结果回调
 */
public interface AntiRealNameListener {

    void onAntiRealNameListener(int code, String data);
}
