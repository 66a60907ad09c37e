package com.m3839.sdk.auxs.listener;

/** Result of an activation-code check: 100 = the code is valid. */
public interface HykbAuxActivationListener {
    /**
     * Any other code is a failure; msg holds its text.
     */
    void onResult(int code, String msg);
}
