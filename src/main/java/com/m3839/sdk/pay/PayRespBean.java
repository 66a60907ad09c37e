package com.m3839.sdk.pay;

/**
 * The submit response; data is a PayInfo2.
 */
public final class PayRespBean extends PayBaseBean {
}
