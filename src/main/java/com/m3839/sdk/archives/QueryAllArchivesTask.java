/*
 * Lists the user's archives: start posts to archive/list through ArchivesAccount with no params of
 * its own, and onResult parses each entry into a GameArchivesDataBean. The listener is read from
 * the archives object only when the answer or error arrives, so whichever listener is set there at
 * that moment gets the result.
 */
package com.m3839.sdk.archives;

import com.m3839.sdk.archives.bean.GameArchivesDataBean;
import com.m3839.sdk.archives.v2.HykbV2GameArchives;
import com.m3839.sdk.archives.v2.listener.HykbV2AllArchivesListener;
import com.m3839.sdk.common.http.listener.SimpleHttpRequestListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Lists the user's archives; the listener is read from the archives object when the answer comes.
 */
public class QueryAllArchivesTask extends SimpleHttpRequestListener {
    private final HykbV2GameArchives archives;

    public QueryAllArchivesTask(HykbV2GameArchives archives) {
        this.archives = archives;
    }

    public void start() {
        ArchivesAccount.post("archive/list", new HashMap<>(), this);
    }

    @Override
    public void onResult(String response) throws JSONException {
        JSONObject json = new JSONObject(response);
        // Any code other than 1000 is passed to onError with the server's own code and msg.
        if (json.optInt("code") != 1000) {
            onError(json.optInt("code"), json.optString("msg"));
            return;
        }
        JSONArray arr = json.optJSONArray("data");
        List<GameArchivesDataBean> list = new ArrayList<>();
        // A missing data array gives an empty list, which is still reported as a success.
        for (int i = 0; arr != null && i < arr.length(); i++) {
            list.add(GameArchivesDataBean.parse(arr.optJSONObject(i)));
        }
        // When no query listener is set, the result is dropped without any report.
        HykbV2AllArchivesListener listener = archives.getQueryListener();
        if (listener != null) {
            listener.onSucceed(list);
        }
    }

    @Override
    public void onError(int code, String msg) {
        HykbV2AllArchivesListener listener = archives.getQueryListener();
        if (listener != null) {
            listener.onFailed(code, msg);
        }
    }
}
