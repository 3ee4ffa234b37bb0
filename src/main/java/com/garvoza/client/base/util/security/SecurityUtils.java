/*
 * Builds request signatures by joining the values and hashing the result with MD5.
 */
package com.garvoza.client.base.util.security;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class SecurityUtils {

    /**
     * 请求签名: lower-case hex MD5 of the values joined in the given order, a null value as "".
     */
    public static String getToken(String... values) {
        StringBuilder sb = new StringBuilder();
        for (String value : values) {
            // No separator is added, so ("ab", "c") and ("a", "bc") give the same token; only the
            // order and the characters matter.
            if (value != null) sb.append(value);
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(sb.toString().getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // The & 0xff makes each byte unsigned, so -1 prints as "ff" and 16 digest bytes
                // always give 32 characters.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this branch is not expected to run.
            throw new IllegalStateException(e);
        }
    }
}
