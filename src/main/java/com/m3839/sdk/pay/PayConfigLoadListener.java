/*
 * Drops every response once the view is finishing. Otherwise it casts the result to PayBaseBean
 * and its data to PayConfig on 1000, and passes request failures on as config errors.
 */
package com.m3839.sdk.pay;

import com.m3839.sdk.common.interfaces.OnRequestListener;

/**
 * Routes the config response code to the config flow: 1000 loaded, 2003 login expired, else error.
 */
public final class PayConfigLoadListener implements OnRequestListener {
    public final PayConfigContract view;

    public PayConfigLoadListener(PayConfigContract view) {
        this.view = view;
    }

    @Override
    public void loadSuccess(Object object) {
        if (view.isFinishing()) {
            return;
        }
        // The cast throws if the request layer hands over anything other than a PayBaseBean.
        PayBaseBean respBean = (PayBaseBean) object;
        if (respBean.getCode() == 1000) {
            view.onConfigLoaded((PayConfig) respBean.getData());
        } else if (respBean.getCode() == 2003) {
            view.showLoginLimit(respBean.getMsg());
        } else {
            view.onConfigError(respBean.getCode(), respBean.getMsg());
        }
    }

    @Override
    public void loadFailure(int code, String msg) {
        if (!view.isFinishing()) {
            view.onConfigError(code, msg);
        }
    }
}
