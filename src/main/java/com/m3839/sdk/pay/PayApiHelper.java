/*
 * Builds and posts the payment HTTP requests: submitting an order, loading payment config, two
 * pay/log reports, notifying an order result and querying an order. Each call reads the game id
 * from CommonMananger and fills a fresh parameter map. It then posts the map through a new
 * HttpLoader aimed at the SDK host from the global API config, with headers from buildApiHeaders.
 * Only submitPay and requestPayConfig add a millisecond time and a sign; the other calls send no
 * sign. The two pay/log reports handle their own responses by logging them, while the other calls
 * hand the response to the listener the caller passed in.
 */
package com.m3839.sdk.pay;

import com.m3839.sdk.common.CommonMananger;
import com.m3839.sdk.common.EncryptHelper;
import com.m3839.sdk.common.GlobalManager;
import com.m3839.sdk.common.http.listener.DefaultHttpRequestListener;
import com.m3839.sdk.common.http.listener.OnHttpRequestListener;
import com.m3839.sdk.common.http.loader.HttpLoader;
import com.m3839.sdk.common.util.DateUtils;
import com.m3839.sdk.common.util.LogUtils;
import com.m3839.sdk.common.util.SharedDataUtil;
import com.m3839.sdk.common.util.VerifyUtils;

import java.util.HashMap;

/**
 * Holds no state, so each call builds its own header map and loader and calls can run
 * independently of each other.
 */
public final class PayApiHelper {

    /**
     * 封装 API 请求头信息
     */
    public static HashMap buildApiHeaders() {
        // A new map per call, so whatever handlerApiHeader writes into it stays with this one
        // request.
        HashMap<String, String> headerMap = new HashMap<>();
        headerMap.put("packageName", CommonMananger.getInstance().getContext().getPackageName());
        headerMap.put("sdkVersion", "1.2.3.0");
        // KBU carries the stored user state run through EncryptHelper.b64Encode, so it is read
        // fresh on every request.
        headerMap.put("KBU", EncryptHelper.b64Encode(SharedDataUtil.getUserState()));
        // handlerApiHeader receives the map after the three fixed keys are in, so any entry it
        // puts under the same key replaces the fixed value.
        GlobalManager.getInstance().handlerApiHeader(headerMap);

        return headerMap;
    }

    // 提交订单
    public static void submitPay(PayInfo payInfo, String payType, PayCore requestListener) {
        // The user id goes only into the sign, not into the parameters; the buyer's name sent is
        // the stored nickname, not a field of payInfo.
        String gameId = CommonMananger.getInstance().getGameId();
        String userId = SharedDataUtil.getUserId();
        long time = System.currentTimeMillis();
        // The sign covers game id, user id, the path "pay/submit", the time as text and a fixed
        // key string, and the same time value is sent as the time parameter, so the two stay
        // paired.
        String sign = VerifyUtils.getVerifySign(gameId, userId, "pay/submit", time + "", "YOUR_PAY_SIGN_KEY");

        HashMap<String, Object> gameParamsMap = new HashMap<>();
        gameParamsMap.put("gameId", gameId);
        gameParamsMap.put("cpOrderId", payInfo.cpOrderId);
        gameParamsMap.put("money", payInfo.money);
        gameParamsMap.put("userName", SharedDataUtil.getUserNick());
        gameParamsMap.put("server", payInfo.server);
        gameParamsMap.put("goodsName", payInfo.goodsName);
        // payType is the channel the caller chose, passed separately from payInfo.
        gameParamsMap.put("payType", payType);
        gameParamsMap.put("ext", payInfo.ext);
        gameParamsMap.put("time", time);
        gameParamsMap.put("sign", sign);

        HttpLoader httpLoader = new HttpLoader(GlobalManager.getInstance().getApiConfig().apiSDK3839Host());
        // Response parsing is left to the PayCore passed in.
        httpLoader.requestPost("pay/submit", gameParamsMap, buildApiHeaders(), requestListener);
    }

    //请求支付配置
    public static void requestPayConfig(PayConfigRequestListener requestListener) {
        String gameId = CommonMananger.getInstance().getGameId();
        String userId = SharedDataUtil.getUserId();
        long time = System.currentTimeMillis();
        // Same sign scheme as submitPay but over the path "pay/config"; only gameId, time and sign
        // are sent.
        String sign = VerifyUtils.getVerifySign(gameId, userId, "pay/config", time + "", "YOUR_PAY_SIGN_KEY");

        HashMap<String, Object> gameParamsMap = new HashMap<>();
        gameParamsMap.put("gameId", gameId);
        gameParamsMap.put("time", time);
        gameParamsMap.put("sign", sign);

        HttpLoader httpLoader = new HttpLoader(GlobalManager.getInstance().getApiConfig().apiSDK3839Host());
        httpLoader.requestPost("pay/config", gameParamsMap, buildApiHeaders(), requestListener);
    }

    /*** ************************* Payment Callback for Unity Channel **************************/
    /**
     * Unity 渠道调用第三方支付的回调上报。
     *
     * @param orderId 订单 Id
     */
    public static void reportUnityCallback(String orderId) {
        // Unlike the signed calls, this report carries no sign and takes its time from
        // DateUtils.getCurrentTime instead of milliseconds.
        String gameId = CommonMananger.getInstance().getGameId();

        HashMap<String, Object> gameParamsMap = new HashMap<>();
        gameParamsMap.put("pay_callback", "unity callback");
        gameParamsMap.put("cpOrderId", orderId);
        gameParamsMap.put("gameId", gameId);
        gameParamsMap.put("time", DateUtils.getCurrentTime());
        gameParamsMap.put("version", "1.2.3.0");

        HttpLoader httpLoader = new HttpLoader(GlobalManager.getInstance().getApiConfig().apiSDK3839Host());
        // The reply is only logged; a failed report is neither retried nor passed back to the
        // caller.
        httpLoader.requestPost("pay/log", gameParamsMap, buildApiHeaders(), new OnHttpRequestListener() {
            @Override
            public void onResponseSuccess(String response) {
                LogUtils.i("PayApiHelper", "unityCallBackReport:" + response);
            }

            @Override
            public void onResponseError(int code, String message) {
                LogUtils.i("PayApiHelper", "unityCallBackReport code:" + code + ",msg:" + message);
            }
        });
    }

    /*** ********************** Order Result Reporting & Confirmation **********************/
    /**
     * 客户端通知结果
     */
    public static void notifyOrder(String orderId, String result, DefaultHttpRequestListener requestListener) {
        // PayPlatformHandler calls this through its reporter with content "ok" when the code is
        // 1000 and the result message otherwise.
        String gameId = CommonMananger.getInstance().getGameId();

        HashMap<String, Object> gameParamsMap = new HashMap<>();
        gameParamsMap.put("gameId", gameId);
        gameParamsMap.put("orderId", orderId);
        gameParamsMap.put("content", result);
        gameParamsMap.put("version", "1.2.3.0");

        HttpLoader httpLoader = new HttpLoader(GlobalManager.getInstance().getApiConfig().apiSDK3839Host());
        httpLoader.requestPost("pay/notify", gameParamsMap, buildApiHeaders(), requestListener);
    }

    // 查询订单支付结果
    public static void searchOrder(String orderId, String type, PayQueryListener requestListener) {
        String gameId = CommonMananger.getInstance().getGameId();

        HashMap<String, Object> gameParamsMap = new HashMap<>();
        gameParamsMap.put("gameId", gameId);
        gameParamsMap.put("orderId", orderId);
        // type says how orderId is to be read: PayPlatformHandler sends "mark" for applet orders
        // and "orderId" for the rest.
        gameParamsMap.put("type", type);

        HttpLoader httpLoader = new HttpLoader(GlobalManager.getInstance().getApiConfig().apiSDK3839Host());
        httpLoader.requestPost("pay/search", gameParamsMap, buildApiHeaders(), requestListener);
    }

    /*** ***************** Game Developer Order Confirmation and Callback Reporting **************/
    public static void reportGoods(String orderId, String money, String name) {
        // Posts to the same pay/log path as the callback report; this one carries money and
        // goodsName instead of the pay_callback marker.
        String gameId = CommonMananger.getInstance().getGameId();

        HashMap<String, Object> gameParamsMap = new HashMap<>();
        gameParamsMap.put("cpOrderId", orderId);
        gameParamsMap.put("money", money);
        gameParamsMap.put("goodsName", name);
        gameParamsMap.put("gameId", gameId);
        gameParamsMap.put("time", DateUtils.getCurrentTime());
        gameParamsMap.put("version", "1.2.3.0");

        HttpLoader httpLoader = new HttpLoader(GlobalManager.getInstance().getApiConfig().apiSDK3839Host());
        // As with the callback report, the response is only written to the log.
        httpLoader.requestPost("pay/log", gameParamsMap, buildApiHeaders(), new OnHttpRequestListener() {
            @Override
            public void onResponseSuccess(String response) {
                LogUtils.i("PayApiHelper", "reportNotifyGoods:" + response);
            }

            @Override
            public void onResponseError(int code, String message) {
                LogUtils.i("PayApiHelper", "reportNotifyGoods code:" + code + ",msg:" + message);
            }
        });
    }

}
