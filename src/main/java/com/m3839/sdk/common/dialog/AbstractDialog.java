/*
 * The ids bound in initView must exist in the subclass layout, or initAfterUI throws on the null
 * views. Text, title and color values set after the dialog has shown never reach the views,
 * because only initAfterUI copies them, once per view creation.
 */
package com.m3839.sdk.common.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.m3839.sdk.common.R;

/**
 * A dialog with a title, a content text and a bottom bar (cancel, divider, confirm). The layout
 * holds those ids (e.g. through hykb_common_dialog_abstract_body and _bottom). The setters only
 * store; initAfterUI pushes the values into the views. A button with a listener calls it and
 * leaves the dialog open; a button without one dismisses it.
 */
public abstract class AbstractDialog extends AbstractNoneDialog {

    /**
     * Public, so code outside the class can reach the bottom bar; it is null when the layout has
     * no bottom_layout id.
     */
    public View bottomLayout;
    private TextView titleView;
    private TextView contentView;
    private TextView confirmView;
    private TextView cancelView;
    private View dividerView;
    private String title;
    private String content;
    private String confirm;
    private String cancel;
    /**
     * 0 means unset, and initAfterUI then keeps the layout's color, so a fully transparent color
     * (0) cannot be chosen.
     */
    private int confirmColor;
    private View.OnClickListener confirmListener;
    private View.OnClickListener cancelListener;

    public AbstractDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public AbstractDialog setContent(String content) {
        this.content = content;
        return this;
    }

    public AbstractDialog setConfirm(String confirm) {
        this.confirm = confirm;
        return this;
    }

    public AbstractDialog setCancel(String cancel) {
        this.cancel = cancel;
        return this;
    }

    public AbstractDialog setConfirmColor(int color) {
        this.confirmColor = color;
        return this;
    }

    public AbstractDialog setOnConfirmClickListener(View.OnClickListener listener) {
        this.confirmListener = listener;
        return this;
    }

    public AbstractDialog setOnCancelClickListener(View.OnClickListener listener) {
        this.cancelListener = listener;
        return this;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        titleView = (TextView) findViewById(R.id.title_txt);
        contentView = (TextView) findViewById(R.id.content_txt);
        confirmView = (TextView) findViewById(R.id.confirm_txt);
        cancelView = (TextView) findViewById(R.id.cancel_txt);
        dividerView = findViewById(R.id.divider_view);
        bottomLayout = findViewById(R.id.bottom_layout);
    }

    @Override
    public void initAfterUI() {
        // A null or empty title hides the title view rather than leaving a blank row.
        titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        titleView.setText(title);
        contentView.setText(content);
        // Null keeps the layout's own confirm text, but an empty string is applied and blanks the
        // button.
        if (confirm != null) {
            confirmView.setText(confirm);
        }
        if (confirmColor != 0) {
            confirmView.setTextColor(confirmColor);
        }
        // With no cancel text, cancel and the divider go GONE and confirm gets the single-button
        // background. With cancel text, confirm gets the right-button background.
        boolean single = TextUtils.isEmpty(cancel);
        cancelView.setVisibility(single ? View.GONE : View.VISIBLE);
        dividerView.setVisibility(single ? View.GONE : View.VISIBLE);
        cancelView.setText(cancel);
        confirmView.setBackgroundResource(single ? R.drawable.hykb_bg_default_dialog_single_btn
                : R.drawable.hykb_bg_default_dialog_right_btn);
        // The lambdas read the listener fields at click time, so, unlike the text setters, a
        // listener set after showing still takes effect.
        confirmView.setOnClickListener(v -> click(confirmListener, v));
        cancelView.setOnClickListener(v -> click(cancelListener, v));
    }

    private void click(View.OnClickListener listener, View view) {
        if (listener != null) {
            listener.onClick(view);
        } else {
            dismiss();
        }
    }
}
