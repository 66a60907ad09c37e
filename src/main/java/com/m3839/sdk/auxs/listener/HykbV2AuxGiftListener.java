/*
 * The gift result as two callbacks: success carries the result, and failure carries a code and
 * message.
 */
package com.m3839.sdk.auxs.listener;

public interface HykbV2AuxGiftListener {
    void onSucceed(String result);

    void onFailed(int code, String msg);
}
