/*
 * Robolectric tests of HykbAuxSDK against the stub server's aux routes: init and its page links,
 * activation and gift codes, device activation, the code dialog, and the biz, comment, page and QQ
 * group links. Each test registers a game on AuxStub with the pages, biz content or key it needs
 * and calls init. It then waits on the main looper either for the Result or for a dialog found by
 * its class's simple name as fragment tag. Link checks read the next activity that the test
 * activity started.
 */
package com.m3839.sdk.auxs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;

import com.m3839.sdk.Idle;
import com.m3839.sdk.auxs.listener.HykbV2AuxActivationListener;
import com.m3839.sdk.auxs.listener.HykbV2AuxGiftListener;
import com.m3839.sdk.auxs.listener.HykbV2AuxInitListener;
import com.m3839.sdk.auxs.ui.BizCommentDialog;
import com.m3839.sdk.auxs.ui.BizPageDialog;
import com.m3839.sdk.auxs.ui.CheckCodeDialog;
import com.m3839.sdk.auxs.ui.UpdateTipDialog;
import com.m3839.sdk.common.dialog.AbstractNoneDialog;
import com.m3839.sdk.common.util.ConditionUtils;
import com.m3839.sdk.stub.AuxStub;
import com.m3839.sdk.stub.StubServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class HykbAuxSDKTest {

    private Activity activity;

    /** Records what a V2 listener got: "ok", "ok:<result>" or "<code>:<msg>". */
    private static final class Result implements HykbV2AuxInitListener, HykbV2AuxActivationListener,
            HykbV2AuxGiftListener {
        /**
         * Null until a callback fires; await waits for the first value, and a later callback
         * overwrites it.
         */
        String value;

        @Override
        public void onSucceed() {
            value = "ok";
        }

        @Override
        public void onSucceed(String result) {
            value = "ok:" + result;
        }

        @Override
        public void onFailed(int code, String msg) {
            value = code + ":" + msg;
        }

        String await() {
            Idle.until(() -> value != null);
            return value;
        }
    }

    @Before
    public void setUp() {
        StubServer.get();
        // A fully set-up activity, so dialogs can be added through its fragment manager.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The biz dialogs ignore a show less than half a second after the last tap, and the clock
        // starts again with each test: take a tap now, then let a second pass.
        ConditionUtils.isFastDoubleClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @After
    public void tearDown() {
        // settle waits until the main looper is idle and no thread is running HttpLoader code, so
        // a late reply cannot reach the next test.
        Idle.settle();
    }

    private String init(String gameId) {
        // Registers the game on the stub before init; initUnknown skips this for ids the stub must
        // not know.
        AuxStub.game(gameId);
        return initUnknown(gameId);
    }

    private String initUnknown(String gameId) {
        Result result = new Result();
        HykbAuxSDK.init(activity, gameId, 1, result);
        return result.await();
    }

    private static JSONObject page(int id, String kbLink, String h5Link) throws JSONException {
        return new JSONObject().put("pageId", id).put("kbLink", kbLink).put("h5Link", h5Link);
    }

    /**
     * Waits until a dialog tagged with the class's simple name is attached and showing, then
     * returns it cast to that class.
     */
    private <T extends AbstractNoneDialog> T shown(Class<T> type) {
        Idle.until(() -> {
            AbstractNoneDialog d = (AbstractNoneDialog) activity.getFragmentManager().findFragmentByTag(type.getSimpleName());
            return d != null && d.isShowing();
        });
        return type.cast(activity.getFragmentManager().findFragmentByTag(type.getSimpleName()));
    }

    private String nextOpened() {
        // Takes the next started activity off the shadow's queue, so each call reads a newer one;
        // if nothing was started, the returned intent is null and this call throws.
        return shadowOf(activity).getNextStartedActivity().getDataString();
    }

    private void networkOff() {
        // Clearing the active network info makes the SDK see no connection for the rest of the
        // test.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
    }

    @Test
    public void initLoadsThePageLinks() throws Exception {
        // A page with an empty kbLink and an h5 link still shows its link, with webLink set to the
        // h5 value; the gift page, never set, stays hidden with showLink 0.
        AuxStub.game("init").pages.put(page(AuxManager.PAGE_ACTIVATION_CODE, "", "http://web.example/code"));
        assertEquals("ok", init("init"));
        assertEquals(1, HykbAuxSDK.getActivationUiInfo().showLink);
        assertEquals("http://web.example/code", HykbAuxSDK.getActivationUiInfo().webLink);
        assertEquals(0, HykbAuxSDK.getGiftUiInfo().showLink);

        int[] v1 = {0};
        // The two-argument listener form reports success as code 10000.
        HykbAuxSDK.init(activity, "init", 1, (code, msg) -> v1[0] = code);
        Idle.until(() -> v1[0] != 0);
        assertEquals(10000, v1[0]);
    }

    @Test
    public void forcedUpdateShowsTheUpdateDialogAndFailsInit() throws Exception {
        AuxStub.Game game = AuxStub.game("update");
        game.forceUpdate = true;
        game.pages.put(page(AuxManager.PAGE_UPDATE, "", "http://web.example/update"));
        // A forced update fails init with code 113 and also shows a non-cancelable update dialog
        // whose confirm opens the update page's h5 link.
        assertTrue(init("update").startsWith("113:"));
        UpdateTipDialog dialog = shown(UpdateTipDialog.class);
        assertFalse(dialog.isCancelable());
        dialog.findViewById(R.id.confirm_txt).performClick();
        assertEquals("http://web.example/update", nextOpened());
    }

    @Test
    public void callsFailWithBadArgumentsNoNetworkOrBeforeInit() {
        // Codes and messages in turn: an unknown game gives 2001, an empty id 1001, and no network
        // 1002.
        assertEquals("2001:游戏不存在", initUnknown("unknown"));
        assertEquals("1001:参数错误", init(""));
        networkOff();
        assertEquals("1002:网络异常，请检查网络", init("init"));

        // AuxManager is a static singleton that outlives each test, so the controller is cleared
        // to force the not-initialized path.
        AuxManager.Holder.INSTANCE.checkCodeController = null;
        Result result = new Result();
        HykbAuxSDK.checkActivationCode("ABC", result);
        assertEquals("1003:未初始化", result.await());
    }

    @Test
    public void activationCodeMustBeOneTheServerIssued() {
        init("act");
        Result wrong = new Result();
        // A gift code issued for the same game is still rejected with 2002 when checked as an
        // activation code.
        HykbAuxSDK.checkActivationCode(AuxStub.issueGiftCode("act", "gift"), wrong);
        assertEquals("2002:激活码无效", wrong.await());

        String code = AuxStub.issueActivationCode("act");
        Result right = new Result();
        HykbAuxSDK.checkActivationCode(code, right);
        assertEquals("ok", right.await());
        int[] v1 = {0};
        // The form with an extra argument and a two-argument listener reports success as code 100.
        HykbAuxSDK.checkActivationCode(code, "extra", (c, msg) -> v1[0] = c);
        Idle.until(() -> v1[0] != 0);
        assertEquals(100, v1[0]);
    }

    @Test
    public void giftCodeGivesItsContentOnce() {
        init("gift");
        String code = AuxStub.issueGiftCode("gift", "金币x100");
        Result first = new Result();
        HykbAuxSDK.checkGiftCode(code, "extra", first);
        assertEquals("ok:金币x100", first.await());
        String[] again = {null};
        // A second use of the same gift code fails with 2003, and the three-argument listener gets
        // a null result.
        HykbAuxSDK.checkGiftCode(code, (c, msg, result) -> again[0] = c + ":" + msg + ":" + result);
        Idle.until(() -> again[0] != null);
        assertEquals("2003:礼包码已被使用:null", again[0]);
    }

    @Test
    public void deviceIsActivatedByAnActivationCode() {
        init("device");
        int[] status = {0};
        HykbAuxSDK.getActivationStatusByDevice("device", (code, msg) -> status[0] = code);
        Idle.until(() -> status[0] != 0);
        // Before any activation code has been checked, the device status is 2004; after a valid
        // check it is 100.
        assertEquals(2004, status[0]);

        Result result = new Result();
        HykbAuxSDK.checkActivationCode(AuxStub.issueActivationCode("device"), result);
        result.await();
        // Reset so that the second wait sees the new callback rather than the first result.
        status[0] = 0;
        HykbAuxSDK.getActivationStatusByDevice("device", (code, msg) -> status[0] = code);
        Idle.until(() -> status[0] != 0);
        assertEquals(100, status[0]);
    }

    @Test
    public void emptyActivationCodeOpensTheCodeDialog() throws Exception {
        AuxStub.game("dialog").pages.put(page(AuxManager.PAGE_ACTIVATION_CODE, "", "http://web.example/code"));
        init("dialog");
        Result result = new Result();
        HykbAuxSDK.checkActivationCode("", result);
        CheckCodeDialog dialog = shown(CheckCodeDialog.class);
        // The activation dialog hides its close button, unlike the gift dialog in the next test.
        assertEquals(View.GONE, dialog.closeView.getVisibility());
        dialog.linkView.performClick();
        assertEquals("http://web.example/code", nextOpened());
        dialog.submitView.performClick();
        // An empty submit is refused inside the dialog, and the tip is already set when the click
        // returns.
        assertEquals("激活码不能为空", dialog.tipView.getText().toString());

        dialog.codeEdit.setText("WRONG1");
        dialog.submitView.performClick();
        Idle.until(() -> "激活码无效".equals(dialog.tipView.getText().toString()));
        // closeGiftUI leaves the activation dialog alone: after the looper runs it is still
        // showing.
        HykbAuxSDK.closeGiftUI();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(dialog.isShowing());

        dialog.codeEdit.setText(AuxStub.issueActivationCode("dialog"));
        dialog.submitView.performClick();
        // Only the valid code reaches the listener, because await returns the first value set and
        // the earlier wrong code left result unset.
        assertEquals("ok", result.await());
        // On success the dialog removes itself.
        Idle.until(() -> !dialog.isAdded());
    }

    @Test
    public void giftDialogClosesAndNeedsTheNetwork() {
        init("giftDialog");
        HykbAuxSDK.checkGiftCode("", new Result());
        CheckCodeDialog dialog = shown(CheckCodeDialog.class);
        assertEquals(View.VISIBLE, dialog.closeView.getVisibility());
        networkOff();
        dialog.codeEdit.setText("ABC");
        // With no network, submit shows the network tip at once.
        dialog.submitView.performClick();
        assertEquals("网络异常，请检查网络", dialog.tipView.getText().toString());
        // Unlike the activation dialog, the gift dialog is removed by closeGiftUI.
        HykbAuxSDK.closeGiftUI();
        Idle.until(() -> !dialog.isAdded());
    }

    @Test
    public void openBizDialogShowsTheServersContent() throws Exception {
        AuxStub.game("biz").biz.put(5, new JSONObject().put("title", "活动").put("content", "<p>内容</p>")
                .put("buttons", new JSONArray()
                        .put(new JSONObject().put("name", "规则").put("webLink", "http://web.example/rule"))
                        .put(new JSONObject().put("name", "参加").put("kbLink", "hykb://act")
                                .put("webLink", "http://web.example/act"))));
        init("biz");
        // Type 6 was never registered on the stub, and the SDK answers with the 暂无内容 toast.
        HykbAuxSDK.openBizDialog(activity, 6);
        Idle.until(() -> "暂无内容".equals(ShadowToast.getTextOfLatestToast()));

        HykbAuxSDK.openBizDialog(activity, 5);
        BizPageDialog dialog = shown(BizPageDialog.class);
        assertEquals("活动", dialog.titleView.getText().toString());
        dialog.findViewById(R.id.confirm_txt).performClick();
        assertEquals("http://web.example/act", nextOpened());
    }

    @Test
    public void commentDialogOpensTheAppWhenInstalled() throws Exception {
        // Installs the client package the test names, at versionCode 300, so that the comment
        // image opens the kbLink instead of the web link.
        PackageInfo app = new PackageInfo();
        app.packageName = "com.xmcy.hykb";
        app.versionCode = 300;
        shadowOf(activity.getPackageManager()).installPackage(app);
        AuxStub.game("comment").biz.put(AuxManager.BIZ_TYPE_COMMENT, new JSONObject().put("content", "来评价")
                .put("buttons", new JSONArray().put(new JSONObject().put("name", "评价")
                        .put("kbLink", "hykb://comment").put("webLink", "http://web.example/comment"))));
        init("comment");
        HykbAuxSDK.openCommentDialog(activity);
        BizCommentDialog dialog = shown(BizCommentDialog.class);
        dialog.commentImageView.performClick();
        assertEquals("hykb://comment", nextOpened());
    }

    @Test
    public void openPageDetailOpensThePageLink() throws Exception {
        AuxStub.game("page").pages.put(page(4, "hykb://page4", "http://web.example/page4"));
        init("page");
        HykbAuxSDK.openPageDetail(4);
        // With both links set and no client package installed, the h5 link is the one opened.
        assertEquals("http://web.example/page4", nextOpened());
    }

    @Test
    public void joinQQGroupOpensTheGroupFromTheKey() {
        AuxStub.game("qq").qqKey = "k123";
        init("qq");
        HykbAuxSDK.joinQQGroup();
        String url = nextOpened();
        // The key k123 appears at the end of the opened URL as k%3Dk123, with its equals sign
        // URL-encoded.
        assertTrue(url, url.startsWith("mqqopensdkapi://bizAgent/qm/qr?url=") && url.endsWith("k%3Dk123"));
    }
}
