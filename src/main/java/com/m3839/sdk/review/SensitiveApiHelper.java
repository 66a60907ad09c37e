/*
 * Asks the server whether a piece of text passes the sensitive-word check and reports a single
 * boolean. It sends a GET with the text as "keywords" to the SDK host from the global API config.
 * Only code 1000 counts as a pass, and any error also reports false.
 */
package com.m3839.sdk.review;

import com.m3839.sdk.common.GlobalManager;
import com.m3839.sdk.common.http.listener.OnHttpRequestListener;
import com.m3839.sdk.common.http.loader.HttpLoader;
import com.m3839.sdk.common.util.LogUtils;
import com.m3839.sdk.review.listener.SensitiveListener;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public final class SensitiveApiHelper {
	public static void checkSensitive(String content, final SensitiveListener sensitiveListener) {
		final String TAG = "SensitiveApiHelper";
		HashMap<String, Object> params = new HashMap<>();
		params.put("keywords", content);
		// A new HttpLoader is built on each call, bound to the host current at that moment.
		HttpLoader httpLoader = new HttpLoader(GlobalManager.getInstance().getApiConfig().apiSDK3839Host());
		httpLoader.requestGet("/approvalSdk/index/sensitive", params, new OnHttpRequestListener() {
			@Override
			public void onResponseSuccess(String response) throws JSONException {
				JSONObject object = new JSONObject(response);
				int code = object.optInt("code");
				String msg = object.optString("msg");
				// Any code other than 1000 gives false.
				boolean isPass = code == 1000;
				if (sensitiveListener != null) {
					sensitiveListener.onResult(isPass);
				}
				LogUtils.i(TAG, "response:" + response);
			}

			@Override
			public void onResponseError(int errorCode, String errorMsg) {
				if (sensitiveListener != null) {
					sensitiveListener.onResult(false);
				}
				LogUtils.i(TAG, "code:" + errorCode + "," + "msg:" + errorMsg);
			}
		});
	}
}
