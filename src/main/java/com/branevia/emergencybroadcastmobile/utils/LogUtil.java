/*
 * Writes each message to logcat at the matching level. When LogHelp.WRITE_TO_FILE is true, it also
 * passes the level, tag and message to the LogHelp singleton for the log file.
 */
package com.branevia.emergencybroadcastmobile.utils;

import android.util.Log;

/**
 * 日志工具：输出到 logcat，LogHelp.WRITE_TO_FILE 打开时同时由 LogHelp 写入日志文件
 */
public class LogUtil {

    private static final String TAG = "LogUtil";

    public enum Level {
        VERBOSE, DEBUG, INFO, ERROR
    }

    public static void v(String tag, String msg) {
        Log.v(tag, msg);
        writeToFile(Level.VERBOSE, tag, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
        writeToFile(Level.DEBUG, tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
        writeToFile(Level.INFO, tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
        writeToFile(Level.ERROR, tag, msg);
    }

    public static void e(String msg) {
        // Messages without a tag are logged under "LogUtil".
        e(TAG, msg);
    }

    private static void writeToFile(Level level, String tag, String msg) {
        // Checked on every call, so the file logger is not touched while the flag is off.
        if (LogHelp.WRITE_TO_FILE) {
            LogHelp.Companion.getInstance().writeLog(level, tag, msg);
        }
    }
}
