/*
 * The stand-in server's login paths (see StubServer). It stands in for the host app's account
 * service and keeps its one store of accounts, which PaidStub and ReviewStub read too: it issues
 * users with a token and a password (as the external app or the quick-play host would hold them),
 * verifies what the SDK sends against them, and answers the login limit or the kick for the users a
 * test marks.
 */
package com.m3839.sdk.stub;

import org.json.JSONObject;

import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class LoginStub {

    /** A user this server issued. */
    public static final class User {
        public final String uid;
        public final String nick;
        public final String type = "1";
        public String token = UUID.randomUUID().toString();
        public final String password = UUID.randomUUID().toString().substring(0, 8);

        User(String uid, String nick) {
            this.uid = uid;
            this.nick = nick;
        }
    }

    static final Map<String, User> USERS = new ConcurrentHashMap<>();
    private static final Map<String, String> SESSIONS = new ConcurrentHashMap<>();
    private static final Set<String> LIMITED = ConcurrentHashMap.newKeySet();
    private static final Set<String> KICKED = ConcurrentHashMap.newKeySet();

    private LoginStub() {
    }

    /** Issues a user and its token, for a test to hand back as the external app's answer. */
    public static User issue(String nick) {
        User user = new User(String.valueOf(50000 + USERS.size()), nick);
        USERS.put(user.uid, user);
        return user;
    }

    /** Makes the next logins of this user answer the login limit. */
    public static void limit(User user) {
        LIMITED.add(user.uid);
    }

    /** Makes the next logins of this user answer that it was logged in elsewhere. */
    public static void kick(User user) {
        KICKED.add(user.uid);
    }

    /** The session token this server gave the user's last login, or null. */
    public static String session(User user) {
        return SESSIONS.get(user.uid);
    }

    /** Whether the token is the current one of a user that this service issued. */
    static boolean valid(String uid, String token) {
        User user = USERS.get(uid);
        return user != null && user.token.equals(token);
    }

    public static void reset() {
        LIMITED.clear();
        KICKED.clear();
    }

    static void install(StubServer server) {
        server.route("sdk/login/check", request -> {
            User user = null;
            if (!request.param("password").isEmpty()) {
                for (User u : USERS.values()) {
                    if (u.password.equals(request.param("password"))) {
                        user = u;
                    }
                }
            } else {
                User u = USERS.get(request.param("uid"));
                if (u != null && u.token.equals(request.param("token")) && u.type.equals(request.param("type"))) {
                    user = u;
                }
            }
            if (user == null) {
                return StubServer.reply(2003, "登录已失效");
            }
            if (LIMITED.contains(user.uid)) {
                return StubServer.reply(2301, "今日登录次数已达上限");
            }
            if (KICKED.contains(user.uid)) {
                return StubServer.reply(2308, "账号已在另外一台设备登录");
            }
            String session = UUID.randomUUID().toString();
            SESSIONS.put(user.uid, session);
            return StubServer.reply(1000, "").put("data", new JSONObject().put("uid", user.uid)
                    .put("nick", user.nick).put("type", user.type).put("token", user.token)
                    .put("session", session));
        });
    }
}
