package com.m3839.sdk.pay;

import com.m3839.sdk.common.http.listener.SimpleHttpRequestListener;
import com.m3839.sdk.common.interfaces.OnRequestListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses the submit response into a PayRespBean. Its data is always a PayOrderInfo, since the
 * presenter casts it for 1000 and 2106; for 2102 the message becomes the maintenance text.
 */
public final class PayCore extends SimpleHttpRequestListener {
    public final String payType;
    public final OnRequestListener callback;

    public PayCore(String payType, OnRequestListener callback) {
        this.payType = payType;
        this.callback = callback;
    }

    @Override
    public void onResult(String result) throws JSONException {
        JSONObject jobj = new JSONObject(result);
        PayRespBean respBean = new PayRespBean();
        respBean.setCode(jobj.optInt("code"));
        respBean.setMsg(jobj.optString("msg"));
        // A missing or non-object data is read as empty, so fromJson still builds an order, with
        // empty fields.
        JSONObject dataObj = jobj.optJSONObject("data");
        if (dataObj == null) {
            dataObj = new JSONObject();
        }
        // For maintenance (2102), msg becomes maintenanceContent, which is empty when the server
        // leaves it out.
        if (respBean.getCode() == 2102) {
            respBean.setMsg(dataObj.optString("maintenanceContent"));
        }
        // msg is the fallback for limitContent, so PayOrderInfo.msg is filled even when the reply
        // has none.
        respBean.setData(PayOrderInfo.fromJson(dataObj, payType, respBean.getMsg()));
        callback.loadSuccess(respBean);
    }

    @Override
    public void onError(int code, String message) {
        callback.loadFailure(code, message);
    }
}
