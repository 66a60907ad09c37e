package com.m3839.sdk.pay;

/**
 * Requests the pay config for the config flow.
 */
public final class PayConfigPresenter {
    public final PayConfigContract view;

    public PayConfigPresenter(PayConfigContract view) {
        this.view = view;
    }

    /**
     * PayConfigRequestListener takes the raw reply and passes it on to the load listener.
     */
    public void requestPayConfig() {
        PayApiHelper.requestPayConfig(new PayConfigRequestListener(new PayConfigLoadListener(view)));
    }
}
