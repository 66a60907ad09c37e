/*
 * Starts a user session on the activity stored in PaidSession. A user status error stops the anti
 * manager, and game exit is ignored.
 */
package com.m3839.sdk.paid;

import com.m3839.sdk.anti.AntiManager;
import com.m3839.sdk.user.UserManager;
import com.m3839.sdk.user.listener.UserListener;

public final class UserSessionStarter {
    public static void startUserSession() {
        UserManager.getInstance().start(PaidSession.getActivity(), new UserListener() {
            @Override
            public void onGameExit() {

            }

            @Override
            public void onUserStatusError() {
                AntiManager.getInstance().stopAnti();
            }
        });
    }
}
