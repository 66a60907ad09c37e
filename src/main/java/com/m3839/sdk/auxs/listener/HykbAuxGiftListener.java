package com.m3839.sdk.auxs.listener;

/** Result of a gift-code check: 100 = redeemed, and result holds the gift's content. */
public interface HykbAuxGiftListener {
    /**
     * result is only meaningful when code is 100.
     */
    void onResult(int code, String msg, String result);
}
