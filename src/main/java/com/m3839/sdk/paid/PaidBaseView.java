package com.m3839.sdk.paid;

import com.m3839.sdk.common.interfaces.IBaseView;

/**
 * 支付基类View
 */
public interface PaidBaseView extends IBaseView {
}
