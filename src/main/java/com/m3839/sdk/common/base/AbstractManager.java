package com.m3839.sdk.common.base;

import android.app.Activity;
import android.view.View;

import com.m3839.sdk.common.bean.ErrorBean;
import com.m3839.sdk.common.dialog.NetworkBadDialog;
import com.m3839.sdk.common.interfaces.IBaseView;
import com.m3839.sdk.common.util.AppUtils;

/** Base of the modules' managers: the host activity and the network-bad dialog. */
public abstract class AbstractManager implements IBaseView {

    public final String TAG = getClass().getSimpleName();

    public Activity activity;

    public AbstractManager() {
    }

    @Override
    public boolean isFinishing() {
        // No activity counts as finishing, so callers skip UI work before one is set.
        return activity == null || activity.isFinishing();
    }

    /** Shows the network-bad dialog (its text comes from CommonMananger); confirming it ends the game. */
    @Override
    public void showNetworkBadDialog(ErrorBean bean) {
        NetworkBadDialog dialog = new NetworkBadDialog();
        dialog.setOnConfirmClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm is the only way out: the dialog can't be cancelled, and this ends the
                // app's processes.
                AppUtils.killAllProcess(activity);
            }
        });
        dialog.show(activity, bean.getStatusCode());
    }
}
