/*
 * Drives the anti-addiction flow for one game session. init stores the session data, clears
 * earlier state, sends a first heartbeat and registers lifecycle callbacks. handleConfig,
 * handleOffline, updateCountdown and finish apply a parsed ReviewConfig to the shared
 * CountdownManager and choose between the AntiDialog and a float view. As the countdown's
 * listener, it sends heartbeats with the current token and shows timed items.
 */
package com.m3839.sdk.review;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import com.m3839.sdk.common.base.AbstractManager;
import com.m3839.sdk.common.util.AppUtils;
import com.m3839.sdk.common.util.HandlerUtils;
import com.m3839.sdk.common.util.ScreenUtils;
import com.m3839.sdk.common.view.floatview.HykbFloatView;
import com.m3839.sdk.common.view.floatview.OnClickListener;
import com.m3839.sdk.review.ui.AntiDialog;
import com.m3839.sdk.review.ui.RealNameDialog;

import java.util.ArrayList;

public final class ReviewManager extends AbstractManager implements ExitCallback,
        CountdownManager.CountdownCallback {

    public static final int DEFAULT_TYPE = 0;
    public AntiDialog antiDialog;
    public String userId;
    /**
     * Set only when the whole app has gone to the background, so moving between the app's own
     * screens does not pause or resume the countdown.
     */
    public boolean inBackground;
    public HeartbeatPresenter heartbeatPresenter;
    public HykbFloatView floatView;
    public RealNameDialog realNameDialog;
    public String appId;
    public GameCallback callback;
    public final Application.ActivityLifecycleCallbacks lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
            if (inBackground) {
                // 切换到前台时，恢复倒计时
                CountdownManager.SingletonHolder.INSTANCE.setPaused(false);
                inBackground = false;
            }
        }

        @Override
        public void onActivityResumed(Activity activity) {
            ReviewManager manager = SingletonHolder.INSTANCE;
            // 避免重复设置
            if (manager.activity.equals(activity)) {
                return;
            }
            // The resumed activity becomes the one that dialogs, float views and links use.
            manager.activity = activity;
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
            // Stopping one activity can just mean a switch to another screen, so the countdown
            // pauses only when the app as a whole is in the background.
            if (AppUtils.isAppIsInBackground(activity)) {
                inBackground = true;
                CountdownManager.getInstance().setPaused(true);
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    };

    /**
     * Clears the token, stops and rewinds the countdown, unregisters the lifecycle callbacks and
     * closes the dialog. started becomes false, so the next applied config posts the ticker again.
     * Remaining time and countdown items are left as they are.
     */
    public void reset() {
        heartbeatPresenter.reviewData.token = null;

        CountdownManager countdown = CountdownManager.SingletonHolder.INSTANCE;
        countdown.handler.removeCallbacks(countdown.ticker);
        countdown.elapsedSeconds = 0;
        countdown.started = false;
        countdown.paused = true;

        if (activity != null) {
            activity.getApplication().unregisterActivityLifecycleCallbacks(
                    lifecycleCallbacks);
        }

        if (antiDialog != null) {
            antiDialog.dismiss();
            antiDialog = null;
        }
    }

    public ReviewManager() {
        super();

        heartbeatPresenter = new HeartbeatPresenter(this);

        // Registers this instance as the countdown's listener; the holder creates it on first use
        // of getInstance or SingletonHolder.INSTANCE.
        CountdownManager.getInstance().setListener(this);
    }

    public static ReviewManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public void init(Activity activity, String appId, String uid, GameCallback gameCallback) {
        callback = gameCallback;
        this.activity = activity;
        this.appId = appId;
        userId = uid;

        // reset runs before registration, so repeated init calls unregister first and leave a
        // single registration.
        reset();

        // 请求一次心跳
        heartbeatPresenter.mModel.sendHeartbeat(appId, heartbeatPresenter.reviewData.token, 0L,
                new HeartbeatCallback(heartbeatPresenter));

        // 注册生命周期回调
        if (this.activity != null) {
            this.activity.getApplication().registerActivityLifecycleCallbacks(
                    lifecycleCallbacks);
        }
    }

    /**
     * Remaining time and interval replace the old values, countdown items are appended to those
     * already held, and the ticker is posted only if it is not already running.
     */
    public void handleConfig(ReviewConfig config) {
        CountdownManager countdown = CountdownManager.SingletonHolder.INSTANCE;
        // 设置剩余时长
        countdown.remainingTime = config.timeRemaining;
        // 设置倒计时事件
        ArrayList<PopItem> countdownItems = config.countdown;
        if (countdownItems != null) {
            countdown.items.addAll(countdownItems);
        }
        // 设置心跳间隔
        countdown.totalSeconds = config.interval;
        // 开始倒计时
        countdown.paused = false;
        if (!countdown.started) {
            countdown.handler.post(countdown.ticker);
            countdown.started = true;
        }

        // 显示防沉迷弹窗
        if (config.popConfig.size() == 0
                && config.countdown.size() == 0) {
            // 使用离线弹窗参数
            ArrayList<PopItem> offlineItems = new ArrayList<>();
            if (config.offline != null) {
                offlineItems.add(config.offline);
            }
            showAntiDialog(offlineItems);
        } else if (config.popConfig.size() == 0) {
            // 没有弹窗策略时关闭防沉迷弹窗
            if (antiDialog != null) {
                antiDialog.dismiss();
                antiDialog = null;
            }
        } else {
            showAntiDialog(config.popConfig);
        }
    }

    /**
     * One item of type 1 opens the dialog and one of type 2 a float view. Two items open the
     * dialog if either has type 1. Any other size or combination shows nothing.
     */
    public void showAntiDialog(ArrayList<PopItem> items) {
        if (items == null || items.size() <= 0) {
            return;
        }

        if (items.size() == 1) {
            PopItem data = items.get(0);
            switch (data.type) {
                case 1:
                    if (activity == null || activity.isFinishing()) {
                        return;
                    }

                    if (floatView != null) {
                        floatView.cancel();
                    }

                    if (items.size() <= 0) {
                        return;
                    }
                    // Posted to the main thread because the task creates and shows a dialog.
                    HandlerUtils.runOnMainThread(new AntiDialogTask(this, items));
                    break;
                case 2:
                    showFloatView(data);
                    break;
            }
        } else if (items.size() == 2) {
            if (items.get(0).type == 1
                    || items.get(1).type == 1) {
                if (activity == null || activity.isFinishing()) {
                    return;
                }

                if (floatView != null) {
                    floatView.cancel();
                }

                if (items.size() <= 0) {
                    return;
                }
                HandlerUtils.runOnMainThread(new AntiDialogTask(this, items));
            }
        }
    }

    /**
     * Same countdown setup as handleConfig, but pop_config is passed on directly, with no offline
     * fallback and no dismissal when it is empty.
     */
    public void handleOffline(ReviewConfig config) {
        CountdownManager countdown = CountdownManager.SingletonHolder.INSTANCE;
        countdown.remainingTime = config.timeRemaining;
        ArrayList<PopItem> countdownItems = config.countdown;
        if (countdownItems != null) {
            countdown.items.addAll(countdownItems);
        }
        countdown.totalSeconds = config.interval;
        countdown.paused = false;
        if (!countdown.started) {
            countdown.handler.post(countdown.ticker);
            countdown.started = true;
        }

        showAntiDialog(config.popConfig);
    }

    /**
     * Loads the countdown like handleConfig and always closes any open dialog.
     */
    public void updateCountdown(ReviewConfig config) {
        CountdownManager countdown = CountdownManager.SingletonHolder.INSTANCE;
        countdown.remainingTime = config.timeRemaining;
        ArrayList<PopItem> countdownItems = config.countdown;
        if (countdownItems != null) {
            countdown.items.addAll(countdownItems);
        }
        countdown.totalSeconds = config.interval;
        countdown.paused = false;
        if (!countdown.started) {
            countdown.handler.post(countdown.ticker);
            countdown.started = true;
        }

        if (antiDialog != null) {
            antiDialog.dismiss();
            antiDialog = null;
        }
    }

    /**
     * Shows pop_config, then stops and rewinds the countdown and unregisters the lifecycle
     * callbacks. Unlike release, no dialog is dismissed, including one whose task is still queued.
     */
    public void finish(ReviewConfig config) {
        showAntiDialog(config.popConfig);

        CountdownManager countdown = CountdownManager.SingletonHolder.INSTANCE;
        countdown.handler.removeCallbacks(countdown.ticker);
        countdown.elapsedSeconds = 0;
        countdown.started = false;
        countdown.paused = true;

        if (activity != null) {
            activity.getApplication().unregisterActivityLifecycleCallbacks(
                    lifecycleCallbacks);
        }
    }

    /**
     * Same teardown as reset, except that the heartbeat token is kept.
     */
    public void release() {
        CountdownManager countdown = CountdownManager.SingletonHolder.INSTANCE;
        countdown.handler.removeCallbacks(countdown.ticker);
        countdown.elapsedSeconds = 0;
        countdown.started = false;
        countdown.paused = true;

        if (activity != null) {
            activity.getApplication().unregisterActivityLifecycleCallbacks(
                    lifecycleCallbacks);
        }

        if (antiDialog != null) {
            antiDialog.dismiss();
            antiDialog = null;
        }
    }

    /**
     * Called by the countdown every interval and once when time runs out; each call sends the
     * current token with the elapsed seconds.
     */
    public void sendHeartbeat(int seconds) {
        heartbeatPresenter.mModel.sendHeartbeat(appId, heartbeatPresenter.reviewData.token, seconds,
                new HeartbeatCallback(heartbeatPresenter));
    }

    /**
     * The game receives 2005 with the exit message here, whatever code and message were passed in.
     */
    @Override
    public void handleExitGameCallback(int code, String msg) {
        if (callback != null) {
            callback.handleExitGameCallback(2005, "退出游戏");
        }
    }

    /**
     * Timed countdown items are always shown as float views, whatever their type.
     */
    public void showPopItem(PopItem item) {
        showFloatView(item);
    }

    /**
     * A null item does nothing. An existing float view is reused and only its two texts change,
     * while the click handlers set when it was built stay in place. content is rendered as HTML,
     * and the detail text is the link name or empty.
     */
    public void showFloatView(final PopItem item) {
        if (item == null) {
            return;
        }

        String content = item.content;
        final LinkInfo info = item.link;
        if (floatView != null) {
            floatView.setText(R.id.tv_tip, Html.fromHtml(content));
            floatView.setText(R.id.tv_detail, info != null ? info.name : "");
            floatView.show();
        } else {
            floatView = new HykbFloatView(activity)
                    .setDuration(5000)
                    .setView(R.layout.review_anti_float_pop)
                    .setGravity(Gravity.START | Gravity.TOP)
                    .setYOffset(ScreenUtils.dip2px(activity, 8.0F))
                    .setText(R.id.tv_tip, Html.fromHtml(content))
                    .setText(R.id.tv_detail, info != null ? info.name : "")
                    .setOnClickListener(R.id.iv_close, new OnClickListener() {
                        @Override
                        public void onClick(HykbFloatView view, View target) {
                            view.cancel();
                            // Clearing the field makes the next call build a new view.
                            floatView = null;
                        }
                    })
                    .setOnClickListener(R.id.tv_detail, new OnClickListener() {
                        @Override
                        public void onClick(HykbFloatView view, View target) {
                            // With no link or an empty url, the tap does nothing; otherwise the
                            // url opens through an ACTION_VIEW intent.
                            if (info != null && !TextUtils.isEmpty(info.url)) {
                                Intent intent = new Intent();
                                intent.setAction(Intent.ACTION_VIEW);
                                intent.setData(Uri.parse(info.url));

                                activity.startActivity(intent);
                            }
                        }
                    })
                    .show();
        }
    }

    /**
     * Creates the real-name dialog once per manager and reuses it afterwards. userId is refreshed
     * on every call because init can change it, and the dialog is shown on the current activity.
     */
    public static void showRealNameDialog(ReviewManager instance) {
        if (instance.realNameDialog == null) {
            RealNameDialog dialog = new RealNameDialog();
            instance.realNameDialog = dialog;
            dialog.userId = instance.userId;
            dialog.listener = new RealNameCallback(instance);
        }
        instance.realNameDialog.userId = instance.userId;

        instance.realNameDialog.show(instance.activity);
    }

    public static final class SingletonHolder {
        public static final ReviewManager INSTANCE = new ReviewManager();
    }
}
