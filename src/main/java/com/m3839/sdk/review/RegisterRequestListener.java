package com.m3839.sdk.review;

/**
 * Register reply: it has the login shape, as a new account is logged in at once.
 */
public final class RegisterRequestListener extends LoginRequestListener {
    /**
     * Success and failure behave exactly as they do for login.
     */
    public RegisterRequestListener(LoginPresenter presenter) {
        super(presenter);
    }
}
