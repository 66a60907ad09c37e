/*
 * start sends the object's archive id as index to archive/read. onResult copies the title, text
 * content, raw bytes and update time from the answer onto that same object, then hands the object
 * to its read listener. Server error codes and HTTP errors both end in the read listener's
 * onFailed.
 */
package com.m3839.sdk.archives;

import android.util.Base64;

import com.m3839.sdk.archives.bean.GameArchivesDataBean;
import com.m3839.sdk.archives.v2.HykbV2GameArchives;
import com.m3839.sdk.archives.v2.listener.HykbV2ArchivesListener;
import com.m3839.sdk.common.http.listener.SimpleHttpRequestListener;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

/**
 * Reads the archive with the object's archive id and fills the object's title, content (as text
 * and as the exact bytes) and update time.
 */
public class ReadArchiveTask extends SimpleHttpRequestListener {
    private final HykbV2GameArchives archives;

    public ReadArchiveTask(HykbV2GameArchives archives) {
        this.archives = archives;
    }

    public void start() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("index", archives.getArchivesId());
        ArchivesAccount.post("archive/read", params, this);
    }

    @Override
    public void onResult(String response) throws JSONException {
        JSONObject json = new JSONObject(response);
        JSONObject data = json.optJSONObject("data");
        // A success code that comes without a data object is treated as an error and carries the
        // server's code and msg.
        if (json.optInt("code") != 1000 || data == null) {
            onError(json.optInt("code"), json.optString("msg"));
            return;
        }
        GameArchivesDataBean bean = GameArchivesDataBean.parse(data);
        archives.setArchivesTitle(bean.getArchivesTitle());
        archives.setArchivesContent(bean.getArchivesContent());
        // The bytes are decoded from the data field itself rather than from the bean's text, so
        // binary content comes through unchanged; an empty field gives an empty array.
        archives.setArchivesContentBytes(Base64.decode(data.optString("data"), Base64.DEFAULT));
        archives.setUpdateTime(bean.getUpdateTime());
        // The listener is read only after every field has been filled in, so onSucceed sees the
        // complete archive.
        HykbV2ArchivesListener listener = archives.getReadListener();
        if (listener != null) {
            listener.onSucceed(archives);
        }
    }

    @Override
    public void onError(int code, String msg) {
        HykbV2ArchivesListener listener = archives.getReadListener();
        if (listener != null) {
            listener.onFailed(code, msg);
        }
    }
}
