/*
 * Connects the force-SDK check to a flow: start runs the model's request through a helper created
 * with this flow, and notifyFlowEnd passes the boolean result to the finish listener, if there is
 * one.
 */
package com.m3839.sdk.auxs;

import com.m3839.sdk.common.flow.IFlow;
import com.m3839.sdk.common.flow.SimpleFlowFinishListener;

public final class ForceSdkFlow implements IFlow, Startable {
    public final SimpleFlowFinishListener<Boolean> listener;
    public final ForceSdkFlowHelper helper;

    public ForceSdkFlow(SimpleFlowFinishListener<Boolean> listener) {
        this.listener = listener;
        this.helper = new ForceSdkFlowHelper(this);
    }

    public final void notifyFlowEnd(boolean forced) {
        if (listener != null) {
            listener.onFlowEnd(forced);
        }
    }

    @Override
    public final void start() {
        helper.model.checkForceSdk(new ForceSdkCallback(helper));
    }
}
