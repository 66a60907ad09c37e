package com.m3839.sdk.common.dialog;

/**
 * A dialog that brings its whole layout and binds its own views (no title or bottom bar).
 */
public abstract class AbstractBlankDialog extends AbstractNoneDialog {

    public abstract int getBlankLayoutId();

    /**
     * Final so a subclass can't bypass getBlankLayoutId for the layout.
     */
    @Override
    public final int getLayoutId() {
        return getBlankLayoutId();
    }
}
