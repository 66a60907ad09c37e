/*
 * Screen that takes the player through the paid check in order: network, presence and version of
 * the hykb app, login through that app, then the server purchase check. checkState records the
 * furthest step reached: 0 none, 1 network up, 2 login launched, 3 purchase check sent. The
 * connectivity receiver reads this state to decide what to retry. Login returns through
 * onActivityResult, which stores the user fields and calls performCheck. The presenter then hands
 * the server verdict to handleCheckResult. Outcomes reach the host through the session listener's
 * onAllowEnter or onReject, or stay on screen as item states and a bottom tip.
 */
package com.m3839.sdk.paid.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

import com.m3839.sdk.anti.AntiManager;
import com.m3839.sdk.common.CommonMananger;
import com.m3839.sdk.common.EncryptHelper;
import com.m3839.sdk.common.bean.ErrorBean;
import com.m3839.sdk.common.util.AppUtils;
import com.m3839.sdk.common.util.LogUtils;
import com.m3839.sdk.common.util.NetworkUtils;
import com.m3839.sdk.common.util.PreferencesUtils;
import com.m3839.sdk.paid.CheckPresenter;
import com.m3839.sdk.paid.PaidBaseView;
import com.m3839.sdk.paid.PaidCheckResult;
import com.m3839.sdk.paid.PaidSession;
import com.m3839.sdk.paid.R;
import com.m3839.sdk.paid.SecurityCheckView;
import com.m3839.sdk.paid.UserSessionStarter;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.NoSuchPaddingException;

import org.json.JSONException;

public class HykbCheckActivity extends Activity
        implements View.OnClickListener, PaidBaseView {

    /**
     * Raw action string of the platform connectivity broadcast, matched by the receiver.
     */
    private static final String CONNECTIVITY_CHANGE = "android.net.conn.CONNECTIVITY_CHANGE";
    private static final String HYKB_PACKAGE = "com.xmcy.hykb";
    /**
     * Explicit components inside the hykb app: one for login verification, and one opened when the
     * player chooses to purchase.
     */
    private static final String HYKB_SDK_ACTIVITY = "com.xmcy.hykb.app.ui.mine.PaySdkVerifyActivity";
    private static final String HYKB_SDK_PURCHASE_ACTIVITY = "com.xmcy.hykb.app.ui.splash.SplashActivity";
    /**
     * Base64-encoded salt, decoded in launchHykbLogin before it is combined with the signing hash.
     */
    private static final String SIGN_SALT = "anJLek1HRkpEMjdt";
    /**
     * These request codes tell login results and purchase results apart in onActivityResult.
     */
    private static final int REQ_LOGIN = 1001;
    private static final int REQ_PURCHASE = 1002;
    /**
     * Result codes the hykb activities return: success with data, or failure with a message extra.
     */
    private static final int RESP_RESULT_CODE = 100;
    private static final int ERROR_RESULT_CODE = 2002;

    public SecurityCheckView layout;
    public CheckPresenter presenter;
    public NetworkAndHomeChangedReceiver networkReceiver;
    /**
     * Progress marker read by the receiver, and reset to 0 at the start of each environment check.
     */
    public int checkState = 0;

    /**
     * The login fields are kept so the receiver can resend the check after a connectivity change.
     * userId is also compared with the user id the server returns.
     */
    public String userId;
    public String userToken;
    public String userType;
    public String timeStamp;
    public String userNick;

    @SuppressLint("WrongConstant")
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The orientation comes from PaidSession, so init must run before this activity starts.
        setRequestedOrientation(PaidSession.getOrientation());
        setContentView(R.layout.paid_activity_check);
        layout = new SecurityCheckView(this);
        layout.downloadButton.setOnClickListener(this);
        layout.loginButton.setOnClickListener(this);
        layout.purchaseButton.setOnClickListener(this);
        // This presenter's view is the activity itself, which checkPaid's success path casts back
        // to HykbCheckActivity.
        presenter = new CheckPresenter(this);
        // Loads the network-bad texts. The result only goes into CommonMananger.
        presenter.model.fetchNetworkBadConfig();
        IntentFilter filter = new IntentFilter();
        filter.addAction(CONNECTIVITY_CHANGE);
        // The close-system-dialogs broadcast is sent on events such as a home press, and the
        // receiver treats it as leaving the check.
        filter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        networkReceiver = new NetworkAndHomeChangedReceiver();
        registerReceiver(networkReceiver, filter);
        // The receiver is registered before the first check, so a later connectivity change can
        // restart it from state 0.
        checkEnvironment();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Matches the single registration in onCreate.
        unregisterReceiver(networkReceiver);
    }

    public final void checkEnvironment() {
        // Each run starts from state 0, so a failed step leaves the state at the last step that
        // passed.
        checkState = 0;
        boolean isNetConnected = NetworkUtils.isConnected(this);
        if (isNetConnected) {
            layout.updateNetworkItem(1);
            checkState = 1;
            // An empty version name is treated as the app being absent, and the app item shows
            // state 2.
            String hykbVersionName = AppUtils.getHykbVersionName(this);
            if (!TextUtils.isEmpty(hykbVersionName)) {
                boolean isVersionCorrect;
                // Paid type 1, saved by PaidManager, selects the popcorn version check; any other
                // value uses the standard check.
                if (PreferencesUtils.getPaidType(this) == 1) {
                    isVersionCorrect = AppUtils.checkHykbPopcornVersionCode(this);
                } else {
                    isVersionCorrect = AppUtils.checkHykbVersionCode(this);
                }
                if (isVersionCorrect) {
                    layout.updateAppItem(1);
                    checkState = 2;
                    // Passes false for need_auto_intent_login here, while the login button passes
                    // true.
                    launchHykbLogin(false);
                } else {
                    layout.updateAppItem(2);
                    String tip = "当前快爆版本过低，请安装最新版";
                    layout.updateBottomTip(tip);
                }
            } else {
                layout.updateAppItem(2);
            }
        } else {
            layout.updateNetworkItem(2);
        }

    }

    public final void launchHykbLogin(boolean isAlwaysAutoInput) {

        // Returns without doing anything if the standard version check fails, whatever the paid
        // type is.
        if (!AppUtils.checkHykbVersionCode(this)) return;

        Intent intent = new Intent();
        ComponentName componentName = new ComponentName(HYKB_PACKAGE, HYKB_SDK_ACTIVITY);
        intent.setComponent(componentName);
        intent.putExtra("app_id", PaidSession.getGameId());
        LogUtils.i("m3839", "appid = " + PaidSession.getGameId());
        intent.putExtra("app_orientation", PaidSession.getOrientation());

        //md5(salt + sha1)
        String sign = AppUtils.getSignInfo(this);
        LogUtils.i("m3839", "sha1 = " + sign);
        String resultSign = EncryptHelper.md5(EncryptHelper.b64Decode(SIGN_SALT) + sign);

        intent.putExtra("sign_info", resultSign);
        intent.putExtra("user_info_sdk_quest", "login_from_paysdk");
        intent.putExtra("need_auto_intent_login", isAlwaysAutoInput);
        // The result comes back in onActivityResult under REQ_LOGIN.
        startActivityForResult(intent, REQ_LOGIN);
    }

    public final void performCheck(String userId, String userType, String userToken, String timeStamp) {
        // The state is set before the network test, so if the device is offline the receiver
        // retries when connectivity returns.
        checkState = 3;
        boolean connected = NetworkUtils.isConnected(this);
        if (connected) {
            // Clears any earlier tip before sending the request.
            layout.updateBottomTip("");
            try {
                // The raw signing info is sent here, unlike the salted MD5 hash passed to the
                // login intent.
                String sign = AppUtils.getSignInfo(this);
                presenter.checkPaid(PaidSession.getGameId(), userId, userType, userToken, sign, timeStamp);
            } catch (Exception e) {
                // Crypto and JSON failures while building the encrypted body show a generic
                // restart tip. Other exceptions show their own message.
                if ((e instanceof NoSuchAlgorithmException) ||
                        (e instanceof InvalidKeySpecException)
                        || (e instanceof NoSuchPaddingException)
                        || (e instanceof InvalidKeyException)
                        || (e instanceof JSONException)
                ) {
                    String message = "未知异常，请退出重新进入";
                    layout.updateBottomTip(message);
                } else {
                    layout.updateBottomTip(e.getMessage());
                }
            }
        } else {
            String message = "请检测网络";
            layout.updateBottomTip(message);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_check_download) {
            AppUtils.openDownloadHykbApp(this);
            // After opening the download page, the check is rejected with 20002 and closed.
            PaidSession.getCheckListener().onReject(20002, "not install hykb app");
            finish();
        } else if (id == R.id.btn_check_login) {
            launchHykbLogin(true);
        } else if (id == R.id.btn_check_purchase) {
            // The hykb app is opened only when the version check passes. The check is closed and
            // rejected with 20003 either way.
            if (AppUtils.checkHykbVersionCode(this)) {
                Intent intent = new Intent();
                ComponentName componentName = new ComponentName(
                        HYKB_PACKAGE,
                        HYKB_SDK_PURCHASE_ACTIVITY);
                intent.setComponent(componentName);
                String packageName = getApplication().getPackageName();
                intent.putExtra("packagename_paysdk", packageName);
                intent.putExtra("gamedetail_sdk_quest", "gamedetail_from_paysdk");
                startActivityForResult(intent, REQ_PURCHASE);
            }
            finish();
            PaidSession.getCheckListener().onReject(20003, "not purchase this game");
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String msg;
        if (requestCode == REQ_LOGIN) {
            // Extras are read only when the result is the success code and data is not null.
            if (resultCode == RESP_RESULT_CODE && data != null) {
                //login success
                userId = data.getStringExtra("user_info_sdk_id");
                userToken = data.getStringExtra("user_info_sdk_token");
                userType = data.getStringExtra("user_info_sdk_type");
                timeStamp = data.getStringExtra("time_stamp");
                userNick = data.getStringExtra("user_info_sdk_nick");
                // The nick is optional. A missing id, type, token or timestamp marks the user item
                // as failed and stops before the check.
                if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(userType) ||
                        TextUtils.isEmpty(userToken) || TextUtils.isEmpty(timeStamp)) {
                    layout.updateUserItem(2);
                    return;
                }

                Context context = getApplicationContext();
                // Old cached values are cleared before the flag, nick and user state are written,
                // so fields from an earlier login do not mix with this one.
                PreferencesUtils.clearCache(context);
                PreferencesUtils.saveFlag(context);
                PreferencesUtils.saveUserNick(context, userNick);

                // Saved as the base64 of id|type|token, for example 7|1|abc. The timestamp is not
                // stored.
                String userInfo = userId + "|" + userType + "|" + userToken;
                PreferencesUtils.saveUserState(getApplicationContext(), EncryptHelper.b64Encode(userInfo));
                Log.i("jsmith", "nick = " + userNick);
                layout.updateUserItem(1);
                performCheck(userId, userType, userToken, timeStamp);
                return;
            } else if (resultCode == ERROR_RESULT_CODE) {
                // data is read here without a null check, so the hykb app must return an intent
                // along with this failure code.
                msg = data.getStringExtra("user_info_sdk_failmsg");
                layout.updateUserItem(2);
            } else {
                return;
            }
        } else if (requestCode == REQ_PURCHASE) {
            // Only a purchase failure updates the screen; any other purchase result is ignored.
            if (resultCode != ERROR_RESULT_CODE) return;
            msg = data.getStringExtra("user_info_sdk_failmsg");
            layout.updatePurchaseItem(2);
        } else {
            return;
        }
        // Only the two failure branches reach this line, and both end by showing the message they
        // read.
        layout.updateBottomTip(msg);
    }

    public final void handleCheckResult(PaidCheckResult result) {
        final String code = result.code;
        if ("100".equals(code)) {
            // A code of 100 counts only when the server's user id equals the logged-in one. If the
            // ids differ, control falls through to the failed purchase state after the chain.
            if (!TextUtils.isEmpty(userId) && userId.equals(result.userId)) {
                layout.updatePurchaseItem(1);
                String gameId = result.gameId;
                // The host is told first and the activity closes. Then the game id, the paid
                // business flag and the anti manager are set up on the host activity from
                // PaidSession.
                PaidSession.getCheckListener().onAllowEnter();
                finish();
                CommonMananger.getInstance().setHykbGameId(gameId);
                AntiManager.getInstance().setPaidBiz();
                AntiManager.getInstance().start(PaidSession.getActivity(), null);
                // A user check flag of 0, read from field 6 of the decrypted result, also starts a
                // user session.
                if ("0".equals(result.getUserCheckFlag())) {
                    UserSessionStarter.startUserSession();
                }
                return;
            }
        } else if ("103".equals(code)) {
            // Code 103 marks the purchase as failed without telling the listener, so the player
            // stays on this screen.
            layout.updatePurchaseItem(2);
            return;
        } else if ("1001".equals(code)) {
            // Codes 1001 and 2002 reject through the listener with fixed messages but leave the
            // activity open.
            int exceptionCode = Integer.parseInt("1001");
            PaidSession.getCheckListener().onReject(exceptionCode, "时间戳过期");
            return;
        } else if ("2002".equals(code)) {
            int exceptionCode = Integer.parseInt("2002");
            PaidSession.getCheckListener().onReject(exceptionCode, "签名错误");
            return;
        } else if ("5001".equals(code)) {
            // Code 5001 resets the purchase item to 0 and shows a tip asking the player to log in
            // again.
            layout.updatePurchaseItem(0);
            String message = "登录过期，请到快爆重新登录";
            layout.updateBottomTip(message);
            return;
        } else {
            // Unknown codes, including the empty code from a failed decryption, change nothing.
            return;
        }
        layout.updatePurchaseItem(2);
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        int code = event.getKeyCode();
        // Home, back and menu all count as leaving the check. The activity finishes,
        // AppUtils.killAllProcess runs on the host activity, and the listener gets reject 20001.
        // Returning true consumes the key.
        if (code == KeyEvent.KEYCODE_HOME || code == KeyEvent.KEYCODE_BACK ||
                code == KeyEvent.KEYCODE_MENU) {
            finish();
            AppUtils.killAllProcess(PaidSession.getActivity());
            PaidSession.getCheckListener().onReject(20001, "illegal close check");
            return true;
        }
        return false;
    }

    @Override
    public final Resources getResources() {
        Resources res = super.getResources();
        //防止系统字体影响 导致页面错乱
        Configuration config = res.getConfiguration();
        DisplayMetrics dm = res.getDisplayMetrics();
        if (config.fontScale != 1) {//非默认值
            config.fontScale = 1;
            // A non-default font scale is forced to 1. On API 17 and later a configuration context
            // supplies the resources and scaledDensity is set equal to density; for example,
            // density 3 gives scaledDensity 3.
            if (android.os.Build.VERSION.SDK_INT >= 17) {
                Context configurationContext = createConfigurationContext(config);
                res = configurationContext.getResources();
                dm.scaledDensity = dm.density * config.fontScale;
            } else {
                // Older APIs update the existing Resources in place instead.
                res.updateConfiguration(config, dm);
            }
        }
        return res;
    }

    @Override
    public final void showNetworkBadDialog(ErrorBean bean) {

    }

    public class NetworkAndHomeChangedReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // State 0 restarts the whole environment check, and state 3 resends the purchase check
            // with the stored login fields. States 1 and 2 get no retry.
            if (CONNECTIVITY_CHANGE.equals(action)) {
                if (checkState == 0) {
                    checkEnvironment();
                    return;
                }
                if (checkState == 3) {
                    performCheck(userId, userType, userToken, timeStamp);
                }
            } else if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(action)) {
                // Same outcome as the key handler, but AppUtils.killAllProcess is called before
                // finish.
                AppUtils.killAllProcess(PaidSession.getActivity());
                finish();
                PaidSession.getCheckListener().onReject(20001, "illegal close check");
            }
        }
    }

}
