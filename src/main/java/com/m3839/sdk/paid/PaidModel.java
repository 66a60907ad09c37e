/*
 * Network layer of the paid check, built on one HttpLoader bound to the configured API host. It
 * fetches the game's paid type, the network-bad texts and the purchase verdict. It turns the
 * RSA-decoded verdict string into a PaidCheckResult. The network-bad texts are written into
 * CommonMananger, not returned.
 */
package com.m3839.sdk.paid;

import android.text.TextUtils;

import com.m3839.sdk.common.CommonMananger;
import com.m3839.sdk.common.EncryptHelper;
import com.m3839.sdk.common.GlobalManager;
import com.m3839.sdk.common.http.listener.SimpleHttpRequestListener;
import com.m3839.sdk.common.http.loader.HttpLoader;
import com.m3839.sdk.common.interfaces.IBaseModel;
import com.m3839.sdk.common.interfaces.OnRequestListener;
import com.m3839.sdk.common.util.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

public final class PaidModel implements IBaseModel {
    private static final String TAG = "PaidModel";

    public final HttpLoader loader;

    public PaidModel() {
        // The host is read once, at construction. GlobalManager's API config must therefore be
        // ready before any PaidModel, and so any CheckPresenter, is created.
        String host = GlobalManager.getInstance().getApiConfig().apiHykbHost();
        loader = new HttpLoader(host);
    }

    public static PaidCheckResult parseCheckResult(String result) {
        String label = PaidSession.getRsaKey();
        // The body is decrypted with the session's RSA key, the same key PaidRequestHelper uses to
        // encrypt the request.
        result = EncryptHelper.rsaDecode(result, label);
        LogUtils.i(TAG, "result -->" + result);
        PaidCheckResult checkResult;
        // An empty decryption result becomes a result with an empty code, and handleCheckResult
        // ignores that code.
        if (TextUtils.isEmpty(result)) {
            checkResult = new PaidCheckResult("");
        } else if (result.contains("|")) {
            // A full answer is split on pipes. For example, x|u|a|b|g|2|0 gives code x, user id u,
            // game id g, anti status 2 and user check flag 0. Fields 2 and 3 are not read.
            String[] resultArray = result.split("\\|");
            if (resultArray.length >= 7) {
                // Field 5 must be an integer, or parseInt throws NumberFormatException out of this
                // method.
                CommonMananger.getInstance().setAntiStatus(Integer.parseInt(resultArray[5]));
                checkResult = new PaidCheckResult(
                        resultArray[0],         // code
                        resultArray[1],         // userId
                        resultArray[4],         // gameId
                        resultArray[6]
                );
            } else {
                // A pipe string with fewer than seven fields keeps only its first field as the
                // code; for example, 103|x gives code 103.
                checkResult = new PaidCheckResult(resultArray[0]);
            }
        } else {
            checkResult = new PaidCheckResult(result);
        }
        return checkResult;
    }

    public static void parseNetworkBadContent(String result) {
        // Empty input leaves the CommonMananger texts unchanged, and a JSON parse error is ignored
        // in the same way.
        if (!TextUtils.isEmpty(result)) {
            try {
                JSONObject json = new JSONObject(result);
                JSONObject data = json.optJSONObject("result");
                String content = data.optString("content");
                String tips = data.optString("tips");
                CommonMananger.getInstance().setNetworkBadContent(content);
                CommonMananger.getInstance().setNetworkBadTips(tips);
            } catch (JSONException ignore) {
            }
        }
    }

    public void fetchNetworkBadConfig() {
        String url = "cdn/android/game-fcm-1546.htm";
        loader.requestGet(url, null, new SimpleHttpRequestListener() {
            @Override
            public void onError(int explain, String msg) {
                // A failure passes an empty string, which parseNetworkBadContent skips, so no
                // texts are written.
                parseNetworkBadContent("");
            }

            @Override
            public void onResult(String content) {
                parseNetworkBadContent(content);
            }
        });
    }

    public void requestPaidType(String appId, PaidTypeListener l) {
        // The GET carries the package-name and SDK-version headers. CheckResultListener turns the
        // JSON answer into the paid type for l.
        loader.requestGet(PaidRequestHelper.getSdkConfigUrl(appId), null, PaidRequestHelper.buildHeaders(),
                new CheckResultListener(l));
    }

    public void requestCheck(String gameId, String userId, String userType, String userToken, String signInfo,
                            String timeStamp, OnRequestListener callback)
            throws JSONException {
        String url = "kuaibao/android/devsdk.php";
        JSONObject params = PaidRequestHelper.buildCheckParams(gameId, userId, userType,
                userToken, signInfo, timeStamp);
        // The response body is encrypted, so PaidCheckResponseListener decrypts and parses it
        // before the callback sees it.
        loader.requestPost(url, params, new PaidCheckResponseListener(callback));
    }
}
