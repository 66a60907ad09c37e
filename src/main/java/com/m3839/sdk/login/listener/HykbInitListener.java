package com.m3839.sdk.login.listener;

import com.m3839.sdk.login.bean.HykbUser;

/**
 * Implemented by the game: told when a switch of user ends.
 */
public interface HykbInitListener {

    /**
     * Called once a user switch ends, with its outcome, code and user.
     */
    void onSwitchUser(boolean isSuccess, int code, HykbUser user);
}
