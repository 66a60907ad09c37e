/*
 * Opens the external app's verify activity with the game id, the orientation and a signature
 * proof, then routes its result. Result code 100 hands the returned uid, nick, type and token to
 * UserSession.startLogin. Result code 2002 passes the failure message to LoginManager, and any
 * other result reports a cancel to the pending login callback. The launch runs once in onCreate
 * and again on refresh, which sets need_auto_intent_login to true.
 */
package com.m3839.sdk.login;

import android.app.Fragment;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;

import com.m3839.sdk.common.CommonMananger;
import com.m3839.sdk.common.EncryptHelper;
import com.m3839.sdk.common.bean.CommonRespCodeBean;
import com.m3839.sdk.common.util.AppUtils;

/**
 * Headless fragment that runs the external app's login screen and hands its answer to the session.
 */
public class LoginFragment extends Fragment {

    private static final String HYKB_SDK_ACTIVITY = "com.xmcy.hykb.app.ui.mine.PaySdkVerifyActivity";
    private static final String SIGN_SALT = "anJLek1HRkpEMjdt";
    private static final int REQ_LOGIN = 1001;
    private static final int RESP_RESULT_CODE = 100;
    private static final int ERROR_RESULT_CODE = 2002;

    public interface LoginFragmentListener {
        void onDestroyView();
    }

    private LoginFragmentListener listener;

    public void setListener(LoginFragmentListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Adding this fragment is what starts a login, because the external screen opens as soon
        // as the fragment is created.
        launch(false);
    }

    public void refresh() {
        launch(true);
    }

    private void launch(boolean isAlwaysAutoInput) {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(AppUtils.HYKB_PACKAGE, HYKB_SDK_ACTIVITY));
        intent.putExtra("app_id", CommonMananger.getInstance().getGameId());
        intent.putExtra("app_orientation", CommonMananger.getInstance().getOrientation());
        String sign = AppUtils.getSignInfo(getActivity());
        // The proof is the MD5 of the Base64-decoded salt followed by this app's signing info
        // string.
        intent.putExtra("sign_info", EncryptHelper.md5(EncryptHelper.b64Decode(SIGN_SALT) + sign));
        intent.putExtra("user_info_sdk_quest", "login_from_paysdk");
        intent.putExtra("need_auto_intent_login", isAlwaysAutoInput);
        startActivityForResult(intent, REQ_LOGIN);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LoginManager manager = LoginManager.getInstance();
        // A result of 100 with no data Intent does not count as success; it falls through to the
        // cancel branch.
        if (resultCode == RESP_RESULT_CODE && data != null) {
            manager.session.startLogin(data.getStringExtra("user_info_sdk_id"),
                    data.getStringExtra("user_info_sdk_nick"),
                    data.getStringExtra("user_info_sdk_type"),
                    data.getStringExtra("user_info_sdk_token"));
        } else if (resultCode == ERROR_RESULT_CODE && data != null) {
            manager.onLoginFailure(ERROR_RESULT_CODE, data.getStringExtra("user_info_sdk_failmsg"));
        } else if (manager.loginCallback != null) {
            manager.loginCallback.onFailure(CommonRespCodeBean.errorLoginCancel());
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The listener is optional and is only told that the view is gone.
        if (listener != null) {
            listener.onDestroyView();
        }
    }
}
