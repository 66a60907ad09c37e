package com.m3839.sdk.pay;

/**
 * The outcome of one pay call, as the game's PayFinishListener receives it.
 */
public final class PayResult {
    public PayInfo payInfo;
    /** 9000 is a paid order; anything else is a failure code. */
    public int code;
    public String message;
    public String payType;
    public String orderId;
    /** The failure's key that the pay config's retries may list. */
    public String errorKey;
    public String retryInfo;

    /**
     * payType, orderId, errorKey and retryInfo stay null until set separately.
     */
    public static PayResult of(PayInfo payInfo, int code, String message) {
        PayResult result = new PayResult();
        result.payInfo = payInfo;
        result.code = code;
        result.message = message;
        return result;
    }

    /**
     * Only 9000 counts as paid.
     */
    public boolean isSuccess() {
        return code == 9000;
    }
}
