package com.m3839.sdk.auxs;

import com.m3839.sdk.common.http.listener.SimpleHttpRequestListener;

import org.json.JSONException;
import org.json.JSONObject;

/** Hands on an aux answer's code and msg with the whole answer; an HTTP error comes with none. */
public abstract class AuxJsonListener extends SimpleHttpRequestListener {

    public abstract void onJson(int code, String msg, JSONObject json);

    @Override
    public void onResult(String response) throws JSONException {
        JSONObject json = new JSONObject(response);
        // getInt and getString throw JSONException when code or msg is missing.
        onJson(json.getInt("code"), json.getString("msg"), json);
    }

    @Override
    public void onError(int code, String msg) {
        // json is null here, so an onJson that reads json has to check for null.
        onJson(code, msg, null);
    }
}
