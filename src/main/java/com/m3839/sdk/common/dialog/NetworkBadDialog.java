package com.m3839.sdk.common.dialog;

import android.app.Activity;

import com.m3839.sdk.common.CommonMananger;
import com.m3839.sdk.common.R;

/**
 * Tells that the network failed, with the status code; its one button exits (the caller's
 * confirm listener). It can't be cancelled.
 */
public class NetworkBadDialog extends AbstractDialog {

    @Override
    public int getLayoutId() {
        return R.layout.hykb_common_dialog_network_bad;
    }

    @Override
    public int getBackground() {
        return R.drawable.hykb_bg_network_bad;
    }

    public void show(Activity activity, int code) {
        CommonMananger manager = CommonMananger.getInstance();
        setTitle(activity.getString(R.string.hykb_common_network_bad));
        // Example: content, tips and code 0 give three lines, the last one "(0)".
        setContent(manager.getNetworkBadContent() + "\n" + manager.getNetworkBadTips() + "\n(" + code + ")");
        setConfirm(activity.getString(R.string.hykb_common_exit));
        setCancelable(false);
        // Texts are set before show so initAfterUI finds them.
        show(activity);
    }
}
