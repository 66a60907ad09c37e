package com.m3839.sdk.review;

import com.m3839.sdk.common.interfaces.OnRequestListener;

/**
 * Reply of the 7 s login check: 1000 keeps the login; any other code goes to handleErrorCode.
 */
public final class LoginCheckListener implements OnRequestListener {
    public final LoginPresenter presenter;

    public LoginCheckListener(LoginPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * A passing check needs no action.
     */
    @Override
    public void loadSuccess(Object result) {
    }

    @Override
    public void loadFailure(int code, String msg) {
        // msg is dropped; only the code decides what happens.
        presenter.view.handleErrorCode(code);
    }
}
