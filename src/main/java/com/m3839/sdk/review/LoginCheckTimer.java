/*
 * Polls login state every 7000 ms on the main looper through one shared instance.
 * LoginEventHandler sets listener and posts pollTask after a login succeeds. Each run sends a
 * login check for the handler's current user and reposts itself until stop is called.
 */
package com.m3839.sdk.review;

import android.os.Handler;
import android.os.Looper;

import com.m3839.sdk.review.bean.User;

public final class LoginCheckTimer {

    public static LoginCheckTimer getInstance() {
        return LoginCheckerHolder.INSTANCE;
    }

    // 轮询登录状态时回调的对象
    public static interface LoginStateListener {
	}

    /**
     * INSTANCE is created on first access to this holder, such as the first getInstance call.
     */
    public static final class LoginCheckerHolder {
        public static final LoginCheckTimer INSTANCE = new LoginCheckTimer();
    }

    public final Handler handler = new Handler(Looper.getMainLooper());
    public LoginStateListener listener;
    /**
     * stopped ends rescheduling, while running tells LoginEventHandler not to post a second loop.
     */
    public boolean stopped = false;
    public boolean running = false;

    public final Runnable pollTask = new Runnable() {
		@Override
		public void run() {
			// When no user is held, no request is sent, but the task still reschedules itself
			// below.
			if (listener != null) {
				LoginEventHandler loginEventHandler = (LoginEventHandler) listener;
				User user = loginEventHandler.user;
				if (user != null) {
					loginEventHandler.loginEngine.model.checkLogin(user.getUserId(),
							loginEventHandler.user.getToken(), new LoginCheckListener(loginEventHandler.loginEngine));
				}
			}
			// Checked after the request, so a run already in progress ends the chain instead of
			// posting again.
			if (!stopped) {
				handler.postDelayed(this, 7000);
			}
		}
	};

	public void stop() {
        // Removes any pending post; a run already executing sees stopped and does not repost.
        handler.removeCallbacks(pollTask);
        running = false;
        stopped = true;
    }
}
