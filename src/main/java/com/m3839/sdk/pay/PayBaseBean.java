package com.m3839.sdk.pay;

import com.m3839.sdk.common.bean.BaseBean;

/**
 * A pay response: code, message and the parsed data.
 */
public class PayBaseBean extends BaseBean {
    /**
     * Callers cast this: PayConfig for config replies, PayOrderInfo for submit replies.
     */
    private Object data;

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
