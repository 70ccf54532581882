package com.zentafen.carsource.util;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/**
 * Gson 解析工具; bean field names are the JSON keys.
 */
public class JsonUtils {

    /**
     * A Gson instance is thread-safe, so one shared instance serves all calls.
     */
    private static final Gson gson = new Gson();

    //json 数组 -> ArrayList<T>
    public static <T> ArrayList<T> fromJsonList(String json, Class<T> cls) {
        // The parameterized type keeps the element class at runtime, so the list holds T and not
        // maps.
        return gson.fromJson(json, TypeToken.getParameterized(ArrayList.class, cls).getType());
    }

    //json 对象 -> T（空字符串得到 null）
    public static <T> T fromJsonObject(String json, Class<T> cls) {
        return gson.fromJson(json, cls);
    }

    public static String toJson(Object object, Class<?> cls) {
        return gson.toJson(object, cls);
    }
}
