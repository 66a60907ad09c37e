/*
 * Parses a JSON page-turn response and reports it to the listener passed to the constructor. On
 * code 1000 it builds a map from pageId to a PageTurnLink that holds kbLink and h5Link, then hands
 * data.qqKey to CommonMananger.setQqGroupUrl and calls loadSuccess with the map. Any other code is
 * routed through onError, so server failures and transport errors both arrive as loadFailure.
 */
package com.m3839.sdk.auxs;

import com.m3839.sdk.common.CommonMananger;
import com.m3839.sdk.common.http.listener.SimpleHttpRequestListener;
import com.m3839.sdk.common.interfaces.OnRequestListener;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class PageTurnRequestListener extends SimpleHttpRequestListener {

    /**
     * May be null; both callbacks check it before use.
     */
    public final OnRequestListener listener;

    public PageTurnRequestListener(PageTurnLoadListener listener) {
        super();
        this.listener = listener;
    }

    @Override
    public final void onError(int code, String msg) {
        if (listener != null) {
            listener.loadFailure(code, msg);
        }
    }

    @Override
    public final void onResult(String data) throws JSONException {
        JSONObject jsonObject = new JSONObject(data);
        int code = jsonObject.getInt("code");
        String msg = jsonObject.getString("msg");
        JSONObject jsonObjData = jsonObject.optJSONObject("data");
        // Only code 1000 takes the success path; the data object is read only in this branch.
        if (code == 1000) {
            JSONArray jsonArray = jsonObjData.optJSONArray("pageTurn");
            Map<Integer, PageTurnLink> map = new HashMap<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObj = jsonArray.optJSONObject(i);
                int pageId = jsonObj.optInt("pageId");
                jsonObj.optInt("categoryId");
                jsonObj.optString("moduleName");
                String hykbLink = jsonObj.optString("kbLink");
                String h5Link = jsonObj.optString("h5Link");
                PageTurnLink link = new PageTurnLink(hykbLink, h5Link);
                // If the array repeats a pageId, the entry that appears later in the array
                // replaces the earlier one.
                map.put(pageId, link);
            }

            // getString throws JSONException when qqKey is missing, so the group URL is not set
            // and loadSuccess is not called, even though the map is already built.
            String qqKey = jsonObjData.getString("qqKey");
            CommonMananger.getInstance().setQqGroupUrl(qqKey);
            if (listener != null) {
                listener.loadSuccess(map);
            }
        } else {
            onError(code, msg);
        }
    }

}
