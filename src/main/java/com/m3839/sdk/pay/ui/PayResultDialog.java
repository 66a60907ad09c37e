/*
 * Shows the outcome of one payment and sends the user on from there. initUI dereferences the views
 * that initView looks up, so initView must run first. On success it shows the current time and
 * hides Retry. On failure it shows the result's message, and shows Retry only when the config
 * allows it. Retry and Back reach the PayFlowController through the callback: Retry reuses or
 * creates the controller's single PayRetryDialog, and Back ends the flow. Tapping the contact line
 * replaces it with a clickable span.
 */
package com.m3839.sdk.pay.ui;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.m3839.sdk.common.dialog.AbstractNoneDialog;
import com.m3839.sdk.common.util.DateUtils;
import com.m3839.sdk.common.util.ResourcesUtils;
import com.m3839.sdk.pay.ContactClickListener;
import com.m3839.sdk.pay.PayConfig;
import com.m3839.sdk.pay.PayFlowController;
import com.m3839.sdk.pay.PayPlatformHandler;
import com.m3839.sdk.pay.PayResult;
import com.m3839.sdk.pay.PayResultDialogCallback;
import com.m3839.sdk.pay.PayRetryListener;
import com.m3839.sdk.pay.R;

/**
 * Dialog that shows the outcome of one payment. payConfig, resultInfo and callback must be set
 * before initUI runs, and resultInfo and its payInfo must not be null.
 */
public class PayResultDialog extends AbstractNoneDialog {
    /**
     * Supplies the list of retryable error keys and the contact string shown after the contact
     * line is tapped.
     */
    public PayConfig payConfig;
    public PayResult resultInfo;
    /**
     * A null callback makes Retry and Back only dismiss; a non-null one must be a
     * PayResultDialogCallback when clicked.
     */
    public ResultCallback callback;

    public ImageView statusImage;
    public TextView statusText;
    public TextView orderIdText;
    public TextView goodsNameText;
    public TextView payMoneyText;
    public TextView timeReasonTitleText;
    public TextView timeOrReasonText;
    public TextView retryButton;
    public TextView backButton;
    public TextView contactProblemText;

    @Override
    public final int getLayoutId() {
        return R.layout.hykb_pay_dialog_pay_result;
    }

    @Override
    public final void initUI() {
        super.initUI();
        statusText.getPaint().setFakeBoldText(true);
        if (resultInfo.isSuccess()) {
            statusImage.setImageResource(ResourcesUtils.getDrawableId(getActivity(), "hykb_img_pay_success"));
            statusText.setTextColor(Color.parseColor("#23C268"));
            statusText.setText("支付成功");
            timeReasonTitleText.setText("支付时间");
            // The time comes from the clock when the dialog is built, not from a value carried in
            // resultInfo.
            timeOrReasonText.setText(DateUtils.getCurrentTime());
            retryButton.setVisibility(View.GONE);
        } else {
            // Retry is offered only when the pay config lists the error key of this failure among
            // its retryable keys. A null config, an empty list or an empty error key all hide the
            // button.
            boolean show = payConfig != null
                    && payConfig.retries != null && payConfig.retries.size() > 0
                    && !TextUtils.isEmpty(resultInfo.errorKey)
                    && payConfig.retries.contains(resultInfo.errorKey);
            if (show) {
                retryButton.setVisibility(View.VISIBLE);
            } else {
                retryButton.setVisibility(View.GONE);
            }
            statusImage.setImageResource(ResourcesUtils.getDrawableId(getActivity(), "hykb_img_pay_fail"));
            statusText.setTextColor(Color.parseColor("#333333"));
            statusText.setText("支付失败");
            timeReasonTitleText.setText("失败原因");
            timeOrReasonText.setText(resultInfo.message);
        }
        orderIdText.setText(resultInfo.orderId);
        goodsNameText.setText(resultInfo.payInfo.goodsName);
        // %d needs an integer money value, so 6 renders as "6元"; a floating-point value would
        // throw IllegalFormatConversionException here.
        payMoneyText.setText(String.format("%d元", resultInfo.payInfo.money));

        contactProblemText.setTextColor(Color.parseColor("#4E8bbb"));
        // This prompt is a placeholder; its click handler swaps it for the full contact text.
        contactProblemText.setText("订单有疑问？");

        retryButton.setOnClickListener(v -> {
            if (callback != null) {
                PayResult result = resultInfo;
                // The cast assumes every callback given to this dialog is a PayResultDialogCallback.
                // Any other ResultCallback throws ClassCastException on click.
                PayResultDialogCallback resultCallback = (PayResultDialogCallback) callback;
                PayFlowController controller = resultCallback.controller;
                PayRetryDialog retryDialog = controller.payRetryDialog;
                Activity activity;
                // Reuse the controller's retry dialog, creating it on first use
                if (retryDialog == null) {
                    controller.payRetryDialog = new PayRetryDialog();
                    retryDialog = controller.payRetryDialog;
                    retryDialog.callback = new PayRetryListener(resultCallback);
                    PayPlatformHandler handler = controller.payHandler;
                    // The handler is shared with the controller, and it takes this result's retry
                    // info on every click, so any retry runs with the latest failure's data.
                    handler.retryInfo = result.retryInfo;
                    retryDialog.presenter = handler;
                    activity = controller.activity;
                    retryDialog.payInfo = result.payInfo;
                } else {
                    PayPlatformHandler handler = controller.payHandler;
                    handler.retryInfo = result.retryInfo;
                    retryDialog.presenter = handler;
                    activity = controller.activity;
                    retryDialog.payInfo = result.payInfo;
                    // Only a reused dialog calls initUI here, so that it redraws the new goods
                    // name and price on views it already bound.
                    retryDialog.initUI();
                }
                retryDialog.show(activity);
            }
            // Dismiss runs whether or not a callback is set, so the result dialog always closes
            // after Retry.
            dismiss();
        });
        backButton.setOnClickListener(v -> {
            if (callback != null) {
                ((PayResultDialogCallback) callback).controller.finishFlow(resultInfo);
            }
            dismiss();
        });

        contactProblemText.setOnClickListener(v -> {
            contactProblemText.setTextColor(Color.parseColor("#666666"));
            // A transparent highlight stops the tapped span from flashing a background.
            contactProblemText.setHighlightColor(Color.parseColor("#00000000"));
            // Only the contact substring becomes clickable. With contact "12345" the 13-character
            // prefix puts start at 13 and end at 18; indexOf finds the first match, so a contact
            // that also occurs in the prefix would be spanned there.
            String content = "订单有疑问，可以联系QQ：" + payConfig.contact;
            String spannableContact = payConfig.contact;
            int start = content.indexOf(spannableContact);
            int end = start + spannableContact.length();
            SpannableString spannable = new SpannableString(content);
            spannable.setSpan(new ContactLinkSpan(new
                            ContactClickListener(this, spannableContact)), start, end,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            contactProblemText.setText(spannable);
            // ClickableSpan receives taps only through a movement method such as
            // LinkMovementMethod; without it the span draws but onClick never fires.
            contactProblemText.setMovementMethod(LinkMovementMethod.getInstance());
        });
    }

    @Override
    public final void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        statusImage = (ImageView) findViewById(R.id.iv_pay_status);
        statusText = (TextView) findViewById(R.id.tv_pay_status);
        orderIdText = (TextView) findViewById(R.id.tv_order_id);
        goodsNameText = (TextView) findViewById(R.id.tv_goods_name);
        payMoneyText = (TextView) findViewById(R.id.tv_pay_money);
        timeReasonTitleText = (TextView) findViewById(R.id.tv_time_reason_title);
        timeOrReasonText = (TextView) findViewById(R.id.tv_time_or_reason);
        retryButton = (TextView) findViewById(R.id.tv_retry_btn);
        backButton = (TextView) findViewById(R.id.tv_back_btn);
        contactProblemText = (TextView) findViewById(R.id.tv_contact_problem);
    }

    @Override
    public final boolean isBanKeyCodeBack() {
        return true;
    }

    /**
     * Has no methods. The click handlers cast it to PayResultDialogCallback to reach its
     * controller.
     */
    public interface ResultCallback {
    }

    /**
     * Sends taps on the contact span to a ContactClickListener, and draws the contact in the link
     * colour without an underline.
     */
    public final class ContactLinkSpan extends ClickableSpan {
        public final View.OnClickListener clickListener;

        public ContactLinkSpan(ContactClickListener clickListener) {
            this.clickListener = clickListener;
        }

        @Override
        public final void onClick(View v) {
            clickListener.onClick(v);
        }

        @Override
        public final void updateDrawState(TextPaint ds) {
            // Super runs first so that the colour and underline set below override the defaults it
            // applies.
            super.updateDrawState(ds);
            ds.setColor(Color.parseColor("#4E8bbb"));
            ds.setUnderlineText(false);
        }
    }
}
