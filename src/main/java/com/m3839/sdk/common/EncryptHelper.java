/*
 * Static helpers for the SDK's request texts: Base64 without line breaks, lowercase MD5 hex, and
 * RSA with PKCS#1 v1.5 padding using only a public key. RSA input is cut into blocks sized from
 * the key's modulus, and the per-block results are joined in order.
 */
package com.m3839.sdk.common;

import android.text.TextUtils;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public final class EncryptHelper {

    private static final String RSA = "RSA/ECB/PKCS1Padding";

    private EncryptHelper() {
    }

    public static String b64Encode(String text) {
        // Null gives "" rather than an exception, and NO_WRAP keeps the output on one line; for
        // example, "hi" becomes "aGk=".
        return text == null ? "" : Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    public static String b64Decode(String text) {
        return TextUtils.isEmpty(text) ? "" : new String(Base64.decode(text, Base64.NO_WRAP), StandardCharsets.UTF_8);
    }

    public static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            // %032x left-pads with zeros, so a digest with a leading zero byte still gives 32 hex
            // digits; signum 1 makes BigInteger read the bytes as unsigned.
            return String.format("%032x", new BigInteger(1, digest));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Encrypts with the Base64 X.509 public key, block by block; Base64 out, "" on failure. */
    public static String rsaEncode(String content, String key) {
        try {
            RSAPublicKey publicKey = publicKey(key);
            Cipher cipher = Cipher.getInstance(RSA);
            cipher.init(Cipher.ENCRYPT_MODE, publicKey);
            // PKCS#1 v1.5 padding uses 11 bytes per block. A 1024-bit key (128 bytes) therefore
            // takes at most 117 input bytes per block, so 300 bytes become three blocks and 384
            // output bytes.
            byte[] out = blocks(cipher, content.getBytes(StandardCharsets.UTF_8), size(publicKey) - 11);
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (Exception e) {
            return "";
        }
    }

    /** Decrypts what the server encrypted with its private key, using the public key; "" on failure. */
    public static String rsaDecode(String content, String key) {
        try {
            RSAPublicKey publicKey = publicKey(key);
            Cipher cipher = Cipher.getInstance(RSA);
            cipher.init(Cipher.DECRYPT_MODE, publicKey);
            // Each encrypted block is exactly the modulus size, so the decoded bytes are cut into
            // full blocks; for example, 256 bytes with a 128-byte key give two blocks.
            byte[] out = blocks(cipher, Base64.decode(content, Base64.DEFAULT), size(publicKey));
            return new String(out, StandardCharsets.UTF_8);
        } catch (Exception e) {
            return "";
        }
    }

    private static RSAPublicKey publicKey(String key) throws GeneralSecurityException {
        X509EncodedKeySpec spec = new X509EncodedKeySpec(Base64.decode(key, Base64.DEFAULT));
        return (RSAPublicKey) KeyFactory.getInstance("RSA").generatePublic(spec);
    }

    private static int size(RSAPublicKey key) {
        // Rounds bits up to whole bytes: 1024 bits give (1024 + 7) / 8 = 128.
        return (key.getModulus().bitLength() + 7) / 8;
    }

    private static byte[] blocks(Cipher cipher, byte[] data, int block) throws GeneralSecurityException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int i = 0; i < data.length; i += block) {
            byte[] part = cipher.doFinal(data, i, Math.min(block, data.length - i));
            out.write(part, 0, part.length);
        }
        return out.toByteArray();
    }
}
