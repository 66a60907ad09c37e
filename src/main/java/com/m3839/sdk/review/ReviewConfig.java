/*
 * Parses the server's anti-addiction reply into plain fields: heartbeat interval, token, remaining
 * play time, countdown events, pop-up strategies and an optional offline pop-up. parse builds each
 * PopItem the same way from its type, moment, texts, tips, link, buttons, final action and close
 * button. The static helpers turn the nested link, button and final objects into their info types.
 * Missing keys fall back to the org.json defaults of 0, empty string or false.
 */
package com.m3839.sdk.review;

import com.m3839.sdk.common.util.LogUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ReviewConfig {
    public int interval;               // 心跳间隔（秒）
    public String token;               // 心跳令牌
    public int timeRemaining;          // 剩余游戏时长（秒）
    /**
     * After parse this list is never null; it is empty when the reply has no countdown array.
     */
    public ArrayList<PopItem> countdown;        // 倒计时事件
    /**
     * Also never null after parse, which ReviewManager relies on when it checks the sizes of both
     * lists.
     */
    public ArrayList<PopItem> popConfig;        // 弹窗策略列表
    /**
     * parse assigns this only when the reply carries an offline object; otherwise it keeps its
     * prior value, which is null on a new instance.
     */
    public PopItem offline;            // 离线时的弹窗参数

    /**
     * Returns null for an absent array, so no buttons stays distinct from an empty list. Each
     * element becomes a ButtonInfo of name and func. The url and target come from url_info when it
     * is present; otherwise both are empty strings.
     */
    public static ArrayList<ButtonInfo> parseButtons(JSONArray jsonButtons) {
        if (jsonButtons == null) {
            return null;
        }

        ArrayList<ButtonInfo> buttons = new ArrayList<>();
        int length = jsonButtons.length();
        for (int i = 0; i < length; i++) {
            JSONObject jsonButton = jsonButtons.optJSONObject(i);
            String name = jsonButton.optString("name");
            String func = jsonButton.optString("func");
            JSONObject jsonUrlInfo = jsonButton.optJSONObject("url_info");
            if (jsonUrlInfo != null) {
                String url = jsonUrlInfo.optString("url");
                String target = jsonUrlInfo.optString("target");
                buttons.add(new ButtonInfo(name, func, url, target));
            } else {
                buttons.add(new ButtonInfo(name, func, "", ""));
            }
        }
        return buttons;
    }

    /**
     * Builds a FinalInfo from time, func and url_info. A null input gives null, and a missing time
     * reads as 0.
     */
    public static FinalInfo parseFinal(JSONObject jsonFinal) {
        if (jsonFinal == null) {
            return null;
        }

        int time = jsonFinal.optInt("time");
        String func = jsonFinal.optString("func");
        JSONObject jsonUrlInfo = jsonFinal.optJSONObject("url_info");
        if (jsonUrlInfo != null) {
            String url = jsonUrlInfo.optString("url");
            String target = jsonUrlInfo.optString("target");
            return new FinalInfo(time, func, url, target);
        }
        return new FinalInfo(time, func, "", "");
    }

    /**
     * The link's display text comes from the name key. Without url_info the url is empty, and
     * ReviewManager then opens nothing when the link is tapped.
     */
    public static LinkInfo parseLink(JSONObject jsonLink) {
        if (jsonLink == null) {
            return null;
        }

        String link = jsonLink.optString("name");
        JSONObject jsonUrlInfo = jsonLink.optJSONObject("url_info");
        if (jsonUrlInfo != null) {
            String url = jsonUrlInfo.optString("url");
            String target = jsonUrlInfo.optString("target");
            return new LinkInfo(link, url, target);
        }
        return new LinkInfo(link, "", "");
    }

    /**
     * Each call replaces popConfig and countdown with fresh lists, so items from an earlier reply
     * are not kept here.
     */
    public void parse(JSONObject data) {
        // A missing interval reads as 0, which makes CountdownManager stop on its first tick.
        interval = data.optInt("interval");
        token = data.optString("token");
        // A missing time_remaining reads as 0. On its first tick the countdown then sends one
        // heartbeat and stops.
        timeRemaining = data.optInt("time_remaining");
        data.optInt("idcard_status");   // 实名认证状态
        data.optInt("playtime");        // 已游玩时长
        JSONArray jsonPopConfig = data.optJSONArray("pop_config");
        {    // 构建PopItem
            popConfig = new ArrayList<>();
            if (jsonPopConfig != null) {
                int length = jsonPopConfig.length();
                for (int i = 0; i < length; i++) {
                    JSONObject jsonItem = jsonPopConfig.optJSONObject(i);
                    PopItem item = new PopItem();

                    // 内容相关
                    item.type = jsonItem.optInt("type");
                    // type selects the presentation in ReviewManager.showAntiDialog: 1 opens the
                    // dialog and 2 a float view.
                    item.onlyFirst = jsonItem.optInt("only_first");
                    item.moment = jsonItem.optInt("moment");
                    item.title = jsonItem.optString("title");
                    item.content = jsonItem.optString("content");
                    JSONArray jsonTips = jsonItem.optJSONArray("tips");
                    {
                        // An absent tips array leaves tips null rather than empty.
                        if (jsonTips == null) {
                            item.tips = null;
                        } else {
                            ArrayList<String> tips = new ArrayList<>();
                            int tipsLength = jsonTips.length();
                            for (int j = 0; j < tipsLength; j++) {
                                tips.add(jsonTips.optString(j));
                            }
                            item.tips = tips;
                        }
                    }

                    item.link = parseLink(jsonItem.optJSONObject("link"));
                    item.buttons = parseButtons(jsonItem.optJSONArray("buttons"));
                    item.finalInfo = parseFinal(jsonItem.optJSONObject("final"));
                    {
                        // close_button is optional. When it is present, show defaults to false and
                        // func to an empty string if their keys are missing.
                        JSONObject jsonCloseButtonInfo = jsonItem
                                .optJSONObject("close_button");
                        {
                            if (jsonCloseButtonInfo == null) {
                                item.closeButton = null;
                            } else {
                                boolean show = jsonCloseButtonInfo.optBoolean("show");
                                String func = jsonCloseButtonInfo.optString("func");
                                item.closeButton = new CloseButtonInfo(show, func);
                            }
                        }
                    }

                    LogUtils.i("m3839", item.toString());

                    popConfig.add(item);
                }
            }
        }

        // Countdown entries are built exactly like pop_config entries; ReviewManager later appends
        // them to CountdownManager's item list.
        JSONArray jsonCountdown = data.optJSONArray("countdown");
        {    // 构建PopItem
            countdown = new ArrayList<>();
            if (jsonCountdown != null) {
                int length = jsonCountdown.length();
                for (int i = 0; i < length; i++) {
                    JSONObject jsonItem = jsonCountdown.optJSONObject(i);
                    PopItem item = new PopItem();

                    // 内容相关
                    item.type = jsonItem.optInt("type");
                    item.onlyFirst = jsonItem.optInt("only_first");
                    // For these entries moment is matched against CountdownManager's remaining
                    // seconds. An item with moment 300 is shown as a float view when 300 seconds
                    // of play are left.
                    item.moment = jsonItem.optInt("moment");
                    item.title = jsonItem.optString("title");
                    item.content = jsonItem.optString("content");
                    JSONArray jsonTips = jsonItem.optJSONArray("tips");
                    {
                        if (jsonTips == null) {
                            item.tips = null;
                        } else {
                            ArrayList<String> tips = new ArrayList<>();
                            int tipsLength = jsonTips.length();
                            for (int j = 0; j < tipsLength; j++) {
                                tips.add(jsonTips.optString(j));
                            }
                            item.tips = tips;
                        }
                    }

                    item.link = parseLink(jsonItem.optJSONObject("link"));
                    item.buttons = parseButtons(jsonItem.optJSONArray("buttons"));
                    item.finalInfo = parseFinal(jsonItem.optJSONObject("final"));
                    {
                        JSONObject jsonCloseButtonInfo = jsonItem
                                .optJSONObject("close_button");
                        {
                            if (jsonCloseButtonInfo == null) {
                                item.closeButton = null;
                            } else {
                                boolean show = jsonCloseButtonInfo.optBoolean("show");
                                String func = jsonCloseButtonInfo.optString("func");
                                item.closeButton = new CloseButtonInfo(show, func);
                            }
                        }
                    }

                    LogUtils.i("m3839", item.toString());

                    countdown.add(item);
                }
            }
        }

        // The offline item is built like the others, except that moment is not read from the
        // reply.
        JSONObject jsonOffline = data.optJSONObject("offline");
        if (jsonOffline != null) {
            offline = new PopItem();

            // 内容相关
            offline.type = jsonOffline.optInt("type");
            offline.onlyFirst = jsonOffline.optInt("only_first");
            offline.title = jsonOffline.optString("title");
            offline.content = jsonOffline.optString("content");
            JSONArray jsonTips = jsonOffline.optJSONArray("tips");
            {
                if (jsonTips == null) {
                    offline.tips = null;
                } else {
                    ArrayList<String> tips = new ArrayList<>();
                    int tipsLength = jsonTips.length();
                    for (int j = 0; j < tipsLength; j++) {
                        tips.add(jsonTips.optString(j));
                    }
                    offline.tips = tips;
                }
            }

            offline.link = parseLink(jsonOffline.optJSONObject("link"));
            offline.buttons = parseButtons(jsonOffline.optJSONArray("buttons"));
            offline.finalInfo = parseFinal(jsonOffline.optJSONObject("final"));
            {
                JSONObject jsonCloseButtonInfo = jsonOffline.optJSONObject("close_button");
                {
                    if (jsonCloseButtonInfo == null) {
                        offline.closeButton = null;
                    } else {
                        boolean show = jsonCloseButtonInfo.optBoolean("show");
                        String func = jsonCloseButtonInfo.optString("func");
                        offline.closeButton = new CloseButtonInfo(show, func);
                    }
                }
            }
        }
    }
}
