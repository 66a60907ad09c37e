/*
 * Holds the payment config read from the pay/config data object: a list of channel strings, a list
 * of retry strings and a contact string, filled by fromJson, with copy giving an instance that has
 * its own lists.
 */
package com.m3839.sdk.pay;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 支付配置参数
 */
public final class PayConfig {
    /**
     * channels and retries stay null unless fromJson found the matching JSON array.
     */
    public ArrayList channels;
    public String contact;
    public ArrayList retries;

    public PayConfig copy() {
        PayConfig config = new PayConfig();
        // New ArrayLists, so adding to or removing from the copy's lists leaves this instance's
        // lists unchanged.
        config.channels = new ArrayList(channels);
        config.retries = new ArrayList(retries);
        config.contact = contact;
        return config;
    }

    public void fromJson(JSONObject jobj) {
        jobj.optString("moneyRate");
        jobj.optString("moneyName");
        contact = jobj.optString("contact");
        JSONArray jsonChannels = jobj.optJSONArray("channels");
        if (jsonChannels != null) {
            channels = new ArrayList();
            for (int i = 0, len = jsonChannels.length(); i < len; i++) {
                // optString turns a non-string entry into its text form and gives an empty string
                // for a missing one, so every entry added is a String.
                String value = jsonChannels.optString(i);
                channels.add(value);
            }
        }

        JSONArray jsonRetries = jobj.optJSONArray("retries");
        if (jsonRetries != null) {
            retries = new ArrayList();
            for (int i = 0, len = jsonRetries.length(); i < len; i++) {
                String value = jsonRetries.optString(i);
                retries.add(value);
            }
        }
    }

}
