/*
 * The stand-in server's paid paths (see StubServer), under the host-app API ("hykb/..."). It stands in
 * for the host app's store, which can't be had here: the paid type of each game, the network-bad text,
 * the RSA-sealed purchase check and the signed-in user's status. It makes its own RSA key pair when the
 * server starts; the SDK gets only the public key (publicKey()), as a game would. State: the games a
 * test registers (paid type, signing-cert SHA1) and the purchases; the users and their one login token
 * are the host app's accounts in LoginStub. Nobody owns a game until a test's own call to own() says
 * so: the check answers 103 till then, and so does the status of a registered game.
 */
package com.m3839.sdk.stub;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.Key;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.Base64;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Cipher;

public final class PaidStub {

    private static final Map<String, Object[]> GAMES = new ConcurrentHashMap<>();
    private static final Set<String> OWNED = ConcurrentHashMap.newKeySet();
    private static KeyPair keys;

    private PaidStub() {
    }

    static void install(StubServer server) {
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(1024);
            keys = generator.generateKeyPair();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
        server.route("hykb/cdn/android/game-sdk-1546-id-*", request -> {
            String appId = request.path.replaceAll(".*-id-|\\.htm$", "");
            Object[] game = GAMES.get(appId);
            return game == null ? StubServer.reply(101, "游戏不存在")
                    : StubServer.reply(100, "").put("result", new JSONObject().put("type", game[0]));
        });
        server.route("hykb/cdn/android/game-fcm-1546.htm", request -> new JSONObject().put("result",
                new JSONObject().put("content", "网络连接失败").put("tips", "请检查网络后重新进入游戏")));
        server.route("hykb/kuaibao/android/devsdk.php",
                request -> "status".equals(request.param("a")) ? status(request) : check(request));
    }

    /** The public key (Base64 X.509) that a game hands to PaidSession.init. */
    public static String publicKey() {
        return Base64.getEncoder().encodeToString(keys.getPublic().getEncoded());
    }

    /** Registers a game: its paid type (1 = redeem) and the SHA1 of the certificate it is signed with. */
    public static void addGame(String appId, int type, String certSha1) {
        GAMES.put(appId, new Object[]{type, certSha1});
    }

    /** Signs a user in, as the host app does; the new token replaces the user's previous one. */
    public static String login(String userId) {
        LoginStub.User user = LoginStub.USERS.computeIfAbsent(userId, id -> new LoginStub.User(id, id));
        user.token = UUID.randomUUID().toString();
        return user.token;
    }

    /** Marks the purchase of a game by a user, or takes it back. */
    public static void own(String appId, String userId, boolean owned) {
        if (owned) {
            OWNED.add(appId + "|" + userId);
        } else {
            OWNED.remove(appId + "|" + userId);
        }
    }

    /** content = RSA("uid|type|token|certSha1|timeStamp"); replies RSA("code|uid|type|0|appId|anti|flag"). */
    private static String check(StubServer.Request request) throws GeneralSecurityException {
        String appId = request.param("app_id");
        String[] f;
        try {
            byte[] content = Base64.getMimeDecoder().decode(request.param("content"));
            f = new String(rsa(Cipher.DECRYPT_MODE, keys.getPrivate(), content), StandardCharsets.UTF_8).split("\\|");
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            f = new String[0];
        }
        Object[] game = GAMES.get(appId);
        String reply;
        if (f.length < 5 || game == null || !game[1].equals(f[3])) {
            reply = "2002";
        } else if (Math.abs(System.currentTimeMillis() / 1000 - Long.parseLong(f[4])) > 300) {
            reply = "1001";
        } else if (!LoginStub.valid(f[0], f[2])) {
            reply = "5001";
        } else if (!OWNED.contains(appId + "|" + f[0])) {
            reply = "103";
        } else {
            reply = "100|" + f[0] + "|" + f[1] + "|0|" + appId + "|0|0";
        }
        byte[] sealed = rsa(Cipher.ENCRYPT_MODE, keys.getPrivate(), reply.getBytes(StandardCharsets.UTF_8));
        return Base64.getEncoder().encodeToString(sealed);
    }

    private static JSONObject status(StubServer.Request request) {
        String appId = request.param("app_id");
        if (!LoginStub.valid(request.param("uid"), request.param("token"))) {
            return StubServer.reply(5001, "登录已过期");
        }
        return GAMES.containsKey(appId) && !OWNED.contains(appId + "|" + request.param("uid"))
                ? StubServer.reply(103, "未购买") : StubServer.reply(100, "ok");
    }

    /** RSA/ECB/PKCS1Padding in blocks: 117 bytes in per block to seal, 128 to open (1024-bit key). */
    public static byte[] rsa(int mode, Key key, byte[] in) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(mode, key);
        int block = mode == Cipher.ENCRYPT_MODE ? 117 : 128;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int i = 0; i < in.length; i += block) {
            out.writeBytes(cipher.doFinal(in, i, Math.min(block, in.length - i)));
        }
        return out.toByteArray();
    }
}
