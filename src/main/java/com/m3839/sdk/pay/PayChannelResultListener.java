package com.m3839.sdk.pay;

/**
 * A channel's answer: status "9001" leaves the result unknown, any other status is a numeric code.
 */
public interface PayChannelResultListener {
    /**
     * PayChannel always passes isSuccess false: 9001 when the page opened, 9002 when it did not.
     */
    void onResult(boolean isSuccess, String status, String resultInfo);
}
