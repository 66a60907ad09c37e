/*
 * Queries PackageManager about the host package and about this app's own package. The host checks
 * go through hykb, which returns the host's PackageInfo or null when it is not installed, so in
 * that case the version checks give false and the version name gives "". The rest report this
 * app's signing digest, icon and foreground state. The last two open a download page through
 * WebUtils or end the current process.
 */
package com.m3839.sdk.common.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Process;

import java.security.MessageDigest;
import java.util.List;

/** The host app (com.xmcy.hykb) and this app, as PackageManager sees them. */
public final class AppUtils {

    /**
     * Package looked up by every host check, and the prefix isQuickPlayRuntime tests.
     */
    public static final String HYKB_PACKAGE = "com.xmcy.hykb";
    /** Minimum host-app versionCodes for the SDK's jobs. */
    public static final int HYKB_MIN_VERSION = 200;
    public static final int HYKB_POPCORN_MIN_VERSION = 260;
    public static final int HYKB_TOOL_MIN_VERSION = 270;
    public static final int HYKB_TOOL_SWITCH_ACCOUNT_MIN_VERSION = 280;

    private static final String HYKB_DOWNLOAD_URL = "http://www.gamebox.example";

    private AppUtils() {
    }

    /**
     * Flag 0 asks for basic PackageInfo only; NameNotFoundException is the not-installed case and
     * becomes null.
     */
    private static PackageInfo hykb(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(HYKB_PACKAGE, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /** True when the host app is installed with at least the given versionCode. */
    public static boolean checkHykbVersionCode(Context context, int min) {
        PackageInfo info = hykb(context);
        // Inclusive: with min 260, versionCode 260 passes and 259 fails.
        return info != null && info.versionCode >= min;
    }

    public static boolean checkHykbVersionCode(Context context) {
        return checkHykbVersionCode(context, HYKB_MIN_VERSION);
    }

    public static boolean checkHykbPopcornVersionCode(Context context) {
        return checkHykbVersionCode(context, HYKB_POPCORN_MIN_VERSION);
    }

    public static boolean checkHykbToolVersionCode(Context context) {
        return checkHykbVersionCode(context, HYKB_TOOL_MIN_VERSION);
    }

    public static boolean checkHykbToolSwitchAccountVersionCode(Context context) {
        return checkHykbVersionCode(context, HYKB_TOOL_SWITCH_ACCOUNT_MIN_VERSION);
    }

    /** The host app's versionName, "" when it is not installed. */
    public static String getHykbVersionName(Context context) {
        PackageInfo info = hykb(context);
        // Also "" when the package is installed but declares no versionName.
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    /** True when the game runs inside the host app's quick-play container (the host's own process). */
    public static boolean isQuickPlayRuntime(Context context) {
        // A plain prefix test on this app's package name, so the host's own name and any name that
        // begins with it count.
        return context.getPackageName().startsWith(HYKB_PACKAGE);
    }

    public static boolean isAppIsInBackground(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // getRunningAppProcesses may return null; that and a missing entry both end at the true
        // below.
        List<ActivityManager.RunningAppProcessInfo> processes = manager.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                // Only the process named exactly like the package, the default process, is
                // considered; other processes of the app are ignored.
                if (context.getPackageName().equals(process.processName)) {
                    // Any importance other than IMPORTANCE_FOREGROUND, visible included, counts as
                    // background.
                    return process.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
                }
            }
        }
        return true;
    }

    /** SHA-1 hex (lower case) of this app's signing certificate, "" when there is none. */
    public static String getSignInfo(Context context) {
        try {
            PackageInfo info = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            // Hashes only the first certificate; a missing signature array or any other failure
            // lands in the catch and yields "".
            byte[] digest = MessageDigest.getInstance("SHA-1").digest(info.signatures[0].toByteArray());
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // %02x on a byte prints two lower-case digits of its unsigned value: byte -1
                // becomes "ff" and byte 10 becomes "0a".
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }

    public static Drawable getAppIcon(Context context) {
        // Icon of this app, resolved from its own ApplicationInfo.
        return context.getPackageManager().getApplicationIcon(context.getApplicationInfo());
    }

    public static void openDownloadHykbApp(Context context) {
        // The same address serves as url and fallback, so WebUtils always has one to open.
        WebUtils.openWeb(context, HYKB_DOWNLOAD_URL, HYKB_DOWNLOAD_URL);
    }

    /** Finishes the activity and ends this process. */
    public static void killAllProcess(Activity activity) {
        if (activity != null) {
            // finish only requests the close; killProcess then ends this process at once, so code
            // after this call does not run.
            activity.finish();
        }
        Process.killProcess(Process.myPid());
    }
}
