/*
 * Callback that receives a flow's result together with a code and message.
 */
package com.m3839.sdk.common.flow;

public interface IFlowFinishListener<T> {

    void onFlowFinish(T result, int code, String msg);
}
