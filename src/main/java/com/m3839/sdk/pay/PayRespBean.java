package com.m3839.sdk.pay;

/**
 * The submit response; data is a PayOrderInfo.
 */
public final class PayRespBean extends PayBaseBean {
}
