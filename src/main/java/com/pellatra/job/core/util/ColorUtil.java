/*
 * Blends two color resources channel by channel.
 */
package com.pellatra.job.core.util;

import android.content.Context;
import android.support.v4.content.ContextCompat;

/**
 * 颜色工具
 */
public class ColorUtil {

    /**
     * 在两个颜色资源之间按比例取中间色（ARGB 各分量线性插值）
     *
     * @param fraction 0 为起始色，1 为结束色
     */
    public static int getNewColorByStartEndColor(Context context, float fraction, int startColorRes, int endColorRes) {
        int start = ContextCompat.getColor(context, startColorRes);
        int end = ContextCompat.getColor(context, endColorRes);
        // Unsigned >>> 24 extracts alpha without sign extension. Example: start 0xFF000000 and end
        // 0x80FFFFFF at fraction 0.5 give alpha 255 + (128 − 255) × 0.5 = 191.5 → 191 and red 0 +
        // 255 × 0.5 = 127.5 → 127.
        int a = blend(start >>> 24, end >>> 24, fraction);
        int r = blend((start >> 16) & 0xff, (end >> 16) & 0xff, fraction);
        int g = blend((start >> 8) & 0xff, (end >> 8) & 0xff, fraction);
        int b = blend(start & 0xff, end & 0xff, fraction);
        return (a << 24) | (r << 16) | (g << 8) | b;
    }

    private static int blend(int from, int to, float fraction) {
        // The cast truncates toward zero rather than rounding.
        return (int) (from + (to - from) * fraction);
    }
}
