/*
 * Runs a one-second countdown on the main thread that drives heartbeats and timed pop-ups.
 * ReviewManager fills totalSeconds, remainingTime and items, then posts ticker. Each tick counts
 * elapsedSeconds up and remainingTime down, and asks the listener for a heartbeat every
 * totalSeconds seconds. It also shows the first item whose moment equals the remaining time, and
 * reposts itself until paused is set or the time runs out.
 */
package com.m3839.sdk.review;

import android.os.Handler;
import android.os.Looper;

import com.m3839.sdk.common.util.LogUtils;

import java.util.ArrayList;

public final class CountdownManager {

    public CountdownCallback listener;

    public final Handler handler = new Handler(Looper.getMainLooper());
    public int totalSeconds;   // 倒计时用，心跳间隔（秒）
    public boolean paused = false;
    public int elapsedSeconds = 0;
    /**
     * -1 means no limit is set: it is never decremented and never counts as run out.
     */
    public int remainingTime = -1;

    public final ArrayList<PopItem> items = new ArrayList<>();
    public boolean started = false;
    public final Runnable ticker = new Runnable() {
        @Override
        public void run() {
            // 防止 totalSeconds 等于 0 时的除法异常
            if (totalSeconds <= 0) {
                handler.removeCallbacks(ticker);
                paused = true;
                return;
            }

            elapsedSeconds++;

            // 剩余游戏时长递减
            if (remainingTime > 0) {
                remainingTime--;
            }

            // 达到心跳间隔时发送心跳
            if (elapsedSeconds >= totalSeconds && elapsedSeconds % totalSeconds == 0
                    && remainingTime != 0) {

                if (listener != null) {
                    listener.sendHeartbeat(elapsedSeconds);
                }
            }

            // 检查当前是否匹配某事件
            for (int i = 0; i < items.size(); i++) {
                PopItem item = items.get(i);
                if (item != null && item.moment == remainingTime
                        && listener != null) {
                    LogUtils.i("m3839", "倒计时 -->" + remainingTime);
                    listener.showPopItem(item);
                    break;
                }
            }

            // 剩余时长耗尽时发送心跳并停止倒计时
            if (remainingTime <= 0 && remainingTime != -1 && listener != null) {
                listener.sendHeartbeat(elapsedSeconds);

                handler.removeCallbacks(ticker);
                paused = true;
            }

            LogUtils.i("m3839", "currentSecond = " + elapsedSeconds
                    + ",remainingTime = " + remainingTime
                    + ", isPause = " + paused);

            if (!paused) {
                handler.postDelayed(this, 1000L);
            }
        }
    };

    public static CountdownManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public void setListener(CountdownCallback listener) {
        this.listener = listener;
    }

    /**
     * 暂停或恢复倒计时
     */
    public void setPaused(boolean paused) {
        // Pausing only sets the flag, so a tick already queued runs once more and then stops
        // reposting. Resuming drops any queued tick before posting, so only one chain of ticks
        // runs.
        this.paused = paused;
        if (!paused) {
            handler.removeCallbacks(ticker);
            handler.post(ticker);
        }
    }

    public static final class SingletonHolder {
        public static final CountdownManager INSTANCE = new CountdownManager();
    }

    /**
     * 倒计时回调
     */
    public interface CountdownCallback {
        void sendHeartbeat(int seconds);

        void showPopItem(PopItem item);
    }
}
