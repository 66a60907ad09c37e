/*
 * Sends HttpLoader requests to an echo route registered on StubServer. That route sends back as
 * JSON the request method, its parameters, its content type and a header named h. Each request
 * gets a fresh Result listener, and await then requires the callback to have run on the main
 * looper's thread. The tests cover GET query building that drops null values, form and JSON POST
 * bodies with extra headers, and an HTTP 404 reported through onResponseError.
 */
package com.m3839.sdk.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import android.os.Looper;

import com.m3839.sdk.Idle;
import com.m3839.sdk.common.http.listener.OnHttpRequestListener;
import com.m3839.sdk.common.http.loader.HttpLoader;
import com.m3839.sdk.stub.StubServer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class HttpLoaderTest {

    /**
     * Keeps the parsed body or the error code, plus the thread the callback ran on; a non-null
     * thread is the signal that some answer arrived.
     */
    static class Result implements OnHttpRequestListener {
        JSONObject json;
        int code;
        Thread thread;

        @Override
        public void onResponseSuccess(String response) throws org.json.JSONException {
            json = new JSONObject(response);
            thread = Thread.currentThread();
        }

        @Override
        public void onResponseError(int code, String msg) {
            this.code = code;
            thread = Thread.currentThread();
        }
    }

    private HttpLoader loader;

    @Before
    public void setUp() {
        StubServer.get().route("sdk/echo", r -> new JSONObject().put("method", r.method)
                .put("params", new JSONObject(r.params)).put("type", r.headers.get("content-type"))
                .put("h", r.headers.get("h")));
        // The tests call "/echo" and "echo", so a path with or without a leading slash must reach
        // the same sdk/echo route under this host.
        loader = new HttpLoader(GlobalManager.getInstance().getApiConfig().apiSDK3839Host());
    }

    private Result await(Result result) {
        Idle.until(() -> result.thread != null);
        // Callbacks must be delivered on the main thread; a listener called on any other thread
        // fails here.
        assertSame(Looper.getMainLooper().getThread(), result.thread);
        return result;
    }

    @Test
    public void getSendsQueryWithoutNullsAndPostsFormAndJson() throws Exception {
        Map<String, Object> params = new HashMap<>();
        params.put("a", "x y");
        // A null value must be left out of the query entirely: the echo must not even have the key
        // b.
        params.put("b", null);
        Result get = new Result();
        loader.requestGet("/echo", params, get);
        JSONObject echo = await(get).json;
        assertEquals("GET", echo.getString("method"));
        assertEquals("x y", echo.getJSONObject("params").getString("a"));
        assertFalse(echo.getJSONObject("params").has("b"));

        Map<String, Object> headers = new HashMap<>();
        // The header value is an Integer, and the echo reads back "7", so the loader must send its
        // text form.
        headers.put("h", 7);
        Result form = new Result();
        loader.requestPost("echo", params, headers, form);
        echo = await(form).json;
        assertEquals("POST", echo.getString("method"));
        assertEquals("x y", echo.getJSONObject("params").getString("a"));
        assertEquals("application/x-www-form-urlencoded", echo.getString("type"));
        assertEquals("7", echo.getString("h"));

        Result json = new Result();
        loader.requestPost("echo", new JSONObject().put("k", 5), json);
        echo = await(json).json;
        assertEquals("5", echo.getJSONObject("params").getString("k"));
        assertEquals("application/json; charset=utf-8", echo.getString("type"));
    }

    @Test
    public void httpErrorGivesItsStatus() {
        Result result = new Result();
        // A null parameter map is accepted, and the unrouted path makes the server answer 404,
        // which must arrive as onResponseError's code.
        loader.requestGet("no/such/path", null, result);
        assertEquals(404, await(result).code);
    }
}
