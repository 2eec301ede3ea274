/*
 * Turns timestamp text into display strings. Each formatter parses the text as seconds, multiplies
 * by 1000 for Date, and formats with Locale.CHINA in the device's time zone; text that isn't a
 * whole number comes back unchanged. getSection picks a relative phrase for the last day and falls
 * back to the month-day format after that.
 */
package com.norrano.news.config;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间格式化；时间参数是秒级时间戳的文本
 */
public class TimeUtils {

    /** yyyy-MM-dd */
    public static String getStrTime_ymd(String seconds) {
        return format(seconds, "yyyy-MM-dd");
    }

    /** MM-dd HH:mm */
    public static String getStrTime_mdhm(String seconds) {
        return format(seconds, "MM-dd HH:mm");
    }

    /** yyyy-MM-dd HH:mm */
    public static String getStrTime_ymdhm(String seconds) {
        return format(seconds, "yyyy-MM-dd HH:mm");
    }

    /**
     * 发布时间距现在多久：刚刚、N分钟前、N小时前，一天以上显示 MM-dd HH:mm。不是时间戳的原样返回
     */
    public static String getSection(String seconds) {
        Long time = parse(seconds);
        if (time == null) {
            return seconds;
        }
        // A timestamp 150 s old gives 150/60 = 2 minutes; 7300 s gives 7300/3600 = 2 hours. Future
        // times give a negative gap and show as just now.
        long ago = System.currentTimeMillis() / 1000L - time;
        if (ago < 60) {
            return "刚刚";
        } else if (ago < 60 * 60) {
            return ago / 60 + "分钟前";
        } else if (ago < 24 * 60 * 60) {
            return ago / 3600 + "小时前";
        }
        return getStrTime_mdhm(seconds);
    }

    /** 发布时间：yyyy-MM-dd HH:mm */
    public static String getSection2(String seconds) {
        return getStrTime_ymdhm(seconds);
    }

    /** 毫秒 → mm:ss */
    public static String getMinuteAndSS(int millis) {
        // Integer division drops the remainder: 125999 ms gives 125 s, shown as 02:05; minutes
        // past 99 print with more digits.
        int total = millis / 1000;
        return String.format(Locale.US, "%02d:%02d", total / 60, total % 60);
    }

    /** 不是时间戳的原样返回 */
    private static String format(String seconds, String pattern) {
        Long time = parse(seconds);
        if (time == null) {
            return seconds;
        }
        // A new formatter is made on every call, since SimpleDateFormat is not safe to share
        // across threads.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(time * 1000L));
    }

    private static Long parse(String seconds) {
        try {
            // Trimming allows surrounding spaces; null, empty or decimal text throws and yields
            // null.
            return Long.valueOf(seconds.trim());
        } catch (Exception e) {
            return null;
        }
    }
}
