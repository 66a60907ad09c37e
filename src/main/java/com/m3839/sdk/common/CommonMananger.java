/*
 * One eagerly created instance holds mutable fields that the setters write and the getters read,
 * with no synchronization and nothing persisted. setContext must run before either network-bad
 * getter, because both read string resources through the stored context.
 */
package com.m3839.sdk.common;

import android.content.Context;
import android.text.TextUtils;

/** The SDK's shared state: the app context, the game and what the modules hand on to each other. */
public final class CommonMananger {

    /**
     * Created at class load, so getInstance never returns null and every caller shares these same
     * fields.
     */
    private static final CommonMananger INSTANCE = new CommonMananger();

    private Context context;
    private String gameId;
    private int orientation;
    private boolean initOk;
    private String networkBadContent;
    private String networkBadTips;
    private String qqGroupUrl;
    private String hykbGameId;
    private int antiStatus;

    private CommonMananger() {
    }

    public static CommonMananger getInstance() {
        return INSTANCE;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        // Stores the application context, not the one passed in, so this static singleton does not
        // keep an activity alive. A null argument throws.
        this.context = context.getApplicationContext();
    }

    public String getGameId() {
        return gameId;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    /** 0 = landscape, 1 = portrait. */
    public int getOrientation() {
        return orientation;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public boolean isInitOk() {
        return initOk;
    }

    public void setInitOk(boolean initOk) {
        this.initOk = initOk;
    }

    /** The network-bad dialog's text: the one set by a module, else the shipped default. */
    public String getNetworkBadContent() {
        // Null and empty both fall back to the shipped string, so setNetworkBadContent("")
        // restores the default text.
        return TextUtils.isEmpty(networkBadContent)
                ? context.getString(R.string.hykb_common_network_bad_content) : networkBadContent;
    }

    public void setNetworkBadContent(String networkBadContent) {
        this.networkBadContent = networkBadContent;
    }

    public String getNetworkBadTips() {
        // The same fallback as the content: a null or empty value uses the shipped tips string.
        return TextUtils.isEmpty(networkBadTips)
                ? context.getString(R.string.hykb_common_network_bad_tips) : networkBadTips;
    }

    public void setNetworkBadTips(String networkBadTips) {
        this.networkBadTips = networkBadTips;
    }

    public String getQqGroupUrl() {
        return qqGroupUrl;
    }

    public void setQqGroupUrl(String qqGroupUrl) {
        this.qqGroupUrl = qqGroupUrl;
    }

    public String getHykbGameId() {
        return hykbGameId;
    }

    public void setHykbGameId(String hykbGameId) {
        this.hykbGameId = hykbGameId;
    }

    public void setAntiStatus(int antiStatus) {
        this.antiStatus = antiStatus;
    }
}
