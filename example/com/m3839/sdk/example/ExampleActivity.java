/*
 * Initialises the review, aux, paid-check and login modules in onCreate, then offers one public
 * method per SDK entry for a caller to run in turn. Every callback goes to print, which writes the
 * line to standard output and raises printed, so a caller can wait on that counter to know an
 * answer has come back. The login callback is one shared field, so the init answer and any later
 * login answer both reach the same two print lines. paidPublicKey is static and is read during
 * onCreate, so it must be set before the activity is created.
 */
package com.m3839.sdk.example;

import android.app.Activity;
import android.os.Bundle;

import com.m3839.sdk.archives.v2.HykbV2GameArchives;
import com.m3839.sdk.archives.v2.listener.HykbV2ArchivesListener;
import com.m3839.sdk.auxs.HykbAuxSDK;
import com.m3839.sdk.auxs.listener.HykbV2AuxInitListener;
import com.m3839.sdk.common.bean.CommonRespCodeBean;
import com.m3839.sdk.login.LoginManager;
import com.m3839.sdk.login.LoginResultCallback;
import com.m3839.sdk.paid.HykbCheckListener;
import com.m3839.sdk.paid.PaidManager;
import com.m3839.sdk.paid.PaidSession;
import com.m3839.sdk.pay.PayInfo;
import com.m3839.sdk.pay.PayManager;
import com.m3839.sdk.review.ReviewSDK;

/** A game's side of the SDK: it inits each module and calls each entry once, printing every answer. */
public class ExampleActivity extends Activity {
    public static final String GAME_ID = "1001";
    /** The public key that the store gives the game for the paid check. */
    public static String paidPublicKey;
    /** How many answers have been printed. */
    public int printed;

    /**
     * Passed to both initLogin and startLogin, so an init answer and a later login answer both
     * print as "login onSuccess" or "login onFailure".
     */
    private final LoginResultCallback loginCallback = new LoginResultCallback() {
        @Override
        public void onSuccess(int state, String msg) {
            print("login onSuccess: " + state + " " + msg);
        }

        @Override
        public void onFailure(CommonRespCodeBean bean) {
            print("login onFailure: " + bean.getCode() + " " + bean.getMsg());
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ReviewSDK.init(this, GAME_ID, 1);
        HykbAuxSDK.init(this, GAME_ID, 1, new HykbV2AuxInitListener() {
            @Override
            public void onSucceed() {
                print("auxs init onSucceed");
            }

            @Override
            public void onFailed(int code, String msg) {
                print("auxs init onFailed: " + code + " " + msg);
            }
        });
        // paidPublicKey is read here, once, at creation; assigning the static field after onCreate
        // has run does not change what this session was given.
        PaidSession.init(this, GAME_ID, paidPublicKey, new HykbCheckListener() {
            @Override
            public void onAllowEnter() {
                print("paid onAllowEnter");
            }

            @Override
            public void onReject(int code, String msg) {
                print("paid onReject: " + code + " " + msg);
            }
        });
        // Channel id, app key and yyb app id: the game's own values; none is needed here.
        LoginManager.getInstance().initLogin(this, GAME_ID, "", "", "", loginCallback);
    }

    public void reviewLogin() {
        ReviewSDK.login(this, (user, code, msg) -> print("review login: " + code + " " + msg));
    }

    public void checkPurchase() {
        PaidManager.getInstance().startCheck(this, GAME_ID);
    }

    public void login() {
        LoginManager.getInstance().startLogin(this, loginCallback);
    }

    public void pay() {
        // The order id is the literal prefix plus the current time in milliseconds, for example
        // "order-123456".
        PayInfo info = new PayInfo("金币", 6, "s1", "order-" + System.currentTimeMillis(), "");
        PayManager.getInstance().pay(this, info, (result, code, msg) -> print("pay: " + code + " " + msg));
    }

    public void saveArchive() {
        // Only a title and text content are set on the new archive; no archive id, byte content or
        // file path is set here.
        HykbV2GameArchives archive = new HykbV2GameArchives();
        archive.setArchivesTitle("slot 1");
        archive.setArchivesContent("level=3");
        archive.saveArchive(new HykbV2ArchivesListener() {
            @Override
            public void onSucceed(HykbV2GameArchives saved) {
                print("archives save onSucceed: " + saved.getArchivesId() + " " + saved.getUpdateTime());
            }

            @Override
            public void onFailed(int code, String msg) {
                print("archives save onFailed: " + code + " " + msg);
            }
        });
    }

    /**
     * Every answer, the module init answers included, adds exactly one to printed, so the counter
     * equals the number of answers seen so far.
     */
    private void print(String line) {
        System.out.println(line);
        printed++;
    }
}
