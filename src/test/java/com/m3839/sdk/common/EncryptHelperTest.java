package com.m3839.sdk.common;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.util.Base64;

import com.m3839.sdk.common.util.PreferencesUtils;
import com.m3839.sdk.common.util.SharedDataUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.security.Key;
import java.security.KeyPair;
import java.security.KeyPairGenerator;

import javax.crypto.Cipher;

@RunWith(RobolectricTestRunner.class)
public class EncryptHelperTest {

    private static byte[] crypt(int mode, Key key, byte[] data, int block) throws Exception {
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(mode, key);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int i = 0; i < data.length; i += block) {
            out.write(cipher.doFinal(data, i, Math.min(block, data.length - i)));
        }
        return out.toByteArray();
    }

    @Test
    public void rsaWorksInBlocksWithThePublicKeyAndFailsToEmpty() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        KeyPair pair = generator.generateKeyPair();
        String publicKey = Base64.encodeToString(pair.getPublic().getEncoded(), Base64.NO_WRAP);
        String text = "100|user|1|2|game|0|1|".repeat(10);

        byte[] sent = Base64.decode(EncryptHelper.rsaEncode(text, publicKey), Base64.NO_WRAP);
        assertEquals(text, new String(crypt(Cipher.DECRYPT_MODE, pair.getPrivate(), sent, 128), "UTF-8"));

        byte[] reply = crypt(Cipher.ENCRYPT_MODE, pair.getPrivate(), text.getBytes("UTF-8"), 117);
        assertEquals(text, EncryptHelper.rsaDecode(Base64.encodeToString(reply, Base64.NO_WRAP), publicKey));
        assertEquals("", EncryptHelper.rsaDecode("not rsa", publicKey));
    }

    @Test
    public void userStateReadsBackDecoded() {
        Context context = RuntimeEnvironment.getApplication();
        CommonMananger.getInstance().setContext(context);
        PreferencesUtils.saveUserState(context, EncryptHelper.b64Encode("u1|2|tok"));
        assertEquals("u1|2|tok", SharedDataUtil.getUserState());
        assertEquals("u1", SharedDataUtil.getUserId());
        SharedDataUtil.clearCache(context);
        assertEquals("", SharedDataUtil.getUserState());
    }
}
