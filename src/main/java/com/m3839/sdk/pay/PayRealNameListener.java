/*
 * Serves as the real-name callback that PayFlowController's limit dialog passes to
 * AntiManager.doRealName.
 */
package com.m3839.sdk.pay;

import com.m3839.sdk.anti.listener.AntiRealNameListener;

public final class PayRealNameListener implements AntiRealNameListener {
    @Override
    public void onAntiRealNameListener(int code, String data) {
        // 实名认证结果在此不做处理
    }
}
