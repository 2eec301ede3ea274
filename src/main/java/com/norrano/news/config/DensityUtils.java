/*
 * Converts dp to pixels with the screen density, rounding to the nearest pixel: 11dp at density
 * 1.5 is (int)(16.5 + 0.5) = 17.
 */
package com.norrano.news.config;

import android.content.Context;

public class DensityUtils {

    /** dp 转 px（四舍五入） */
    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
