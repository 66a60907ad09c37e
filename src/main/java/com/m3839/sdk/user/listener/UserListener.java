/*
 * Two signals: the game must exit, or the user status check failed.
 */
package com.m3839.sdk.user.listener;

/**
 * 用户状态回调
 */
public interface UserListener {

    void onGameExit();

    void onUserStatusError();
}
