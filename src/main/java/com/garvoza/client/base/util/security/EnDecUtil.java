/*
 * Encrypts and decrypts strings with AES, and each call rebuilds the key from the key text through
 * keyOf. encrypt writes UTF-8 bytes through the cipher and then into single-line Base64. decrypt
 * reverses each step in the opposite order. Text only decrypts with the same key string that
 * encrypted it.
 */
package com.garvoza.client.base.util.security;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 本地数据加解密: AES with a 128-bit key derived (SHA-256) from the key text, Base64 text out.
 * Null input, or text that does not decrypt, gives null.
 */
public class EnDecUtil {

    public static final String LOCAL_KEY = "kP3xV9qL2mT7sW4z";

    private static final String TRANSFORMATION = "AES/ECB/PKCS5Padding";

    public static String encrypt(String plain, String key) {
        if (plain == null || key == null) return null;
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, keyOf(key));
            // PKCS5 padding rounds the output up to whole 16-byte blocks: 5 bytes of text give 16
            // cipher bytes, which is 24 Base64 characters, and exactly 16 bytes of text give 32.
            byte[] bytes = cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(bytes, Base64.NO_WRAP);
        } catch (Exception e) {
            return null;
        }
    }

    public static String decrypt(String cipherText, String key) {
        if (cipherText == null || key == null) return null;
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, keyOf(key));
            // Invalid Base64 or a failed padding check under a different key throws, and the catch
            // below turns that into null.
            byte[] bytes = cipher.doFinal(Base64.decode(cipherText, Base64.NO_WRAP));
            return new String(bytes, StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    private static SecretKeySpec keyOf(String key) throws Exception {
        // SHA-256 always gives 32 bytes, so key text of any length produces a valid key once the
        // first 16 bytes are kept.
        byte[] digest = MessageDigest.getInstance("SHA-256").digest(key.getBytes(StandardCharsets.UTF_8));
        return new SecretKeySpec(Arrays.copyOf(digest, 16), "AES");
    }
}
