/*
 * Tracks the app's live activities in one static stack so they can be closed together and, if
 * asked, the process ended. getAppManager lazily creates one instance under the class lock, but
 * the stack is static and shared by every caller; it stays accurate only if each activity is added
 * when created and removed when destroyed.
 */
package com.branevia.emergencybroadcastmobile.application;

import android.app.Activity;
import android.os.Process;

import java.util.ArrayList;
import java.util.Stack;

/**
 * Description : 多Activity管理，BaseActivity 在 onCreate 时入栈、onDestroy 时出栈
 */
public class AppManager {

    private static final Stack<Activity> activityStack = new Stack<>();
    private static AppManager instance;

    private AppManager() {
    }

    public static synchronized AppManager getAppManager() {
        if (instance == null) {
            instance = new AppManager();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    public void removeActivity(Activity activity) {
        activityStack.remove(activity);
    }

    /**
     * 结束所有Activity
     */
    public void finishAllActivity() {
        // A copy is walked, since a finished activity removes itself in onDestroy.
        for (Activity activity : new ArrayList<>(activityStack)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        // finish only asks for destruction, so the stack is emptied here instead of waiting for
        // each removal.
        activityStack.clear();
    }

    /**
     * 退出应用程序
     *
     * @param isBackground true 只结束所有Activity，进程留在后台；false 结束后再杀掉进程
     */
    public void AppExit(boolean isBackground) {
        finishAllActivity();
        if (!isBackground) {
            Process.killProcess(Process.myPid());
        }
    }
}
