package com.obteria.union.tools;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

/**
 * json 与实体类互转
 */
public class GsonUtil {

    private static final Gson gson = new Gson();

    public static String GsonString(Object object) {
        return gson.toJson(object);
    }

    /** null for an empty answer, and for one that is no JSON (an error page) */
    public static <T> T GsonToBean(String json, Class<T> cls) {
        try {
            return gson.fromJson(json, cls);
        } catch (JsonSyntaxException e) {
            return null;
        }
    }
}
