/*
 * AuxManager is a singleton reached through Holder. init checks its arguments, stores the context,
 * game id and orientation in CommonMananger, checks the network, creates model and requests the
 * page links, handing this manager to PageTurnLoadListener. checkForceSdk fills the two code
 * dialogs' texts from pageTurnLinks and creates checkCodeController, which checkCode tests to tell
 * whether init finished. Every init outcome goes through finishInit: 1001 for bad arguments, 1002
 * for no network, 113 for a forced update and 10000 for success. The code checks, page opening and
 * biz dialogs use the activity and model that init stored.
 */
package com.m3839.sdk.auxs;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.m3839.sdk.auxs.data.HykbActivationUiInfo;
import com.m3839.sdk.auxs.data.HykbGiftUiInfo;
import com.m3839.sdk.auxs.listener.HykbAuxActivationCheckListener;
import com.m3839.sdk.auxs.listener.HykbAuxActivationListener;
import com.m3839.sdk.auxs.listener.HykbAuxGiftListener;
import com.m3839.sdk.auxs.listener.HykbAuxInitListener;
import com.m3839.sdk.auxs.ui.BizCommentDialog;
import com.m3839.sdk.auxs.ui.BizPageDialog;
import com.m3839.sdk.auxs.ui.UpdateTipDialog;
import com.m3839.sdk.common.CommonMananger;
import com.m3839.sdk.common.flow.SimpleFlowFinishListener;
import com.m3839.sdk.common.util.AppUtils;
import com.m3839.sdk.common.util.NetworkUtils;
import com.m3839.sdk.common.util.ToastUtil;
import com.m3839.sdk.common.util.WebUtils;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The aux SDK behind HykbAuxSDK. Init loads the page links and the QQ key, then runs the
 * forced-update check. An activation or gift check with an empty code opens the SDK's own code
 * dialog; any other code is checked at once.
 */
public final class AuxManager {

    /** Page ids (of the page links that init loads) that the SDK opens itself. */
    public static final int PAGE_UPDATE = 1;
    public static final int PAGE_ACTIVATION_CODE = 2;
    public static final int PAGE_GIFT_CODE = 3;
    /** The biz type whose content the comment dialog shows. */
    public static final int BIZ_TYPE_COMMENT = 0;

    /**
     * Stays null until the forced-update check passes; checkCode reads null as "not initialised"
     * and answers 1003.
     */
    public CheckCodeController checkCodeController;
    public HykbGiftUiInfo giftUiInfo;
    public HykbActivationUiInfo activationUiInfo;
    public Activity activity;
    public HykbAuxInitListener initListener;
    /**
     * Keyed by page id; a missing id means there is no link for that page.
     */
    public Map<Integer, PageTurnLink> pageTurnLinks = new HashMap<>();
    public AuxModel model;

    public static final class Holder {
        public static final AuxManager INSTANCE = new AuxManager();
    }

    public void init(Activity activity, String appId, int level, HykbAuxInitListener listener) {
        // The activity and listener are stored before the arguments are checked, so even the 1001
        // failure reaches the listener.
        this.activity = activity;
        initListener = listener;
        if (activity == null || TextUtils.isEmpty(appId)) {
            finishInit(1001, "参数错误");
            return;
        }
        // These are stored before the network check, so after a 1002 failure the context is still
        // set and getActivationStatusByDevice can use it.
        CommonMananger.getInstance().setContext(activity);
        CommonMananger.getInstance().setGameId(appId);
        CommonMananger.getInstance().setOrientation(level);
        if (!NetworkUtils.isConnected(activity)) {
            finishInit(1002, "网络异常，请检查网络");
            return;
        }
        model = new AuxModel();
        model.requestPageTurn(new PageTurnLoadListener(this));
    }

    public void checkForceSdk() {
        new ForceSdkFlow(new SimpleFlowFinishListener<Boolean>() {
            @Override
            public void onFlowEnd(Boolean forced) {
                // On a forced update the update dialog opens, with an empty link if none was
                // loaded, and init ends with 113. checkCodeController stays null, so later code
                // checks answer 1003.
                if (forced) {
                    PageTurnLink link = pageTurnLinks.get(PAGE_UPDATE);
                    UpdateTipDialog.show(activity, link != null ? link : new PageTurnLink("", ""));
                    finishInit(113, "请更新游戏到最新版本");
                    return;
                }
                activationUiInfo = uiInfo(new HykbActivationUiInfo(), "激活码验证", "如何获取激活码？",
                        PAGE_ACTIVATION_CODE);
                giftUiInfo = uiInfo(new HykbGiftUiInfo(), "礼包码兑换", "如何获取礼包码？", PAGE_GIFT_CODE);
                checkCodeController = new CheckCodeController(model);
                finishInit(10000, "初始化成功");
            }
        }).start();
    }

    /**
     * showLink is set to 1 and the links are copied only when the page has a link; otherwise the
     * fields keep their defaults.
     */
    private <T extends CheckCodeInfo> T uiInfo(T info, String title, String linkText, int pageId) {
        PageTurnLink link = pageTurnLinks.get(pageId);
        info.title = title;
        info.linkText = linkText;
        if (link != null) {
            info.showLink = 1;
            info.kbLink = link.kbLink;
            info.webLink = link.webLink;
        }
        return info;
    }

    public void finishInit(int code, String msg) {
        if (initListener != null) {
            initListener.onInitFinish(code, msg);
        }
    }

    public void checkActivationCode(String code, HykbAuxActivationListener listener) {
        checkActivationCode(code, null, listener);
    }

    public void checkActivationCode(String code, String extra, final HykbAuxActivationListener listener) {
        checkCode(1, code, extra, new AuxJsonListener() {
            @Override
            public void onJson(int code, String msg, JSONObject json) {
                // Only the code and msg are passed on; for an HTTP error these are the loader's
                // error code and message.
                listener.onResult(code, msg);
            }
        });
    }

    public void checkGiftCode(String code, HykbAuxGiftListener listener) {
        checkGiftCode(code, null, listener);
    }

    public void checkGiftCode(String code, String extra, final HykbAuxGiftListener listener) {
        checkCode(2, code, extra, new AuxJsonListener() {
            @Override
            public void onJson(int code, String msg, JSONObject json) {
                // The data field is passed only for code 100 and null otherwise, which also keeps
                // optString away from the null json that HTTP errors bring.
                listener.onResult(code, msg, code == 100 ? json.optString("data") : null);
            }
        });
    }

    /**
     * Three cases: before init, checkCode(2, "abc", ...) answers 1003 with null json. After init,
     * checkCode(2, "", ...) opens the gift dialog with giftUiInfo, and checkCode(1, "abc", ...)
     * posts the code straight to the server.
     */
    private void checkCode(int type, String code, String extra, AuxJsonListener result) {
        if (checkCodeController == null) {
            result.onJson(1003, "未初始化", null);
        } else if (TextUtils.isEmpty(code)) {
            // Type 2 selects the gift texts; any other type selects the activation texts.
            checkCodeController.show(activity, type, type == 2 ? giftUiInfo : activationUiInfo, extra, result);
        } else {
            model.checkCode(type, code, extra, result);
        }
    }

    public static void getActivationStatusByDevice(String appId, final HykbAuxActivationCheckListener listener) {
        // Static, so it does not use the singleton's model; it needs only the context that init
        // stored, and answers 1003 before that.
        Context context = CommonMananger.getInstance().getContext();
        if (context == null) {
            listener.onResult(1003, "未初始化");
            return;
        }
        new AuxModel().deviceStatus(appId, context, new AuxJsonListener() {
            @Override
            public void onJson(int code, String msg, JSONObject json) {
                listener.onResult(code, msg);
            }
        });
    }

    public void joinQQGroup() {
        String key = CommonMananger.getInstance().getQqGroupUrl();
        if (TextUtils.isEmpty(key)) {
            ToastUtil.showToast("暂无QQ群");
            return;
        }
        // A key that contains ':' is used as a complete URI. Any other key is wrapped into QQ's
        // join link, with the inner link, including the key as its k parameter, URL-encoded as a
        // whole.
        String url = key.contains(":") ? key : "mqqopensdkapi://bizAgent/qm/qr?url="
                + Uri.encode("http://qm.qq.com/cgi-bin/qm/qr?from=app&p=android&k=" + key);
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (Exception e) {
            ToastUtil.showToast("未安装QQ或版本不支持");
        }
    }

    /** Opens the page in the external app when it is installed at the version, else on the web. */
    public void openPageDetail(int pageId) {
        PageTurnLink link = pageTurnLinks.get(pageId);
        if (link == null) {
            ToastUtil.showToast("页面不存在");
            return;
        }
        // kbLink is tried only when the external app passes checkHykbVersionCode; if starting it
        // fails, control falls through to the web link.
        if (!TextUtils.isEmpty(link.kbLink) && AppUtils.checkHykbVersionCode(activity)) {
            try {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link.kbLink)));
                return;
            } catch (Exception e) {
            }
        }
        WebUtils.openWeb(activity, link.webLink, "http://www.gamebox.example");
    }

    public void openBizDialog(Activity activity, int bizType) {
        loadBizDialog(activity, bizType, false);
    }

    public void openCommentDialog(Activity activity) {
        loadBizDialog(activity, BIZ_TYPE_COMMENT, true);
    }

    private void loadBizDialog(final Activity activity, int bizType, final boolean comment) {
        model.bizDialog(bizType, new AuxJsonListener() {
            @Override
            public void onJson(int code, String msg, JSONObject json) {
                // Only 1000 counts as success here; any other code shows the server's msg as a
                // toast, and the comment flag picks which dialog shows the parsed data.
                if (code != 1000) {
                    ToastUtil.showToast(msg);
                } else if (comment) {
                    BizCommentDialog.show(activity, BizDialogInfo.parse(json.optJSONObject("data")));
                } else {
                    BizPageDialog.show(activity, BizDialogInfo.parse(json.optJSONObject("data")));
                }
            }
        });
    }
}
