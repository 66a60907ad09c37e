/*
 * Starts a payment for the logged-in user and reports the result to the game's PayListener. pay
 * records the activity, order id and listener, then passes the user's id and token to the
 * presenter's model. The result returns through onPayResult, which either shows a tip dialog or
 * forwards the code together with the saved order id.
 */
package com.m3839.sdk.review;

import android.app.Activity;

import com.m3839.sdk.common.base.AbstractManager;
import com.m3839.sdk.common.dialog.TipDialog;
import com.m3839.sdk.review.bean.User;
import com.m3839.sdk.review.listener.PayListener;

public final class PaymentManager extends AbstractManager implements PayResultHandler {
    public static final int DEFAULT_TYPE = 0;
    public PaymentPresenter paymentPresenter;
    public PayListener payListener;
    public String extraInfo;
    public TipDialog tipDialog;

    public PaymentManager() {
        super();

        paymentPresenter = new PaymentPresenter(this);
    }

    public void pay(Activity activity, int amount, String orderId, PayListener payListener) {
        this.activity = activity;
        extraInfo = orderId;
        this.payListener = payListener;

        User user = LoginEventHandler.SingletonHolder.INSTANCE.user;
        // Without a login the listener gets 60001 at once and no request is sent.
        if (user == null) {
            payListener.onPayFinish(60001, "未登录", orderId);
            return;
        }
        String userId = user.getUserId();
        String token = user.getToken();
        paymentPresenter.model.pay(userId, token, amount, orderId, new PaymentCallback(paymentPresenter));
    }

    @Override
    public void onPayResult(int code, String msg) {
        // 关键结果状态码
        if (code >= 2309 && code <= 2312) {
            tipDialog = new TipDialog();
            tipDialog.setContent(msg)
                    .setConfirm("关闭")
                    .setOnConfirmClickListener(new TipConfirmListener(this))
                    .show(activity);
            return;
        }

        if (payListener != null) {
            payListener.onPayFinish(code, msg, extraInfo);
        }
    }

    public static final class SingletonHolder {
        public static final PaymentManager INSTANCE = new PaymentManager();
    }
}
