/*
 * Tests EncryptHelper's RSA pair against a freshly generated 1024-bit key. Text from rsaEncode
 * must decrypt with the private key through PaidStub.rsa. Text encrypted with the private key must
 * come back through rsaDecode with the public key. Input that is not RSA ciphertext must give an
 * empty string.
 */
package com.m3839.sdk.common;

import static org.junit.Assert.assertEquals;

import android.util.Base64;

import com.m3839.sdk.stub.PaidStub;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.security.KeyPair;
import java.security.KeyPairGenerator;

import javax.crypto.Cipher;

@RunWith(RobolectricTestRunner.class)
public class EncryptHelperTest {

    @Test
    public void rsaWorksInBlocksWithThePublicKeyAndFailsToEmpty() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        KeyPair pair = generator.generateKeyPair();
        String publicKey = Base64.encodeToString(pair.getPublic().getEncoded(), Base64.NO_WRAP);
        // Ten copies of this 22-character text make 220 UTF-8 bytes, more than the 128-byte
        // modulus of a 1024-bit key. The data cannot pass through one RSA operation, so both
        // directions must work in blocks.
        String text = "100|user|1|2|game|0|1|".repeat(10);

        byte[] sent = Base64.decode(EncryptHelper.rsaEncode(text, publicKey), Base64.NO_WRAP);
        assertEquals(text, new String(PaidStub.rsa(Cipher.DECRYPT_MODE, pair.getPrivate(), sent), "UTF-8"));

        byte[] reply = PaidStub.rsa(Cipher.ENCRYPT_MODE, pair.getPrivate(), text.getBytes("UTF-8"));
        assertEquals(text, EncryptHelper.rsaDecode(Base64.encodeToString(reply, Base64.NO_WRAP), publicKey));
        // Failure is reported as an empty string, not as an exception.
        assertEquals("", EncryptHelper.rsaDecode("not rsa", publicKey));
    }
}
