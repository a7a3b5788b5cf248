/*
 * Converts dp to pixels by delegating to ScreenUtil.dipToPx, which rounds to the nearest pixel.
 */
package com.branevia.emergencybroadcastmobile.utils;

import android.content.Context;

public class ViewUtils {

    /**
     * dp 转 px，同 ScreenUtil.dipToPx
     */
    public static int dp2px(Context context, int dp) {
        return ScreenUtil.dipToPx(context, dp);
    }
}
