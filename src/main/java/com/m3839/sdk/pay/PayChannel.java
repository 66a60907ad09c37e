package com.m3839.sdk.pay;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * A payment channel: opens the order's pay page (the applet's page for applet orders) in the
 * payment app or browser, then reports "9001", as the result is only known from the order query.
 */
public abstract class PayChannel {

    public void pay(Activity activity, PayOrderInfo payInfo, PayChannelResultListener listener) {
        // Applet orders open appletInfo.url; every other type opens payUrl.
        String url = "applet".equals(payInfo.payType) ? payInfo.appletInfo.url : payInfo.payUrl;
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            // isSuccess stays false because opening the page says nothing about payment, so 9001
            // leaves it to the order query.
            listener.onResult(false, "9001", activity.getString(R.string.hykb_pay_result_confirming));
        } catch (RuntimeException e) {
            // ActivityNotFoundException, thrown when no app handles the url, is a RuntimeException
            // and is reported as 9002.
            listener.onResult(false, "9002", activity.getString(R.string.hykb_pay_open_fail));
        }
    }
}
