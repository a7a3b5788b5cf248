package com.branevia.emergencybroadcastmobile.utils;

/**
 * 防止按钮重复点击：同一个id在间隔时间内的第二次点击视为重复
 */
public class ButtonUtils {

    private static final int DEFAULT_ID = -1;
    private static final long DEFAULT_DIFF = 1000;
    private static long lastClickTime = 0;
    private static int lastButtonId = DEFAULT_ID;

    public static boolean isFastDoubleClick() {
        return isFastDoubleClick(DEFAULT_ID, DEFAULT_DIFF);
    }

    /**
     * @param buttonId 按钮id
     * @param diff     间隔时间（毫秒）
     * @return true 重复点击
     */
    public static boolean isFastDoubleClick(int buttonId, long diff) {
        long time = System.currentTimeMillis();
        // A repeated click is ignored without restarting the window.
        if (lastButtonId == buttonId && lastClickTime > 0 && time - lastClickTime < diff) {
            return true;
        }
        lastClickTime = time;
        lastButtonId = buttonId;
        return false;
    }
}
