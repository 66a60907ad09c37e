/*
 * Turns the raw pay/config response into a PayBaseBean whose data is a PayConfig and hands it to
 * the OnRequestListener. Any response that parses as JSON goes to loadSuccess, whatever its code,
 * so the receiver must check the bean's code. Only HTTP-level errors reach loadFailure, through
 * onError.
 */
package com.m3839.sdk.pay;

import com.m3839.sdk.common.http.listener.SimpleHttpRequestListener;
import com.m3839.sdk.common.interfaces.OnRequestListener;
import com.m3839.sdk.common.util.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

public final class PayConfigRequestListener extends SimpleHttpRequestListener {
    public final OnRequestListener callback;
    
    public PayConfigRequestListener(PayConfigLoadListener requestListener) {
        this.callback = requestListener;
    }

    @Override
    public void onError(int code, String message) {
        // With no callback set, the error is dropped.
        if (callback != null)
            callback.loadFailure(code, message);
    }

    /**
     * 解析支付配置接口的响应
     *
     * @param result 响应内容
     * @throws JSONException 响应不是合法的 JSON
     */
    @Override
    public void onResult(String result) throws JSONException {
        LogUtils.i("PayConfigModel", "payConfig Success response:" + result);
        // A body that is not valid JSON throws here, before any callback runs.
        JSONObject jobj = new JSONObject(result);

        PayBaseBean respBean = new PayBaseBean();
        respBean.setCode(jobj.optInt("code"));
        respBean.setMsg(jobj.optString("msg"));
        LogUtils.i("PayConfigModel", "code:" + respBean.getCode() + ":" + respBean.getMsg());

        // A PayConfig is attached for every code, so for codes other than 1000 the data is an
        // empty config with null lists.
        PayConfig config = new PayConfig();
        respBean.setData(config);

        JSONObject dataObj = jobj.optJSONObject("data");
        // 1000 fills the config from data; 2102 replaces the message with the data object's
        // maintenanceContent; any other code keeps the top-level msg.
        switch (respBean.getCode()) {
            case 1000:
                config.fromJson(dataObj);
                break;
            case 2102://服务器维护
                String msg = dataObj.optString("maintenanceContent");
                respBean.setMsg(msg);
                break;
        }

        if (callback != null) {
            callback.loadSuccess(respBean);
        }
    }
}
