/*
 * Three calls: a logged-in User, a result code with its message, or a bare error code.
 */
package com.m3839.sdk.review;

import com.m3839.sdk.review.bean.User;

/**
 * LoginPresenter's view: the login handler.
 */
public interface LoginCallback {
    void onLoginSuccess(User user);

    void notifyLoginResult(int code, String msg);

    void handleErrorCode(int code);
}
