/*
 * Date helpers that format a Date with a DateStyle pattern and read its calendar year in the
 * default time zone.
 */
package com.pellatra.job.core.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期工具
 */
public class DateUtil {

    /**
     * 日期格式
     */
    public enum DateStyle {
        MM_DD_HH_MM("MM-dd HH:mm");

        private final String value;

        DateStyle(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    /**
     * 按 style 把日期格式化为文本（本地时区）
     */
    public static String DateToString(Date date, DateStyle style) {
        // A new SimpleDateFormat is built on every call, because one instance must not be shared
        // across threads.
        return new SimpleDateFormat(style.getValue(), Locale.CHINA).format(date);
    }

    /**
     * @return 日期所在的年份
     */
    public static int getYear(Date date) {
        // Calendar.getInstance uses the default time zone, so near midnight on New Year the year
        // can differ from UTC.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar.get(Calendar.YEAR);
    }
}
