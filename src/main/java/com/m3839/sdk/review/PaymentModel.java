/*
 * Sends payment requests to the approvalSdk/index/pay endpoint on the SDK host, through one
 * HttpLoader built at construction.
 */
package com.m3839.sdk.review;

import com.m3839.sdk.common.CommonMananger;
import com.m3839.sdk.common.GlobalManager;
import com.m3839.sdk.common.http.loader.HttpLoader;
import com.m3839.sdk.common.interfaces.IBaseModel;

import java.util.HashMap;

public final class PaymentModel implements IBaseModel {
    public HttpLoader loader;

    public PaymentModel() {
        // apiSDK3839Host() is called only once, here, so each later request goes to the host that
        // was configured when this model was created.
        loader = new HttpLoader(GlobalManager.getInstance().getApiConfig().apiSDK3839Host());
    }

    /**
     * Code 1000 gives the order id to the callback; any other code goes to its loadFailure.
     */
    public void pay(String userId, String token, int amount, String orderId, PaymentCallback callback) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("gameId", CommonMananger.getInstance().getGameId());
        params.put("userId", userId);
        params.put("token", token);
        params.put("amount", amount);
        params.put("orderId", orderId);
        // HeaderBuilder.build() runs on each call, so every request gets a fresh header map.
        loader.requestPost("approvalSdk/index/pay", params, HeaderBuilder.build(),
                new HeartbeatResultListener(callback, orderId));
    }
}
