/*
 * The stand-in server's auxs paths (see StubServer). It keeps per game what a test sets up (page
 * links, the QQ key, whether the game must be updated, the biz dialogs' contents) and the activation
 * and gift codes that it issued itself: only those pass a check, a gift code once, and an activation
 * code marks the device that used it as activated.
 */
package com.m3839.sdk.stub;

import static com.m3839.sdk.stub.StubServer.reply;

import org.json.JSONArray;
import org.json.JSONObject;

import java.security.SecureRandom;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class AuxStub {

    /** One game's aux settings. */
    public static final class Game {
        /** Items {pageId, kbLink, h5Link}. */
        public final JSONArray pages = new JSONArray();
        public String qqKey = "";
        public boolean forceUpdate;
        /** bizType → {title, content, buttons: [{name, kbLink, webLink}]}. */
        public final Map<Integer, JSONObject> biz = new ConcurrentHashMap<>();
        final Set<String> activatedDevices = ConcurrentHashMap.newKeySet();
    }

    private static final class Code {
        final String gameId;
        final int type;
        final String gift;
        boolean used;

        Code(String gameId, int type, String gift) {
            this.gameId = gameId;
            this.type = type;
            this.gift = gift;
        }
    }

    private static final Map<String, Game> GAMES = new ConcurrentHashMap<>();
    private static final Map<String, Code> CODES = new ConcurrentHashMap<>();
    private static final SecureRandom RANDOM = new SecureRandom();

    private AuxStub() {
    }

    public static Game game(String gameId) {
        return GAMES.computeIfAbsent(gameId, id -> new Game());
    }

    public static String issueActivationCode(String gameId) {
        return issue(new Code(gameId, 1, null));
    }

    public static String issueGiftCode(String gameId, String gift) {
        return issue(new Code(gameId, 2, gift));
    }

    private static String issue(Code code) {
        String text = Long.toString(RANDOM.nextLong() & Long.MAX_VALUE, 36).toUpperCase();
        CODES.put(text, code);
        return text;
    }

    static void install(StubServer server) {
        server.route("sdk/game/forceSdk/check", r -> {
            Game game = GAMES.get(r.param("gameId"));
            return game != null && game.forceUpdate ? reply(113, "请更新到最新版本") : reply(100, "");
        });
        server.route("sdk/game/pageTurn/list", r -> {
            Game game = GAMES.get(r.param("gameId"));
            return game == null ? reply(2001, "游戏不存在") : reply(1000, "")
                    .put("data", new JSONObject().put("pageTurn", game.pages).put("qqKey", game.qqKey));
        });
        server.route("sdk/game/code/check", r -> {
            int type = Integer.parseInt(r.param("type"));
            Code code = CODES.get(r.param("code"));
            if (code == null || code.type != type || !code.gameId.equals(r.param("gameId"))) {
                return reply(2002, type == 2 ? "礼包码无效" : "激活码无效");
            }
            if (type == 1) {
                game(code.gameId).activatedDevices.add(r.param("deviceId"));
                return reply(100, "激活成功");
            }
            synchronized (code) {
                if (code.used) {
                    return reply(2003, "礼包码已被使用");
                }
                code.used = true;
            }
            return reply(100, "兑换成功").put("data", code.gift);
        });
        server.route("sdk/game/activation/device", r -> {
            Game game = GAMES.get(r.param("gameId"));
            return game != null && game.activatedDevices.contains(r.param("deviceId"))
                    ? reply(100, "已激活") : reply(2004, "未激活");
        });
        server.route("sdk/game/biz/dialog", r -> {
            Game game = GAMES.get(r.param("gameId"));
            JSONObject data = game == null ? null : game.biz.get(Integer.valueOf(r.param("bizType")));
            return data == null ? reply(2005, "暂无内容") : reply(1000, "").put("data", data);
        });
    }
}
