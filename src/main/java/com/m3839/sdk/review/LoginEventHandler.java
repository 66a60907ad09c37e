/*
 * Drives the account login flow: it shows a LoginDialog and sends login or register requests
 * through LoginPresenter's model. On success it stores the User, reports code 1000, saves the
 * remember-me choice, and starts ReviewManager and the polling LoginCheckTimer. Construction
 * subscribes to the birthday key on SubjectBus, and each arriving birthday updates the user and
 * reports code 2009. Error code 2308 resets ReviewManager, stops polling, clears the cached login
 * and shows a tip dialog, while other codes show the network dialog. The game receives results
 * through loginListener.onLoginFinished.
 */
package com.m3839.sdk.review;

import android.app.Activity;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.CompoundButton;

import com.m3839.sdk.common.CommonMananger;
import com.m3839.sdk.common.base.AbstractManager;
import com.m3839.sdk.common.bean.ErrorBean;
import com.m3839.sdk.common.dialog.TipDialog;
import com.m3839.sdk.common.event.SubjectBus;
import com.m3839.sdk.common.util.ConditionUtils;
import com.m3839.sdk.common.util.NetworkUtils;
import com.m3839.sdk.common.util.PreferencesUtils;
import com.m3839.sdk.review.bean.User;
import com.m3839.sdk.review.listener.LoginListener;
import com.m3839.sdk.review.ui.LoginDialog;

import java.util.Observable;
import java.util.Observer;

public final class LoginEventHandler extends AbstractManager implements LoginCallback,
		LoginDialog.LoginListener, LoginDialog.RegisterListener, LoginDialog.CancelListener,
		LoginCheckTimer.LoginStateListener, GameCallback {
    public static final int DEFAULT_TYPE = 0;
    /**
     * The logged-in user; null before login, after clearLogin and after release.
     */
    public User user;
    public LoginDialog loginDialog;
    public TipDialog tipDialog;
    public LoginListener loginListener;
    public LoginPresenter loginEngine;

    /**
     * The subscription made here lasts until release() releases the same key on SubjectBus.
     */
    public LoginEventHandler() {
        loginEngine = new LoginPresenter(this);
        observeBirthday();
    }

    /**
     * 初始化SDK
     *
     * @param activity     游戏的Activity
     * @param gameId       该游戏合作后分配的游戏id
     * @param screenOrient 游戏屏幕的横竖屏属性
     */
    public static void init(Activity activity, String gameId, int screenOrient) {
        // Only stores the activity, game id, orientation and the two network-error texts in
        // CommonMananger; it shows nothing and sends no request.
        CommonMananger.getInstance().setContext(activity);
        CommonMananger.getInstance().setGameId(gameId);
        CommonMananger.getInstance().setOrientation(screenOrient);
        CommonMananger.getInstance().setNetworkBadContent("\u68c0\u6d4b\u5230\u5f53\u524d\u7f51\u7edc\u5f02\u5e38\uff0c\u4e3a\u4e86\u4fdd\u8bc1\u60a8\u7684\u6e38\u620f\u4f53\u9a8c\uff0c\u8bf7\u68c0\u67e5\u540e\u91cd\u65b0\u8fdb\u5165\u6e38\u620f\u3002");
        CommonMananger.getInstance().setNetworkBadTips("\u6e29\u99a8\u63d0\u793a\uff1a\u672a\u6210\u5e74\u4eba\uff08\u672a\u6ee118\u5468\u5c81\uff09\u8d26\u53f7\uff0c\u53ef\u5728\u5468\u4e94\u3001\u5468\u516d\u3001\u5468\u65e5\u53ca\u6cd5\u5b9a\u8282\u5047\u65e5\u665a\u4e0a20\u70b9\u81f321\u70b9\u6b63\u5e38\u8fdb\u884c\u6e38\u620f\u4f53\u9a8c\uff0c\u5176\u4ed6\u65f6\u95f4\u65e0\u6cd5\u8fdb\u5165\u6e38\u620f\u3002");
    }

	public void observeBirthday() {
        // 登录成功后的生日数据投递
        SubjectBus.get().observe("review_real_name_birthday", new Observer() {
            @Override
            public void update(Observable o, Object val) {
                // Posts that arrive with no logged-in user, or with a null value, are ignored and
                // report nothing.
                if (null != user && null != val) {
                    BirthdayInfo birthdayInfo = (BirthdayInfo) val;
                    user.setBirthday(birthdayInfo.birthday);
                    user.setAge(birthdayInfo.age);
                    // Reported with code 2009 and the same user object, which now holds the new
                    // birthday and age.
                    notifyLoginResult(2009, "\u5b9e\u540d\u8ba4\u8bc1\u5f39\u7a97\u7684\u5173\u95ed");
                }
            }
        });
    }

    public void handleErrorCode(int errorCode) {
        // Polling is stopped here so no further check is sent for the session that was taken over,
        // and the stored login is cleared after that.
        if (errorCode == 2308) {// 多个设备登录
            ReviewManager.getInstance().reset();
            LoginCheckTimer.getInstance().stop();
            clearLogin(this.activity);

			// The tip dialog is built once and reused; later 2308 errors only reshow it when it is
			// not visible, so repeated polls do not stack dialogs.
			if (tipDialog == null) {
				tipDialog = new TipDialog();
				tipDialog.setTitle("提示")
						.setContent("你的账号已经在另外一台设备登录，非本人操作请注意账号安全")
						.setConfirm("确定")
						.setOnConfirmClickListener(new TipConfirmListener(this))
						.show(activity);
			} else if (!tipDialog.isVisible()) {
				tipDialog.show(activity);
			}

        } else {
            showNetworkBadDialog(ErrorBean.get(errorCode));
        }
    }

    /**
     * Does nothing when no listener is set, for example before login() has stored one.
     */
    public void notifyLoginResult(int errorCode, String errorMsg) {
        if (loginListener != null) {
            loginListener.onLoginFinished(user, errorCode, errorMsg);
        }
    }

    /**
     * ReviewManager is reset only when a user was held, but the preference cache is cleared either
     * way.
     */
    public void clearLogin(Activity activity) {
        if (user != null) {
            // 退出sdk
            ReviewManager.getInstance().reset();
            user = null;
        }
        PreferencesUtils.clearCache(activity);// 清除缓存
    }

    /**
     * 登录入口方法
     *
     * @param activity 需要显示SDK登录界面的Activity
     * @param loginListener     参考{@link LoginListener}接口
     */
    public final void login(Activity activity, LoginListener loginListener) {
        this.activity = activity;
        this.loginListener = loginListener;

        // With no network, the dialog shows, code 1009 is reported, and the login dialog is not
        // opened.
        if (!NetworkUtils.isConnected(activity)) {
            showNetworkBadDialog(ErrorBean.get());
            notifyLoginResult(1009, "\u7f51\u7edc\u5f02\u5e38\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc");
            return;
        }

        // A rapid second call returns without reporting anything to the listener.
        if (ConditionUtils.isFastDoubleClick()) {
            return;
        }

        // One dialog is reused across calls; onLoginSuccess nulls it, so the next login builds a
        // fresh one.
        if (loginDialog == null) {
            loginDialog = new LoginDialog();
            loginDialog.setLoginListener(this);
            loginDialog.setRegisterListener(this);
            loginDialog.setCancelListener(this);
        }

        loginDialog.show(activity);
    }

    /**
     * 使用账号和密码登录
     */
    public void loginWithPassword(String userName, String password) {
        // The model wraps LoginRequestListener in UserLoginListener, which parses the reply into a
        // User via UserModel.parseLoginResponse.
        loginEngine.model.requestAccount("approvalSdk/index/login", userName, password, new LoginRequestListener(loginEngine));
    }

    public void onLoginSuccess(User model) {
        user = model;
        // Success is reported before the dialog state is saved and before ReviewManager and
        // polling start.
        notifyLoginResult(1000, "\u767b\u5f55\u6210\u529f");

        if (loginDialog != null) {
            // 保存记住密码的选择以及账号密码
            if (loginDialog.rememberCheckBox.getVisibility() != View.GONE
                    && loginDialog.userNameInput != null && loginDialog.passwordInput != null) {
                CompoundButton rememberCheckBox = loginDialog.rememberCheckBox;
                if (rememberCheckBox != null) {
                    boolean checked = rememberCheckBox.isChecked();
                    SharedPreferences.Editor editor = PreferenceHelper.getPreferences(loginDialog.getContext()).edit();
                    editor.putBoolean("remember_flag", checked);
                    editor.commit();
                    String password;
                    // When checked, user_name and password keep the typed text; when unchecked,
                    // both are saved as empty. remember_flag records the choice in both cases.
                    if (checked) {
                        String userName = loginDialog.userNameInput.getText().toString();
                        password = loginDialog.passwordInput.getText().toString();
                        SharedPreferences.Editor nameEditor = PreferenceHelper.getPreferences(loginDialog.getContext()).edit();
                        nameEditor.putString("user_name", userName);
                        nameEditor.commit();
                    } else {
                        SharedPreferences.Editor nameEditor = PreferenceHelper.getPreferences(loginDialog.getContext()).edit();
                        password = "";
                        nameEditor.putString("user_name", "");
                        nameEditor.commit();
                    }
                    SharedPreferences.Editor passwordEditor = PreferenceHelper.getPreferences(loginDialog.getContext()).edit();
                    passwordEditor.putString("password", password);
                    passwordEditor.commit();
                }
            }
            // Dismissed and dropped so that login() creates a new dialog next time.
            loginDialog.dismiss();
            loginDialog = null;
        }

        // 登录成功, 登录初始化
        ReviewManager.SingletonHolder.INSTANCE.init(activity, model.getUserId(), model.getUserName(), this);
        // 开启心跳包
        LoginCheckTimer timer = LoginCheckTimer.LoginCheckerHolder.INSTANCE;
        timer.listener = this;
        // running prevents a second polling loop when login succeeds again while polling is
        // already on.
        if (!timer.running) {
            timer.handler.post(timer.pollTask);
            timer.running = true;
            timer.stopped = false;
        }
    }

    /**
     * 发送注册请求
     */
    public void register(String userName, String password) {
        // Follows the same request path as login, with a different endpoint and a
        // RegisterRequestListener.
        loginEngine.model.requestAccount("approvalSdk/index/register", userName, password, new RegisterRequestListener(loginEngine));
    }

    // 释放资源
    public void release() {
        // After this no birthdays are received until observeBirthday is called again, since the
        // constructor is the only caller shown.
        user = null;
        ReviewManager.getInstance().reset();
        // 注销监听
        SubjectBus.get().release("review_real_name_birthday");
    }

    @Override
	public void handleExitGameCallback(int resultCode, String desc) {
		// Exit-game results are dropped when no listener is set; otherwise they are passed through
		// with the current user.
		if (loginListener == null) {
			return;
		}

        loginListener.onLoginFinished(user,resultCode, desc);
    }

    public static final class SingletonHolder {
        public static final LoginEventHandler INSTANCE = new LoginEventHandler();
    }
}
