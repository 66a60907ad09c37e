package com.m3839.sdk.auxs;

import com.m3839.sdk.auxs.ui.CheckCodeDialog;

/** Hands a code submitted in CheckCodeDialog to its controller. */
public class CheckCodeCallback implements CheckCodeDialog.CheckCodeListener {

    /**
     * Forwards type and code unchanged; the controller holds the dialog's state.
     */
    public final CheckCodeController controller;

    public CheckCodeCallback(CheckCodeController controller) {
        this.controller = controller;
    }

    @Override
    public void onSubmit(int type, String code) {
        controller.onSubmit(type, code);
    }
}
