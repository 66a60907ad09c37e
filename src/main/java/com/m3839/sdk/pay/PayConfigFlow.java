/*
 * Loads the payment config as one step of a flow. start asks PayConfigPresenter for the config,
 * and the presenter answers through the PayConfigContract methods below. Success and error both
 * end in finishFlow: success passes the config with code 41000, an error passes a null config with
 * the server's code and message. An expired login instead logs the user out and shows the login
 * limit dialog, and does not call finishFlow.
 */
package com.m3839.sdk.pay;

import android.app.Activity;

import com.m3839.sdk.common.CommonMananger;
import com.m3839.sdk.common.bean.ErrorBean;
import com.m3839.sdk.common.flow.IFlow;
import com.m3839.sdk.common.flow.IFlowFinishListener;
import com.m3839.sdk.login.HykbLogin;
import com.m3839.sdk.login.LoginManager;

public final class PayConfigFlow implements IFlow, PayConfigContract {
    public PayConfigPresenter presenter;
    public Activity activity;
    public IFlowFinishListener<PayConfig> finishListener;

    public PayConfigFlow(Activity activity, PayConfigFinishListener listener) {
        this.activity = activity;
        this.finishListener = listener;

        // The presenter is given this flow as its view, so its answers come back to the methods of
        // this class.
        presenter = new PayConfigPresenter(this);
    }

    @Override
    public boolean isFinishing() {
        return activity.isFinishing();
    }

    @Override
    public void start() {
        presenter.requestPayConfig();
    }

    @Override
    public void showNetworkBadDialog(ErrorBean bean) {
    }

    @Override
    public void showLoginLimit(String msg) {
        // Logs out before showing the limit dialog, whose two button labels come from string
        // resources.
        HykbLogin.logout(activity);
        String exit = CommonMananger.getInstance().getContext().getString(R.string.hykb_common_exit);
        String reset = CommonMananger.getInstance().getContext().getString(R.string.hykb_common_login_reset);
        LoginManager.getInstance().showLoginLimitDialog(msg, exit, reset);
    }

    @Override
    public void onConfigLoaded(PayConfig config) {
        // 41000 is the code this flow reports for a loaded config.
        finishFlow(config, 41000, "支付配置加载成功");
    }

    @Override
    public void onConfigError(int errorCode, String msg) {
        finishFlow(null, errorCode, msg);
    }

    public void finishFlow(PayConfig config, int errorCode, String msg) {
        // With no listener set, the outcome is dropped.
        if (finishListener != null) {
            finishListener.onFlowFinish(config, errorCode, msg);
        }
    }

}
