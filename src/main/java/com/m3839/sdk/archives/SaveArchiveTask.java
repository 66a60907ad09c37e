/*
 * start works out the content bytes and posts them as Base64 to archive/save, together with the
 * Base64 title and the archive id as index. onResult writes the returned index and update time
 * back onto the object, then calls its save listener. A content failure goes through the same
 * onError as server and HTTP errors, with code 20002, and in that case no request is sent.
 */
package com.m3839.sdk.archives;

import android.util.Base64;

import com.m3839.sdk.archives.v2.HykbV2GameArchives;
import com.m3839.sdk.archives.v2.listener.HykbV2ArchivesListener;
import com.m3839.sdk.common.EncryptHelper;
import com.m3839.sdk.common.http.listener.SimpleHttpRequestListener;
import com.m3839.sdk.common.util.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;

/**
 * Saves the object's archive under its archive id (0 makes a new archive). The content is the
 * file at the archive file path if one is set, else the content bytes, else the content text.
 */
public class SaveArchiveTask extends SimpleHttpRequestListener {
    private final HykbV2GameArchives archives;

    public SaveArchiveTask(HykbV2GameArchives archives) {
        this.archives = archives;
    }

    public void start() {
        byte[] content;
        try {
            content = content();
        } catch (IOException e) {
            // 20002 reports missing or unreadable content, between 20001 (title) and 20003 (user).
            onError(20002, "缺少存档内容：" + e.getMessage());
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("index", archives.getArchivesId());
        params.put("title", EncryptHelper.b64Encode(archives.getArchivesTitle()));
        // NO_WRAP keeps the value on one line; for example, the UTF-8 bytes of "level=3" become
        // "bGV2ZWw9Mw==".
        params.put("data", Base64.encodeToString(content, Base64.NO_WRAP));
        // ext is always sent as an empty string.
        params.put("ext", "");
        ArchivesAccount.post("archive/save", params, this);
    }

    private byte[] content() throws IOException {
        // A file path takes precedence over bytes, and bytes over text, so once a path is set any
        // bytes or text set on the object are ignored.
        if (!StringUtils.isEmpty(archives.getArchiveFilePath())) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (InputStream in = new FileInputStream(archives.getArchiveFilePath())) {
                byte[] buffer = new byte[8192];
                // With a non-empty buffer, read blocks until at least one byte is available or
                // returns -1 at end of file, so the loop stops only at the end.
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
            }
            return out.toByteArray();
        }
        if (archives.getArchivesContentBytes() != null) {
            return archives.getArchivesContentBytes();
        }
        if (archives.getArchivesContent() != null) {
            return archives.getArchivesContent().getBytes(StandardCharsets.UTF_8);
        }
        // With nothing set, start reports 20002 with this message added after its own prefix.
        throw new IOException("未设置文本、字节或文件");
    }

    @Override
    public void onResult(String response) throws JSONException {
        JSONObject json = new JSONObject(response);
        JSONObject data = json.optJSONObject("data");
        if (json.optInt("code") != 1000 || data == null) {
            onError(json.optInt("code"), json.optString("msg"));
            return;
        }
        // If the answer has no index, the old id is kept. For example, a save with 0 that gets
        // index 2 back leaves the object at 2, so saving the same object again writes to archive
        // 2.
        archives.setArchivesId(data.optInt("index", archives.getArchivesId()));
        // optString gives an empty string when updateTime is missing.
        archives.setUpdateTime(data.optString("updateTime"));
        HykbV2ArchivesListener listener = archives.getSaveListener();
        if (listener != null) {
            listener.onSucceed(archives);
        }
    }

    @Override
    public void onError(int code, String msg) {
        HykbV2ArchivesListener listener = archives.getSaveListener();
        if (listener != null) {
            listener.onFailed(code, msg);
        }
    }
}
