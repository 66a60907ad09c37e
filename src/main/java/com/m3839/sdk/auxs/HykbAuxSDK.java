/*
 * Static entry points for the auxiliary features, each forwarding to the single AuxManager
 * instance held in AuxManager.Holder. Deprecated overloads pass the caller's old-style listener
 * straight through. The newer overloads wrap a V2 listener in an old-style adapter that splits the
 * single result code into success and failure. The adapters treat 100 as success for activation
 * and gift codes and 10000 for init, and every other code goes to onFailed with the code and
 * message unchanged. The remaining methods forward calls, or read UI info and dialog state from
 * that same manager instance.
 */
package com.m3839.sdk.auxs;

import android.app.Activity;

import com.m3839.sdk.auxs.data.HykbActivationUiInfo;
import com.m3839.sdk.auxs.data.HykbGiftUiInfo;
import com.m3839.sdk.auxs.listener.HykbAuxActivationCheckListener;
import com.m3839.sdk.auxs.listener.HykbAuxActivationListener;
import com.m3839.sdk.auxs.listener.HykbAuxGiftListener;
import com.m3839.sdk.auxs.listener.HykbAuxInitListener;
import com.m3839.sdk.auxs.listener.HykbV2AuxActivationListener;
import com.m3839.sdk.auxs.listener.HykbV2AuxGiftListener;
import com.m3839.sdk.auxs.listener.HykbV2AuxInitListener;
import com.m3839.sdk.auxs.ui.CheckCodeDialog;

public class HykbAuxSDK {

    /**
     * 检查激活码
     *
     * @param activationCode 用户输入的快爆激活码
     * @param listener       结果回调
     */
    @Deprecated
    public static void checkActivationCode(String activationCode,
                                           HykbAuxActivationListener listener) {
        // The old-style listener receives the raw code and message, with no translation here.
        AuxManager.Holder.INSTANCE.checkActivationCode(activationCode, listener);
    }

    /**
     * 检查激活码
     *
     * @param activationCode 用户输入的快爆激活码
     * @param listener       结果回调
     */
    public static void checkActivationCode(String activationCode,
                                           HykbV2AuxActivationListener listener) {
        // Example: onResult(100, msg) calls onSucceed() and drops msg, while onResult(101, msg)
        // calls onFailed(101, msg). A null listener is checked only when the result arrives, so
        // the manager call still runs but its outcome is discarded.
        HykbAuxActivationListener adapter = new HykbAuxActivationListener() {
            @Override
            public void onResult(int code, String msg) {
                if (code == 100) {
                    if (listener != null) {
                        listener.onSucceed();
                    }

                } else {
                    if (listener != null) {
                        listener.onFailed(code, msg);
                    }
                }
            }
        };
        AuxManager.Holder.INSTANCE.checkActivationCode(activationCode, adapter);
    }

    /**
     * 检查激活码
     *
     * @param activationCode 用户输入的快爆激活码
     * @param extra          透传参数
     * @param listener       结果回调
     */
    @Deprecated
    public static void checkActivationCode(String activationCode, String extra,
                                           HykbAuxActivationListener listener) {
        AuxManager.Holder.INSTANCE.checkActivationCode(activationCode, extra, listener);
    }

    /**
     * 检查激活码
     *
     * @param activationCode 用户输入的快爆激活码
     * @param extra          透传参数
     */
    public static void checkActivationCode(String activationCode, String extra,
                                           HykbV2AuxActivationListener listener) {
        // Same adapter as the two-argument form. extra is passed to the manager unchanged.
        HykbAuxActivationListener adapter = new HykbAuxActivationListener() {
            @Override
            public void onResult(int code, String msg) {
                if (code == 100) {
                    if (listener != null) {
                        listener.onSucceed();
                    }

                } else {
                    if (listener != null) {
                        listener.onFailed(code, msg);
                    }
                }
            }
        };

        AuxManager.Holder.INSTANCE.checkActivationCode(activationCode, extra, adapter);
    }

    /**
     * 检查礼包码
     *
     * @param giftCode 用户输入的快爆礼包码
     * @param listener 结果回调
     * @deprecated 不推荐使用，请使用新的替代
     */
    @Deprecated
    public static void checkGiftCode(String giftCode, HykbAuxGiftListener listener) {
        // Deprecated path: the listener gets the code, message and result as the manager reports
        // them, failures included.
        AuxManager.Holder.INSTANCE.checkGiftCode(giftCode, listener);
    }

    /**
     * 检查礼包码
     *
     * @param giftCode 用户输入的快爆礼包码
     */
    public static void checkGiftCode(String giftCode, HykbV2AuxGiftListener listener) {
        // Gift adapter: on code 100 the third value, result, goes to onSucceed. On any other code
        // result is dropped, and only the code and message reach onFailed.
        HykbAuxGiftListener adapter = new HykbAuxGiftListener() {
            @Override
            public void onResult(int code, String msg, String result) {
                if (code == 100) {
                    if (listener != null) {
                        listener.onSucceed(result);
                    }
                } else {
                    if (listener != null) {
                        listener.onFailed(code, msg);
                    }
                }
            }
        };
        AuxManager.Holder.INSTANCE.checkGiftCode(giftCode, adapter);
    }

    /**
     * 检查礼包码
     *
     * @param giftCode 用户输入的快爆礼包码
     * @param extra    透传参数
     * @deprecated 不推荐使用，请使用新的替代
     */
    @Deprecated
    public static void checkGiftCode(String giftCode, String extra, HykbAuxGiftListener listener) {
        AuxManager.Holder.INSTANCE.checkGiftCode(giftCode, extra, listener);
    }

    /**
     * 检查礼包码
     *
     * @param giftCode 用户输入的快爆礼包码
     * @param extra    透传参数
     */
    public static void checkGiftCode(String giftCode, String extra, HykbV2AuxGiftListener listener) {
        // Same mapping as the gift adapter above, with extra forwarded as given.
        HykbAuxGiftListener adapter = new HykbAuxGiftListener() {
            @Override
            public void onResult(int code, String msg, String result) {
                if (code == 100) {
                    if (listener != null) {
                        listener.onSucceed(result);
                    }
                } else {
                    if (listener != null) {
                        listener.onFailed(code, msg);
                    }
                }
            }
        };

        AuxManager.Holder.INSTANCE.checkGiftCode(giftCode, extra, adapter);
    }

    /**
     * 按设备查询激活状态
     */
    public static void getActivationStatusByDevice(String appId,
                                                   HykbAuxActivationCheckListener listener){
        // Unlike the other calls, this one uses a static method on AuxManager rather than the
        // Holder instance.
        AuxManager.getActivationStatusByDevice(appId, listener);
    }

    /**
     * 加入QQ群
     */
    public static void joinQQGroup() {
        // Takes no arguments and reports nothing back, so any outcome is handled inside the
        // manager.
        AuxManager.Holder.INSTANCE.joinQQGroup();
    }

    /**
     * 初始化
     *
     * @param context Activity
     * @param appId   申请的渠道ID
     * @deprecated 不推荐使用，请使用新的替代
     */
    @Deprecated
    public static void init(Activity context, String appId, int level,
                            HykbAuxInitListener listener) {
        AuxManager.Holder.INSTANCE.init(context, appId, level, listener);
    }

    /**
     * 初始化
     *
     * @param context Activity
     * @param appId   申请的渠道ID
     */
    public static void init(Activity context, String appId, int level,
                            HykbV2AuxInitListener listener) {
        // Init uses a different success code from the code checks: 10000, not 100. For example,
        // onInitFinish(100, msg) is reported as onFailed(100, msg).
        HykbAuxInitListener initListener = new HykbAuxInitListener() {
            @Override
            public void onInitFinish(int code, String msg) {
                if (code == 10000) {
                    if (listener != null) {
                        listener.onSucceed();
                    }
                } else {
                    if (listener != null) {
                        listener.onFailed(code, msg);
                    }
                }
            }
        };

        // The adapter goes down the same init path as the deprecated overload, so appId and level
        // are handled the same way in both forms.
        AuxManager.Holder.INSTANCE.init(context, appId, level, initListener);
    }

    public static void openBizDialog(Activity activity, int bizType) {
        AuxManager.Holder.INSTANCE.openBizDialog(activity, bizType);
    }

    /**
     * 打开评论弹窗
     */
    public static void openCommentDialog(Activity activity) {
        AuxManager.Holder.INSTANCE.openCommentDialog(activity);
    }

    public static void openPageDetail(int pageId) {
        AuxManager.Holder.INSTANCE.openPageDetail(pageId);
    }

    /**
     * 关闭礼包码弹窗（类型2）
     */
    public static void closeGiftUI() {
        // The controller and its dialog are each null-checked, so the call does nothing when
        // either is absent.
        CheckCodeController checkCodeController = AuxManager.Holder.INSTANCE.checkCodeController;
        if (checkCodeController != null) {
            CheckCodeDialog dialog = checkCodeController.dialog;
            // Only a dialog of type 2 is dismissed; a dialog of any other type stays open.
            if (dialog != null
                    && dialog.type == 2) {
                dialog.dismiss();
            }
        }
    }

    /**
     * Returns the manager's field directly, so the caller gets the same object the manager holds,
     * or null if it holds none.
     */
    public static HykbGiftUiInfo getGiftUiInfo() {
        return AuxManager.Holder.INSTANCE.giftUiInfo;
    }

    /**
     * Same as getGiftUiInfo, but for the activation UI info.
     */
    public static HykbActivationUiInfo getActivationUiInfo() {
        return AuxManager.Holder.INSTANCE.activationUiInfo;
    }
}
