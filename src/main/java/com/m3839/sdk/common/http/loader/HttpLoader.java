/*
 * Builds request URLs and bodies from a base URL, a path and parameter maps, then runs each call
 * through request. A new thread opens the connection, writes any body and reads the status and
 * text, and deliver posts the outcome to a Handler on the main looper. GET parameters go in the
 * query string, form POSTs send the same encoding as the body, and JSON POSTs send the object's
 * text. The loader keeps only the base URL between calls.
 */
package com.m3839.sdk.common.http.loader;

import android.os.Handler;
import android.os.Looper;

import com.m3839.sdk.common.http.listener.OnHttpRequestListener;
import com.m3839.sdk.common.util.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * Sends a request on a worker thread with HttpURLConnection and delivers the answer on the main looper.
 * Non-2xx answers give onResponseError(status, ...); an IOException gives onResponseError(-1, ...).
 */
public class HttpLoader {

    /**
     * Tag for the parse-failure log in deliver.
     */
    private static final String TAG = "HttpLoader";
    /**
     * Milliseconds, applied separately as the connect limit and as the read limit.
     */
    private static final int TIMEOUT = 15000;

    /**
     * Kept as given; url() trims its trailing slashes on every call.
     */
    private final String baseUrl;

    public HttpLoader(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public void requestGet(String path, Map<String, ?> params, OnHttpRequestListener listener) {
        // Same as the four-argument form with no extra headers.
        requestGet(path, params, null, listener);
    }

    public void requestGet(String path, Map<String, ?> params, Map<String, ?> headers,
                           OnHttpRequestListener listener) {
        String query = encode(params);
        // An empty query (null map, empty map or only null values) adds no '?'; {page=2} gives
        // path?page=2.
        request("GET", url(path) + (query.isEmpty() ? "" : "?" + query), headers, null, null, listener);
    }

    public void requestPost(String path, Map<String, ?> params, Map<String, ?> headers,
                            OnHttpRequestListener listener) {
        // encode never returns null, so even with no parameters a zero-length body is written with
        // the form Content-Type.
        request("POST", url(path), headers, "application/x-www-form-urlencoded", encode(params), listener);
    }

    public void requestPost(String path, JSONObject body, OnHttpRequestListener listener) {
        // Sent with no extra headers; the JSON text is written as UTF-8 bytes.
        request("POST", url(path), null, "application/json; charset=utf-8", body.toString(), listener);
    }

    private String url(String path) {
        // Joins with exactly one slash: base "api/" and path "/user" give "api/user", and a path
        // without a slash gets one added.
        return baseUrl.replaceAll("/+$", "") + "/" + path.replaceAll("^/+", "");
    }

    /**
     * Form-encodes keys and values as UTF-8 in the map's iteration order, so a space becomes '+'
     * and '&' becomes %26.
     */
    private static String encode(Map<String, ?> params) {
        StringBuilder sb = new StringBuilder();
        if (params != null) {
            for (Map.Entry<String, ?> entry : params.entrySet()) {
                // Null values are left out entirely rather than sent as "null": {a=1, b=null, c="x
                // y"} gives a=1&c=x+y.
                if (entry.getValue() == null) {
                    continue;
                }
                // The separator goes only between kept pairs, so skipped entries leave no stray
                // '&'.
                if (sb.length() > 0) {
                    sb.append('&');
                }
                sb.append(URLEncoder.encode(entry.getKey(), StandardCharsets.UTF_8))
                        .append('=')
                        .append(URLEncoder.encode(entry.getValue().toString(), StandardCharsets.UTF_8));
            }
        }
        return sb.toString();
    }

    private void request(final String method, final String url, final Map<String, ?> headers,
                         final String type, final String body, final OnHttpRequestListener listener) {
        // Created on the calling thread but bound to the main looper, so results land on the main
        // thread wherever request is called from.
        final Handler main = new Handler(Looper.getMainLooper());
        // One new thread per call, with no pooling.
        new Thread(new Runnable() {
            @Override
            public void run() {
                int status;
                String text;
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setRequestMethod(method);
                    conn.setConnectTimeout(TIMEOUT);
                    conn.setReadTimeout(TIMEOUT);
                    if (headers != null) {
                        for (Map.Entry<String, ?> entry : headers.entrySet()) {
                            // Headers with null values are skipped, as in encode.
                            if (entry.getValue() != null) {
                                conn.setRequestProperty(entry.getKey(), entry.getValue().toString());
                            }
                        }
                    }
                    if (body != null) {
                        conn.setDoOutput(true);
                        // Set after the caller's headers, so it replaces any Content-Type passed
                        // in the headers map.
                        conn.setRequestProperty("Content-Type", type);
                        try (OutputStream out = conn.getOutputStream()) {
                            out.write(body.getBytes(StandardCharsets.UTF_8));
                        }
                    }
                    // getResponseCode sends the request and waits for the status, so the body has
                    // to be written before this point.
                    status = conn.getResponseCode();
                    if (status >= 200 && status < 300) {
                        text = read(conn.getInputStream());
                    } else {
                        // Only a 2xx answer has its body read; otherwise the text is the status
                        // line's reason phrase, which may be null.
                        text = conn.getResponseMessage();
                    }
                    conn.disconnect();
                } catch (IOException e) {
                    // Connect, write and read failures, timeouts and a malformed URL all become
                    // status -1; String.valueOf turns a null message into "null".
                    status = -1;
                    text = String.valueOf(e.getMessage());
                }
                // Both the answered path and the IOException path end here.
                deliver(main, status, text, listener);
            }
        }).start();
    }

    private static void deliver(Handler main, final int status, final String text,
                                final OnHttpRequestListener listener) {
        main.post(new Runnable() {
            @Override
            public void run() {
                // Status -1 from an exception also falls in this branch, so it reaches
                // onResponseError like an HTTP error.
                if (status < 200 || status >= 300) {
                    listener.onResponseError(status, text);
                    return;
                }
                try {
                    listener.onResponseSuccess(text);
                } catch (JSONException e) {
                    // A JSONException from the listener is only logged, and only with debug on, so
                    // no error callback follows a body the listener failed to parse.
                    LogUtils.i(TAG, "bad response: " + e);
                }
            }
        });
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Copies in 4096-byte chunks and decodes only once the whole body is collected, so a
        // multi-byte UTF-8 character split across chunks stays intact.
        byte[] buffer = new byte[4096];
        int n;
        try {
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        } finally {
            // Closed in finally so the stream is released even when a read fails.
            in.close();
        }
        return out.toString("UTF-8");
    }
}
