package com.pellatra.job.core.util;

import android.content.Context;

/**
 * 字符串工具
 */
public class StringUtils {

    /**
     * @return str 为 null 或长度为 0 时为 true
     */
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    /**
     * 用 args 填充字符串资源 resId 中的占位符
     */
    public static String doFormat(Context context, int resId, String... args) {
        return context.getString(resId, (Object[]) args);
    }
}
