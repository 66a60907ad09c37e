/*
 * Base type for order-query listeners; it adds nothing to SimpleHttpRequestListener.
 */
package com.m3839.sdk.pay;

import com.m3839.sdk.common.http.listener.SimpleHttpRequestListener;

public abstract class PayQueryListener extends SimpleHttpRequestListener {
}
