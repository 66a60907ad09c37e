/*
 * Both outcomes go to LogUtils.i under the "HttpLoader" tag, so nothing appears unless LogUtils
 * debug has been switched on.
 */
package com.m3839.sdk.common.http.listener;

import com.m3839.sdk.common.util.LogUtils;

/** Ignores the answer; logs it only. */
public class DefaultHttpRequestListener implements OnHttpRequestListener {

    @Override
    public void onResponseSuccess(String response) {
        LogUtils.i("HttpLoader", "response: " + response);
    }

    @Override
    public void onResponseError(int code, String msg) {
        LogUtils.i("HttpLoader", "error " + code + ": " + msg);
    }
}
