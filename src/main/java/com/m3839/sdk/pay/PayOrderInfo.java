package com.m3839.sdk.pay;

import org.json.JSONObject;

/**
 * The order the server made for one submit (code 1000), or the limit text (code 2106).
 */
public final class PayOrderInfo {
    public String orderId;
    /** Selects the channel; the requested type when the server names none. */
    public String payType;
    public String payUrl;
    public String msg;
    /**
     * Never null; mark and url stay null when the reply has no appletInfo object.
     */
    public final AppletInfo appletInfo = new AppletInfo();

    public static PayOrderInfo fromJson(JSONObject data, String payType, String msg) {
        PayOrderInfo info = new PayOrderInfo();
        info.orderId = data.optString("orderId");
        // Example: a request for "alipay" whose reply has no payType gives "alipay".
        info.payType = data.optString("payType", payType);
        info.payUrl = data.optString("payUrl");
        // limitContent wins over msg; without it, msg is kept.
        info.msg = data.optString("limitContent", msg);
        JSONObject applet = data.optJSONObject("appletInfo");
        if (applet != null) {
            info.appletInfo.mark = applet.optString("mark");
            info.appletInfo.url = applet.optString("url");
        }
        return info;
    }

    public static final class AppletInfo {
        public String mark;
        public String url;
    }
}
