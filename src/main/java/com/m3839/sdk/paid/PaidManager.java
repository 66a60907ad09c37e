/*
 * Singleton entry point that starts the paid check. startCheck stores the host activity and asks
 * the model for the game's paid type. PaidTypeListener then calls back here, and onPaidTypeLoaded
 * saves the type and opens HykbCheckActivity. The activity field is shared state, and startCheck
 * must set it before either callback runs.
 */
package com.m3839.sdk.paid;

import android.app.Activity;
import android.content.Intent;

import com.m3839.sdk.common.bean.ErrorBean;
import com.m3839.sdk.common.util.PreferencesUtils;
import com.m3839.sdk.paid.ui.HykbCheckActivity;

public final class PaidManager implements PaidBaseView {

    public Activity activity;
    /**
     * The presenter keeps this manager as its view, so PaidTypeListener can cast it back to
     * PaidManager.
     */
    public CheckPresenter controller = new CheckPresenter(this);

    public static PaidManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public void onPaidTypeLoaded(int type) {
        // The saved type is read later in HykbCheckActivity, where a type of 1 selects
        // checkHykbPopcornVersionCode.
        PreferencesUtils.savePaidType(activity, type);
        Intent intent = new Intent(activity, HykbCheckActivity.class);
        activity.startActivity(intent);
    }

    public void startCheck(Activity activity, String appId) {
        this.activity = activity;
        CheckPresenter controller = this.controller;
        controller.model.requestPaidType(appId, new PaidTypeListener(controller));
    }

    @Override
    public boolean isFinishing() {
        return false;
    }

    @Override
    public void showNetworkBadDialog(ErrorBean bean) {

    }

    /**
     * Holder idiom: class initialisation creates the instance on the first getInstance call,
     * lazily and thread-safely.
     */
    public static final class InstanceHolder {
        public static final PaidManager INSTANCE = new PaidManager();
    }
}
