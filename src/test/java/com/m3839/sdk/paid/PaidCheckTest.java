/*
 * Runs PaidManager's purchase check for one game and one user against PaidStub. setUp gives the
 * test package a signing certificate and registers game 9001 with its sign info. It also logs user
 * u1 in for a token and starts PaidSession with a listener that writes allow or reject codes into
 * events. startCheck captures the HykbCheckActivity intent and builds that activity, which asks
 * the host app for a login that answerLogin supplies. The server's answer leads to entry, a
 * purchase prompt, a tip or a reject. The last test drives UserManager's status watch instead.
 */
package com.m3839.sdk.paid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.Process;
import android.view.KeyEvent;
import android.view.View;

import com.m3839.sdk.Idle;
import com.m3839.sdk.anti.AntiManager;
import com.m3839.sdk.common.CommonMananger;
import com.m3839.sdk.common.EncryptHelper;
import com.m3839.sdk.common.util.AppUtils;
import com.m3839.sdk.common.util.PreferencesUtils;
import com.m3839.sdk.paid.ui.HykbCheckActivity;
import com.m3839.sdk.stub.PaidStub;
import com.m3839.sdk.stub.StubServer;
import com.m3839.sdk.user.UserManager;
import com.m3839.sdk.user.listener.UserListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowProcess;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PaidCheckTest {

    private static final String GAME = "9001";
    private static final String USER = "u1";

    private final List<String> events = new ArrayList<>();
    private Activity game;
    private String token;

    @Before
    public void setUp() throws Exception {
        StubServer.get();
        game = Robolectric.buildActivity(Activity.class).setup().get();
        PackageInfo self = game.getPackageManager().getPackageInfo(game.getPackageName(), 0);
        // Gives the package a signature so that AppUtils.getSignInfo yields the value the game is
        // registered with; the reject test later registers a different value.
        self.signatures = new Signature[]{new Signature(new byte[]{0x30, 0x01, 0x02})};
        shadowOf(game.getPackageManager()).installPackage(self);
        // The middle argument is 0 here and 1 in notPurchasedShowsPurchaseThenRejects, where a
        // user without ownership gets the purchase prompt.
        PaidStub.addGame(GAME, 0, AppUtils.getSignInfo(game));
        token = PaidStub.login(USER);
        PaidSession.init(game, GAME, PaidStub.publicKey(), new HykbCheckListener() {
            @Override
            public void onAllowEnter() {
                events.add("allow");
            }

            @Override
            public void onReject(int code, String msg) {
                events.add("reject " + code);
            }
        });
    }

    @After
    public void tearDown() {
        // Ownership is kept per game and user, so it is cleared to keep tests independent.
        PaidStub.own(GAME, USER, false);
        UserManager.getInstance().listener = null;
        // A successful check sets paidBiz, so it is reset along with AntiManager's run.
        AntiManager.getInstance().paidBiz = false;
        AntiManager.getInstance().stopAnti();
        Idle.settle();
    }

    private void installHykb(int versionCode) {
        PackageInfo info = new PackageInfo();
        info.packageName = AppUtils.HYKB_PACKAGE;
        info.versionName = "v" + versionCode;
        info.versionCode = versionCode;
        shadowOf(game.getPackageManager()).installPackage(info);
    }

    /** Starts the check as a game does; returns the check screen that it opens. */
    private HykbCheckActivity startCheck() {
        PaidManager.getInstance().startCheck(game, GAME);
        Idle.until(() -> shadowOf(game).peekNextStartedActivityForResult() != null);
        Intent intent = shadowOf(game).getNextStartedActivityForResult().intent;
        // Cleared so that later lookups on the game activity do not see this intent again.
        shadowOf(game).clearNextStartedActivities();
        // Robolectric only records activities started for a result, so the check screen is built
        // here from the captured intent.
        return Robolectric.buildActivity(HykbCheckActivity.class, intent).setup().get();
    }

    /** Answers the host app's login screen as the host app does for a signed-in user. */
    private void answerLogin(HykbCheckActivity check, String userToken, long timeStamp) {
        ShadowActivity.IntentForResult request = shadowOf(check).getNextStartedActivityForResult();
        assertEquals(AppUtils.HYKB_PACKAGE, request.intent.getComponent().getPackageName());
        Intent data = new Intent().putExtra("user_info_sdk_id", USER).putExtra("user_info_sdk_type", "1")
                .putExtra("user_info_sdk_token", userToken).putExtra("user_info_sdk_nick", "nick")
                .putExtra("time_stamp", String.valueOf(timeStamp));
        // 100 is the host's success code. time_stamp is in seconds, and the check rejects one an
        // hour off with 1001.
        shadowOf(check).receiveResult(request.intent, 100, data);
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    private HykbCheckActivity checkAfterLogin(String userToken, long timeStamp) {
        installHykb(AppUtils.HYKB_POPCORN_MIN_VERSION);
        HykbCheckActivity check = startCheck();
        answerLogin(check, userToken, timeStamp);
        return check;
    }

    @Test
    public void ownerEntersAndIsWatched() {
        PaidStub.own(GAME, USER, true);
        HykbCheckActivity check = checkAfterLogin(token, now());
        Idle.until(() -> !events.isEmpty());
        assertEquals("[allow]", events.toString());
        assertTrue(check.isFinishing());
        assertEquals(GAME, CommonMananger.getInstance().getHykbGameId());
        assertTrue(AntiManager.getInstance().paidBiz);
        Idle.antiRunsThroughStatusPolls();
    }

    @Test
    public void unknownPaidTypeStillOpensTheCheck() {
        // An id PaidStub does not know still leads to the check screen rather than an early
        // failure.
        PaidManager.getInstance().startCheck(game, "no-such-game");
        Idle.until(() -> shadowOf(game).peekNextStartedActivityForResult() != null);
        assertEquals(HykbCheckActivity.class.getName(),
                shadowOf(game).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    @Test
    public void notPurchasedShowsPurchaseThenRejects() {
        PaidStub.addGame(GAME, 1, AppUtils.getSignInfo(game));
        HykbCheckActivity check = checkAfterLogin(token, now());
        Idle.until(() -> check.layout.purchaseButton.getVisibility() == View.VISIBLE);
        assertEquals("前往兑换", check.layout.purchaseButton.getText().toString());
        assertEquals("快爆账号未兑换过该游戏", check.layout.tvPurchase.getText().toString());
        // Tapping purchase opens a host-app screen and also reports reject 20003.
        check.layout.purchaseButton.performClick();
        Intent purchase = shadowOf(check).getNextStartedActivityForResult().intent;
        assertEquals(AppUtils.HYKB_PACKAGE, purchase.getComponent().getPackageName());
        assertEquals("[reject 20003]", events.toString());
    }

    @Test
    public void staleTimeStampAndForeignCertificateAreRejected() {
        // An hour-old time stamp gives reject 1001. Registering the game again with sign info
        // "0000", which does not match the package, gives reject 2002.
        checkAfterLogin(token, now() - 3600);
        Idle.until(() -> !events.isEmpty());
        PaidStub.addGame(GAME, 0, "0000");
        checkAfterLogin(token, now());
        Idle.until(() -> events.size() == 2);
        assertEquals("[reject 1001, reject 2002]", events.toString());
    }

    @Test
    public void expiredLoginShowsTip() {
        HykbCheckActivity check = checkAfterLogin("not-issued", now());
        // Waits until the bottom tip is selected, as a set tip is here. An unissued token must
        // give the expired-login tip and no listener event.
        Idle.until(() -> check.layout.tvBottomTip.isSelected());
        assertEquals("登录过期，请到快爆重新登录", check.layout.tvBottomTip.getText().toString());
        assertTrue(events.isEmpty());
    }

    @Test
    public void missingHostAppOffersDownloadAndRejects() {
        HykbCheckActivity check = startCheck();
        // No host app is installed, so no login is requested; the download button reports reject
        // 20002.
        assertNull(shadowOf(check).getNextStartedActivityForResult());
        check.layout.downloadButton.performClick();
        assertEquals("[reject 20002]", events.toString());
    }

    @Test
    public void oldHostAppShowsTip() {
        // One below HYKB_MIN_VERSION is too old, so the check shows the upgrade tip and asks for
        // no login.
        installHykb(AppUtils.HYKB_MIN_VERSION - 1);
        HykbCheckActivity check = startCheck();
        assertNull(shadowOf(check).getNextStartedActivityForResult());
        assertEquals("当前快爆版本过低，请安装最新版", check.layout.tvBottomTip.getText().toString());
    }

    @Test
    public void checkResumesWhenNetworkReturns() {
        installHykb(AppUtils.HYKB_MIN_VERSION);
        ConnectivityManager cm = game.getSystemService(ConnectivityManager.class);
        android.net.NetworkInfo online = cm.getActiveNetworkInfo();
        // Offline, the check shows the network tip and waits. Once the network is back, a
        // CONNECTIVITY_ACTION broadcast must make it request the host login.
        shadowOf(cm).setActiveNetworkInfo(null);
        HykbCheckActivity check = startCheck();
        assertEquals("请检测网络", check.layout.tvBottomTip.getText().toString());
        assertNull(shadowOf(check).getNextStartedActivityForResult());
        shadowOf(cm).setActiveNetworkInfo(online);
        // Sent from the check screen so its receiver gets it; idling the looper then runs that
        // receiver.
        check.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(AppUtils.HYKB_PACKAGE,
                shadowOf(check).getNextStartedActivityForResult().intent.getComponent().getPackageName());
    }

    @Test
    public void hostLoginErrorShowsMessageAndLoginButton() {
        installHykb(AppUtils.HYKB_MIN_VERSION);
        HykbCheckActivity check = startCheck();
        ShadowActivity.IntentForResult request = shadowOf(check).getNextStartedActivityForResult();
        // With a code other than 100, the failmsg becomes the bottom tip, and the login button
        // then retries with need_auto_intent_login set.
        shadowOf(check).receiveResult(request.intent, 2002, new Intent().putExtra("user_info_sdk_failmsg", "签名不符"));
        assertEquals("签名不符", check.layout.tvBottomTip.getText().toString());
        check.layout.loginButton.performClick();
        assertTrue(shadowOf(check).getNextStartedActivityForResult().intent
                .getBooleanExtra("need_auto_intent_login", false));
    }

    @Test
    public void backKeyRejectsAndEndsTheGame() {
        installHykb(AppUtils.HYKB_MIN_VERSION);
        HykbCheckActivity check = startCheck();
        // Back on the check screen rejects with 20001, finishes the game activity and kills the
        // process, which ShadowProcess only records.
        check.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("[reject 20001]", events.toString());
        assertTrue(game.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void userStatusWatchReportsLoginElsewhereThenLostPurchase() {
        List<String> status = new ArrayList<>();
        UserListener listener = new UserListener() {
            @Override
            public void onGameExit() {
                status.add("exit");
            }

            @Override
            public void onUserStatusError() {
                status.add("error");
            }
        };
        PaidStub.own(GAME, USER, true);
        // Stored in the same uid|1|token layout a login writes, Base64 encoded, for the status
        // watch to read.
        PreferencesUtils.saveUserState(game, EncryptHelper.b64Encode(USER + "|1|" + token));
        UserManager.getInstance().start(game, listener);
        // A second login hands out a new token, so the stored one is no longer current and the
        // watch must report error first.
        PaidStub.login(USER);
        // advance moves the clock each time the condition is checked, so the watch's timed polls
        // get to run.
        Idle.until(() -> advance(status.size() == 1));
        // The stored token is made current again and ownership is withdrawn, so the second watch
        // must report exit.
        PreferencesUtils.saveUserState(game, EncryptHelper.b64Encode(USER + "|1|" + PaidStub.login(USER)));
        PaidStub.own(GAME, USER, false);
        UserManager.getInstance().start(game, listener);
        Idle.until(() -> advance(status.size() == 2));
        assertEquals("[error, exit]", status.toString());
    }

    /** Moves the clock on a second, so that timed polls run; then gives the condition back. */
    private static boolean advance(boolean condition) {
        // One second per check; the condition's value was taken before the clock moved, so the
        // loop stops one check after it becomes true.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return condition;
    }
}
