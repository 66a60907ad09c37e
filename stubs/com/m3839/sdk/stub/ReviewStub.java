/*
 * The stand-in server's review paths (see StubServer): the anti-addiction game server that the
 * review SDK talks to. It keeps in memory the users it registered, the login token it issued to
 * each (a new login makes the old one fail the login check with 2308), real-name records, a
 * play-time budget per user that the reported heartbeat durations spend, a list of forbidden words,
 * and the orders a test marked paid (a pay order stays unpaid otherwise). It also serves the host
 * app's players, the accounts in LoginStub, with a record of their own on their first heartbeat.
 */
package com.m3839.sdk.stub;

import org.json.JSONArray;
import org.json.JSONObject;

import java.time.LocalDate;
import java.time.Period;
import java.time.format.DateTimeFormatter;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class ReviewStub {

    /** Play seconds a guest or a minor gets; an adult (real-named, 18+) plays without limit. */
    static final int BUDGET = 3600;
    static final int INTERVAL = 60;
    static final String[] FORBIDDEN = {"赌博", "外挂", "代练"};

    static final class Account {
        String id;
        String name;
        String password;
        String token;
        String birthday = "";
        int age = -1;
        int spent;
    }

    static final Map<String, Account> users = new ConcurrentHashMap<>();
    /** The anti-addiction records of host-app players, by user id. */
    static final Map<String, Account> players = new ConcurrentHashMap<>();
    static final Map<String, Integer> budgets = new ConcurrentHashMap<>();
    /** Heartbeat token → the session's user and the duration it last reported. */
    static final Map<String, Account> sessions = new ConcurrentHashMap<>();
    static final Map<String, Integer> reported = new ConcurrentHashMap<>();
    static final Set<String> paid = ConcurrentHashMap.newKeySet();

    private ReviewStub() {
    }

    /** A test's own call: the play-time budget in seconds of a user, registered or not yet. */
    public static void setBudget(String userName, int seconds) {
        budgets.put(userName, seconds);
    }

    /** A test's own call: the order counts as paid. */
    public static void markPaid(String orderId) {
        paid.add(orderId);
    }

    static void install(StubServer server) {
        server.route("sdk/approvalSdk/index/register", r -> {
            if (users.containsKey(r.param("userName"))) {
                return StubServer.reply(2002, "用户名已存在");
            }
            Account a = new Account();
            a.id = String.valueOf(10000 + users.size());
            a.name = r.param("userName");
            a.password = r.param("password");
            users.put(a.name, a);
            return login(a);
        });
        server.route("sdk/approvalSdk/index/login", r -> {
            Account a = users.get(r.param("userName"));
            if (a == null || !a.password.equals(r.param("password"))) {
                return StubServer.reply(2001, "用户名或密码错误");
            }
            return login(a);
        });
        server.route("sdk/approvalSdk/index/loginCheck", r -> user(r) == null
                ? StubServer.reply(2308, "账号已在另外一台设备登录") : StubServer.reply(1000, ""));
        server.route("sdk/approvalSdk/index/sensitive", r -> {
            for (String word : FORBIDDEN) {
                if (r.param("keywords").contains(word)) {
                    return StubServer.reply(2101, "含有敏感词");
                }
            }
            return StubServer.reply(1000, "");
        });
        server.route("sdk/approvalSdk/index/realName", ReviewStub::realName);
        server.route("sdk/approvalSdk/index/heartbeat", ReviewStub::heartbeat);
        server.route("sdk/approvalSdk/index/pay", ReviewStub::pay);
    }

    /** The user whose current login token the request carries, or null. */
    static Account user(StubServer.Request r) {
        for (Account a : users.values()) {
            if (a.id.equals(r.param("userId")) && r.param("token").equals(a.token)) {
                return a;
            }
        }
        return null;
    }

    static JSONObject login(Account a) throws Exception {
        a.token = UUID.randomUUID().toString();
        return StubServer.reply(1000, "").put("data", new JSONObject().put("user_id", a.id)
                .put("user_name", a.name).put("is_auth", a.age < 0 ? 0 : 1).put("token", a.token)
                .put("birthday", a.birthday).put("age", Math.max(a.age, 0)));
    }

    /** A user that register made, else a host-app player that LoginStub issued, or null. */
    static Account account(String userId) {
        for (Account a : users.values()) {
            if (a.id.equals(userId)) {
                return a;
            }
        }
        LoginStub.User host = LoginStub.USERS.get(userId);
        return host == null ? null : players.computeIfAbsent(userId, id -> {
            Account a = new Account();
            a.id = id;
            a.name = host.nick;
            return a;
        });
    }

    /**
     * For the user of a running anti-addiction session, with its heartbeat token: an 18-digit
     * ID-card number (the last may be X) whose digits 7-14 are a past birth date.
     */
    static JSONObject realName(StubServer.Request r) throws Exception {
        Account a = sessions.get(r.param("token"));
        if (a == null || !a.id.equals(r.param("userId"))) {
            return StubServer.reply(2308, "登录已失效");
        }
        String id = r.param("idCard");
        LocalDate birthday = null;
        if (r.param("realName").length() >= 2 && id.matches("\\d{17}[\\dXx]")) {
            try {
                birthday = LocalDate.parse(id.substring(6, 14), DateTimeFormatter.BASIC_ISO_DATE);
            } catch (Exception e) {
                birthday = null;
            }
        }
        if (birthday == null || birthday.isAfter(LocalDate.now())) {
            return StubServer.reply(2305, "身份证号码格式错误");
        }
        a.birthday = birthday.toString();
        a.age = Period.between(birthday, LocalDate.now()).getYears();
        return StubServer.reply(1000, "").put("data",
                new JSONObject().put("birthday", a.birthday).put("age", a.age));
    }

    /**
     * Duration 0 opens a session with a new heartbeat token: 2200 for a guest (the dialog asks for
     * the real name), 2201 for a real-named minor. Later heartbeats spend the seconds played since
     * the last one: 2202 while time is left, 2203 when it is used up. An adult gets 1000.
     */
    static JSONObject heartbeat(StubServer.Request r) throws Exception {
        Account a = account(r.param("userId"));
        if (a == null) {
            return StubServer.reply(2308, "登录已失效").put("data", new JSONObject());
        }
        String token = r.param("token");
        int duration = Integer.parseInt(r.param("duration"));
        if (duration == 0 || sessions.get(token) != a) {
            token = UUID.randomUUID().toString();
            sessions.put(token, a);
        } else {
            a.spent += Math.max(0, duration - reported.getOrDefault(token, 0));
        }
        reported.put(token, duration);
        int left = budgets.getOrDefault(a.name, BUDGET) - a.spent;
        JSONObject data = new JSONObject().put("interval", INTERVAL).put("token", token)
                .put("time_remaining", Math.max(left, 1)).put("idcard_status", a.age < 0 ? 0 : 1)
                .put("playtime", a.spent);
        int code;
        String msg;
        if (a.age >= 18) {
            code = 1000;
            msg = "已成年";
        } else if (left <= 0) {
            code = 2203;
            msg = "游戏时长已用完";
            data.put("pop_config", new JSONArray().put(item(1, 0, "您今日的游戏时长已用完，请下线休息",
                    a.age < 0 ? new String[]{"实名认证", "wssfxx", "退出游戏", "exit_game"}
                            : new String[]{"退出游戏", "exit_game"})));
        } else if (duration == 0) {
            code = a.age < 0 ? 2200 : 2201;
            msg = "防沉迷提示";
            String text = (a.age < 0 ? "您未实名认证，" : "您是未成年用户，") + "今日还可游戏" + left / 60 + "分钟";
            data.put("pop_config", new JSONArray()
                    .put(item(1, 0, text, a.age < 0 ? new String[]{"实名认证", "wssfxx", "进入游戏", "exit_popup"}
                            : new String[]{"进入游戏", "exit_popup"}))
                    .put(item(2, 0, text, new String[0])));
            data.put("countdown", new JSONArray().put(item(2, INTERVAL, "您今日的游戏时间还剩1分钟", new String[0])));
            data.put("offline", item(1, 0, text, new String[]{"进入游戏", "exit_popup"}));
        } else {
            code = 2202;
            msg = "倒计时";
        }
        return StubServer.reply(code, msg).put("message", msg).put("data", data);
    }

    /** A pop item; buttons are given as name, func pairs. */
    static JSONObject item(int type, int moment, String content, String[] buttons) throws Exception {
        JSONArray list = new JSONArray();
        for (int i = 0; i < buttons.length; i += 2) {
            list.put(new JSONObject().put("name", buttons[i]).put("func", buttons[i + 1]));
        }
        return new JSONObject().put("type", type).put("moment", moment).put("content", content)
                .put("tips", new JSONArray().put("未成年人每日游戏时长受限"))
                .put("link", new JSONObject().put("name", "详情")
                        .put("url_info", new JSONObject().put("url", System.getProperty("m3839.sdk.api") + "/anti")))
                .put("buttons", list);
    }

    /**
     * Pay limits for minors by age (none under 8; under 16 at most 50 a payment; under 18 at most
     * 100), none without a real name; then the order must have been marked paid.
     */
    static JSONObject pay(StubServer.Request r) {
        Account a = user(r);
        int amount = Integer.parseInt(r.param("amount"));
        if (a == null) {
            return StubServer.reply(2308, "登录已失效");
        } else if (a.age < 0) {
            return StubServer.reply(2309, "根据国家规定，未实名认证的用户无法充值");
        } else if (a.age < 8) {
            return StubServer.reply(2310, "未满8周岁的用户无法充值");
        } else if (a.age < 16 && amount > 50) {
            return StubServer.reply(2311, "未满16周岁的用户单次充值不能超过50元");
        } else if (a.age < 18 && amount > 100) {
            return StubServer.reply(2312, "未满18周岁的用户单次充值不能超过100元");
        } else if (!paid.contains(r.param("orderId"))) {
            return StubServer.reply(2313, "订单未支付");
        }
        return StubServer.reply(1000, "");
    }
}
