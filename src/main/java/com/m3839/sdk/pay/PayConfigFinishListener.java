/*
 * Flow-finish listener whose result type is PayConfig.
 */
package com.m3839.sdk.pay;

import com.m3839.sdk.common.flow.IFlowFinishListener;

public interface PayConfigFinishListener extends IFlowFinishListener<PayConfig> {
}
