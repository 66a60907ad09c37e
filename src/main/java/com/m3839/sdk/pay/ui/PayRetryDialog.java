/*
 * Offers to retry a failed payment, showing the goods name and the price from payInfo.
 * PayResultDialog sets presenter, payInfo and callback before showing it. Closing reports a
 * failure result with the close error code and message to the callback, then dismisses. The
 * presenter is destroyed together with the dialog.
 */
package com.m3839.sdk.pay.ui;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.m3839.sdk.common.bean.BaseBean;
import com.m3839.sdk.common.bean.CommonRespCodeBean;
import com.m3839.sdk.common.dialog.AbstractNoneDialog;
import com.m3839.sdk.common.util.LogUtils;
import com.m3839.sdk.pay.PayInfo;
import com.m3839.sdk.pay.PayLifecycle;
import com.m3839.sdk.pay.PayPlatformHandler;
import com.m3839.sdk.pay.PayResult;
import com.m3839.sdk.pay.PayRetryListener;
import com.m3839.sdk.pay.R;

public class PayRetryDialog extends AbstractNoneDialog {
    public PayLifecycle presenter;
    public PayInfo payInfo;
    public Callback callback;

    public ImageView closeButton;
    public TextView goodsNameText;
    public TextView payMoneyText;

    @Override
    public final int getLayoutId() {
        return R.layout.hykb_pay_dialog_pay_retry;
    }


    @Override
    public final void initUI() {
        super.initUI();
        LogUtils.i(TAG, "initUI");
        if (payInfo != null) {
            LogUtils.i(TAG,"payInfo != null");
            goodsNameText.setText(payInfo.goodsName);
            // With money 6 this reads "¥ 6"; as in the result dialog, %d needs an integer money
            // value.
            payMoneyText.setText(String.format("¥ %d", payInfo.money));
        } else {
            LogUtils.i(TAG,"payInfo == null");
        }
        closeButton.setOnClickListener(v -> {
            // Only payInfo, code and message are set on this result; its other fields keep their
            // defaults.
            PayResult failResult = new PayResult();
            failResult.payInfo = payInfo;
            BaseBean baseBean = CommonRespCodeBean.errorPayRetryDialogClose();
            failResult.code = baseBean.getCode();
            failResult.message = baseBean.getMsg();
            // Dismiss runs even without a callback, so closing never leaves the dialog open.
            if (callback != null) callback.onRetryResult(failResult);
            dismiss();
        });
        // The cast assumes the presenter is a PayPlatformHandler; any other PayLifecycle throws
        // ClassCastException.
        if (presenter != null) ((PayPlatformHandler) presenter).attachView(null);
    }

    @Override
    public final void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        LogUtils.i(TAG, "initView");
        closeButton = (ImageView) findViewById(R.id.iv_pay_close);
        goodsNameText = (TextView) findViewById(R.id.tv_goods_name);
        payMoneyText = (TextView) findViewById(R.id.tv_pay_money);
    }

    @Override
    public final boolean isBanKeyCodeBack() {
        return true;
    }

    @Override
    public final void onDestroy() {
        // PayResultDialog sets the controller's shared payHandler as presenter, so destroying this
        // dialog also destroys that handler.
        if (presenter != null) presenter.destroy();
        super.onDestroy();
    }

    public interface Callback {
        /**
         * Receives the failure result built when the user closes the dialog.
         */
        void onRetryResult(PayResult result);
    }
}
