/*
 * Load callback: a typed value on success, or a code and message on failure.
 */
package com.m3839.sdk.common.interfaces;

public interface OnRequestListener<T> {

    void loadSuccess(T t);

    void loadFailure(int code, String msg);
}
