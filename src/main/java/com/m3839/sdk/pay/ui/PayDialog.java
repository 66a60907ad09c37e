/*
 * Builds the cashier dialog from a PayInfo and a PayConfig that show(activity, payInfo, config)
 * stores before the base show(activity) runs, since initView reads both. initView fills in the
 * goods name and price, then inflates one row per entry of config.channels. Taps are reported
 * through callback, and the pay handler gets the prompt view and follows the dialog's resume and
 * destroy.
 */
package com.m3839.sdk.pay.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.m3839.sdk.common.dialog.AbstractNoneDialog;
import com.m3839.sdk.pay.PayConfig;
import com.m3839.sdk.pay.PayDialogCallback;
import com.m3839.sdk.pay.PayInfo;
import com.m3839.sdk.pay.PayPlatformHandler;
import com.m3839.sdk.pay.R;

/**
 * The cashier: goods, money and one button per channel of the pay config. It hands its pay prompt
 * view and its resume to payHandler, which queries the order when the user comes back from paying.
 */
public class PayDialog extends AbstractNoneDialog {
    /**
     * Nothing here sets callback or payHandler, so the creator must assign them before showing;
     * initView, onResume, onDestroy and the click handlers call them directly.
     */
    public PayDialogCallback callback;
    public PayPlatformHandler payHandler;
    public PayInfo payInfo;
    public PayConfig config;

    public void show(Activity activity, PayInfo payInfo, PayConfig config) {
        this.payInfo = payInfo;
        this.config = config;
        show(activity);
    }

    @Override
    public final int getLayoutId() {
        return R.layout.hykb_pay_dialog_pay;
    }

    @Override
    public final void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        ((TextView) findViewById(R.id.tv_goods_name)).setText(payInfo.goodsName);
        ((TextView) findViewById(R.id.tv_pay_money)).setText(String.format("¥ %d", payInfo.money));
        findViewById(R.id.iv_pay_close).setOnClickListener(v -> {
            callback.onClose();
            dismiss();
        });
        LinearLayout channels = (LinearLayout) findViewById(R.id.ll_pay_channels);
        for (Object type : config.channels) {
            TextView button = (TextView) LayoutInflater.from(getActivity())
                    .inflate(R.layout.hykb_pay_item_channel, channels, false);
            // Looks up a string resource named hykb_pay_channel_ plus the channel value;
            // getIdentifier returns 0 when no such resource exists, so a channel "abc" without
            // hykb_pay_channel_abc shows the raw text "abc".
            int name = getResources().getIdentifier("hykb_pay_channel_" + type, "string", getActivity().getPackageName());
            button.setText(name == 0 ? String.valueOf(type) : getString(name));
            // The lambda captures this row's own type, so each button reports its channel as a
            // string to onPayTypeSelected.
            button.setOnClickListener(v -> callback.onPayTypeSelected(String.valueOf(type)));
            channels.addView(button);
        }
        // attachView looks up tv_open_desc, which finds the view itself.
        payHandler.attachView(findViewById(R.id.tv_open_desc));
    }

    @Override
    public final boolean isBanKeyCodeBack() {
        return true;
    }

    @Override
    public final void onResume() {
        super.onResume();
        payHandler.onResume();
    }

    /**
     * Releases payHandler before the base teardown runs.
     */
    @Override
    public final void onDestroy() {
        payHandler.destroy();
        super.onDestroy();
    }
}
