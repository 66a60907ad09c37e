/*
 * Callbacks through which UserSession reports each server answer; restoreLoginState also runs
 * during init when a saved user state exists.
 */
package com.m3839.sdk.login;

import com.m3839.sdk.common.bean.ErrorBean;

/**
 * What UserSession reports a login request through.
 */
public interface LoginActionHandler {

    void onLoginFailure(int failureStatus, String message);

    void showLoginLimitDialog(String content, String cancel, String confirm);

    void showLoginKickDialog(String message, String cancel, String confirm);

    void showNetworkBadDialog(ErrorBean bean);

    void restoreLoginState();
}
