/*
 * Drives one payment from the cashier dialog to the result as a flow and a PayView. start shows
 * PayDialog, sharing the PayPlatformHandler with it. PayPresenter's answers to an order submit
 * land here as pay, showPayLimitDialog, onPayFailure or showLoginLimit. pay passes the server
 * order to PayPlatformHandler, whose callback closes the cashier and retry dialogs and shows
 * PayResultDialog. finishFlow passes a PayResult and its code and message to the finish listener.
 */
package com.m3839.sdk.pay;

import android.app.Activity;

import com.m3839.sdk.anti.AntiManager;
import com.m3839.sdk.common.CommonMananger;
import com.m3839.sdk.common.bean.ErrorBean;
import com.m3839.sdk.common.flow.IFlow;
import com.m3839.sdk.common.flow.IFlowFinishListener;
import com.m3839.sdk.common.util.ToastUtil;
import com.m3839.sdk.login.HykbLogin;
import com.m3839.sdk.login.LoginManager;
import com.m3839.sdk.pay.ui.PayDialog;
import com.m3839.sdk.pay.ui.PayLimitDialog;
import com.m3839.sdk.pay.ui.PayResultDialog;
import com.m3839.sdk.pay.ui.PayRetryDialog;

public final class PayFlowController implements IFlow, PayView {
    public final Activity activity;
    public final PayConfig config;
    public final PayInfo params;
    public final IFlowFinishListener<PayResult> finishListener;

    /**
     * payDialog is created only in start, and onPayFailure, showPayLimitDialog and showLoginLimit
     * dismiss it without a null check, so start must run before any of them.
     */
    public PayDialog payDialog;
    public PayLimitDialog payLimitDialog;
    public PayRetryDialog payRetryDialog;

    public PayResultDialog payResultDialog;
    public final PayPresenter presenter;
    public final PayPlatformHandler payHandler;

    public PayFlowController(Activity activity, PayConfig config, PayInfo params, PayFinishListener listener) {
        this.activity = activity;
        this.params = params;
        this.config = config;
        this.finishListener = listener;

        presenter = new PayPresenter(this);

        // Runs for each result PayPlatformHandler builds in showResult, from a channel status or
        // an order query.
        payHandler = new PayPlatformHandler(activity, params, new PayPlatformHandler.PayPlatformCallback() {
            @Override
            public void onResult(PayResult result) {
                // 关闭收银台和重试对话框，显示支付结果
                try {
                    // Either dialog may never have been opened, hence the null checks before
                    // dismissing.
                    if (payDialog != null)
                        payDialog.dismiss();
                    if (payRetryDialog != null)
                        payRetryDialog.dismiss();
                    // The result dialog is built once and reused, so a later result overwrites
                    // config and resultInfo on the same dialog.
                    if (payResultDialog == null) {
                        payResultDialog = new PayResultDialog();
                        payResultDialog.callback = new PayResultDialogCallback(PayFlowController.this);
                    }
                    payResultDialog.payConfig = PayFlowController.this.config;
                    payResultDialog.resultInfo = result;
                    payResultDialog.show(PayFlowController.this.activity);
                } catch (Exception e) {
                    // If showing the result dialog throws, the flow ends here with the same
                    // result, so the listener still gets it.
                    finishFlow(result);
                }
            }
        });
    }

    @Override
    public boolean isFinishing() {
        return this.activity.isFinishing();
    }

    @Override
    public void start() {
        payDialog = new PayDialog();
        payDialog.callback = new PayDialogCallback(this);
        payDialog.payHandler = payHandler;
        payDialog.show(activity, params, config);
    }

    @Override
    public void showNetworkBadDialog(ErrorBean errorBean) {
    }

    @Override
    public void onPayFailure(int code, String msg) {
        payDialog.dismiss();

        //关掉对话框并显示 toast 提示
        ToastUtil.showToast(msg);
        // A failure result carries the original params, code and message, but no order id or pay
        // type.
        PayResult result = new PayResult();
        result.payInfo = params;
        result.code = code;
        result.message = msg;
        finishFlow(result);
    }

    @Override
    public void showPayLimitDialog(PayOrderInfo payBean) {
        payDialog.dismiss();
        // The limit dialog and its callback are built once; each later limit response shows the
        // same dialog again.
        if (payLimitDialog == null) {
            payLimitDialog = new PayLimitDialog();
            payLimitDialog.callback = new PayLimitDialog.LimitCallback() {
                @Override
                public void onLimitResult(PayResult result) {
                    finishFlow(result);
                    // finishFlow runs before the dismiss, so the listener sees the result even
                    // while the dialog is still up.
                    if (payLimitDialog != null)
                        payLimitDialog.dismiss();
                }

                @Override
                public void onRealNameRequired() {
                    // The real-name result goes to PayRealNameListener, which ignores it.
                    AntiManager.getInstance().doRealName(new PayRealNameListener());
                }
            };
        }

        payLimitDialog.show(activity, payBean, params);
    }

    @Override
    public void pay(PayOrderInfo payBean) {
        payHandler.pay(payBean);
    }

    public void finishFlow(PayResult result) {
        if (finishListener != null) {
            // result must not be null, since its code and message are read here.
            finishListener.onFlowFinish(result, result.code, result.message);
        }
    }

    @Override
    public void showLoginLimit(String msg) {
        // Unlike PayConfigFlow, the cashier dialog is closed before the logout and limit dialog.
        payDialog.dismiss();
        HykbLogin.logout(activity);
        String exit = CommonMananger.getInstance().getContext().getString(R.string.hykb_common_exit);
        String reset = CommonMananger.getInstance().getContext().getString(R.string.hykb_common_login_reset);
        LoginManager.getInstance().showLoginLimitDialog(msg, exit, reset);
    }
}
