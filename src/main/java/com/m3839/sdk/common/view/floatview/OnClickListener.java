package com.m3839.sdk.common.view.floatview;

import android.view.View;

/** Click on a view inside a {@link HykbFloatView}. */
public interface OnClickListener {

    /**
     * view is the banner and target the clicked child.
     */
    void onClick(HykbFloatView view, View target);
}
