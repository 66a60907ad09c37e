/*
 * Runs each ReviewSDK call as a game would against ReviewStub: register and login, logout, account
 * switch, the anti-addiction countdown, real-name entry, pay, checkSensitive and release. Helpers
 * and the codes list come from ReviewTestBase. Tests advance the clock with idleFor and wait with
 * Idle.until. They also inspect singleton state directly, such as ReviewManager's heartbeat token
 * and antiDialog, CountdownManager's elapsedSeconds and started flags, and LoginEventHandler's
 * dialogs.
 */
package com.m3839.sdk.review;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.widget.TextView;

import com.m3839.sdk.Idle;
import com.m3839.sdk.common.interfaces.OnRequestListener;
import com.m3839.sdk.review.bean.User;
import com.m3839.sdk.review.ui.AntiDialog;
import com.m3839.sdk.review.ui.LoginDialog;
import com.m3839.sdk.stub.ReviewStub;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Each ReviewSDK job as a game calls it, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class ReviewSDKTest extends ReviewTestBase {

    @Test
    public void registerTabRegistersAndLogsIn() {
        User user = register("newplayer1");

        assertEquals("newplayer1", user.getUserName());
        // Registration produces a single 1000 and clears the login dialog reference.
        assertEquals(Collections.singletonList(1000), codes);
        assertNull(LoginEventHandler.SingletonHolder.INSTANCE.loginDialog);
    }

    @Test
    public void loginRemembersPasswordAndCloseCancels() {
        register("player2");
        ReviewSDK.logout(activity);
        assertNull(ReviewSDK.getUser());

        LoginDialog dialog = openLogin();
        dialog.rememberCheckBox.setChecked(true);
        submit(dialog, "player2", PASSWORD);
        // Two 1000s, because the earlier registration also reported one.
        Idle.until(() -> count(1000) == 2);
        assertEquals("player2", ReviewSDK.getUser().getUserName());

        ReviewSDK.logout(activity);
        dialog = openLogin();
        // With remember checked, the reopened dialog fills in both the name and the password.
        assertEquals("player2", dialog.userNameInput.getText().toString());
        assertEquals(PASSWORD, dialog.passwordInput.getText().toString());
        dialog.closeButton.performClick();
        // Closing the dialog reports 2003 as the latest code.
        assertEquals(2003, (int) codes.get(codes.size() - 1));
    }

    @Test
    public void switchAccountStartsFreshSessionForNewUser() {
        register("playerA3");
        shownAntiDialog();
        // Keeps the first session token so the switch can be shown to produce a different one.
        String firstSession = ReviewManager.getInstance().heartbeatPresenter.reviewData.token;

        pause();
        ReviewSDK.switchAccount(activity, listener);
        idle();
        LoginDialog dialog = LoginEventHandler.SingletonHolder.INSTANCE.loginDialog;
        dialog.registerTab.performClick();
        submit(dialog, "playerB3", PASSWORD);
        Idle.until(() -> count(1000) == 2);

        User user = ReviewSDK.getUser();
        assertEquals("playerB3", user.getUserName());
        // After the switch, ReviewManager's appId holds the new user's id.
        assertEquals(user.getUserId(), ReviewManager.getInstance().appId);
        ReviewConfig config = ReviewManager.getInstance().heartbeatPresenter.reviewData;
        // The new token arrives asynchronously, so the test waits for a non-empty value before
        // comparing.
        Idle.until(() -> config.token != null && !config.token.isEmpty());
        assertNotEquals(firstSession, config.token);
    }

    @Test
    public void antiAddictionSessionCountsDownToExit() {
        // A budget of 120 seconds appears as "2分钟" in the policy text and in the tv_tip banner.
        ReviewStub.setBudget("player4", 120);
        register("player4");
        AntiDialog dialog = shownAntiDialog();
        assertEquals("进入游戏", dialog.confirmText.getText().toString());
        assertEquals("实名认证", dialog.cancelText.getText().toString());
        assertTrue(dialog.policyText.getText().toString().contains("2分钟"));

        dialog.confirmText.performClick();
        // Entering the game reports 2008 and dismisses the dialog.
        assertEquals(2008, (int) codes.get(codes.size() - 1));
        assertFalse(dialog.isShowing());
        TextView banner = activity.findViewById(R.id.tv_tip);
        assertTrue(banner.getText().toString().contains("2分钟"));

        ReviewConfig config = ReviewManager.getInstance().heartbeatPresenter.reviewData;
        idleFor(60);
        // After 60 s the heartbeat config shows 60 seconds left and the banner reads "1分钟".
        Idle.until(() -> config.timeRemaining == 60);
        assertTrue(((TextView) activity.findViewById(R.id.tv_tip)).getText().toString().contains("1分钟"));

        idleFor(60);
        // At zero the dialog returns with the exit label and the countdown stopped. Confirming
        // reports 2005 and finishes the activity.
        dialog = shownAntiDialog();
        assertEquals("退出游戏", dialog.confirmText.getText().toString());
        assertFalse(CountdownManager.getInstance().started);
        dialog.confirmText.performClick();
        assertEquals(2005, (int) codes.get(codes.size() - 1));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void countdownPausesInBackground() {
        register("player5");
        shownAntiDialog().confirmText.performClick();
        CountdownManager countdown = CountdownManager.getInstance();
        ActivityManager manager = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(
                activity.getPackageName(), 1, null);
        List<ActivityManager.RunningAppProcessInfo> processes = new ArrayList<>();
        processes.add(process);
        // A process list with one entry for this package; switching its importance makes the app
        // look backgrounded or foregrounded.
        shadowOf(manager).setProcesses(processes);

        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        controller.pause().stop();
        // Idles one second before sampling, so any tick already pending lands first.
        idleFor(1);
        int elapsed = countdown.elapsedSeconds;
        idleFor(30);
        assertEquals(elapsed, countdown.elapsedSeconds);

        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
        controller.restart().resume();
        idleFor(30);
        // Back in the foreground, 30 seconds add at least 30 ticks.
        assertTrue(countdown.elapsedSeconds >= elapsed + 30);

        // Back within the second, while the last tick is still queued: one tick a second still.
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        controller.pause().stop();
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
        controller.restart().resume();
        elapsed = countdown.elapsedSeconds;
        idleFor(10);
        // The expected 11 is ten seconds of ticks plus the one still queued from before the pause;
        // a doubled tick rate would give about 20.
        assertEquals(elapsed + 11, countdown.elapsedSeconds);
    }

    @Test
    public void realNameSetsBirthdayAndEndsAdultLimits() {
        register("player6");
        realName("110101199001011234");
        Idle.until(() -> codes.contains(2009));

        // The birthday comes from the ID's digits 19900101, which makes the user an adult. The
        // countdown stops and no anti dialog remains.
        assertEquals("1990-01-01", ReviewSDK.getUser().getBirthday());
        assertTrue(ReviewSDK.getUser().getAge() >= 18);
        ReviewConfig config = ReviewManager.getInstance().heartbeatPresenter.reviewData;
        Idle.until(() -> config.token != null);
        assertFalse(CountdownManager.getInstance().started);
        assertNull(ReviewManager.getInstance().antiDialog);
    }

    @Test
    public void loginElsewhereKicksAfterLoginCheck() {
        register("player7");
        boolean[] otherDevice = {false};
        // A second login to the same account through UserModel acts as the other device.
        new UserModel().requestAccount("approvalSdk/index/login", "player7", PASSWORD,
                new OnRequestListener<User>() {
                    @Override
                    public void loadSuccess(User user) {
                        otherDevice[0] = true;
                    }

                    @Override
                    public void loadFailure(int code, String msg) {
                    }
                });
        Idle.until(() -> otherDevice[0]);

        // Within 7 idle seconds the login check clears the user, shows tipDialog and stops the
        // countdown.
        idleFor(7);
        Idle.until(() -> ReviewSDK.getUser() == null);
        LoginEventHandler handler = LoginEventHandler.SingletonHolder.INSTANCE;
        idle();
        assertTrue(handler.tipDialog.isShowing());
        assertFalse(CountdownManager.getInstance().started);

        // Confirming the tip shows the login dialog again.
        handler.tipDialog.findViewById(R.id.confirm_txt).performClick();
        idle();
        assertFalse(handler.tipDialog.isShowing());
        assertTrue(handler.loginDialog.isShowing());
    }

    @Test
    public void payNeedsLoginAndGives9000ForPaidOrder() {
        List<String> results = new ArrayList<>();
        ReviewSDK.pay(activity, 6, "order-1", (code, msg, data) -> results.add(code + " " + data));
        // Paying before login reports 60001 with the order id as the data.
        assertEquals("60001 order-1", results.get(0));

        register("player8");
        realName("110101199001011234");
        Idle.until(() -> codes.contains(2009));
        // With the order marked paid in ReviewStub, pay reports 9000 and the order id.
        ReviewStub.markPaid("order-2");
        ReviewSDK.pay(activity, 6, "order-2", (code, msg, data) -> results.add(code + " " + data));
        Idle.until(() -> results.size() == 2);
        assertEquals("9000 order-2", results.get(1));
    }

    @Test
    public void checkSensitiveAnswersFromServer() {
        List<Boolean> results = new ArrayList<>();
        ReviewSDK.checkSensitive("你好世界", results::add);
        Idle.until(() -> results.size() == 1);
        ReviewSDK.checkSensitive("专业代练上分", results::add);
        Idle.until(() -> results.size() == 2);

        // The answers come in order: true for the first text and false for the second.
        assertEquals(true, results.get(0));
        assertEquals(false, results.get(1));
    }

    @Test
    public void releaseStopsSessionAndLogoutClearsUser() {
        register("player9");
        shownAntiDialog();
        assertTrue(CountdownManager.getInstance().started);

        // Release stops the countdown and drops the anti dialog but keeps the user; only logout
        // clears the user.
        ReviewSDK.releaseSDK();
        assertFalse(CountdownManager.getInstance().started);
        assertNull(ReviewManager.getInstance().antiDialog);
        assertNotNull(ReviewSDK.getUser());

        ReviewSDK.logout(activity);
        assertNull(ReviewSDK.getUser());
    }
}
