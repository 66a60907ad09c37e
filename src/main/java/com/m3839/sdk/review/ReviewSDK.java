/*
 * Static entry points for the review SDK. Each call forwards to a singleton or helper: login state
 * to LoginEventHandler, payment to PaymentManager, text checks to SensitiveApiHelper and release
 * to ReviewManager.
 */
package com.m3839.sdk.review;

import android.app.Activity;

import com.m3839.sdk.common.util.LogUtils;
import com.m3839.sdk.review.bean.User;
import com.m3839.sdk.review.listener.LoginListener;
import com.m3839.sdk.review.listener.PayListener;
import com.m3839.sdk.review.listener.SensitiveListener;

public class ReviewSDK {
    public static User getUser() {
        //Get Login Info.
        return LoginEventHandler.SingletonHolder.INSTANCE.user;
    }

    public static void setDebug(boolean debug) {
        LogUtils.setDebug(debug);
    }

    public static void init(final Activity activity, final String gameId, final int screenOrient) {
        // Unlike the other calls, init goes through a static method of LoginEventHandler rather
        // than its singleton instance.
        LoginEventHandler.init(activity, gameId, screenOrient);
    }

    public static void login(final Activity activity, final LoginListener loginListener) {
        LoginEventHandler.SingletonHolder.INSTANCE.login(activity, loginListener);
    }

    public static void switchAccount(final Activity activity, final LoginListener loginListener) {
        // Runs exactly the same login call as login(), so switching accounts gives the listener
        // the same callbacks.
        LoginEventHandler.SingletonHolder.INSTANCE.login(activity, loginListener);
    }
    
    public static void logout(Activity activity) {
        LoginEventHandler.SingletonHolder.INSTANCE.clearLogin(activity);
    } 
     
    public static void pay(final Activity activity, int amount, final String orderId, final PayListener payListener) {
        PaymentManager.SingletonHolder.INSTANCE.pay(activity, amount, orderId, payListener);
    }

    public static void checkSensitive(final String sensitive, final SensitiveListener sensitiveListener) {
        SensitiveApiHelper.checkSensitive(sensitive, sensitiveListener);
    }

    public static void releaseSDK() {
        // Releases only the ReviewManager singleton; the login and payment singletons are left
        // untouched.
        ReviewManager.SingletonHolder.INSTANCE.release();
    }
}
