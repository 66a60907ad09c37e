/*
 * Sends the aux requests through one HttpLoader, bound to the SDK API host when the model is
 * created. requestPageTurn, checkCode and bizDialog start from ForceSdkParams' common params,
 * while deviceStatus sends only the given game id and the device id. Every request passes
 * ForceSdkParams' extra params to the loader. checkCode and deviceStatus both add the device's
 * ANDROID_ID as deviceId.
 */
package com.m3839.sdk.auxs;

import android.content.Context;
import android.provider.Settings;

import com.m3839.sdk.common.CommonMananger;
import com.m3839.sdk.common.GlobalManager;
import com.m3839.sdk.common.http.loader.HttpLoader;
import com.m3839.sdk.common.interfaces.IBaseModel;

import java.util.HashMap;

/** The aux requests besides the forced-update check. */
public final class AuxModel implements IBaseModel {

    public HttpLoader httpLoader = new HttpLoader(GlobalManager.getInstance().getApiConfig().apiSDK3839Host());

    public void requestPageTurn(PageTurnLoadListener listener) {
        httpLoader.requestGet("game/pageTurn/list", ForceSdkParams.getRequestParams(),
                ForceSdkParams.getExtraParams(), new PageTurnRequestListener(listener));
    }

    /** type 1 = activation code, 2 = gift code. */
    public void checkCode(int type, String code, String extra, AuxJsonListener listener) {
        HashMap<String, Object> params = ForceSdkParams.getRequestParams();
        params.put("type", type);
        params.put("code", code);
        // extra is null when the caller used one of AuxManager's overloads without extra.
        params.put("extra", extra);
        // Uses the context stored in CommonMananger, so init must have set it first.
        params.put("deviceId", deviceId(CommonMananger.getInstance().getContext()));
        httpLoader.requestPost("game/code/check", params, ForceSdkParams.getExtraParams(), listener);
    }

    public void deviceStatus(String appId, Context context, AuxJsonListener listener) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("gameId", appId);
        params.put("deviceId", deviceId(context));
        httpLoader.requestGet("game/activation/device", params, ForceSdkParams.getExtraParams(), listener);
    }

    public void bizDialog(int bizType, AuxJsonListener listener) {
        HashMap<String, Object> params = ForceSdkParams.getRequestParams();
        params.put("bizType", bizType);
        httpLoader.requestGet("game/biz/dialog", params, ForceSdkParams.getExtraParams(), listener);
    }

    private static String deviceId(Context context) {
        // Reads ANDROID_ID through the given context's content resolver.
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
