/*
 * Queries the system for two facts about the app: whether a service with a given class name is
 * running, and the installed version name. SERVICE_NAME gives the full class name of
 * WebSocketService, in the form isServiceRunning expects.
 */
package com.branevia.emergencybroadcastmobile.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;

import com.branevia.emergencybroadcastmobile.channels.websocket.WebSocketService;

public class AppUtil {

    public static final String SERVICE_NAME = WebSocketService.class.getName();

    /**
     * 服务是否在运行
     *
     * @param className 服务的完整类名
     */
    public static boolean isServiceRunning(Context context, String className) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Integer.MAX_VALUE sets no practical cap on how many running services are listed.
        for (ActivityManager.RunningServiceInfo info : manager.getRunningServices(Integer.MAX_VALUE)) {
            // Compared by exact full class name, so a short name such as "WebSocketService" never
            // matches.
            if (info.service.getClassName().equals(className)) {
                return true;
            }
        }
        return false;
    }

    /**
     * app版本名
     */
    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // On a failed lookup the caller gets "" instead of an exception.
            return "";
        }
    }
}
