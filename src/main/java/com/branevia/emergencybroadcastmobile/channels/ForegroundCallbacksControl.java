/*
 * Tracks whether any of the app's activities is visible by counting started minus stopped
 * activities. It notifies registered listeners only when that count goes from 0 to 1 (foreground)
 * or from 1 to 0 (background). init must be called with the Application so the callbacks are
 * registered before activities start.
 */
package com.branevia.emergencybroadcastmobile.channels;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Description : 监听应用切换到前台或后台。The app is in the foreground while at least one of its
 * activities is started.
 */
public class ForegroundCallbacksControl implements Application.ActivityLifecycleCallbacks {

    /**
     * Copy-on-write, so a listener added while notifications are running does not break the loop.
     */
    private final List<Listener> listeners = new CopyOnWriteArrayList<>();
    private int startedCount = 0;

    /**
     * Called once, from the Application's onCreate.
     */
    public static ForegroundCallbacksControl init(Application application) {
        ForegroundCallbacksControl control = new ForegroundCallbacksControl();
        application.registerActivityLifecycleCallbacks(control);
        return control;
    }

    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // When switching from activity A to B, B starts (count 2) before A stops (count 1), so no
        // background event fires between them.
        startedCount++;
        if (startedCount == 1) {
            for (Listener listener : listeners) {
                listener.onBecameForeground();
            }
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // Reaching 0 means no activity of the app is started any more; a stop without a matching
        // start would push the count below 0 and suppress later events.
        startedCount--;
        if (startedCount == 0) {
            for (Listener listener : listeners) {
                listener.onBecameBackground();
            }
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }

    public interface Listener {
        void onBecameForeground();

        void onBecameBackground();
    }
}
