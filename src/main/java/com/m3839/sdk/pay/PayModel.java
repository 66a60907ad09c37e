/*
 * Model that submits an order and reports the response through an OnRequestListener.
 */
package com.m3839.sdk.pay;

import com.m3839.sdk.common.interfaces.IBaseModel;
import com.m3839.sdk.common.interfaces.OnRequestListener;

public interface PayModel extends IBaseModel {
    void submitOrder(PayInfo payInfo, String payType, OnRequestListener listener);
}
