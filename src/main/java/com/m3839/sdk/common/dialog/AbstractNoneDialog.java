/*
 * The order is: show adds the fragment through the activity's fragment manager, onCreate sets the
 * no-title style, and onCreateView inflates the layout and keeps its root. onViewCreated then runs
 * initView, initUI and initAfterUI in that order. onStart applies size, background, soft input,
 * touch-outside and back-key rules each time the dialog starts.
 */
package com.m3839.sdk.common.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.m3839.sdk.common.R;
import com.m3839.sdk.common.util.ScreenUtils;

/**
 * Root of the SDK dialogs: inflates {@link #getLayoutId()}, runs the three init hooks and sizes
 * the window. Shown with {@link #show(Activity)}; {@link #dismiss()} is safe before it showed.
 */
public abstract class AbstractNoneDialog extends DialogFragment {

    public final String TAG = getClass().getSimpleName();
    public Activity activity;
    private View rootView;
    /**
     * Boxed so that null means never set, in which case onStart leaves the platform default
     * untouched.
     */
    private Boolean canceledOnTouchOutside;

    public abstract int getLayoutId();

    public void initView(Bundle savedInstanceState) {
    }

    public void initUI() {
    }

    public void initAfterUI() {
    }

    public int getDialogWidth() {
        return ScreenUtils.dip2px(getActivity(), 280);
    }

    public int getDialogHeight() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    public int getBackground() {
        return R.drawable.hykb_bg_default_dialog;
    }

    public boolean isBanKeyCodeBack() {
        return false;
    }

    public void softInputAttribute() {
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }

    public View findViewById(int id) {
        // Null until onCreateView has inflated the layout, so lookups made earlier get nothing.
        return rootView == null ? null : rootView.findViewById(id);
    }

    public void show(Activity activity) {
        // A null or finishing activity, or a fragment that is already added, makes this a no-op,
        // so a second show of the same instance is ignored.
        if (activity == null || activity.isFinishing() || isAdded()) {
            return;
        }
        this.activity = activity;
        // commitAllowingStateLoss lets the add go through even after the activity has saved its
        // state, where commit would throw; the dialog may then be lost on restore.
        activity.getFragmentManager().beginTransaction().add(this, TAG).commitAllowingStateLoss();
    }

    public boolean isShowing() {
        return getDialog() != null && getDialog().isShowing();
    }

    public void setCanceledOnTouchOutside(boolean cancel) {
        canceledOnTouchOutside = cancel;
        if (getDialog() != null) {
            getDialog().setCanceledOnTouchOutside(cancel);
        }
    }

    @Override
    public void dismiss() {
        if (isAdded()) {
            // dismissAllowingStateLoss avoids the state-loss exception when the activity has
            // already saved its state.
            dismissAllowingStateLoss();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = getActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.CommonDlgTheme);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(getLayoutId(), container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(savedInstanceState);
        initUI();
        initAfterUI();
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        Window window = dialog.getWindow();
        window.setLayout(getDialogWidth(), getDialogHeight());
        // A background of 0 means no drawable, so the window gets a transparent ColorDrawable and
        // only the layout's own background shows.
        if (getBackground() == 0) {
            window.setBackgroundDrawable(new ColorDrawable(0));
        } else {
            window.setBackgroundDrawableResource(getBackground());
        }
        softInputAttribute();
        if (canceledOnTouchOutside != null) {
            dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        }
        // Returning true consumes the back key only when isBanKeyCodeBack is true; every other key
        // falls through to the default handling.
        dialog.setOnKeyListener((d, keyCode, event) ->
                keyCode == KeyEvent.KEYCODE_BACK && isBanKeyCodeBack());
    }
}
