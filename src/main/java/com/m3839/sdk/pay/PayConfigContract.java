package com.m3839.sdk.pay;

/**
 * The config flow as the config loader drives it.
 */
public interface PayConfigContract extends PayErrorView {
    /**
     * Only called for code 1000; config is the response's data.
     */
    void onConfigLoaded(PayConfig config);

    void onConfigError(int code, String msg);
}
