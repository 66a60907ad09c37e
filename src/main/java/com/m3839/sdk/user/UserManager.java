/*
 * Polls the current user's status every seven seconds on the main looper. start records the
 * listener, drops any queued poll and posts one at once. Each poll reads the uid and token from
 * the saved user state and sends a GET. StatusListener schedules the next poll only on code 100 or
 * on a request error, and it ignores replies meant for a listener that a later start has replaced.
 */
package com.m3839.sdk.user;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.m3839.sdk.common.CommonMananger;
import com.m3839.sdk.common.GlobalManager;
import com.m3839.sdk.common.http.listener.SimpleHttpRequestListener;
import com.m3839.sdk.common.http.loader.HttpLoader;
import com.m3839.sdk.common.util.SharedDataUtil;
import com.m3839.sdk.user.listener.UserListener;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

/**
 * 轮询当前快爆用户的状态：100 正常，103 游戏须退出，其它为状态异常。
 */
public final class UserManager {

    private static final long INTERVAL = 7000;

    public final Handler handler = new Handler(Looper.getMainLooper());
    public UserListener listener;

    public final Runnable pollTask = new Runnable() {
        @Override
        public void run() {
            // The stored state is split on '|', where field 0 is the uid and field 2 the token:
            // "42|1|abc" sends uid 42 and token abc. A state with fewer than three fields reports
            // a status error and stops polling.
            String[] user = SharedDataUtil.getUserState().split("\\|");
            if (user.length < 3) {
                listener.onUserStatusError();
                return;
            }
            HashMap<String, Object> params = new HashMap<>();
            params.put("c", "authgame");
            params.put("a", "status");
            params.put("app_id", CommonMananger.getInstance().getGameId());
            params.put("uid", user[0]);
            params.put("token", user[2]);
            new HttpLoader(GlobalManager.getInstance().getApiConfig().apiHykbHost())
                    .requestGet("kuaibao/android/devsdk.php", params, new StatusListener(listener));
        }
    };

    public static UserManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public void start(Activity activity, UserListener listener) {
        this.listener = listener;
        // Removing any queued run before posting keeps repeated start calls from stacking two poll
        // chains.
        handler.removeCallbacks(pollTask);
        handler.post(pollTask);
    }

    public final class StatusListener extends SimpleHttpRequestListener {
        public final UserListener listener;

        public StatusListener(UserListener listener) {
            this.listener = listener;
        }

        @Override
        public void onError(int code, String msg) {
            // 已被新的 start 取代的请求不再续约轮询
            if (listener == UserManager.this.listener) {
                handler.postDelayed(pollTask, INTERVAL);
            }
        }

        @Override
        public void onResult(String result) throws JSONException {
            // optInt gives 0 when the reply has no code, so such a reply falls through to
            // onUserStatusError.
            int code = new JSONObject(result).optInt("code");
            if (listener != UserManager.this.listener) {
                return;
            } else if (code == 100) {
                handler.postDelayed(pollTask, INTERVAL);
            } else if (code == 103) {
                listener.onGameExit();
            } else {
                listener.onUserStatusError();
            }
        }
    }

    public static final class InstanceHolder {
        public static final UserManager INSTANCE = new UserManager();
    }
}
