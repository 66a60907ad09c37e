/*
 * Receives a failure as a CommonRespCodeBean carrying a code and message.
 */
package com.m3839.sdk.pay;

import com.m3839.sdk.common.bean.CommonRespCodeBean;

public interface PayErrorCallback {
    void onError(CommonRespCodeBean bean);
}
