/*
 * Channel type that keeps PayChannel's pay unchanged, opening the order's URL.
 */
package com.m3839.sdk.pay;

public final class PayAlipayH5Channel extends PayChannel {
}
