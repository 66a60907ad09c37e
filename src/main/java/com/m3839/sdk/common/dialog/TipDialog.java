package com.m3839.sdk.common.dialog;

import com.m3839.sdk.common.R;

/**
 * A plain notice: title, content and one or two buttons, set through the AbstractDialog setters.
 */
public class TipDialog extends AbstractDialog {

    /**
     * Its layout must hold the ids that AbstractDialog.initView looks up.
     */
    @Override
    public int getLayoutId() {
        return R.layout.hykb_common_dialog_tip;
    }
}
