package com.m3839.sdk.common.flow;

/** A flow listener that only wants the result. */
public abstract class SimpleFlowFinishListener<T> implements IFlowFinishListener<T> {

    public abstract void onFlowEnd(T result);

    /**
     * Code and msg are discarded, so subclasses see only the result.
     */
    @Override
    public void onFlowFinish(T result, int code, String msg) {
        onFlowEnd(result);
    }
}
