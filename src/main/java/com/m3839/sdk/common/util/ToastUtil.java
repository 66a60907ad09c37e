/*
 * Shows short toasts from any thread by passing the work to HandlerUtils.runOnMainThread. It runs
 * inline when already on the main thread and is posted otherwise. The one-argument form uses
 * CommonMananger's context.
 */
package com.m3839.sdk.common.util;

import android.content.Context;
import android.widget.Toast;

import com.m3839.sdk.common.CommonMananger;

public final class ToastUtil {

    private ToastUtil() {
    }

    public static void showToast(String msg) {
        showToast(CommonMananger.getInstance().getContext(), msg);
    }

    public static void showToast(final Context context, final String msg) {
        HandlerUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
