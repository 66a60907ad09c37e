package com.m3839.sdk.login;

import com.m3839.sdk.common.bean.CommonRespCodeBean;

/**
 * Result of one login request, handed in by the game.
 */
public interface LoginResultCallback {

    void onSuccess(int state, String loginSessionToken);

    void onFailure(CommonRespCodeBean bean);
}
