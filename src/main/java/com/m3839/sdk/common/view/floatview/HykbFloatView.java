/*
 * Builds a banner through chained setters and lays it over the activity's content frame. setView
 * must come first, because setText, setOnClickListener, show and cancel all use the inflated view.
 * show attaches the view once and restarts the hide timer, and cancel detaches it. Gravity, offset
 * and duration are read when show runs.
 */
package com.m3839.sdk.common.view.floatview;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A banner laid over the activity's content; {@link #show()} puts it up (again) and hides it
 * after the duration, {@link #cancel()} takes it down.
 */
public class HykbFloatView {

    private final Activity activity;
    /**
     * One Runnable instance, so removeCallbacks can find and cancel the pending hide.
     */
    private final Runnable hide = this::cancel;
    private View view;
    private int duration;
    private int gravity;
    private int yOffset;

    public HykbFloatView(Activity activity) {
        this.activity = activity;
    }

    public HykbFloatView setDuration(int duration) {
        this.duration = duration;
        return this;
    }

    public HykbFloatView setView(int layoutId) {
        view = LayoutInflater.from(activity).inflate(layoutId, null);
        return this;
    }

    public HykbFloatView setGravity(int gravity) {
        this.gravity = gravity;
        return this;
    }

    public HykbFloatView setYOffset(int yOffset) {
        this.yOffset = yOffset;
        return this;
    }

    public HykbFloatView setText(int id, CharSequence text) {
        ((TextView) view.findViewById(id)).setText(text);
        return this;
    }

    public HykbFloatView setOnClickListener(int id, OnClickListener listener) {
        // The listener receives this banner, so it can call cancel, along with the clicked child.
        view.findViewById(id).setOnClickListener(v -> listener.onClick(this, v));
        return this;
    }

    public HykbFloatView show() {
        // Attached only once; calling show again while visible just restarts the timer.
        if (view.getParent() == null) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, gravity);
            // Only the top margin is set, so the offset moves the banner down from the top edge of
            // the frame.
            params.topMargin = yOffset;
            ((ViewGroup) activity.findViewById(android.R.id.content)).addView(view, params);
        }
        view.removeCallbacks(hide);
        // Duration is in milliseconds, so 3000 hides after three seconds; with the default 0 the
        // banner goes on the next pass of the message loop.
        view.postDelayed(hide, duration);
        return this;
    }

    public void cancel() {
        // Removing the pending hide keeps an old timer from firing after cancel; calling it when
        // the banner is not shown is harmless.
        view.removeCallbacks(hide);
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
