// A small stand-in for Tencent Bugly's CrashReport (com.tencent.bugly.crashreport), written from the
// app's calls. The real library sends crash reports to its own server; this one reports nowhere.
package com.tencent.bugly.crashreport;

import android.content.Context;

public class CrashReport {

    public static void initCrashReport(Context context, String appId, boolean isDebug) {
    }
}
