/*
 * Shares one Gson instance for serializing and for parsing.
 */
package com.garvoza.client.lib.http;

import android.text.TextUtils;

import com.google.gson.Gson;

public class GsonUtil {

    /**
     * One Gson instance can be reused across threads, so a single shared instance is enough.
     */
    private static final Gson gson = new Gson();

    public static String toJson(Object object) {
        return gson.toJson(object);
    }

    /**
     * Null, empty or unparseable JSON gives null.
     */
    public static <T> T parseJson(String json, Class<T> clazz) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            // Syntax or type errors from Gson are caught below and give null; the JSON text "null"
            // also gives null.
            return gson.fromJson(json, clazz);
        } catch (Exception e) {
            return null;
        }
    }
}
