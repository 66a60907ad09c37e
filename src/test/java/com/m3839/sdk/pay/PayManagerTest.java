/*
 * Drives PayManager.pay through its cashier and follow-on dialogs under Robolectric, and checks
 * the code and message that reach the pay listener. Before each test, setUp gets StubServer, moves
 * the clock forward, builds a resumed activity and marks CommonMananger as initialised for game
 * "g1" with a saved user. After each test, tearDown resets the PayStub switches and clears the
 * activity and dialog references held by the review, anti and login singletons. The pay helper
 * stores each callback in result. shown waits for a dialog fragment by its tag, and payWithChannel
 * and failAfterPolling build the longer flows from these helpers.
 */
package com.m3839.sdk.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.m3839.sdk.Idle;
import com.m3839.sdk.anti.AntiManager;
import com.m3839.sdk.common.CommonMananger;
import com.m3839.sdk.common.EncryptHelper;
import com.m3839.sdk.common.bean.BaseBean;
import com.m3839.sdk.common.bean.CommonRespCodeBean;
import com.m3839.sdk.common.util.PreferencesUtils;
import com.m3839.sdk.common.util.SharedDataUtil;
import com.m3839.sdk.login.LoginLimitDialog;
import com.m3839.sdk.login.HykbLogin;
import com.m3839.sdk.login.LoginManager;
import com.m3839.sdk.pay.ui.PayDialog;
import com.m3839.sdk.pay.ui.PayLimitDialog;
import com.m3839.sdk.pay.ui.PayResultDialog;
import com.m3839.sdk.pay.ui.PayRetryDialog;
import com.m3839.sdk.review.ReviewManager;
import com.m3839.sdk.review.ui.RealNameDialog;
import com.m3839.sdk.stub.LoginStub;
import com.m3839.sdk.stub.PayStub;
import com.m3839.sdk.stub.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PayManagerTest {
    /**
     * Kept so tests can call pause().resume(), which mimics the player coming back from the
     * external pay page and starts the order query.
     */
    private ActivityController<Activity> controller;
    private Activity activity;
    /**
     * Static because JUnit makes a new instance for every test, so only a static counter keeps
     * rising. The third test to run advances the clock three days, past every pay call made in
     * earlier tests.
     */
    private static int tests;
    /**
     * The last PayResult the listener received; null means the listener has not been called since
     * the latest pay().
     */
    private PayResult result;

    @Before
    public void setUp() {
        // The returned instance is not used; the call is made only for its effect before any SDK
        // call.
        StubServer.get();
        // A pay call within half a second of the last is dropped. The clock restarts each test, the
        // SDK's last-call time does not: start each test a day later than the one before.
        ShadowSystemClock.advanceBy(Duration.ofDays(++tests));
        // setup() takes the activity through create, start and resume, so it can host the dialog
        // fragments that pay opens.
        controller = Robolectric.buildActivity(Activity.class).setup();
        activity = controller.get();
        CommonMananger.getInstance().setContext(activity);
        CommonMananger.getInstance().setGameId("g1");
        CommonMananger.getInstance().setInitOk(true);
        // The saved state is the base64 of uid|1|token, the same layout the pay-limit test builds.
        // "u1" is the uid that the expired-login test adds to PayStub.expiredUsers.
        PreferencesUtils.saveUserState(activity, EncryptHelper.b64Encode("u1|1|token1"));
    }

    @After
    public void tearDown() {
        // The PayStub fields are static and outlive the test, so a limit, maintenance text or
        // expired user set in one test would otherwise affect the next.
        PayStub.moneyLimit = Integer.MAX_VALUE;
        PayStub.maintenance = null;
        PayStub.expiredUsers.clear();
        // These singletons keep references to this test's activity and dialogs; clearing them
        // stops the next test from seeing a finished activity.
        ReviewManager.getInstance().realNameDialog = null;
        AntiManager.getInstance().stopAnti();
        ReviewManager.getInstance().activity = null;
        LoginManager.getInstance().activity = null;
        Idle.settle();
    }

    /**
     * Clears result so a check sees only this call's callback. It then moves the clock one second,
     * past the half-second window in which a repeated pay call is dropped. The listener ignores
     * code and msg and keeps only the PayResult.
     */
    private void pay(String goodsName, int money, String cpOrderId) {
        result = null;
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        PayManager.getInstance().pay(activity, new PayInfo(goodsName, money, "s1", cpOrderId, "x"),
                (r, code, msg) -> result = r);
    }

    /**
     * Compares against the bean the SDK builds for that error, so the expected code and text come
     * from the same source as the SDK's own.
     */
    private void assertResult(BaseBean expected) {
        assertEquals(expected.getCode(), result.code);
        assertEquals(expected.getMsg(), result.message);
    }

    /**
     * Each dialog is tagged with its class's simple name. The wait also requires the fragment to
     * be added and its view inflated, because callers go on to findViewById and performClick on
     * that view.
     */
    private <T extends Fragment> T shown(Class<T> type) {
        Idle.until(() -> {
            Fragment f = activity.getFragmentManager().findFragmentByTag(type.getSimpleName());
            return f != null && f.isAdded() && f.getView() != null;
        });
        return type.cast(activity.getFragmentManager().findFragmentByTag(type.getSimpleName()));
    }

    private static TextView text(Fragment dialog, int id) {
        return dialog.getView().findViewById(id);
    }

    /**
     * Runs the main looper after the click, so work posted by the click (for example, the close
     * callback to the listener) finishes before the caller asserts.
     */
    private static void click(Fragment dialog, int id) {
        dialog.getView().findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The channel is picked by child position in ll_pay_channels; index 0 is the first of the four
     * buttons the cashier shows. Nothing is idled here, so callers wait for the outcome
     * themselves.
     */
    private static void pick(PayDialog cashier, int channel) {
        ((LinearLayout) cashier.getView().findViewById(R.id.ll_pay_channels)).getChildAt(channel).performClick();
    }

    /** Opens the cashier, picks the channel at index and waits for its pay page to open. */
    private PayDialog payWithChannel(String cpOrderId, int index) {
        pay("金币", 6, cpOrderId);
        PayDialog cashier = shown(PayDialog.class);
        pick(cashier, index);
        // The pay page counts as opened once tv_open_desc gets any text.
        Idle.until(() -> text(cashier, R.id.tv_open_desc).length() > 0);
        return cashier;
    }

    /** An unpaid order: back from the pay page, five queries one second apart end in failure. */
    private PayResultDialog failAfterPolling(String cpOrderId) {
        payWithChannel(cpOrderId, 0);
        // Returning to the activity is what starts the order queries.
        controller.pause().resume();
        long start = SystemClock.uptimeMillis();
        Idle.advanceUntil(() -> activity.getFragmentManager().findFragmentByTag("PayResultDialog") != null);
        long took = SystemClock.uptimeMillis() - start;
        // Five queries one second apart end the polling at 5 s, so the result dialog must appear
        // between 5000 and 6000 ms of clock time.
        assertTrue(took >= 5000 && took < 6000);
        PayResultDialog dialog = shown(PayResultDialog.class);
        assertEquals("支付失败", text(dialog, R.id.tv_pay_status).getText().toString());
        assertEquals("订单未支付", text(dialog, R.id.tv_time_or_reason).getText().toString());
        return dialog;
    }

    @Test
    public void failedChecksReachTheListenerWithCodeAndText() {
        // Before any init: no context yet.
        ReflectionHelpers.setField(CommonMananger.getInstance(), "context", null);
        CommonMananger.getInstance().setInitOk(false);
        pay("金币", 6, "v1");
        assertEquals(2003, result.code);
        CommonMananger.getInstance().setContext(activity);
        CommonMananger.getInstance().setInitOk(true);

        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        // The original NetworkInfo is kept and put back afterwards, so the checks that follow get
        // past the network check.
        shadowOf(cm).setActiveNetworkInfo(null);
        pay("金币", 6, "v1");
        assertResult(CommonRespCodeBean.errorNetwork());
        shadowOf(cm).setActiveNetworkInfo(network);

        pay("", 6, "v1");
        assertResult(CommonRespCodeBean.errorPayParamGood());
        // Seventeen characters is one over the allowed name length.
        pay("12345678901234567", 6, "v1");
        assertResult(CommonRespCodeBean.errorPayParamGoodLong());
        // 0 and 50001 sit just outside the accepted money range on each side; 6 passes.
        pay("金币", 0, "v1");
        assertResult(CommonRespCodeBean.errorPayParamMoney());
        pay("金币", 50001, "v1");
        assertResult(CommonRespCodeBean.errorPayParamMoneyLong());
        pay("金币", 6, "");
        assertResult(CommonRespCodeBean.errorPayParamOrderId());
        // Builds 129 NUL chars and replaces them with 'a', making an order id one character too
        // long.
        pay("金币", 6, new String(new char[129]).replace('\0', 'a'));
        assertResult(CommonRespCodeBean.errorPayParamOrderIdLong());
        // Removing the saved user comes last, so this call passes every parameter check and
        // reaches the login check.
        PreferencesUtils.clearCache(activity);
        pay("金币", 6, "v1");
        assertResult(CommonRespCodeBean.errorNotLogin());
    }

    @Test
    public void cashierShowsOneButtonPerChannelAndCloseEndsTheFlow() {
        pay("金币", 6, "c-close");
        PayDialog cashier = shown(PayDialog.class);
        assertEquals("金币", text(cashier, R.id.tv_goods_name).getText().toString());
        assertEquals("¥ 6", text(cashier, R.id.tv_pay_money).getText().toString());
        LinearLayout channels = cashier.getView().findViewById(R.id.ll_pay_channels);
        // One child per channel, four in all; the listener stays silent while the cashier is open.
        assertEquals(4, channels.getChildCount());
        assertEquals("微信支付", ((TextView) channels.getChildAt(0)).getText().toString());
        assertNull(result);

        click(cashier, R.id.iv_pay_close);
        assertResult(CommonRespCodeBean.errorPayDialogClose());
    }

    @Test
    public void paidOrderIsQueriedAfterThePayPageAndShowsSuccess() {
        PayDialog cashier = payWithChannel("c-paid", 1);
        assertEquals(activity.getString(R.string.hykb_pay_result_confirming),
                text(cashier, R.id.tv_open_desc).getText().toString());
        // The pay page opens as an ACTION_VIEW intent whose URL holds /pay/page/P.
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertTrue(page.getDataString().contains("/pay/page/P"));
        assertNull(result);

        // The order is marked paid before resuming, so the first query already finds it paid.
        PayStub.markPaid("c-paid");
        controller.pause().resume();
        Idle.advanceUntil(() -> activity.getFragmentManager().findFragmentByTag("PayResultDialog") != null);
        PayResultDialog dialog = shown(PayResultDialog.class);
        assertEquals("支付成功", text(dialog, R.id.tv_pay_status).getText().toString());
        assertEquals(View.GONE, text(dialog, R.id.tv_retry_btn).getVisibility());
        // Waits until PayStub records "ok" for this order through its notice call; the success
        // dialog appears before that record is made.
        Idle.until(() -> "ok".equals(PayStub.notice("c-paid")));

        // The result reaches the listener only when the back button is pressed: code 9000, which
        // isSuccess treats as success.
        click(dialog, R.id.tv_back_btn);
        assertEquals(9000, result.code);
        assertTrue(result.isSuccess());
    }

    @Test
    public void unpaidOrderFailsAfterFiveQueriesAndRetryQueriesAgain() {
        PayResultDialog dialog = failAfterPolling("c-retry");
        // The retry button shows only on failure, and the listener is still not called.
        assertEquals(View.VISIBLE, text(dialog, R.id.tv_retry_btn).getVisibility());
        assertNull(result);

        click(dialog, R.id.tv_retry_btn);
        PayRetryDialog retry = shown(PayRetryDialog.class);
        assertEquals("金币", text(retry, R.id.tv_goods_name).getText().toString());
        PayStub.markPaid("c-retry");
        // The condition reads the status text as well, because a dialog with the same tag cannot
        // tell success from failure by its tag alone.
        Idle.advanceUntil(() -> {
            Fragment f = activity.getFragmentManager().findFragmentByTag("PayResultDialog");
            return f != null && f.getView() != null
                    && "支付成功".equals(text(f, R.id.tv_pay_status).getText().toString());
        });
        click(shown(PayResultDialog.class), R.id.tv_back_btn);
        assertEquals(9000, result.code);
    }

    @Test
    public void retryDialogCloseEndsTheFlow() {
        // Closing the retry dialog ends the flow with errorPayRetryDialogClose.
        click(failAfterPolling("c-retry-close"), R.id.tv_retry_btn);
        click(shown(PayRetryDialog.class), R.id.iv_pay_close);
        assertResult(CommonRespCodeBean.errorPayRetryDialogClose());
    }

    @Test
    public void payLimitShowsTheLimitDialogWhoseRealNameReachesTheListener() {
        // A host-app player, not real-named, whose anti-addiction session the game started.
        LoginStub.User player = LoginStub.issue("payer");
        // Saves the issued player as uid|1|token, so checkAnti and the later pay act for that
        // player rather than u1.
        PreferencesUtils.saveUserState(activity, EncryptHelper.b64Encode(player.uid + "|1|" + player.token));
        HykbLogin.checkAnti(activity);
        Idle.until(() -> ReviewManager.getInstance().antiDialog != null);
        // A limit of 5 makes the 6-unit order exceed it, and the limit dialog text quotes the 5.
        PayStub.moneyLimit = 5;
        pay("金币", 6, "c-limit");
        PayDialog cashier = shown(PayDialog.class);
        pick(cashier, 0);
        PayLimitDialog limit = shown(PayLimitDialog.class);
        assertTrue(text(limit, R.id.tv_limit_content).getText().toString().contains("5元"));

        click(limit, R.id.tv_real_name_btn);
        RealNameDialog form = shown(RealNameDialog.class);
        // The real-name form installs PayRealNameListener. The test replaces it with a recorder to
        // see exactly what the form delivers.
        assertTrue(AntiManager.getInstance().realNameListener instanceof PayRealNameListener);
        List<String> reached = new ArrayList<>();
        AntiManager.getInstance().realNameListener = (code, birthday) -> reached.add(code + " " + birthday);
        form.realNameInput.setText("张三");
        form.idCardInput.setText("110101199001011234");
        click(form, com.m3839.sdk.review.R.id.hykb_btn_submit);
        Idle.until(() -> !reached.isEmpty());
        // The form reports code 1000 and the birthday taken from digits 7–14 of the ID number,
        // 19900101. The pay listener is still not called.
        assertEquals("[1000 1990-01-01]", reached.toString());
        assertNull(result);

        // The limit dialog stays open through real-name entry, and closing it ends the flow with
        // errorPayLimitDialogClose.
        click(limit, R.id.iv_pay_close);
        assertResult(CommonRespCodeBean.errorPayLimitDialogClose());
    }

    @Test
    public void expiredLoginLogsOutAndShowsTheLoginLimitDialog() {
        // The game's login session runs in this activity.
        LoginManager.getInstance().activity = activity;
        pay("金币", 6, "c-expired");
        PayDialog cashier = shown(PayDialog.class);
        // Added after the cashier opens, so the expiry is met when a channel is picked, not in the
        // earlier checks.
        PayStub.expiredUsers.add("u1");
        pick(cashier, 0);
        LoginLimitDialog dialog = shown(LoginLimitDialog.class);
        // The saved user state is cleared and no result is sent; the dialog is dismissed so it
        // does not stay on the next test's looper.
        assertTrue(SharedDataUtil.getUserState().isEmpty());
        assertNull(result);
        dialog.dismiss();
    }

    @Test
    public void maintenanceAndOtherServerCodesFailTheFlowWithTheServerText() {
        // With maintenance set, the flow fails without the cashier: code 2102 with the server's
        // text as the message.
        PayStub.maintenance = "维护中";
        pay("金币", 6, "c-maintenance");
        Idle.until(() -> result != null);
        assertEquals(2102, result.code);
        assertEquals("维护中", result.message);
        PayStub.maintenance = null;

        // The first c-twice order reaches the pay page and is then closed. That close sets result,
        // but pay() clears it again, so the wait below sees only the second order's answer.
        click(payWithChannel("c-twice", 0), R.id.iv_pay_close);
        pay("金币", 6, "c-twice");
        PayDialog cashier = shown(PayDialog.class);
        pick(cashier, 0);
        Idle.until(() -> result != null);
        // Reusing the order id gives 2101 with the server's message naming the id.
        assertEquals(2101, result.code);
        assertEquals("订单号c-twice已存在", result.message);
    }
}
