/*
 * Click handler that puts the contact string on the system clipboard as plain text and confirms
 * with a toast. It takes its context from the result dialog's activity, for both the clipboard
 * service and the toast text.
 */
package com.m3839.sdk.pay;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;

import com.m3839.sdk.common.util.ToastUtil;
import com.m3839.sdk.pay.ui.PayResultDialog;

/**
 * Copies the contact QQ number to the clipboard.
 */
public final class ContactClickListener implements View.OnClickListener {
    public final PayResultDialog dialog;
    public final String contact;

    public ContactClickListener(PayResultDialog dialog, String contact) {
        this.dialog = dialog;
        this.contact = contact;
    }

    @Override
    public void onClick(View v) {
        Context context = dialog.getActivity();
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // The label "contact" is only clip metadata; pasting yields the contact value itself.
        clipboard.setPrimaryClip(ClipData.newPlainText("contact", contact));
        ToastUtil.showToast(context.getString(R.string.hykb_pay_contact_copied));
    }
}
