/*
 * A click handler bound to one code dialog; each click delegates to that dialog's openInfoLink, so
 * the link handling stays in the dialog.
 */
package com.m3839.sdk.auxs;

import android.view.View;

import com.m3839.sdk.auxs.ui.CheckCodeDialog;

public final class CheckCodeLinkListener implements View.OnClickListener {

    public final CheckCodeDialog dialog;

    public CheckCodeLinkListener(CheckCodeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.openInfoLink();
    }
}
