package com.pellatra.job.core.util;

import com.google.gson.Gson;

/**
 * 共用的 Gson 实例与 JSON 解析
 */
public class GsonUtil {

    private static final Gson GSON = new Gson();

    public static Gson getInstance() {
        return GSON;
    }

    /**
     * 把 JSON 文本解析成 clazz 对象，空文本得到 null
     */
    public static <T> T parseJsonObject(String json, Class<T> clazz) {
        return GSON.fromJson(json, clazz);
    }
}
