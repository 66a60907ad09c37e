package com.m3839.sdk.login;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.m3839.sdk.common.R;
import com.m3839.sdk.common.dialog.AbstractBlankDialog;

/**
 * In-SDK login, shown when the external app is missing or too old: the user's login password and
 * the area code of the phone it belongs to.
 */
public class AntiCheckDialog extends AbstractBlankDialog {

    /** The one kind of entry this dialog offers: a password. */
    public static final int TYPE_PASSWORD = 1;

    public interface AntiCheckListener {
        void onConfirm(String password, int dialogType, String areaCode);

        void onCancel();
    }

    private AntiCheckListener listener;

    public void setListener(AntiCheckListener listener) {
        this.listener = listener;
    }

    @Override
    public int getBlankLayoutId() {
        return R.layout.login_dialog_anti_check;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        final EditText password = (EditText) findViewById(R.id.et_login_password);
        final EditText areaCode = (EditText) findViewById(R.id.et_login_area_code);
        findViewById(R.id.confirm_txt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm leaves the dialog open. LoginManager.restoreLoginState dismisses it
                // after a successful check. setListener must run before any click, since listener
                // is called without a null check.
                listener.onConfirm(password.getText().toString(), TYPE_PASSWORD, areaCode.getText().toString());
            }
        });
        findViewById(R.id.cancel_txt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel closes the dialog first and only then reports.
                dismiss();
                listener.onCancel();
            }
        });
    }
}
