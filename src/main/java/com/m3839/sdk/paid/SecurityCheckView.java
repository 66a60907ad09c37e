/*
 * Drives a four-row safety-check screen covering network, app install, account login and purchase.
 * The constructor looks up the views in the activity's current layout and then resets every row to
 * the neutral state. Callers then update each row with one of three states as each check finishes.
 * Each update sets the row's icon through setCheckIcon and shows that row's action button only on
 * failure. When the stored paid type is 1, the purchase wording reads as a redemption rather than
 * a purchase.
 */
package com.m3839.sdk.paid;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.m3839.sdk.common.util.PreferencesUtils;

/**
 * 安全检测界面
 */
public final class SecurityCheckView {
    /**
     * Row states accepted by the update methods; any value other than PASS or FAIL is drawn as
     * NONE.
     */
    private static final int STATE_NONE = 0;
    private static final int STATE_PASS = 1;
    private static final int STATE_FAIL = 2;

    public TextView tvHeader;
    public ImageView iconNetwork;
    public TextView tvNetwork;
    public ImageView iconApp;
    public TextView tvApp;
    /**
     * The download button appears only while the app check has failed.
     */
    public Button downloadButton;// 前往下载
    public ImageView iconUser;
    public TextView tvUser;
    public Button loginButton;
    public ImageView iconPurchase;
    public TextView tvPurchase;
    public Button purchaseButton;
    public TextView tvBottomTip;
    /**
     * Must already have the check layout set, because every view is looked up by id on it.
     */
    public Activity activity;

    /**
     * @param activity 宿主 Activity 对象，必须保证非空。
     */
    public SecurityCheckView(Activity activity) {
        this.activity = activity;
        // The views must be found before the refresh, which writes text into them.
        findViews();
        refreshAllItems();
    }

    public void findViews() {
        tvHeader = activity.findViewById(R.id.tv_header);

        iconNetwork = activity.findViewById(R.id.iv_check_network_item);
        tvNetwork = activity.findViewById(R.id.tv_check_network);

        iconApp = activity.findViewById(R.id.iv_check_app_item);
        tvApp = activity.findViewById(R.id.tv_check_app);
        downloadButton = activity.findViewById(R.id.btn_check_download);

        iconUser = activity.findViewById(R.id.iv_check_user_item);
        tvUser = activity.findViewById(R.id.tv_check_user);
        loginButton = activity.findViewById(R.id.btn_check_login);

        iconPurchase = activity.findViewById(R.id.iv_check_purchase_item);
        tvPurchase = activity.findViewById(R.id.tv_check_purchase);
        purchaseButton = activity.findViewById(R.id.btn_check_purchase);

        tvBottomTip = activity.findViewById(R.id.tv_check_bottom_tip);
    }

    /**
     * Reads the paid type fresh on each call, so a changed preference changes the button text; all
     * four rows then return to NONE.
     */
    public void refreshAllItems() {
        tvHeader.setText("正在为你进行安全检测");
        downloadButton.setText("前往下载");
        loginButton.setText("前往登录");
        int paidType = PreferencesUtils.getPaidType(activity);
        purchaseButton.setText(paidType == 1 ? "前往兑换" : "前往购买");

        updateNetworkItem(STATE_NONE);
        updateAppItem(STATE_NONE);
        updateUserItem(STATE_NONE);
        updatePurchaseItem(STATE_NONE);
    }

    // 更新网络检测项
    public void updateNetworkItem(int state) {
        setCheckIcon(iconNetwork, state);
        // The tip is cleared first, so only a failed network check leaves "check network" showing;
        // a passing check hides any earlier tip.
        updateBottomTip("");

        switch (state) {
            case STATE_PASS:
                tvNetwork.setText("网络连接正常");
                break;
            case STATE_FAIL:
                tvNetwork.setText("是否已连接网络");
                updateBottomTip("请检测网络");
                break;
            case STATE_NONE:
            default:
                tvNetwork.setText("是否已连接网络");
                break;
        }
    }

    // 更新应用安装项
    public void updateAppItem(int state) {
        setCheckIcon(iconApp, state);
        // Hidden first and shown again only on FAIL, so moving from FAIL to PASS removes the
        // download button.
        downloadButton.setVisibility(View.GONE);

        switch (state) {
            case STATE_PASS:
                tvApp.setText("已安装好游快爆");
                break;
            case STATE_FAIL:
                tvApp.setText("未检测到好游快爆");
                downloadButton.setVisibility(View.VISIBLE);
                break;
            case STATE_NONE:
            default:
                tvApp.setText("是否安装好游快爆");
                break;
        }
    }

    // 更新用户登录项
    public void updateUserItem(int state) {
        setCheckIcon(iconUser, state);
        loginButton.setVisibility(View.GONE);
        // Clears the shared bottom tip, including one set by a failed network row, and a login
        // failure sets no tip of its own.
        updateBottomTip("");

        switch (state) {
            case STATE_PASS:
                tvUser.setText("已登录快爆账号");
                break;
            case STATE_FAIL:
                tvUser.setText("未登录快爆账号");
                loginButton.setVisibility(View.VISIBLE);
                break;
            case STATE_NONE:
            default:
                tvUser.setText("是否已登录快爆账号");
                break;
        }
    }

    // 更新购买状态项
    public void updatePurchaseItem(int state) {
        setCheckIcon(iconPurchase, state);
        purchaseButton.setVisibility(View.GONE);

        // Read on each update so the pass, fail and pending wording follows the current buy or
        // redeem mode.
        int paidType = PreferencesUtils.getPaidType(activity);
        switch (state) {
            case STATE_PASS:
                tvPurchase.setText(paidType == 1 ? "快爆账号已兑换过该游戏" : "快爆账号已购买过该游戏");
                break;
            case STATE_FAIL:
                tvPurchase.setText(paidType == 1 ? "快爆账号未兑换过该游戏" : "快爆账号未购买过该游戏");
                purchaseButton.setVisibility(View.VISIBLE);
                break;
            case STATE_NONE:
            default:
                tvPurchase.setText(paidType == 1 ? "快爆账号是否已兑换过该游戏" : "快爆账号是否已购买过该游戏");
                break;
        }
    }

    // 更新底部提示文字
    public void updateBottomTip(String text) {
        // An empty or null string only deselects the view; the previous text is left in place.
        if (!TextUtils.isEmpty(text)) {
            tvBottomTip.setSelected(true);
            tvBottomTip.setText(text);
        } else {
            tvBottomTip.setSelected(false);
        }
    }

    /**
     * Sets the appropriate check mark icon based on the current state.
     *
     * @param iconView The {@link ImageView} to set the icon for.
     * @param state    The current state of the check item (STATE_NONE, STATE_FAIL, STATE_PASS).
     */
    public static void setCheckIcon(ImageView iconView, int state) {
        // A null view is skipped, and unknown states fall through to the default icon, as in the
        // row updates.
        if (iconView == null) return;

        int iconRes;
        switch (state) {
            case STATE_PASS:
                iconRes = R.drawable.hykb_icon_check_item_pass;
                break;
            case STATE_FAIL:
                iconRes = R.drawable.hykb_icon_check_item_reject;
                break;
            case STATE_NONE:
            default:
                iconRes = R.drawable.hykb_icon_check_item_default;
                break;
        }
        iconView.setImageResource(iconRes);
    }
}
