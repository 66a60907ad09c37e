package com.m3839.sdk.pay;

import android.app.Activity;

/**
 * The game's pay entry: checks the request, loads the pay config, then runs the cashier flow.
 * Every failure and the flow's end reach the listener with a code and a text.
 */
public final class PayManager {

    private PayManager() {
    }

    private static final class InstanceHolder {
        /**
         * The holder class builds the instance on the first getInstance call, and class loading
         * ensures it is created only once.
         */
        static final PayManager INSTANCE = new PayManager();
    }

    public static PayManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public void pay(Activity activity, PayInfo payInfo, PayFinishListener listener) {
        // True means the request failed the checks, and the failure has already been passed to the
        // listener.
        if (PayParamValidator.validatePayRequest(activity, payInfo,
                bean -> fail(listener, payInfo, bean.getCode(), bean.getMsg()))) {
            return;
        }
        new PayConfigFlow(activity, (config, code, msg) -> {
            // A null config means loading failed; code and msg say why.
            if (config == null) {
                fail(listener, payInfo, code, msg);
            } else {
                new PayFlowController(activity, config, payInfo, listener).start();
            }
        }).start();
    }

    private static void fail(PayFinishListener listener, PayInfo payInfo, int code, String msg) {
        // Without a listener, a failure is dropped.
        if (listener != null) {
            listener.onFlowFinish(PayResult.of(payInfo, code, msg), code, msg);
        }
    }
}
