/*
 * Tip dialog for the login-limit and kick answers. Its cancel button reports an exit-game failure
 * to the pending login callback and then kills the app's processes. Its confirm button dismisses
 * the dialog and starts the login again through LoginManager with the same callback.
 */
package com.m3839.sdk.login;

import android.view.View;

import com.m3839.sdk.common.bean.CommonRespCodeBean;
import com.m3839.sdk.common.dialog.TipDialog;
import com.m3839.sdk.common.util.AppUtils;

/**
 * Login limit or kick notice: cancel ends the game, confirm starts the login again.
 */
public class LoginLimitDialog extends TipDialog {

    public LoginLimitDialog() {
        setOnCancelClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginResultCallback callback = LoginManager.getInstance().loginCallback;
                if (callback != null) {
                    callback.onFailure(CommonRespCodeBean.errorExitGame());
                }
                AppUtils.killAllProcess(activity);
            }
        });
        setOnConfirmClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                LoginManager manager = LoginManager.getInstance();
                manager.startLogin(activity, manager.loginCallback);
            }
        });
    }

    /**
     * Clears title, content and both button texts so that a reused instance shows nothing from the
     * previous notice.
     */
    public void reset() {
        setTitle(null);
        setContent(null);
        setCancel(null);
        setConfirm(null);
    }
}
