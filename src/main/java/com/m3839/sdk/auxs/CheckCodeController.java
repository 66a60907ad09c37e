package com.m3839.sdk.auxs;

import android.app.Activity;
import android.view.View;

import com.m3839.sdk.auxs.ui.CheckCodeDialog;

import org.json.JSONObject;

/**
 * The SDK's own code-entry UI: shows CheckCodeDialog and checks each submitted code. A valid code
 * closes the dialog and reaches the result listener; any other answer shows its message in the
 * dialog, which stays open for another try.
 */
public class CheckCodeController {

    public CheckCodeDialog dialog;
    public final AuxModel model;
    public String extra;
    public AuxJsonListener listener;

    public CheckCodeController(AuxModel model) {
        this.model = model;
    }

    /**
     * extra is handed back to the model with every code submitted from this dialog.
     */
    public void show(Activity activity, int type, CheckCodeInfo info, String extra, AuxJsonListener listener) {
        this.extra = extra;
        this.listener = listener;
        dialog = new CheckCodeDialog();
        dialog.type = type;
        dialog.info = info;
        dialog.listener = new CheckCodeCallback(this);
        dialog.show(activity);
    }

    public void onSubmit(int type, String code) {
        // Captured now so the reply reaches this dialog and listener even if show() runs again
        // before it arrives.
        final CheckCodeDialog shown = dialog;
        final AuxJsonListener result = listener;
        model.checkCode(type, code, extra, new AuxJsonListener() {
            @Override
            public void onJson(int code, String msg, JSONObject json) {
                // 100 is the only success: the dialog closes before the caller hears of it.
                if (code == 100) {
                    shown.dismiss();
                    result.onJson(code, msg, json);
                } else {
                    shown.tipView.setVisibility(View.VISIBLE);
                    shown.tipView.setText(msg);
                }
            }
        });
    }
}
