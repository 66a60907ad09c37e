/*
 * Pairs the PayResultHandler that hears payment outcomes with a PaymentModel it creates itself,
 * which sends the pay request.
 */
package com.m3839.sdk.review;

import com.m3839.sdk.common.interfaces.IBasePresenter;

public final class PaymentPresenter implements IBasePresenter {
    public PayResultHandler resultHandler;
    public PaymentModel model;

    public PaymentPresenter(PayResultHandler resultHandler) {
        this.resultHandler = resultHandler;
        model = new PaymentModel();
    }
}
