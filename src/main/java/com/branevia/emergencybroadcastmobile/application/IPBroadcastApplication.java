/*
 * Application subclass that, on process start, publishes itself and its application context
 * through static getters, opens the local DAO database into a shared DaoSession, and registers a
 * foreground listener that restores the WebSocket service or its heartbeat when the app comes back
 * to the foreground. onCreate must run before any static getter is used: until then getInstance
 * throws, and getContext and getDaoInstant return null. isDebugMode and isAppForeground both read
 * the stored context to answer process-wide questions.
 */
package com.branevia.emergencybroadcastmobile.application;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.database.sqlite.SQLiteDatabase;

import com.branevia.emergencybroadcastmobile.bean.dao.DaoMaster;
import com.branevia.emergencybroadcastmobile.bean.dao.DaoSession;
import com.branevia.emergencybroadcastmobile.cache.AppDataCache;
import com.branevia.emergencybroadcastmobile.channels.ForegroundCallbacksControl;
import com.branevia.emergencybroadcastmobile.channels.websocket.MyWebSocketClient;
import com.branevia.emergencybroadcastmobile.channels.websocket.WebSocketTool;
import com.branevia.emergencybroadcastmobile.utils.AppUtil;
import com.branevia.emergencybroadcastmobile.utils.StringUtil;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.List;

/**
 * Description : Application of IPBroadcast
 */
public class IPBroadcastApplication extends Application {
    /**
     * Set once in setupDatabase during onCreate and shared by every caller of getDaoInstant.
     */
    private static DaoSession daoSession;

    @SuppressLint("StaticFieldLeak")
    private static Context context;

    /**
     * Throws IllegalStateException when called before onCreate has assigned application, rather
     * than returning null.
     */
    public static synchronized IPBroadcastApplication getInstance() {
        if (application == null) {
            throw new IllegalStateException("Application is not created.");
        }
        return application;
    }

    @SuppressLint("StaticFieldLeak")
    private static IPBroadcastApplication application;
    @Override
    public void onCreate() {
        super.onCreate();
        // The statics are assigned first, so getInstance and getContext already work inside
        // setupDatabase, the listener and anything they call.
        application = this;
        context = getApplicationContext();

        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", true);

        this.setupDatabase();
        initAppStatusListener();
    }

    /**
     * 初始化应用是否处于在前台的状态监听
     */
    private void initAppStatusListener(){
        //监听前后台状态
        ForegroundCallbacksControl listener = ForegroundCallbacksControl.init(this);
        listener.addListener(new ForegroundCallbacksControl.Listener() {
            @Override
            public void onBecameForeground() {
                //app切换到前台
                if(MyWebSocketClient.Companion.getConnectionSuccessStatus() == 1){
                    // Acts only when the client reports connection status 1. If the service is no
                    // longer running, the status is reset to 0 and the service is restarted with
                    // the cached hostIp; an empty hostIp leaves everything untouched. If the
                    // service is still alive, only the heartbeat is restarted.
                    boolean serviceRunning = AppUtil.isServiceRunning(application, AppUtil.SERVICE_NAME);
                    if(!serviceRunning){
                        String hostIp = AppDataCache.getInstance().getString("hostIp");
                        if(!StringUtil.isEmpty(hostIp)){
                            MyWebSocketClient.Companion.setConnectionSuccessStatus(0);
                            WebSocketTool.Companion.startWebSocketService(hostIp);
                        }
                    }else{
                        //服务仍在运行，开启心跳
                        WebSocketTool.Companion.startWebSocketHeartbeat();
                    }
                }
            }
            @Override
            public void onBecameBackground() {
                //app切换到后台

            }
        });
    }

    public static Context getContext() {
        return context;
    }

    private void setupDatabase(){
        //注册数据库
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(this, "ipBroadcast.db", null);
        // Opens the database file on the main thread during startup, creating it on first run.
        SQLiteDatabase db = helper.getWritableDatabase();
        daoSession = new DaoMaster(db).newSession();

    }


    /** 获取实例*/
    public static DaoSession getDaoInstant() {
        return daoSession;
    }

    /**
     * 调试模式还是打包模式
     * @return bools
     */
    public static  boolean isDebugMode(){

        boolean bools = false;

        try {

            // Tests the FLAG_DEBUGGABLE bit of the application flags. Any exception, such as a
            // null context before onCreate, leaves the result false.
            bools = ((IPBroadcastApplication.getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);

        } catch (Exception e) {}

        return bools;
    }
    /**
     * 判断app是否处于前台
     * @return bool
     */
    public static boolean isAppForeground(){

        if(context!=null){

            //获取ActivityManager
            ActivityManager mAm = (ActivityManager) context
                    .getSystemService(Context.ACTIVITY_SERVICE);

            if(mAm==null){

                return false;
            }
            //获得当前运行的进程
            List<ActivityManager.RunningAppProcessInfo> processList = mAm.getRunningAppProcesses();

            // Only the process whose name equals the package name counts, and only at
            // IMPORTANCE_FOREGROUND. A visible state of lower importance returns false.
            for (ActivityManager.RunningAppProcessInfo processInfo : processList) {

                //找到当前应用的进程，判断其是否处于前台
                if (processInfo.processName.equals(context.getPackageName())
                        && processInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                        ) {

                    return true;
                }

            }

        }

        return false;
    }
}
