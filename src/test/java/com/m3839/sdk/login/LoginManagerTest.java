/*
 * Tests LoginManager's login, switch-user and limit flows on Robolectric, with StubServer and
 * LoginStub answering the server checks and issuing users. Each test calls init, which can install
 * the external app at a version code and then runs initLogin with the shared Result callback.
 * startLogin or switchUser then opens the external app's screen for a result, and answerHykb
 * replies to it as that app would. tearDown resets the shared singletons so tests stay
 * independent: stub users, the manager and its cached dialogs, the quick-play user, the game
 * listeners and AntiManager's run.
 */
package com.m3839.sdk.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.m3839.sdk.Idle;
import com.m3839.sdk.anti.AntiManager;
import com.m3839.sdk.common.CommonMananger;
import com.m3839.sdk.common.EncryptHelper;
import com.m3839.sdk.common.R;
import com.m3839.sdk.common.bean.CommonRespCodeBean;
import com.m3839.sdk.common.dialog.AbstractNoneDialog;
import com.m3839.sdk.common.util.ConditionUtils;
import com.m3839.sdk.common.util.PreferencesUtils;
import com.m3839.sdk.common.util.SharedDataUtil;
import com.m3839.sdk.login.bean.HykbUser;
import com.m3839.sdk.login.listener.HykbInitListener;
import com.m3839.sdk.login.listener.HykbUserListener;
import com.m3839.sdk.stub.LoginStub;
import com.m3839.sdk.stub.QuickPlayProvider;
import com.m3839.sdk.stub.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LoginManagerTest {

    /** The game's login callback: keeps the last answer. */
    static final class Result implements LoginResultCallback {
        /**
         * Boxed so that null means no success yet, which the tests wait on; for example 1000 after
         * a stored login is restored at init.
         */
        Integer state;
        CommonRespCodeBean failure;

        @Override
        public void onSuccess(int state, String loginSessionToken) {
            this.state = state;
        }

        @Override
        public void onFailure(CommonRespCodeBean bean) {
            failure = bean;
        }
    }

    /** The game's two listeners: keep what a switch of user reports. */
    static final class Listeners implements HykbInitListener, HykbUserListener {
        HykbUser user;
        /**
         * Boxed so that null means no switch result has been reported yet.
         */
        Boolean switched;
        int code;
        String failMsg;

        @Override
        public void onSwitchUser(boolean isSuccess, int code, HykbUser user) {
            this.switched = isSuccess;
            this.code = code;
        }

        @Override
        public void onSwitchUser(HykbUser user) {
            this.user = user;
        }

        @Override
        public void onLoginFailed(int code, String msg) {
            failMsg = msg;
        }
    }

    /** A game running inside the quick-play host, whose package starts with the host's. */
    public static final class HostActivity extends Activity {
        @Override
        public String getPackageName() {
            return "com.xmcy.hykb.game";
        }
    }

    private final LoginManager manager = LoginManager.getInstance();
    private final Result result = new Result();
    private Activity activity;

    @Before
    public void setUp() {
        StubServer.get();
        // Puts the last-click time far in the past so that the first startLogin in each test
        // passes ConditionUtils' double-click guard.
        ReflectionHelpers.setStaticField(ConditionUtils.class, "lastClick", -1000L);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        LoginStub.reset();
        manager.reset();
        manager.antiCheckDialog = null;
        manager.loginLimitDialog = null;
        QuickPlayProvider.user = null;
        HykbLogin.setListeners(null, null);
        AntiManager.getInstance().stopAnti();
        Idle.settle();
    }

    private void init(Activity activity, int hykbVersion) {
        this.activity = activity;
        // A version of 0 installs nothing; missingAppFallsBackToAntiCheckDialog uses this to run
        // without the external app.
        if (hykbVersion > 0) {
            PackageInfo info = new PackageInfo();
            info.packageName = "com.xmcy.hykb";
            info.versionCode = hykbVersion;
            shadowOf(activity.getPackageManager()).installPackage(info);
        }
        // Every init passes the same Result, so a stored login restored during init reports
        // through the callback that the tests check.
        manager.initLogin(activity, "g1", "c1", "key", "y1", result);
    }

    /** Lets the half-second double-click guard pass, as a user's next tap would. */
    private static void later() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Answers the external app's login screen that the SDK opened. */
    private Intent answerHykb(int resultCode, Intent data) {
        // The app screen may be started later than the call that asks for it, so the helper first
        // waits until a started-for-result intent is recorded.
        Idle.until(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        // Robolectric passes this to the activity's onActivityResult, as if the external app had
        // returned.
        shadowOf(activity).receiveResult(request, resultCode, data);
        return request;
    }

    private static Intent hykbUser(LoginStub.User user) {
        return new Intent().putExtra("user_info_sdk_id", user.uid).putExtra("user_info_sdk_nick", user.nick)
                .putExtra("user_info_sdk_type", user.type).putExtra("user_info_sdk_token", user.token);
    }

    private <T extends AbstractNoneDialog> T shown(Class<T> type) {
        // Dialogs are looked up with their class's simple name as the fragment tag.
        return type.cast(shownTag(type.getSimpleName()));
    }

    @Test
    public void initLoginMarksInitAndRestoresStoredLogin() {
        // Uses the uid|type|token layout that a successful login writes, as the check in
        // startLoginThroughExternalAppIsVerifiedAndStored shows: here uid 42, type 1, token tok.
        PreferencesUtils.saveUserState(activity, EncryptHelper.b64Encode("42|1|tok"));
        PreferencesUtils.saveUserNick(activity, "Ann");
        init(activity, 0);
        assertTrue(CommonMananger.getInstance().isInitOk());
        // 1000 is the state reported when init restores a stored login rather than one made
        // through the external app.
        assertEquals(1000, (int) result.state);
        assertEquals("42", HykbLogin.getUser().getUserId());
        assertEquals("Ann", HykbLogin.getUser().getNick());
    }

    @Test
    public void startLoginThroughExternalAppIsVerifiedAndStored() {
        init(activity, 300);
        LoginStub.User user = LoginStub.issue("Bob");
        manager.startLogin(activity, result);
        // 100 is the result code these tests use for a completed login in the external app; the
        // reply carries the issued user's id, nick, type and token.
        Intent request = answerHykb(100, hykbUser(user));
        Idle.until(() -> result.state != null);
        assertEquals("g1", request.getStringExtra("app_id"));
        assertEquals(LoginStub.session(user), manager.getSessionToken());
        assertEquals(LoginStub.session(user), HykbLogin.getUser().getAccessToken());
        // The manager and the user object must both hold the session the server gives this user,
        // while the stored state keeps the app's own token.
        assertEquals(user.uid + "|1|" + user.token, SharedDataUtil.getUserState());
    }

    @Test
    public void refusedTokenAndBackReportFailure() {
        init(activity, 300);
        manager.startLogin(activity, result);
        // This token was never issued, so server verification fails with 2003 and no user state is
        // stored.
        answerHykb(100, new Intent().putExtra("user_info_sdk_id", "1").putExtra("user_info_sdk_type", "1")
                .putExtra("user_info_sdk_token", "forged"));
        Idle.until(() -> result.failure != null);
        assertEquals(2003, result.failure.getCode());
        assertEquals("", SharedDataUtil.getUserState());

        // Without this, a second tap so soon after the first would be swallowed by the
        // double-click guard.
        later();
        manager.startLogin(activity, result);
        // RESULT_CANCELED, as when the user backs out, must map to the login-cancel code.
        answerHykb(Activity.RESULT_CANCELED, null);
        assertEquals(CommonRespCodeBean.errorLoginCancel().getCode(), result.failure.getCode());
    }

    @Test
    public void startLoginBeforeAnyInitStopsOnNullActivityAndNotInitialised() {
        // A cleared context and init flag stand for a game that never called initLogin. A null
        // activity must give 2001 first, then the missing init gives 2003, and neither opens the
        // external app.
        ReflectionHelpers.setField(CommonMananger.getInstance(), "context", null);
        CommonMananger.getInstance().setInitOk(false);
        manager.startLogin(null, result);
        assertEquals(2001, result.failure.getCode());
        manager.startLogin(activity, result);
        assertEquals(2003, result.failure.getCode());
        assertNull(shadowOf(activity).peekNextStartedActivityForResult());
        // Puts the context back so that later tests are not left without one.
        CommonMananger.getInstance().setContext(activity);
    }

    @Test
    public void missingAppFallsBackToAntiCheckDialog() {
        // With no external app installed, startLogin must show AntiCheckDialog, where the issued
        // user's password is typed in.
        init(activity, 0);
        LoginStub.User user = LoginStub.issue("Cid");
        manager.startLogin(activity, result);
        AntiCheckDialog dialog = shown(AntiCheckDialog.class);
        ((EditText) dialog.findViewById(R.id.et_login_password)).setText(user.password);
        dialog.findViewById(R.id.confirm_txt).performClick();
        Idle.until(() -> result.state != null);
        assertEquals(user.uid, HykbLogin.getUser().getUserId());
        // The dialog must remove itself once the password login succeeds.
        assertFalse(dialog.isAdded());
    }

    @Test
    public void quickPlayHostLogsInItsUser() {
        // With a provider user set and the game inside the host, startLogin must log that user in
        // directly and open no screen.
        Robolectric.setupContentProvider(QuickPlayProvider.class, "com.hykb.hostgame");
        QuickPlayProvider.user = LoginStub.issue("Dee");
        init(Robolectric.buildActivity(HostActivity.class).setup().get(), 300);
        manager.startLogin(activity, result);
        Idle.until(() -> result.state != null);
        assertEquals(QuickPlayProvider.user.uid, HykbLogin.getUser().getUserId());
        assertNull(shadowOf(activity).peekNextStartedActivityForResult());
    }

    @Test
    public void limitDialogExitsAndKickDialogLogsInAgain() {
        init(activity, 300);
        LoginStub.User user = LoginStub.issue("Eve");
        // The server is made to refuse this user with the limit answer, so the app's reply leads
        // to LoginLimitDialog and nothing is stored.
        LoginStub.limit(user);
        manager.startLogin(activity, result);
        answerHykb(100, hykbUser(user));
        LoginLimitDialog dialog = shown(LoginLimitDialog.class);
        assertEquals("今日登录次数已达上限", ((TextView) dialog.findViewById(R.id.content_txt)).getText());
        assertEquals("", SharedDataUtil.getUserState());
        // Cancel on the limit dialog exits: the callback gets the exit-game code and the activity
        // finishes.
        dialog.findViewById(R.id.cancel_txt).performClick();
        assertEquals(CommonRespCodeBean.errorExitGame().getCode(), result.failure.getCode());
        assertTrue(activity.isFinishing());

        LoginStub.reset();
        LoginStub.kick(user);
        // Cleared as in tearDown so that the second case starts without the first dialog.
        manager.loginLimitDialog = null;
        // A new activity, because the previous one is finishing.
        init(Robolectric.buildActivity(Activity.class).setup().get(), 300);
        later();
        manager.startLogin(activity, result);
        answerHykb(100, hykbUser(user));
        dialog = shown(LoginLimitDialog.class);
        assertEquals("账号已在另外一台设备登录", ((TextView) dialog.findViewById(R.id.content_txt)).getText());
        // The kick is lifted before confirm, so the new login that confirm starts can succeed.
        LoginStub.reset();
        later();
        // Confirm on the logged-elsewhere message opens the external app again, and answering it
        // logs the same user in.
        dialog.findViewById(R.id.confirm_txt).performClick();
        answerHykb(100, hykbUser(user));
        Idle.until(() -> result.state != null);
        assertEquals(user.uid, HykbLogin.getUser().getUserId());
    }

    @Test
    public void switchUserReportsToGameListeners() {
        Listeners listeners = new Listeners();
        HykbLogin.setListeners(listeners, listeners);
        init(activity, 300);
        LoginStub.User user = LoginStub.issue("Fay");
        manager.switchUser(activity);
        answerHykb(100, hykbUser(user));
        Idle.until(() -> listeners.user != null);
        assertTrue(listeners.switched);
        assertEquals(user.uid, listeners.user.getUserId());
        Idle.antiRunsThroughStatusPolls();

        later();
        manager.switchUser(activity);
        // A result code other than 100 must reach onLoginFailed with its fail message, and
        // onSwitchUser as unsuccessful with that same code.
        answerHykb(2002, new Intent().putExtra("user_info_sdk_failmsg", "account banned"));
        assertEquals("account banned", listeners.failMsg);
        assertFalse(listeners.switched);
        assertEquals(2002, listeners.code);
    }

    @Test
    public void offlineStartShowsNetworkBadDialogWhoseConfirmEndsGame() {
        init(activity, 300);
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, startLogin must fail at once with the network code and show
        // NetworkBadDialog.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        manager.startLogin(activity, result);
        assertEquals(CommonRespCodeBean.errorNetwork().getCode(), result.failure.getCode());
        DialogFragment dialog = (DialogFragment) shownTag("NetworkBadDialog");
        // The dialog's confirm ends the game: the exit code is reported and the activity finishes.
        dialog.getDialog().findViewById(R.id.confirm_txt).performClick();
        assertEquals(CommonRespCodeBean.errorExitGame().getCode(), result.failure.getCode());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void sessionExpiredTipInQuickPlayHostEndsGame() {
        Robolectric.setupContentProvider(QuickPlayProvider.class, "com.hykb.hostgame");
        Listeners listeners = new Listeners();
        HykbLogin.setListeners(listeners, listeners);
        // Inside the host with no provider user, a switch succeeds and then shows a TipDialog. Its
        // confirm must report an unsuccessful switch and have the provider kill this game's
        // package.
        init(Robolectric.buildActivity(HostActivity.class).setup().get(), 300);
        manager.switchUser(activity);
        answerHykb(100, hykbUser(LoginStub.issue("Gus")));
        DialogFragment tip = (DialogFragment) shownTag("TipDialog");
        assertTrue(listeners.switched);
        later();
        tip.getDialog().findViewById(R.id.confirm_txt).performClick();
        assertFalse(listeners.switched);
        assertEquals("com.xmcy.hykb.game", QuickPlayProvider.killed);
    }

    private Object shownTag(String tag) {
        // After the fragment is added, the looper is idled so its dialog views exist before
        // callers use findViewById.
        Idle.until(() -> activity.getFragmentManager().findFragmentByTag(tag) != null);
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getFragmentManager().findFragmentByTag(tag);
    }
}
