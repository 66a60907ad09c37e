/*
 * Static holder for one paid-check session. init must run before the rest of the paid code,
 * because the model, the request helper, the check activity and the presenters read the RSA key,
 * game id, orientation and listener from here.
 */
package com.m3839.sdk.paid;

import android.app.Activity;
import android.content.Context;

import com.m3839.sdk.common.CommonMananger;

import java.lang.ref.WeakReference;

public final class PaidSession {

    public static Context appContext;
    public static WeakReference<Activity> activityRef;
    public static String gameId;
    public static int orientation;
    public static String rsaKey;
    public static HykbCheckListener checkListener;

    public static void init(Activity activity, String gameId, String rsaKey, HykbCheckListener listener) {
        // Only the application context is held strongly, so the calling activity is not kept alive
        // by this class.
        appContext = activity.getApplicationContext();
        CommonMananger.getInstance().setContext(appContext);
        CommonMananger.getInstance().setGameId(gameId);
        // The reference is weak, so getActivity can return null once the host activity has been
        // collected.
        activityRef = new WeakReference<>(activity);
        PaidSession.gameId = gameId;
        PaidSession.rsaKey = rsaKey;
        // Each init resets the orientation to 1, which is passed to setRequestedOrientation and to
        // the login intent.
        PaidSession.orientation = 1;
        PaidSession.checkListener = listener;
    }

    public static Activity getActivity() {
        // Throws NullPointerException if init has never run.
        return activityRef.get();
    }

    public static String getGameId() {
        return gameId;
    }

    public static int getOrientation() {
        return orientation;
    }

    public static String getRsaKey() {
        return rsaKey;
    }

    public static HykbCheckListener getCheckListener() {
        return checkListener;
    }
}
