package com.m3839.sdk.review;

import com.m3839.sdk.common.interfaces.OnRequestListener;
import com.m3839.sdk.common.util.ToastUtil;
import com.m3839.sdk.review.bean.User;

/**
 * Login reply: success logs the user in; a failure shows its message and the dialog stays open.
 */
public class LoginRequestListener implements OnRequestListener<User> {
    public final LoginPresenter presenter;

    public LoginRequestListener(LoginPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void loadSuccess(User user) {
        presenter.view.onLoginSuccess(user);
    }

    @Override
    public void loadFailure(int code, String msg) {
        // The user sees msg before the view is told of the failure.
        ToastUtil.showToast(msg);
        presenter.view.notifyLoginResult(code, msg);
    }
}
