/*
 * Pairs a forced-update flow with its own new ForceSdkModel; both are fixed at construction.
 */
package com.m3839.sdk.auxs;

public final class ForceSdkFlowHelper {
    public final ForceSdkFlow flow;
    public final ForceSdkModel model = new ForceSdkModel();

    public ForceSdkFlowHelper(ForceSdkFlow flow) {
        this.flow = flow;
    }
}
