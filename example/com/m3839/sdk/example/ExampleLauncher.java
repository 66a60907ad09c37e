/*
 * Runs ExampleActivity through every entry in a single Robolectric test. It first prepares the
 * package manager, an asset apk and the stubs backed by StubServer, then builds the activity. For
 * each entry it performs the taps, or hands back the activity results, that a player and the
 * external app would give. After each step it waits until the game's printed counter reaches the
 * next value, so steps run strictly in order and each relies on the previous answer having
 * arrived. Idle.advanceUntil runs the main looper until a condition holds, and pause idles it one
 * more second.
 */
package com.m3839.sdk.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Fragment;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.m3839.sdk.Idle;
import com.m3839.sdk.common.util.AppUtils;
import com.m3839.sdk.paid.ui.HykbCheckActivity;
import com.m3839.sdk.pay.R;
import com.m3839.sdk.review.LoginEventHandler;
import com.m3839.sdk.review.ui.LoginDialog;
import com.m3839.sdk.stub.AuxStub;
import com.m3839.sdk.stub.LoginStub;
import com.m3839.sdk.stub.PaidStub;
import com.m3839.sdk.stub.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * The device that runs ExampleActivity: Robolectric for Android, the stand-in server (stubs/) for the
 * game's server, and the player's and the external app's (com.xmcy.hykb) part. Nothing is paid.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleLauncher {
    private ExampleActivity game;

    @Test
    public void run() throws Exception {
        // Called first so that the stub server exists before any SDK request is made.
        StubServer.get();
        Application app = RuntimeEnvironment.getApplication();
        PackageManager pm = app.getPackageManager();
        PackageInfo self = pm.getPackageInfo(app.getPackageName(), 0);
        // Gives the game's own package a signature, so AppUtils.getSignInfo has one to read when
        // the game is registered with PaidStub below.
        self.signatures = new Signature[]{new Signature(new byte[]{0x30, 0x01, 0x02})};
        shadowOf(pm).installPackage(self);
        // Packs an empty assets/hykb_archive.ini entry into a temporary apk and adds that apk as
        // an asset path, so the file is present among the app's assets.
        File apk = File.createTempFile("game", ".apk");
        apk.deleteOnExit();
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            zip.putNextEntry(new ZipEntry("assets/hykb_archive.ini"));
        }
        app.getAssets().addAssetPath(apk.getPath());
        // Installs a package under AppUtils.HYKB_PACKAGE with a version name and code, so checks
        // for the external app being installed find it.
        PackageInfo hykb = new PackageInfo();
        hykb.packageName = AppUtils.HYKB_PACKAGE;
        hykb.versionName = "v300";
        hykb.versionCode = 300;
        shadowOf(pm).installPackage(hykb);
        AuxStub.game(ExampleActivity.GAME_ID);
        // PaidStub is given the game id and the signature installed above. The public key it
        // returns must be stored before the activity is built, because onCreate passes it to
        // PaidSession.init.
        PaidStub.addGame(ExampleActivity.GAME_ID, 1, AppUtils.getSignInfo(app));
        ExampleActivity.paidPublicKey = PaidStub.publicKey();

        ActivityController<ExampleActivity> controller = Robolectric.buildActivity(ExampleActivity.class).setup();
        game = controller.get();
        // The first printed answer comes from one of the module inits run in onCreate.
        waitPrinted(1);

        game.reviewLogin();
        LoginDialog dialog = LoginEventHandler.SingletonHolder.INSTANCE.loginDialog;
        // The dialog is taken from the handler singleton right after reviewLogin; advanceUntil
        // waits until it is really showing before any of its fields are touched.
        Idle.advanceUntil(() -> dialog.isShowing());
        dialog.registerTab.performClick();
        dialog.userNameInput.setText("player1");
        dialog.passwordInput.setText("pass1234");
        pause();
        dialog.submitButton.performClick();
        waitPrinted(2);

        game.checkPurchase();
        // The purchase check starts an activity for result. Its intent is replayed into a real
        // HykbCheckActivity, whose own request to the external app is answered below with result
        // code 100 and a user that PaidStub.login signs in.
        Idle.advanceUntil(() -> shadowOf(game).peekNextStartedActivityForResult() != null);
        Intent intent = shadowOf(game).getNextStartedActivityForResult().intent;
        HykbCheckActivity check = Robolectric.buildActivity(HykbCheckActivity.class, intent).setup().get();
        Intent hykbLogin = shadowOf(check).getNextStartedActivityForResult().intent;
        // time_stamp is whole seconds, e.g. 1234567890123 ms becomes "1234567890".
        shadowOf(check).receiveResult(hykbLogin, 100, user("70001", PaidStub.login("70001"))
                .putExtra("time_stamp", String.valueOf(System.currentTimeMillis() / 1000)));
        Idle.advanceUntil(() -> check.layout.purchaseButton.isShown());
        check.layout.purchaseButton.performClick();
        waitPrinted(3);

        game.login();
        Idle.advanceUntil(() -> shadowOf(game).peekNextStartedActivityForResult() != null);
        LoginStub.User user = LoginStub.issue("player2");
        // The login request is answered with result code 100 and a uid and token that LoginStub
        // issued for player2.
        shadowOf(game).receiveResult(shadowOf(game).getNextStartedActivityForResult().intent, 100,
                user(user.uid, user.token));
        waitPrinted(4);

        game.pay();
        // Picks the first pay channel, then waits until the cashier has filled in its open
        // description.
        Fragment cashier = shown("PayDialog");
        ((LinearLayout) cashier.getView().findViewById(R.id.ll_pay_channels)).getChildAt(0).performClick();
        Idle.advanceUntil(() -> ((TextView) cashier.getView().findViewById(R.id.tv_open_desc)).length() > 0);
        // Pausing and resuming the activity acts as the player leaving for the paying app and
        // coming back; after that the result dialog's back button makes the game print the pay
        // answer.
        controller.pause().resume();
        shown("PayResultDialog").getView().findViewById(R.id.tv_back_btn).performClick();
        waitPrinted(5);

        game.saveArchive();
        waitPrinted(6);
    }

    /** What the external app hands back for its signed-in user. */
    private static Intent user(String uid, String token) {
        // Extras in the form the external app returns them, with the user type fixed to "1" and
        // the nick fixed to "player".
        return new Intent().putExtra("user_info_sdk_id", uid).putExtra("user_info_sdk_type", "1")
                .putExtra("user_info_sdk_token", token).putExtra("user_info_sdk_nick", "player");
    }

    /**
     * Waits until the fragment with the tag is attached and its view has been created, so callers
     * can call getView().findViewById on the result right away.
     */
    private Fragment shown(String tag) {
        Idle.advanceUntil(() -> {
            Fragment f = game.getFragmentManager().findFragmentByTag(tag);
            return f != null && f.getView() != null;
        });
        return game.getFragmentManager().findFragmentByTag(tag);
    }

    /** Waits for the game's next answer, then pauses as a player does between taps. */
    private void waitPrinted(int lines) {
        // Uses >= rather than ==, so the wait also ends if the count is already past the target
        // when it starts.
        Idle.advanceUntil(() -> game.printed >= lines);
        pause();
    }

    private static void pause() {
        // idleFor advances the looper clock one second and runs every task that falls due in that
        // time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }
}
