/*
 * Formats counts for display, showing anything above a cap as the cap followed by a plus sign; the
 * text form trims and parses first.
 */
package com.norrano.news.config;

public class FormatUtils {

    /** 超过 max 显示为 “max+”，例如 1200 → “999+” */
    public static String getMaxFormatStr(int value, int max) {
        // A value equal to max stays plain: (999, 999) gives 999, while (1000, 999) gives 999+.
        return value > max ? max + "+" : String.valueOf(value);
    }

    /** 数字文本同上；空值显示 “0”，不是数字的原样显示 */
    public static String getMaxFormatStr(String value, int max) {
        if (value == null || value.trim().length() == 0) {
            return "0";
        }
        try {
            return getMaxFormatStr(Integer.parseInt(value.trim()), max);
        } catch (NumberFormatException e) {
            return value;
        }
    }
}
