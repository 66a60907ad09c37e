package com.m3839.sdk.auxs;

import com.m3839.sdk.common.interfaces.OnRequestListener;

/** Ends the forced-update flow; a failed check does not block init. */
public final class ForceSdkCallback implements OnRequestListener<Boolean> {

    public final ForceSdkFlowHelper helper;

    public ForceSdkCallback(ForceSdkFlowHelper helper) {
        this.helper = helper;
    }

    @Override
    public void loadSuccess(Boolean forced) {
        // The flow decides what a forced result does; this only reports it.
        helper.flow.notifyFlowEnd(forced);
    }

    @Override
    public void loadFailure(int code, String msg) {
        // Same end as a check that found no forced update.
        helper.flow.notifyFlowEnd(false);
    }
}
