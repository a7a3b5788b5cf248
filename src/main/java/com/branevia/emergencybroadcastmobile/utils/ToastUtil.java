/*
 * Shows short on-screen messages through one Toast that is created lazily on first use and then
 * reused, so each new call replaces the text of the shared toast instead of creating another one.
 */
package com.branevia.emergencybroadcastmobile.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.branevia.emergencybroadcastmobile.application.IPBroadcastApplication;

public class ToastUtil {

    private static Context context = IPBroadcastApplication.getContext();

    private static Toast toast;

    public static void show(int msgId) {
        // Boxes the id to reach show(Integer, int), since there is no (int, int) overload.
        show(msgId, Toast.LENGTH_SHORT);
    }


    public static void show(String msg) {
        show(msg, Toast.LENGTH_SHORT);
    }


    public static void show(CharSequence msg, int duration) {
        if (TextUtils.isEmpty(msg)) {
            msg = " ";
        }
        // The duration only takes effect on the call that creates the shared toast; later
        // durations are not applied to it.
        if (toast == null) {
            toast = Toast.makeText(context, "", duration);
        }

        toast.setText(msg);
        toast.show();
    }

    public static void show(Integer msgId, int duration) {
        if (toast == null) {
            toast = Toast.makeText(context, "", duration);
        }
        toast.setText(msgId);
        toast.show();
    }
}
