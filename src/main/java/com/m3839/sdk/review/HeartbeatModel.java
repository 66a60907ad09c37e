/*
 * Sends one heartbeat as a POST to the review API host, with the app id, token and elapsed seconds
 * plus the common headers, and hands the reply to a HeartbeatListener that wraps the caller's
 * callback.
 */
package com.m3839.sdk.review;

import com.m3839.sdk.common.GlobalManager;
import com.m3839.sdk.common.http.loader.HttpLoader;
import com.m3839.sdk.common.interfaces.IBaseModel;

public final class HeartbeatModel implements IBaseModel {

    public HttpLoader httpLoader;

    public HeartbeatModel() {
        httpLoader = new HttpLoader(GlobalManager.getInstance().getApiConfig()
                .apiSDK3839Host());
    }

    public void sendHeartbeat(String appId, String token, long currentSecond,
                              HeartbeatCallback callback) {
        httpLoader.requestPost(
                "/approvalSdk/index/heartbeat",
                RequestParams.buildParams(appId, token, currentSecond),
                RequestParams.commonHeaders(),
                new HeartbeatListener(callback));
    }
}
