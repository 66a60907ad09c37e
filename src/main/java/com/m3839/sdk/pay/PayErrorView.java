package com.m3839.sdk.pay;

import com.m3839.sdk.common.interfaces.IBaseView;

/**
 * A pay view that reacts to an expired login (code 2003).
 */
public interface PayErrorView extends IBaseView {
    /**
     * msg is the server's text for the expired login.
     */
    void showLoginLimit(String msg);
}
