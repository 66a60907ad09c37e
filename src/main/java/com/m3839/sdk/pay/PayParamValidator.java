/*
 * Checks a payment request before anything is sent and returns true when the request must stop.
 * The checks run in a fixed order and the first failure wins: activity, network, SDK init, fast
 * double click, goods name, money, order id, then login state. Every failure except the double
 * click passes a CommonRespCodeBean to the callback.
 */
package com.m3839.sdk.pay;

import android.app.Activity;
import android.text.TextUtils;

import com.m3839.sdk.common.CommonMananger;
import com.m3839.sdk.common.bean.CommonRespCodeBean;
import com.m3839.sdk.common.util.ConditionUtils;
import com.m3839.sdk.common.util.NetworkUtils;
import com.m3839.sdk.common.util.SharedDataUtil;
import com.m3839.sdk.common.util.ToastUtil;

public final class PayParamValidator {

    /**
     * Check validity of PayInfo parameters before payment.
     *
     * @return boolean true indicates that the request will not proceed, and false indicates that the request will proceed
     */
    public static boolean validatePayRequest(Activity activity, PayInfo payInfo, PayErrorCallback callback) {
        // Example: with network up and init done, goodsName "Gem pack" (8 characters) and money 0
        // stop at the money check, so errorPayParamMoney is reported and true is returned.
        CommonRespCodeBean respBean = null;
        if (activity == null) {
            respBean = CommonRespCodeBean.errorParam();
        } else {
            if (!NetworkUtils.isConnected(activity)) {
                String msg = CommonMananger.getInstance().getContext().getResources().getString(com.m3839.sdk.common.R.string.hykb_common_network_bad);
                ToastUtil.showToast(msg);
                // Offline is the only case that also shows a toast, using the common network
                // string.
                respBean = CommonRespCodeBean.errorNetwork();
            } else if (!CommonMananger.getInstance().isInitOk()) {
                respBean = CommonRespCodeBean.errorInitNot();
            } else if (ConditionUtils.isFastDoubleClick()) {
                // A repeated tap stops the request without calling the callback, so it is dropped
                // silently.
                return true;
            } else if (TextUtils.isEmpty(payInfo.goodsName)) {
                respBean = CommonRespCodeBean.errorPayParamGood();
            } else if (payInfo.goodsName.length() > 16) {
                // goodsName must be 1 to 16 characters long.
                respBean = CommonRespCodeBean.errorPayParamGoodLong();
            } else if (payInfo.money <= 0) {
                // money must be above 0 and at most 50000; 50000 itself passes.
                respBean = CommonRespCodeBean.errorPayParamMoney();
            } else if (payInfo.money > 50000) {
                respBean = CommonRespCodeBean.errorPayParamMoneyLong();
            } else if (TextUtils.isEmpty(payInfo.cpOrderId)) {
                respBean = CommonRespCodeBean.errorPayParamOrderId();
            } else if (payInfo.cpOrderId.length() > 128) {
                // cpOrderId must be 1 to 128 characters long.
                respBean = CommonRespCodeBean.errorPayParamOrderIdLong();
            } else if (TextUtils.isEmpty(SharedDataUtil.getUserState())) {
                // Login is checked last, by whether stored user state exists.
                respBean = CommonRespCodeBean.errorNotLogin();
            } else {
                // Only this branch lets the request proceed.
                return false;
            }
        }

        // callback must not be null when a failure is reported.
        callback.onError(respBean);
        return true;
    }

}
