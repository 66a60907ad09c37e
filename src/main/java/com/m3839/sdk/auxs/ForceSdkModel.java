/*
 * Sends the force-SDK check as a GET request to a fixed path. The loader is built when the model
 * is constructed, from the global API config, so that config must exist first.
 */
package com.m3839.sdk.auxs;

import com.m3839.sdk.common.GlobalManager;
import com.m3839.sdk.common.http.loader.HttpLoader;
import com.m3839.sdk.common.interfaces.IBaseModel;

public final class ForceSdkModel implements IBaseModel {
    public HttpLoader httpLoader = new HttpLoader(GlobalManager.getInstance().getApiConfig().apiSDK3839Host());

    public final void checkForceSdk(ForceSdkCallback forceSdkCallback) {
        this.httpLoader.requestGet("game/forceSdk/check",
                ForceSdkParams.getRequestParams(), ForceSdkParams.getExtraParams(), new ForceSdkCheckListener(forceSdkCallback));
    }
}
