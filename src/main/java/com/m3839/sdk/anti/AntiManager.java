/*
 * Wraps the review module's ReviewManager as a singleton for the current user. start passes the
 * stored user id and nick to ReviewManager.init, stopAnti releases it and resetAntiToken clears
 * its heartbeat token. doRealName keeps one pending listener, subscribes this object to the
 * SubjectBus topic and shows the real-name dialog. update then hands the birthday to that listener
 * once, with code 1000, and clears it.
 */
package com.m3839.sdk.anti;

import android.app.Activity;

import com.m3839.sdk.anti.listener.AntiRealNameListener;
import com.m3839.sdk.common.event.SubjectBus;
import com.m3839.sdk.common.util.SharedDataUtil;
import com.m3839.sdk.review.BirthdayInfo;
import com.m3839.sdk.review.GameCallback;
import com.m3839.sdk.review.ReviewManager;

import java.util.Observable;
import java.util.Observer;

/**
 * 当前快爆用户的防沉迷会话，由 review 的防沉迷引擎 ReviewManager 执行（心跳、倒计时、弹窗、实名）。
 */
public final class AntiManager implements Observer {

    /**
     * setPaidBiz only ever sets this to true; this class never sets it back to false.
     */
    public boolean paidBiz;
    public AntiRealNameListener realNameListener;

    public static AntiManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /** 标记当前会话属于付费游戏 */
    public void setPaidBiz() {
        paidBiz = true;
    }

    /** 为已保存的用户开始防沉迷（activity 可为 null） */
    public void start(Activity activity, GameCallback callback) {
        ReviewManager.getInstance().init(activity, SharedDataUtil.getUserId(), SharedDataUtil.getUserNick(),
                callback);
    }

    public void stopAnti() {
        ReviewManager.getInstance().release();
    }

    public void resetAntiToken() {
        ReviewManager.getInstance().heartbeatPresenter.reviewData.token = null;
    }

    /** 打开实名弹窗；认证成功后把生日报给 listener */
    public void doRealName(AntiRealNameListener listener) {
        realNameListener = listener;
        SubjectBus.get().observe("review_real_name_birthday", this);
        ReviewManager.showRealNameDialog(ReviewManager.getInstance());
    }

    @Override
    public void update(Observable subject, Object value) {
        // The listener is copied and cleared before it is called, so a second update does not
        // reach it again. A doRealName made from inside the callback also keeps its new listener.
        AntiRealNameListener listener = realNameListener;
        if (listener != null) {
            realNameListener = null;
            // The value must be a BirthdayInfo, otherwise the cast throws ClassCastException.
            listener.onAntiRealNameListener(1000, ((BirthdayInfo) value).birthday);
        }
    }

    public static final class InstanceHolder {
        public static final AntiManager INSTANCE = new AntiManager();
    }
}
