/*
 * A popup editor stands in for a target EditText. show copies the target's input type and text
 * into the popup's own field, opens the popup at the bottom and focuses the field. Send writes the
 * edited text back to the target. The target is remembered from the last show call, so show must
 * run before Send is pressed.
 */
package com.m3839.sdk.common.view.floatedit;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.m3839.sdk.common.R;

/**
 * Input bar for landscape games: a popup at the bottom with its own edit field. Send copies the
 * text into the target field (firing its watchers) and closes; paste appends the clipboard.
 */
public class HykbFloatInput {

    private final PopupWindow popup;
    private final EditText input;
    private EditText target;

    public HykbFloatInput(Activity activity) {
        View view = LayoutInflater.from(activity).inflate(R.layout.hykb_digit_keyboard, null);
        input = view.findViewById(R.id.edit_input);
        // Focusable so the popup's edit field can take focus and the soft keyboard.
        popup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // Keeps the keyboard open and resizes the window so the bar sits above it.
        popup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        view.findViewById(R.id.btn_send).setOnClickListener(v -> {
            target.setText(input.getText().toString());
            popup.dismiss();
        });
        view.findViewById(R.id.btn_paste).setOnClickListener(v -> {
            ClipData clip = ((ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE))
                    .getPrimaryClip();
            if (clip != null && clip.getItemCount() > 0) {
                // coerceToText also yields text for non-text clips; the text is added at the end
                // regardless of the cursor.
                input.append(clip.getItemAt(0).coerceToText(activity));
            }
        });
    }

    public void show(Activity activity, View anchor, EditText target) {
        this.target = target;
        // Copying the input type gives the same keyboard, numeric or password for example, as the
        // target field.
        input.setInputType(target.getInputType());
        input.setText(target.getText());
        // Cursor goes to the end of the copied text.
        input.setSelection(input.length());
        popup.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
        input.requestFocus();
    }
}
