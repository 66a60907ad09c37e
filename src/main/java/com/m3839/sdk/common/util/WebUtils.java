package com.m3839.sdk.common.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

public final class WebUtils {

    private WebUtils() {
    }

    /** Opens the url in a browser, or the fallback when the url is empty. */
    public static void openWeb(Context context, String url, String fallback) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(TextUtils.isEmpty(url) ? fallback : url));
        // NEW_TASK lets a non-activity context start it. startActivity throws when nothing can
        // open the url.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
