/*
 * The stand-in server's pay paths (see StubServer). Billing is not rebuilt: pay/submit records an
 * order that stays unpaid, and pay/search answers "processing" (2199) until a test's own markPaid
 * call. The pay limit (2106), maintenance (2102) and expired logins (2003) come from state a test
 * sets; a cpOrderId that already has an order is refused (2101).
 */
package com.m3839.sdk.stub;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class PayStub {

    /** Highest money one order may carry; above it submit answers 2106. */
    public static volatile int moneyLimit = Integer.MAX_VALUE;
    /** While set, config and submit answer 2102 with this text. */
    public static volatile String maintenance;
    /** Users (ids from the KBU header) whose login the server has expired: 2003. */
    public static final Set<String> expiredUsers = ConcurrentHashMap.newKeySet();

    private static final class Order {
        String orderId;
        String mark;
        String notice;
        boolean paid;
    }

    /** Orders by cpOrderId, server order id and applet mark. */
    private static final Map<String, Order> orders = new ConcurrentHashMap<>();

    private PayStub() {
    }

    /** The game's billing confirms the order of this cpOrderId. */
    public static void markPaid(String cpOrderId) {
        orders.get(cpOrderId).paid = true;
    }

    /** What the SDK told pay/notify about the order of this cpOrderId, or null. */
    public static String notice(String cpOrderId) {
        return orders.get(cpOrderId).notice;
    }

    static void install(StubServer server) {
        server.route("sdk/pay/config", request -> {
            JSONObject refused = refuse(request);
            return refused != null ? refused : StubServer.reply(1000, "").put("data", new JSONObject()
                    .put("contact", "10000")
                    .put("channels", new JSONArray().put("wechatH5").put("alipay").put("applet").put("alipayH5"))
                    .put("retries", new JSONArray().put("2199")));
        });
        server.route("sdk/pay/submit", request -> {
            JSONObject refused = refuse(request);
            if (refused != null) {
                return refused;
            }
            int money = Integer.parseInt(request.param("money"));
            if (money > moneyLimit) {
                return StubServer.reply(2106, "单笔支付不能超过" + moneyLimit + "元，实名认证后可继续支付");
            }
            String cpOrderId = request.param("cpOrderId");
            if (orders.containsKey(cpOrderId)) {
                return StubServer.reply(2101, "订单号" + cpOrderId + "已存在");
            }
            Order order = new Order();
            order.orderId = "P" + orders.size();
            order.mark = "M" + orders.size();
            orders.put(cpOrderId, order);
            orders.put(order.orderId, order);
            orders.put(order.mark, order);
            String page = System.getProperty("m3839.sdk.api") + "/pay/page/";
            return StubServer.reply(1000, "").put("data", new JSONObject()
                    .put("orderId", order.orderId)
                    .put("payType", request.param("payType"))
                    .put("payUrl", page + order.orderId)
                    .put("appletInfo", new JSONObject().put("mark", order.mark).put("url", page + order.mark)));
        });
        server.route("sdk/pay/search", request -> {
            Order order = orders.get(request.param("orderId"));
            if (order == null || !request.param("orderId").startsWith("mark".equals(request.param("type")) ? "M" : "P")) {
                return StubServer.reply(2104, "订单不存在");
            }
            return order.paid ? StubServer.reply(1000, "支付成功") : StubServer.reply(2199, "订单未支付");
        });
        server.route("sdk/pay/notify", request -> {
            orders.get(request.param("orderId")).notice = request.param("content");
            return StubServer.reply(1000, "");
        });
        server.route("sdk/pay/log", request -> StubServer.reply(1000, ""));
    }

    private static JSONObject refuse(StubServer.Request request) throws Exception {
        String state = new String(Base64.getDecoder().decode(request.headers.getOrDefault("kbu", "")),
                StandardCharsets.UTF_8);
        if (expiredUsers.contains(state.split("\\|")[0])) {
            return StubServer.reply(2003, "登录已过期，请重新登录");
        }
        return maintenance == null ? null
                : StubServer.reply(2102, "").put("data", new JSONObject().put("maintenanceContent", maintenance));
    }
}
