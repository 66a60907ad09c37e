/*
 * Stand-in for the game's server that the SDK talks to, which can't be had here. A small HTTP server
 * (com.sun.net.httpserver) on 127.0.0.1 with a free port, one per JVM. Starting it sets the system
 * properties that GlobalManager reads for the SDK's two API hosts. It is no copy of any real server:
 * each module's routes (the *Stub classes beside this file) compute their answers from the request and
 * from their own in-memory state.
 */
package com.m3839.sdk.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class StubServer {

    /** One route: computes the reply body (a JSONObject or a String) from the request. */
    public interface Route {
        Object handle(Request request) throws Exception;
    }

    public static final class Request {
        public final String method;
        public final String path;
        public final String body;
        /** Query, form and top-level JSON body fields together. */
        public final Map<String, String> params = new HashMap<>();
        /** Header names in lower case. */
        public final Map<String, String> headers = new HashMap<>();

        Request(String method, String path, String body) {
            this.method = method;
            this.path = path;
            this.body = body;
        }

        public String param(String name) {
            String value = params.get(name);
            return value == null ? "" : value;
        }
    }

    private static StubServer instance;

    private final HttpServer server;
    private final Map<String, Route> routes = new ConcurrentHashMap<>();

    private StubServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::serve);
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        System.setProperty("m3839.sdk.api", base + "/sdk");
        System.setProperty("m3839.hykb.api", base + "/hykb");
        ReviewStub.install(this);
        AuxStub.install(this);
        ArchivesStub.install(this);
        PaidStub.install(this);
        LoginStub.install(this);
        PayStub.install(this);
    }

    /** The JVM's one server, started on first use with every module's routes. */
    public static synchronized StubServer get() {
        if (instance == null) {
            try {
                instance = new StubServer();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return instance;
    }

    /**
     * Adds a route. {@code path} is "sdk/..." or "hykb/..." (the host, then the SDK's path without a
     * leading slash); a path ending in "*" matches every path that starts with what stands before it.
     */
    public void route(String path, Route route) {
        routes.put(path, route);
    }

    public static JSONObject reply(int code, String msg) {
        try {
            return new JSONObject().put("code", code).put("msg", msg);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private Route find(String path) {
        Route route = routes.get(path);
        if (route != null) {
            return route;
        }
        for (Map.Entry<String, Route> entry : routes.entrySet()) {
            String key = entry.getKey();
            if (key.endsWith("*") && path.startsWith(key.substring(0, key.length() - 1))) {
                return entry.getValue();
            }
        }
        return null;
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().replaceAll("/+", "/").substring(1);
        Request request = new Request(exchange.getRequestMethod(), path, read(exchange.getRequestBody()));
        for (Map.Entry<String, List<String>> header : exchange.getRequestHeaders().entrySet()) {
            request.headers.put(header.getKey().toLowerCase(), header.getValue().get(0));
        }
        parseForm(exchange.getRequestURI().getRawQuery(), request.params);
        int status = 200;
        String reply;
        try {
            if (request.body.trim().startsWith("{")) {
                JSONObject json = new JSONObject(request.body);
                for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    request.params.put(key, json.optString(key));
                }
            } else {
                parseForm(request.body, request.params);
            }
            Route route = find(path);
            if (route == null) {
                status = 404;
                reply = reply(404, "no route " + path).toString();
            } else {
                reply = String.valueOf(route.handle(request));
            }
        } catch (Exception e) {
            status = 500;
            reply = reply(500, String.valueOf(e)).toString();
        }
        byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static void parseForm(String text, Map<String, String> into) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                into.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toString(StandardCharsets.UTF_8);
    }
}
