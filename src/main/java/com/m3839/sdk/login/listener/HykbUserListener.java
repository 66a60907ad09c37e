package com.m3839.sdk.login.listener;

import com.m3839.sdk.login.bean.HykbUser;

/**
 * Implemented by the game: the user after a switch, or why the login failed.
 */
public interface HykbUserListener {

    /**
     * Gets the user after a switch; login failures come through onLoginFailed.
     */
    void onSwitchUser(HykbUser user);

    void onLoginFailed(int code, String msg);
}
