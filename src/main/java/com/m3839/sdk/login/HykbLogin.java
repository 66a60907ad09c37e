/*
 * Holds the game's init and user listeners in static fields for other SDK classes to read, and
 * exposes the user that LoginManager holds. It also starts the AntiManager check and the
 * UserManager status check once a login is done. A user-status error and a logout both stop the
 * AntiManager check, and logout clears the stored session first.
 */
package com.m3839.sdk.login;

import android.app.Activity;

import com.m3839.sdk.anti.AntiManager;
import com.m3839.sdk.login.bean.HykbUser;
import com.m3839.sdk.login.listener.HykbInitListener;
import com.m3839.sdk.login.listener.HykbUserListener;
import com.m3839.sdk.user.UserManager;
import com.m3839.sdk.user.listener.UserListener;

/**
 * Static facade: holds the game's two listeners and starts the checks that follow a login.
 */
public final class HykbLogin {

    private static HykbInitListener initListener;
    private static HykbUserListener userListener;

    /**
     * Both listeners are replaced together, so passing null for one of them clears it.
     */
    public static void setListeners(HykbInitListener init, HykbUserListener user) {
        initListener = init;
        userListener = user;
    }

    public static HykbInitListener getInitListener() {
        return initListener;
    }

    public static HykbUserListener getUserListener() {
        return userListener;
    }

    public static HykbUser getUser() {
        return LoginManager.getInstance().hykbUser;
    }

    public static void checkAnti(Activity activity) {
        AntiManager.getInstance().start(activity, null);
    }

    public static void userStatusCheck(Activity activity) {
        // Only a status error has an effect here: it stops the AntiManager check so it does not
        // keep running for a rejected user.
        UserManager.getInstance().start(activity, new UserListener() {
            @Override
            public void onGameExit() {

            }

            @Override
            public void onUserStatusError() {
                AntiManager.getInstance().stopAnti();
            }
        });
    }

    public static void logout(Activity activity) {
        LoginManager.getInstance().clearSession(activity);
        AntiManager.getInstance().stopAnti();
    }
}
