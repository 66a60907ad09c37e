/*
 * The activation result as two callbacks: plain success, or failure with a code and message.
 */
package com.m3839.sdk.auxs.listener;

public interface HykbV2AuxActivationListener {
    void onSucceed();

    void onFailed(int code, String msg);
}
