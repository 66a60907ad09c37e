/*
 * Checks ReviewSDK's input rules and error branches under Robolectric, using ReviewTestBase's
 * helpers (openLogin, submit, register, realName, idle, idleFor) and its codes list. Each test
 * sets up one refusal and asserts on the toast, the dialogs and the codes that reach the listener.
 * Several tests read singleton fields directly, such as LoginEventHandler's loginDialog,
 * PaymentManager's tipDialog and CountdownManager's elapsedSeconds.
 */
package com.m3839.sdk.review;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.m3839.sdk.Idle;
import com.m3839.sdk.review.ui.LoginDialog;
import com.m3839.sdk.review.ui.RealNameDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The rules and error branches that ReviewSDK's jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class ReviewRulesTest extends ReviewTestBase {

    @Test
    public void nameOrPasswordOutsideLengthsShowToastAndSendNothing() throws Exception {
        LoginDialog dialog = openLogin();
        // "abc12" is five characters, one short of the six-character minimum; "12345" is likewise
        // one short for the password.
        submit(dialog, "abc12", PASSWORD);
        idle();
        assertEquals("用户名长度为6-30位", ShadowToast.getTextOfLatestToast());
        submit(dialog, "abcdef", "12345");
        idle();
        assertEquals("密码长度为6-16位", ShadowToast.getTextOfLatestToast());

        // Waits 300 ms of real time and then idles, so any request that had been sent would have
        // come back and added a code.
        Thread.sleep(300);
        idle();
        assertTrue(codes.isEmpty());
        assertTrue(dialog.isShowing());
    }

    @Test
    public void noNetworkGives1009AndNetworkBadDialog() {
        ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, login answers 1009 before a login dialog is made, and
        // NetworkBadDialog is shown instead.
        shadowOf(manager).setActiveNetworkInfo(null);
        pause();
        ReviewSDK.login(activity, listener);
        idle();

        assertEquals(1009, (int) codes.get(0));
        assertNull(LoginEventHandler.SingletonHolder.INSTANCE.loginDialog);
        assertNotNull(activity.getFragmentManager().findFragmentByTag("NetworkBadDialog"));
    }

    @Test
    public void configWithoutPopsOrRemainingTimeKeepsTheCountdown() throws Exception {
        register("player13");
        shownAntiDialog().confirmText.performClick();
        CountdownManager countdown = CountdownManager.getInstance();
        int elapsed = countdown.elapsedSeconds;
        // Feeds a 2201 heartbeat reply straight into the callback, with an interval of 60 and
        // time_remaining of -1.
        new HeartbeatCallback(new HeartbeatPresenter(ReviewManager.getInstance()))
                .loadSuccess("{\"code\":2201,\"data\":{\"interval\":60,\"time_remaining\":-1}}");
        idleFor(5);

        assertNull(activity.getFragmentManager().findFragmentByTag("NetworkBadDialog"));
        // After 5 idle seconds the count has risen by exactly 5 and no NetworkBadDialog has
        // appeared, so this reply leaves the countdown running.
        assertEquals(elapsed + 5, countdown.elapsedSeconds);
    }

    @Test
    public void serverRefusalsReachListenerAndKeepDialogOpen() {
        register("taken10");
        ReviewSDK.logout(activity);

        LoginDialog dialog = openLogin();
        // A wrong password gives 2001 with a toast.
        submit(dialog, "taken10", "wrong123");
        Idle.until(() -> codes.contains(2001));
        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());

        dialog.registerTab.performClick();
        // Registering an existing name gives 2002. In both cases the dialog stays open and no user
        // is set.
        submit(dialog, "taken10", PASSWORD);
        Idle.until(() -> codes.contains(2002));
        assertTrue(dialog.isShowing());
        assertNull(ReviewSDK.getUser());
    }

    @Test
    public void realNameRefusalShowsMessageAndKeepsDialog() {
        register("player11");
        // Fourteen digits is short of a full ID number, so the server refuses it and the user gets
        // no age.
        RealNameDialog dialog = realName("11010119900101");
        Idle.until(() -> "身份证号码格式错误".equals(ShadowToast.getTextOfLatestToast()));

        assertTrue(dialog.isShowing());
        assertTrue(ReviewSDK.getUser().getAge() <= 0);
    }

    @Test
    public void payCodes2309To2312ShowTipOthersReachListener() {
        List<Integer> results = new ArrayList<>();
        register("player12");
        ReviewSDK.pay(activity, 6, "order-12", (code, msg, data) -> results.add(code));
        PaymentManager payment = PaymentManager.SingletonHolder.INSTANCE;
        // For player12, who is not real-named, the first pay shows tipDialog instead of calling
        // the listener; confirming it dismisses the tip.
        Idle.until(() -> payment.tipDialog != null && payment.tipDialog.isShowing());
        assertTrue(results.isEmpty());
        payment.tipDialog.findViewById(R.id.confirm_txt).performClick();
        idle();
        assertFalse(payment.tipDialog.isShowing());

        realName("110101199001011234");
        Idle.until(() -> codes.contains(2009));
        // Once real-named (2009), a 30-unit order is refused with 2313, and that code reaches the
        // listener as its only result.
        ReviewSDK.pay(activity, 30, "order-12c", (code, msg, data) -> results.add(code));
        Idle.until(() -> results.size() == 1);
        assertEquals(2313, (int) results.get(0));
    }
}
