/*
 * Pairs a LoginCallback view with a UserModel it creates itself; both fields stay public so
 * request listeners can reach view.
 */
package com.m3839.sdk.review;

import com.m3839.sdk.common.interfaces.IBasePresenter;

public final class LoginPresenter implements IBasePresenter {
    public UserModel model;
    public LoginCallback view;

    public LoginPresenter(LoginCallback view) {
        this.view = view;
        model = new UserModel();
    }
}
