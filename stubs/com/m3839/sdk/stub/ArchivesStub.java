/*
 * The stand-in server's cloud archive paths (see StubServer). It keeps each user's archives in memory,
 * per game and user, as records {index, title, data, ext, updateTime} with title, data and ext Base64
 * as the SDK sends them. Where a request carries the user state that the login stored (KBU header,
 * Base64 of "userId|userType|userToken"), its user must be the request's user and its token set.
 */
package com.m3839.sdk.stub;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

final class ArchivesStub {

    private static final Map<String, TreeMap<Integer, JSONObject>> ARCHIVES = new ConcurrentHashMap<>();

    private ArchivesStub() {
    }

    static void install(StubServer server) {
        server.route("sdk/archive/save", ArchivesStub::save);
        server.route("sdk/archive/read", ArchivesStub::read);
        server.route("sdk/archive/list", ArchivesStub::list);
    }

    /** The request user's archives, or null when the user is missing or the KBU state is not theirs. */
    private static TreeMap<Integer, JSONObject> archives(StubServer.Request request) {
        String userId = request.param("userId");
        String kbu = request.headers.get("kbu");
        if (kbu != null) {
            String[] state = new String(Base64.getDecoder().decode(kbu), StandardCharsets.UTF_8).split("\\|");
            if (state.length < 3 || !state[0].equals(userId) || state[2].isEmpty()) {
                return null;
            }
        }
        return userId.isEmpty() ? null
                : ARCHIVES.computeIfAbsent(request.param("gameId") + "/" + userId, key -> new TreeMap<>());
    }

    private static Object save(StubServer.Request request) throws Exception {
        TreeMap<Integer, JSONObject> archives = archives(request);
        if (archives == null) {
            return StubServer.reply(2003, "登录已过期，请重新登录");
        }
        String time = String.valueOf(System.currentTimeMillis() / 1000);
        int index = request.param("index").isEmpty() ? 0 : Integer.parseInt(request.param("index"));
        synchronized (archives) {
            if (index <= 0) {
                index = archives.isEmpty() ? 1 : archives.lastKey() + 1;
            }
            archives.put(index, new JSONObject().put("index", index).put("title", request.param("title"))
                    .put("data", request.param("data")).put("ext", request.param("ext")).put("updateTime", time));
        }
        return StubServer.reply(1000, "").put("data", new JSONObject().put("index", index).put("updateTime", time));
    }

    private static Object read(StubServer.Request request) throws Exception {
        TreeMap<Integer, JSONObject> archives = archives(request);
        if (archives == null) {
            return StubServer.reply(2003, "登录已过期，请重新登录");
        }
        JSONObject record;
        synchronized (archives) {
            record = archives.get(Integer.parseInt(request.param("index")));
        }
        return record == null ? StubServer.reply(20004, "存档不存在")
                : StubServer.reply(1000, "").put("data", record);
    }

    private static Object list(StubServer.Request request) throws Exception {
        TreeMap<Integer, JSONObject> archives = archives(request);
        if (archives == null) {
            return StubServer.reply(2003, "登录已过期，请重新登录");
        }
        synchronized (archives) {
            return StubServer.reply(1000, "").put("data", new JSONArray(archives.values()));
        }
    }
}
