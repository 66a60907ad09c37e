/*
 * Sets up a Robolectric activity with the review SDK initialised before each test, and afterwards
 * clears the SDK's singleton state so the next test starts fresh. The helpers act like a player:
 * they tap dialog views and then run the main looper so that queued UI work happens. A shared
 * listener stores every login result code in codes, and count() reads that list. The init flag
 * saved before setup is put back at teardown, so a test that changes it does not affect later
 * tests.
 */
package com.m3839.sdk.review;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.m3839.sdk.Idle;
import com.m3839.sdk.common.CommonMananger;
import com.m3839.sdk.common.util.ConditionUtils;
import com.m3839.sdk.review.bean.User;
import com.m3839.sdk.review.listener.LoginListener;
import com.m3839.sdk.review.ui.AntiDialog;
import com.m3839.sdk.review.ui.LoginDialog;
import com.m3839.sdk.review.ui.RealNameDialog;
import com.m3839.sdk.stub.StubServer;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** A game's activity after ReviewSDK.init, and the steps a player takes in the SDK's dialogs. */
abstract class ReviewTestBase {
    static final String PASSWORD = "pass1234";
    ActivityController<Activity> controller;
    Activity activity;
    final List<Integer> codes = new ArrayList<>();
    final LoginListener listener = (user, code, msg) -> codes.add(code);
    boolean initOk;

    @Before
    public void initSdk() {
        StubServer.get();
        // Saved so resetSdk can restore it whatever the test did.
        initOk = CommonMananger.getInstance().isInitOk();
        controller = Robolectric.buildActivity(Activity.class).setup();
        activity = controller.get();
        ReviewSDK.init(activity, "1001", 1);
    }

    @After
    public void resetSdk() {
        ReviewSDK.logout(activity);
        ReviewSDK.releaseSDK();
        LoginCheckTimer.getInstance().stop();
        // These dialogs, listeners and timers live in singletons that outlive a test, so clearing
        // them keeps one test's dialogs out of the next.
        LoginEventHandler handler = LoginEventHandler.SingletonHolder.INSTANCE;
        handler.loginDialog = null;
        handler.tipDialog = null;
        handler.loginListener = null;
        ReviewManager.getInstance().realNameDialog = null;
        ReviewManager.getInstance().floatView = null;
        CountdownManager.getInstance().items.clear();
        PaymentManager.SingletonHolder.INSTANCE.tipDialog = null;
        CommonMananger.getInstance().setInitOk(initOk);
        Idle.settle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void idleFor(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** A player's pause, so that the SDK's half-second double-click guard lets the next tap pass. */
    static void pause() {
        // Calling the guard records a tap now, so after a second of idle time the next real tap
        // falls outside its window.
        ConditionUtils.isFastDoubleClick();
        idleFor(1);
    }

    LoginDialog openLogin() {
        pause();
        ReviewSDK.login(activity, listener);
        idle();
        return LoginEventHandler.SingletonHolder.INSTANCE.loginDialog;
    }

    static void submit(LoginDialog dialog, String name, String password) {
        dialog.userNameInput.setText(name);
        dialog.passwordInput.setText(password);
        pause();
        dialog.submitButton.performClick();
    }

    /** Registers through the login dialog's register tab, which logs the new account in. */
    User register(String name) {
        LoginDialog dialog = openLogin();
        dialog.registerTab.performClick();
        // Logins (code 1000) are counted before submitting, so the wait ends on this
        // registration's own login: with 2 earlier logins it waits for a third.
        int logins = count(1000);
        submit(dialog, name, PASSWORD);
        Idle.until(() -> count(1000) > logins);
        return ReviewSDK.getUser();
    }

    int count(int code) {
        int n = 0;
        for (int c : codes) {
            n += c == code ? 1 : 0;
        }
        return n;
    }

    static AntiDialog shownAntiDialog() {
        ReviewManager manager = ReviewManager.getInstance();
        // Polls until the field is set and the dialog is showing, since its buttons are only
        // tapped once it is on screen.
        Idle.until(() -> manager.antiDialog != null && manager.antiDialog.isShowing());
        return manager.antiDialog;
    }

    /** From the guest's anti-addiction dialog, the real-name button and the real-name dialog. */
    RealNameDialog realName(String idCard) {
        AntiDialog anti = shownAntiDialog();
        pause();
        // On the guest's dialog the cancelText view leads to the real-name dialog, and idle() lets
        // that dialog appear before its fields are read.
        anti.cancelText.performClick();
        idle();
        RealNameDialog dialog = ReviewManager.getInstance().realNameDialog;
        dialog.realNameInput.setText("张三");
        dialog.idCardInput.setText(idCard);
        // Returns without waiting, so the caller must idle or wait for the server's answer.
        dialog.findViewById(R.id.hykb_btn_submit).performClick();
        return dialog;
    }
}
