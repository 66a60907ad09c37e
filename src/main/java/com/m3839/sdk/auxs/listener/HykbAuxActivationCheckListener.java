package com.m3839.sdk.auxs.listener;

/** Activation status of this device: 100 = activated. */
public interface HykbAuxActivationCheckListener {
    /**
     * Any other code is a failure; msg holds its text.
     */
    void onResult(int code, String msg);
}
