/*
 * Each static factory builds a new bean that pairs a fixed code with its text. Most read that text
 * through of. The login-cancel and login-success factories use literal strings instead, so they
 * need no context.
 */
package com.m3839.sdk.common.bean;

import android.content.Context;

import com.m3839.sdk.common.CommonMananger;
import com.m3839.sdk.common.R;

/** The SDK's own result codes, with their texts from the hykb_common_* strings. */
public class CommonRespCodeBean extends BaseBean {

    public CommonRespCodeBean(int code, String msg) {
        super(code, msg);
    }

    /** Before any init there is no context: the code still reaches the caller, with no text. */
    private static CommonRespCodeBean of(int code, int stringId) {
        // The context is read on each call, so a bean made after setContext carries its text even
        // if an earlier one had none.
        Context context = CommonMananger.getInstance().getContext();
        return new CommonRespCodeBean(code, context == null ? "" : context.getString(stringId));
    }

    public static CommonRespCodeBean errorParam() {
        return of(2001, R.string.hykb_common_param_error);
    }

    public static CommonRespCodeBean errorNetwork() {
        return of(2002, R.string.hykb_common_network_bad);
    }

    public static CommonRespCodeBean errorInitNot() {
        return of(2003, R.string.hykb_common_not_init);
    }

    public static CommonRespCodeBean errorNotLogin() {
        return of(2004, R.string.hykb_common_not_login);
    }

    public static CommonRespCodeBean errorExitGame() {
        return of(2005, R.string.hykb_common_login_exit_game);
    }

    /**
     * Built with a literal message, so the text is there even before any context is set.
     */
    public static CommonRespCodeBean errorLoginCancel() {
        return new CommonRespCodeBean(2006, "取消登录");
    }

    /**
     * Uses code 1000, outside the 2001 to 2019 range of the other factories, with a literal
     * message.
     */
    public static CommonRespCodeBean errorLoginSuccess() {
        return new CommonRespCodeBean(1000, "登录成功");
    }

    /**
     * Pay parameter codes run from 2011 to 2016 in pairs, base then long, for the good, money and
     * orderId factories; for example, errorPayParamMoney gives 2013 and errorPayParamMoneyLong
     * gives 2014.
     */
    public static CommonRespCodeBean errorPayParamGood() {
        return of(2011, R.string.hykb_common_pay_good);
    }

    public static CommonRespCodeBean errorPayParamGoodLong() {
        return of(2012, R.string.hykb_common_pay_good_long);
    }

    public static CommonRespCodeBean errorPayParamMoney() {
        return of(2013, R.string.hykb_common_pay_money);
    }

    public static CommonRespCodeBean errorPayParamMoneyLong() {
        return of(2014, R.string.hykb_common_pay_money_long);
    }

    public static CommonRespCodeBean errorPayParamOrderId() {
        return of(2015, R.string.hykb_common_pay_order_id);
    }

    public static CommonRespCodeBean errorPayParamOrderIdLong() {
        return of(2016, R.string.hykb_common_pay_order_id_long);
    }

    /**
     * Codes 2017 to 2019 belong to the three dialog-close factories, one code each.
     */
    public static CommonRespCodeBean errorPayRetryDialogClose() {
        return of(2017, R.string.hykb_common_pay_retry_dialog_close);
    }

    public static CommonRespCodeBean errorPayDialogClose() {
        return of(2018, R.string.hykb_common_pay_dialog_close);
    }

    public static CommonRespCodeBean errorPayLimitDialogClose() {
        return of(2019, R.string.hykb_common_pay_limit_dialog_close);
    }
}
