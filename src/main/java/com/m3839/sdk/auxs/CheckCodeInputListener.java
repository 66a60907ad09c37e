/*
 * A click handler that tells the dialog's inputView to show, handing it the dialog's current
 * activity plus its pointView and codeEdit views.
 */
package com.m3839.sdk.auxs;

import android.view.View;

import com.m3839.sdk.auxs.ui.CheckCodeDialog;

public final class CheckCodeInputListener implements View.OnClickListener {

    public final CheckCodeDialog dialog;

    public CheckCodeInputListener(CheckCodeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.inputView.show(dialog.getActivity(), dialog.pointView, dialog.codeEdit);
    }
}
