/*
 * Converts dp to pixels and reads the screen size in pixels from the context's display metrics.
 */
package com.branevia.emergencybroadcastmobile.utils;

import android.content.Context;

/**
 * 屏幕尺寸与单位换算
 */
public class ScreenUtil {

    /**
     * dp 转 px
     */
    public static int dipToPx(Context context, int dip) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel: 3 dp at density 1.5 gives 4.5
        // + 0.5 = 5 px.
        return (int) (dip * density + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
