/*
 * Coordinates user login for the SDK as a process-wide singleton that holds the current activity,
 * result callback, logged-in user and reusable dialogs. A login starts in startLogin or
 * switchUser, passes the checks in checkPreconditions, and then either reads an identity from a
 * host content provider or shows a login UI. The UserSession is built with this instance as its
 * LoginActionHandler, and the overridden handler methods report failures, limit or kick notices
 * and restored logins back through the stored callback. Because those methods use the stored
 * activity and callback, initLogin or checkPreconditions must run before any of them.
 */
package com.m3839.sdk.login;

import android.app.Activity;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.m3839.sdk.anti.AntiManager;
import com.m3839.sdk.common.CommonMananger;
import com.m3839.sdk.common.base.AbstractManager;
import com.m3839.sdk.common.bean.BaseBean;
import com.m3839.sdk.common.bean.CommonRespCodeBean;
import com.m3839.sdk.common.bean.ErrorBean;
import com.m3839.sdk.common.dialog.NetworkBadDialog;
import com.m3839.sdk.common.dialog.TipDialog;
import com.m3839.sdk.common.util.AppUtils;
import com.m3839.sdk.common.util.ConditionUtils;
import com.m3839.sdk.common.util.LogUtils;
import com.m3839.sdk.common.util.NetworkUtils;
import com.m3839.sdk.common.util.SharedDataUtil;
import com.m3839.sdk.login.bean.HykbUser;
import com.m3839.sdk.login.listener.HykbInitListener;
import com.m3839.sdk.login.listener.HykbUserListener;

public final class LoginManager extends AbstractManager implements LoginActionHandler {

    /**
     * Receives results for the login in progress; it is replaced by initLogin, checkPreconditions
     * and switchUser, so any later result goes to whichever callback was stored last.
     */
    public LoginResultCallback loginCallback;
    /**
     * Created once in showLoginDialog with its listener bound at that point, then reused on every
     * later show.
     */
    public AntiCheckDialog antiCheckDialog;
    /**
     * Shared by the limit and kick notices; reset is called before each show so text from the
     * previous notice does not carry over.
     */
    public LoginLimitDialog loginLimitDialog;

    public static final int STATE_NONE = 0;

    /**
     * Receives this manager as its handler at construction, so it exists as soon as the singleton
     * does.
     */
    public UserSession session = new UserSession(this);

    /**
     * Holder idiom: INSTANCE is built when this nested class is first loaded, which the JVM does
     * lazily and exactly once, even across threads.
     */
    public static final class InstanceHolder {
        public static final LoginManager INSTANCE = new LoginManager();
    }

    public static LoginManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public void initLogin(Activity activity,
                          String appId,
                          String channelId,
                          String appKey,
                          String yybAppId,
                          LoginResultCallback loginCallback) {
        // The activity and callback are stored before the session is initialised so that any
        // handler callback the session makes can already use them.
        this.activity = activity;
        this.loginCallback = loginCallback;
        session.initLogin(appId, channelId, appKey, yybAppId);
    }

    /**
     * Clears only the activity, callback and user; the session and the cached dialogs are kept.
     */
    public void reset() {
        this.activity = null;
        this.loginCallback = null;
        this.hykbUser = null;
    }

    public void clearUser() {
        this.hykbUser = null;
    }

    public String getSessionToken() {
        if (session == null) {
            return null;
        }
        return session.getToken();
    }

    @Override
    public void onLoginFailure(int failureStatus, String message) {
        LogUtils.i(TAG, "onLoginFailure code:" + failureStatus + ",msg:" + message);
        // Packs the status code and message into the common response bean; when no callback is
        // stored, the failure is only logged.
        CommonRespCodeBean respCodeBean = new CommonRespCodeBean(failureStatus, message);
        if (loginCallback != null) {
            loginCallback.onFailure(respCodeBean);
        }
    }

    /**
     * Wraps the game's init and user listeners in a fresh callback and makes it the stored
     * callback through checkPreconditions, so the outcome of the switch is sent to those listeners
     * rather than to the caller of startLogin.
     */
    public void switchUser(final Activity activity) {

        //回调给游戏处理
        final HykbInitListener initListener = HykbLogin.getInitListener();
        final HykbUserListener userListener = HykbLogin.getUserListener();

        LoginResultCallback loginCallback = new LoginResultCallback() {
            @Override
            public void onSuccess(final int state, String loginSessionToken) {
                if (initListener != null) {
                    initListener.onSwitchUser(true, state, HykbLogin.getUser());
                }
                if (userListener != null) {
                    userListener.onSwitchUser(HykbLogin.getUser());
                }
                // In the quick-play runtime, a switched account is not rechecked: the expiry tip
                // is shown and the anti-addiction timer is stopped instead.
                if (showSessionExpiredTip()) {
                    AntiManager.getInstance().stopAnti();
                    return;
                }
                // The old anti-addiction token is cleared before the checks run, so the new user
                // is not checked with the previous user's token.
                AntiManager.getInstance().resetAntiToken();
                HykbLogin.checkAnti(activity);
                HykbLogin.userStatusCheck(activity);
            }

            @Override
            public void onFailure(CommonRespCodeBean bean) {
                if (initListener != null) {
                    initListener.onSwitchUser(false, bean.getCode(), null);
                }
                if (userListener != null) {
                    userListener.onLoginFailed(bean.getCode(), bean.getMsg());
                }
            }
        };

        // A true result means a check failed and the caller has already been told or the tap was
        // ignored.
        boolean isError = checkPreconditions(activity, loginCallback);
        if (!isError) {
            showLoginDialog(activity);
        }
    }

    /**
     * Checks are done in order: null activity, network, rapid repeat tap, SDK init. Each failure
     * except the rapid tap reports through the callback; for example, when offline, the network
     * dialog is shown, errorNetwork is reported and true is returned. The activity and callback
     * are stored even when a check fails.
     */
    public boolean checkPreconditions(Activity activity, LoginResultCallback callback) {
        //1、判断是否传入参数错误
        this.activity = activity;
        this.loginCallback = callback;
        if (activity == null) {
            callback.onFailure(CommonRespCodeBean.errorParam());
            return true;
        }

        //2、判断网络是否连接正常
        if (!NetworkUtils.isConnected(activity)) {
            showNetworkBadDialog(ErrorBean.get());
            callback.onFailure(CommonRespCodeBean.errorNetwork());
            return true;
        }

        //3、判断点击间隔
        if (ConditionUtils.isFastDoubleClick()) {
            LogUtils.i(TAG, "isFastDoubleClick == true");
            return true;
        }

        //4、SDK是否初始化成功
        if (!CommonMananger.getInstance().isInitOk()) {
            callback.onFailure(CommonRespCodeBean.errorInitNot());
            return true;
        }

        return false;
    }

    public void startLogin(Activity activity, LoginResultCallback loginCallback) {
        boolean isError = checkPreconditions(activity, loginCallback);
        if (isError) return;

        //快玩环境下先尝试从宿主获取登录信息
        if (AppUtils.isQuickPlayRuntime(activity)) {
            if (loadQuickPlayUser(activity, "content://com.hykb.hostgame/getAuth")) return;
            if (AppUtils.checkHykbToolVersionCode(activity)) {
                if (loadQuickPlayUser(activity, "content://com.hykb.cloudgame/getAuth")) return;
            }
        }
        showLoginDialog(activity);
    }

    /**
     * Returns true only when the provider's cursor carries a Bundle that is not the shared
     * Bundle.EMPTY instance (an identity comparison); the cursor is closed on both outcomes, and a
     * null cursor gives false.
     */
    public boolean loadQuickPlayUser(final Activity activity, String protocol) {

        LogUtils.i("jdoe", "getQuickPlayRuntimeUserInfo protocol = " + protocol);

        Uri url = Uri.parse(protocol);

        Cursor query = activity.getContentResolver().query(url, null, null, null, null);
        if (query != null) {
            Bundle extras = query.getExtras();
            if (extras != null && (extras != Bundle.EMPTY)) {
                //快玩宿主返回这些数据
                String uid = extras.getString("user_info_sdk_id");
                String accessToken = extras.getString("user_info_sdk_token");
                String userType = extras.getString("user_info_sdk_type");
                String nickName = extras.getString("user_info_sdk_nick");

                LogUtils.i("jdoe", "getQuickPlayRuntimeUserInfo extras = uid = " + uid);

                // The four values from the host are passed straight to the session, which carries
                // out the login with them.
                session.startLogin(uid, nickName, userType, accessToken);
                query.close();
                return true;
            } else {
                LogUtils.i("jdoe", "getQuickPlayRuntimeUserInfo extras = null");
            }
            query.close();
            return false;
        }
        LogUtils.i("jdoe", "getQuickPlayRuntimeUserInfo query = null");
        return false;
    }

    /**
     * Returns true, after showing a tip, only when both the switch-account version check and the
     * quick-play runtime check pass. Confirming the tip reports errorExitGame and asks both hosts
     * to end this game's processes.
     */
    public boolean showSessionExpiredTip() {
        if (AppUtils.checkHykbToolSwitchAccountVersionCode(activity)
                && AppUtils.isQuickPlayRuntime(activity)) {

            LogUtils.i(TAG, "游戏环境 = 快玩");
            new TipDialog().setTitle("温馨提示")
                    .setContent("登录状态已失效，请重新启动以继续游戏")
                    .setConfirm("我知道了")
                    .setOnConfirmClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Drops repeated confirm taps so the exit is reported and triggered
                            // only once.
                            if (ConditionUtils.isFastDoubleClick()) {
                                return;
                            }
                            if(loginCallback != null){
                                loginCallback.onFailure(CommonRespCodeBean.errorExitGame());
                            }
                            killHostProcesses();
                        }
                    }).show(activity);
            return true;
        }
        LogUtils.i(TAG, "游戏环境 = 不是快玩");
        return false;
    }

    /**
     * Each kill request is a query to a provider path ending in this app's package name, and each
     * sits in its own try block, so a failure against the first host still lets the second run;
     * the returned cursor is not used.
     */
    private void killHostProcesses() {
        try {
            String path = "content://com.hykb.hostgame/kill_"
                    + activity.getPackageName();
            LogUtils.i(TAG, "path = " + path);
            Uri url = Uri.parse(path);
            activity.getContentResolver().query(url, null, null, null, null);
        } catch (Exception ignored) {
        }
        try {
            String path = "content://com.hykb.cloudgame/kill_"
                    + activity.getPackageName();
            LogUtils.i(TAG, "path = " + path);
            Uri url = Uri.parse(path);
            activity.getContentResolver().query(url, null, null, null, null);
        } catch (Exception ignored) {
        }
    }

    /**
     * Set by restoreLoginState and cleared by reset, clearUser and clearSession.
     */
    public HykbUser hykbUser;

    @Override
    public void showLoginLimitDialog(String content, String cancel, String confirm) {
        // Cached data and the in-memory user are cleared before the notice appears, so a limited
        // account leaves no restorable state behind.
        clearSession(activity);
        LogUtils.i(TAG, "showLoginLimitDialog");
        if (loginLimitDialog == null) {
            loginLimitDialog = new LoginLimitDialog();
        }
        loginLimitDialog.reset();
        loginLimitDialog.setContent(content)
                .setCancel(cancel)
                .setConfirm(confirm)
                .show(activity);
    }

    @Override
    public void showLoginKickDialog(String message, String cancel, String confirm) {
        // Runs the same flow as the limit notice, using the same dialog instance.
        clearSession(activity);
        LogUtils.i(TAG, "showLoginLimitDialog");
        if (loginLimitDialog == null) {
            loginLimitDialog = new LoginLimitDialog();
        }
        loginLimitDialog.reset();
        loginLimitDialog.setContent(message)
                .setCancel(cancel)
                .setConfirm(confirm)
                .show(activity);

    }


    /**
     * When the version check fails, the in-process AntiCheckDialog collects input. Otherwise a
     * UI-less fragment is found by a fixed tag; it is refreshed if already present, or added if
     * not. commitAllowingStateLoss lets the add go through even after the activity's state has
     * been saved.
     */
    public void showLoginDialog(Activity activity) {
        if (!AppUtils.checkHykbVersionCode(activity)) {
            if (antiCheckDialog == null) {
                antiCheckDialog = new AntiCheckDialog();
                antiCheckDialog.setListener(new AntiCheckDialog.AntiCheckListener() {

                    @Override
                    public void onConfirm(String password, int dialogType, String areaCode) {
                        // The dialog's input goes to the session; cancelling reports
                        // errorLoginCancel.
                        session.handleAntiResult(password, dialogType, areaCode);
                    }

                    @Override
                    public void onCancel() {
                        if (loginCallback != null) {
                            loginCallback.onFailure(CommonRespCodeBean.errorLoginCancel());
                        }
                    }
                });
            }
            antiCheckDialog.show(activity);
            return;
        }

        final String fragmentTag = "com.hykb.sdk:login";

        LoginFragment loginFragment = (LoginFragment) activity.getFragmentManager().findFragmentByTag(fragmentTag);
        if (loginFragment == null) {
            loginFragment = new LoginFragment();
            activity.getFragmentManager().beginTransaction().add(loginFragment, fragmentTag).commitAllowingStateLoss();
            loginFragment.setListener(new LoginFragment.LoginFragmentListener() {
                @Override
                public void onDestroyView() {
                }
            });
        } else {
            loginFragment.refresh();
        }
    }


    @Override
    public void showNetworkBadDialog(ErrorBean bean) {
        NetworkBadDialog networkBadDialog = new NetworkBadDialog();
        networkBadDialog.setOnConfirmClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (loginCallback != null) {
                    loginCallback.onFailure(CommonRespCodeBean.errorExitGame());
                }
                AppUtils.killAllProcess(activity);
            }
        });
        networkBadDialog.show(activity, bean.getStatusCode());
    }

    @Override
    public void restoreLoginState() {
        if (antiCheckDialog != null) {
            antiCheckDialog.dismiss();
        }

        if (loginLimitDialog != null) {
            loginLimitDialog.dismiss();
        }

        String state = SharedDataUtil.getUserState();
        if (!TextUtils.isEmpty(state)) {
            // The pipe is escaped because split takes a regex; a stored state of "a|b|c" gives
            // HykbUser("a", stored nick, "b", "c").
            String[] str = state.split("\\|");
            if (str != null && str.length > 0) {
                hykbUser = new HykbUser(str[0], SharedDataUtil.getUserNick(), str[1], str[2]);
                hykbUser.setAccessToken(getSessionToken());
            }
        }
        if (loginCallback != null) {
            // Success is sent with the bean's code as the state and its message in place of the
            // session token.
            BaseBean bean = CommonRespCodeBean.errorLoginSuccess();
            loginCallback.onSuccess(bean.getCode(), bean.getMsg());
        }
    }

    /**
     * Clears the persisted cache first and then the in-memory user, so neither can be used to
     * restore the login.
     */
    public void clearSession(Activity activity) {
        clearCache(activity);
        clearUser();
    }

    private void clearCache(Activity activity) {
        SharedDataUtil.clearCache(activity);
    }

}
