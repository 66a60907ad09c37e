package com.m3839.sdk.pay;

import com.m3839.sdk.common.flow.IFlowFinishListener;

/**
 * The game's listener: gets every pay call's result with its code and text.
 */
public interface PayFinishListener extends IFlowFinishListener<PayResult> {
}
