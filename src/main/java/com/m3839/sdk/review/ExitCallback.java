package com.m3839.sdk.review;

import com.m3839.sdk.common.interfaces.IBaseView;

/**
 * HeartbeatPresenter's view: the anti-addiction manager.
 */
public interface ExitCallback extends IBaseView {
    /**
     * Heartbeat results reach the manager through this call.
     */
    void handleExitGameCallback(int code, String msg);
}
