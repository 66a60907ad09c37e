/*
 * Handles a click on the update dialog. It opens the kbLink in the dialog's updateInfo through an
 * ACTION_VIEW intent when that link is non-empty and AppUtils.checkHykbVersionCode passes.
 * Otherwise it hands webLink to WebUtils.openWeb.
 */
package com.m3839.sdk.auxs;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.m3839.sdk.auxs.ui.UpdateTipDialog;
import com.m3839.sdk.common.util.AppUtils;
import com.m3839.sdk.common.util.WebUtils;

public final class UpdateLinkClickListener implements View.OnClickListener {

    public final UpdateTipDialog dialog;

    public UpdateLinkClickListener(UpdateTipDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        if (!TextUtils.isEmpty(dialog.updateInfo.kbLink)
                && AppUtils.checkHykbVersionCode(dialog.getActivity())) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse(dialog.updateInfo.kbLink));
                dialog.getActivity().startActivity(intent);
                // Returning skips the web path. If startActivity throws, for example because no
                // app handles the URI, the exception is swallowed and control falls through to
                // openWeb.
                return;
            } catch (Exception e) {
            }
        }
        WebUtils.openWeb(dialog.getActivity(),
                dialog.updateInfo.webLink, "http://www.gamebox.example");
    }
}
