package com.m3839.sdk.auxs.listener;

/** Result of init: 10000 = success. */
public interface HykbAuxInitListener {
    /**
     * Reports both success and failure; check code rather than msg.
     */
    void onInitFinish(int code, String msg);
}
