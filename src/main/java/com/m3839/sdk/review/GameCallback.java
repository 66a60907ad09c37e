package com.m3839.sdk.review;

/**
 * How the anti-addiction manager reports its events (2005, 2008) to the login handler.
 */
public interface GameCallback {
    /**
     * Codes are 2005 (exit game) or 2008 (anti-addiction dialog closed).
     */
    void handleExitGameCallback(int code, String msg);
}
