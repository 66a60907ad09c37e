/*
 * Parses a birthday lookup response and routes the outcome. On success it builds a BirthdayInfo,
 * posts it on the SubjectBus under the "review_real_name_birthday" key, then reports success to
 * the wrapped listener. Any other code goes to the base class's onResponseError, while transport
 * errors go straight to the listener's loadFailure.
 */
package com.m3839.sdk.review;

import com.m3839.sdk.common.event.SubjectBus;
import com.m3839.sdk.common.http.listener.SimpleHttpRequestListener;
import com.m3839.sdk.common.interfaces.OnRequestListener;

import org.json.JSONException;
import org.json.JSONObject;

public final class BirthdayHttpListener extends SimpleHttpRequestListener {

    /**
     * Held as the wider OnRequestListener type, though the constructor only accepts a
     * RealNameRequestListener.
     */
    public final OnRequestListener listener;

    public BirthdayHttpListener(RealNameRequestListener listener) {
        this.listener = listener;
    }

    @Override
    public void onError(int code, String msg) {
        if (listener != null) {
            listener.loadFailure(code, msg);
        }
    }

    @Override
    public void onResult(String response) throws JSONException {
        // {"code":1000,"msg":"","data":{"birthday":"0","age":"0"}}
        JSONObject object = new JSONObject(response);
        int code = object.optInt("code");
        String msg = object.optString("msg");
        // Only code 1000 counts as success; a null listener also sends even a 1000 reply to
        // onResponseError.
        boolean isSuccess = code == 1000;
        if (isSuccess && listener != null) {
            JSONObject data = object.optJSONObject("data");
            String birthday = data.optString("birthday");
            int age = data.optInt("age");
            BirthdayInfo birthdayInfo = new BirthdayInfo(age, birthday);

            // The birthday is posted before loadSuccess is called, so the bus value is set by the
            // time the listener hears of success.
            SubjectBus.get().setValue("review_real_name_birthday",
                    birthdayInfo);//投递生日消息
            listener.loadSuccess(msg);
        } else {
            onResponseError(code, msg);
        }

    }

}
