/*
 * Value holder for a paid-check reply: either a code alone, with the other three fields left null,
 * or a code with user id, game id and check flag.
 */
package com.m3839.sdk.paid;

/**
 * 付费校验结果（解密后的服务端回复）
 */
public final class PaidCheckResult {

    public final String code;
    public final String userId;
    public final String gameId;
    public final String userCheckFlag;

    public PaidCheckResult(String code) {
        this(code, null, null, null);
    }

    public PaidCheckResult(String code, String userId, String gameId, String userCheckFlag) {
        this.code = code;
        this.userId = userId;
        this.gameId = gameId;
        this.userCheckFlag = userCheckFlag;
    }

    public String getUserCheckFlag() {
        return userCheckFlag;
    }
}
