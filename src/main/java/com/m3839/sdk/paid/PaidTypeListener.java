/*
 * Receives the paid-type answer for PaidManager. On success, onPaidTypeLoaded saves the type and
 * then opens the check activity. On failure the activity opens straight away, using whatever type
 * was saved earlier.
 */
package com.m3839.sdk.paid;

import android.content.Intent;

import com.m3839.sdk.common.interfaces.OnRequestListener;
import com.m3839.sdk.paid.ui.HykbCheckActivity;

public final class PaidTypeListener implements OnRequestListener {

    public final CheckPresenter controller;

    public PaidTypeListener(CheckPresenter controller) {
        this.controller = controller;
    }

    @Override
    public void loadFailure(int code, String msg) {
        // The presenter's view must be the PaidManager, which startCheck arranges, and its
        // activity field supplies the context.
        PaidManager view = (PaidManager) controller.view;
        Intent intent = new Intent(view.activity, HykbCheckActivity.class);
        view.activity.startActivity(intent);
    }

    @Override
    public void loadSuccess(Object result) {
        // Unboxes the Integer that CheckResultListener passed in.
        int type = (int) result;
        PaidBaseView view = controller.view;
        ((PaidManager) view).onPaidTypeLoaded(type);
    }
}
