/*
 * Declares a final PayChannel subclass with no members of its own.
 */
package com.m3839.sdk.pay;

public final class PayWechatH5Channel extends PayChannel {
}
