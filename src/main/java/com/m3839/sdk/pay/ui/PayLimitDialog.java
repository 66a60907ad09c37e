/*
 * Shows the limit message from a PayOrderInfo, which show(activity, limitInfo, payInfo) stores
 * with the PayInfo before the base show, because initView reads it. The real-name button asks the
 * callback for real-name checking. The close icon turns the shared pay-limit-close error bean into
 * a PayResult for the same PayInfo.
 */
package com.m3839.sdk.pay.ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.m3839.sdk.common.bean.BaseBean;
import com.m3839.sdk.common.bean.CommonRespCodeBean;
import com.m3839.sdk.common.dialog.AbstractNoneDialog;
import com.m3839.sdk.pay.PayInfo;
import com.m3839.sdk.pay.PayOrderInfo;
import com.m3839.sdk.pay.PayResult;
import com.m3839.sdk.pay.R;

/**
 * Shows the server's pay limit text (code 2106) with a real-name button; close ends the flow.
 */
public class PayLimitDialog extends AbstractNoneDialog {
    /**
     * Must be set before either button is tapped, because both click handlers call it without a
     * check.
     */
    public LimitCallback callback;
    public PayOrderInfo limitInfo;
    public PayInfo payInfo;

    public void show(Activity activity, PayOrderInfo limitInfo, PayInfo payInfo) {
        this.limitInfo = limitInfo;
        this.payInfo = payInfo;
        show(activity);
    }

    @Override
    public final int getLayoutId() {
        return R.layout.hykb_pay_dialog_pay_limit;
    }

    @Override
    public final void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        ((TextView) findViewById(R.id.tv_limit_content)).setText(limitInfo.msg);
        findViewById(R.id.tv_real_name_btn).setOnClickListener(v -> callback.onRealNameRequired());
        findViewById(R.id.iv_pay_close).setOnClickListener(v -> {
            // Close does not dismiss the dialog here; ending it is left to whoever handles
            // onLimitResult.
            BaseBean bean = CommonRespCodeBean.errorPayLimitDialogClose();
            callback.onLimitResult(PayResult.of(payInfo, bean.getCode(), bean.getMsg()));
        });
    }

    @Override
    public final boolean isBanKeyCodeBack() {
        return true;
    }

    public interface LimitCallback {
        void onLimitResult(PayResult result);

        void onRealNameRequired();
    }
}
