/*
 * Runs the system side of the app under Robolectric: it keeps a stack of activity controllers and
 * turns the app's recorded activity starts, service starts and service stops into controller
 * lifecycle calls, returning results to the activity that asked for them. Every step() idles the
 * main looper, replays service calls in the order issued, pushes requested activities and destroys
 * the finishing ones, resuming the activity they uncover. Tests advance time only through run,
 * until and await, which all loop over step(). At most one service controller is kept. The static
 * ServiceOrder list is shared, so each new AppHost clears it.
 */
package com.branevia.emergencybroadcastmobile;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowContextImpl;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * Plays the Android system's part for the app under Robolectric: starts the activities and services
 * the app asks for, hands activity results back, and destroys what the app finishes or stops.
 */
public final class AppHost {

    /**
     * One stacked activity: its controller, the intent that started it, and the activity that
     * requested it (null for launch), so a result can be returned there.
     */
    private static final class Entry {
        final ActivityController<? extends Activity> controller;
        final Intent intent;
        final Activity requester;

        Entry(ActivityController<? extends Activity> controller, Intent intent, Activity requester) {
            this.controller = controller;
            this.intent = intent;
            this.requester = requester;
        }
    }

    private final List<Entry> stack = new ArrayList<>();
    /**
     * Intents started for a result; a finishing activity whose intent is still here returns its
     * result code and data to its requester.
     */
    private final List<Intent> forResult = new ArrayList<>();
    private ServiceController<? extends Service> service;

    /**
     * Notes the app's service starts and stops in one list, in the order the app issued them
     * (Robolectric keeps the two in separate lists); registered in robolectric.properties.
     */
    @Implements(className = "android.app.ContextImpl", isInAndroidSdk = false)
    public static class ServiceOrder extends ShadowContextImpl {
        /** Each call: the intent, and true for a start or false for a stop. */
        static final List<Map.Entry<Intent, Boolean>> calls = Collections.synchronizedList(new ArrayList<>());

        @Implementation
        @Override
        protected ComponentName startService(Intent service) {
            // Recorded before delegating, so starts and stops sit in one list in call order for
            // step() to replay.
            calls.add(new AbstractMap.SimpleEntry<>(service, true));
            return super.startService(service);
        }

        @Implementation
        @Override
        protected boolean stopService(Intent name) {
            calls.add(new AbstractMap.SimpleEntry<>(name, false));
            return super.stopService(name);
        }
    }

    public AppHost() {
        // The list is static, so calls left over from an earlier test would otherwise be replayed
        // here.
        ServiceOrder.calls.clear();
    }

    private static ShadowApplication app() {
        return shadowOf(RuntimeEnvironment.getApplication());
    }

    /** Starts the activity the manifest declares as MAIN/LAUNCHER, as the launcher does. */
    public Activity launch() {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(main, 0);
        // The first match is used; without a launcher activity in the manifest, get(0) throws
        // IndexOutOfBoundsException.
        ActivityInfo info = found.get(0).activityInfo;
        main.setClassName(info.packageName, info.name);
        return start(main, null);
    }

    private Activity start(Intent intent, Activity requester) {
        String name = intent.getComponent().getClassName();
        for (int i = 0; i < stack.size(); i++) {
            Entry entry = stack.get(i);
            // A singleTask activity already on the stack is reused: the entries above it are
            // finished and destroyed, and it receives onNewIntent instead of being built again.
            if (entry.controller.get().getClass().getName().equals(name) && singleTask(intent)) {
                for (int j = stack.size() - 1; j > i; j--) {
                    stack.get(j).controller.get().finish();
                }
                destroyFinished();
                entry.controller.newIntent(intent);
                return entry.controller.get();
            }
        }
        // The old top is paused before the new activity is created and stopped after it is set up,
        // the order the system uses.
        Activity top = top();
        if (top != null) {
            stack.get(stack.size() - 1).controller.pause();
        }
        Class<? extends Activity> cls;
        try {
            cls = Class.forName(name).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            // An unknown class fails the test at once.
            throw new AssertionError(e);
        }
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent);
        stack.add(new Entry(controller, intent, requester));
        // Runs create, start, postCreate, resume and makes the window visible.
        controller.setup();
        // If the old top finished while the new one was starting, it is skipped here and left for
        // destroyFinished.
        if (top != null && !top.isFinishing()) {
            stack.get(stack.indexOf(entryOf(top))).controller.stop();
        }
        return controller.get();
    }

    private static boolean singleTask(Intent intent) {
        try {
            ActivityInfo info = RuntimeEnvironment.getApplication().getPackageManager()
                    .getActivityInfo(intent.getComponent(), 0);
            return info.launchMode == ActivityInfo.LAUNCH_SINGLE_TASK;
        } catch (PackageManager.NameNotFoundException e) {
            // An activity the package manager doesn't know counts as a standard launch mode.
            return false;
        }
    }

    private Entry entryOf(Activity activity) {
        for (Entry entry : stack) {
            if (entry.controller.get() == activity) {
                return entry;
            }
        }
        return null;
    }

    /** The activity on top, the one the user sees. */
    public Activity top() {
        for (int i = stack.size() - 1; i >= 0; i--) {
            Activity activity = stack.get(i).controller.get();
            // Finishing activities stay on the stack until destroyFinished, so they are skipped
            // here.
            if (!activity.isFinishing()) {
                return activity;
            }
        }
        return null;
    }

    /** Runs the main looper and the system's part for the given time. */
    public void run(long millis) {
        // do-while runs at least one step even for 0 ms.
        long end = System.currentTimeMillis() + millis;
        do {
            step();
        } while (System.currentTimeMillis() < end);
    }

    /** Runs until the condition holds, failing after the timeout (tripled for slow or busy machines). */
    public void until(String what, long timeoutMillis, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 3 * timeoutMillis;
        while (true) {
            step();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                // The message names the top activity to show where the app got stuck.
                throw new AssertionError("timed out waiting for " + what + "; top is " + top());
            }
        }
    }

    /** Runs until the activity on top is of the class, and returns it. */
    public <T extends Activity> T await(Class<T> cls, long timeoutMillis) {
        until(cls.getSimpleName() + " on top", timeoutMillis, () -> cls.isInstance(top()));
        return cls.cast(top());
    }

    private void step() {
        // Idling first lets posted work issue the service and activity calls drained below.
        shadowOf(Looper.getMainLooper()).idle();
        while (!ServiceOrder.calls.isEmpty()) {
            Map.Entry<Intent, Boolean> call = ServiceOrder.calls.remove(0);
            // A stop destroys the current service, whichever intent it names.
            if (!call.getValue()) {
                destroyService();
                continue;
            }
            // Only the first start creates and reports the service; later starts only deliver
            // another startCommand to it.
            if (service == null) {
                try {
                    Class<? extends Service> cls = Class.forName(call.getKey().getComponent().getClassName())
                            .asSubclass(Service.class);
                    service = Robolectric.buildService(cls, call.getKey()).create();
                    report(call.getKey());
                } catch (ClassNotFoundException e) {
                    throw new AssertionError(e);
                }
            }
            service.withIntent(call.getKey()).startCommand(0, 1);
        }
        ShadowActivity.IntentForResult result;
        // Records which intents expect a result, before the started activities are pushed below.
        while ((result = app().getNextStartedActivityForResult()) != null) {
            forResult.add(result.intent);
        }
        Intent started;
        while ((started = app().getNextStartedActivity()) != null) {
            // The current top becomes the requester that any result returns to.
            start(started, top());
        }
        destroyFinished();
        try {
            // A short real-time pause lets other threads make progress before the looper is idled
            // again.
            Thread.sleep(10);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        // Runs whatever those threads posted to the main thread during the pause.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void destroyService() {
        if (service != null) {
            service.destroy();
            service = null;
            report(null);
        }
    }

    /** Tells the ActivityManager which service runs (getRunningServices), or that none does. */
    private static void report(Intent started) {
        // setServices replaces the whole list, so an empty list reports that nothing runs.
        List<ActivityManager.RunningServiceInfo> running = new ArrayList<>();
        if (started != null) {
            ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
            info.service = started.getComponent();
            running.add(info);
        }
        shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE))
                .setServices(running);
    }

    private void destroyFinished() {
        boolean topGone = false;
        // Walks from the top down. Only the top can still be resumed, so only it is paused; the
        // others have already been stopped.
        for (int i = stack.size() - 1; i >= 0; i--) {
            Entry entry = stack.get(i);
            Activity activity = entry.controller.get();
            if (!activity.isFinishing()) {
                continue;
            }
            boolean wasTop = i == stack.size() - 1;
            if (wasTop) {
                entry.controller.pause();
            }
            entry.controller.stop().destroy();
            stack.remove(i);
            topGone |= wasTop;
            // Removing from forResult also consumes the record, so a result is delivered once, and
            // never to a requester that is finishing itself.
            if (entry.requester != null && forResult.remove(entry.intent) && !entry.requester.isFinishing()) {
                ShadowActivity shadow = shadowOf(entry.requester);
                shadow.receiveResult(entry.intent, shadowOf(activity).getResultCode(),
                        shadowOf(activity).getResultIntent());
            }
        }
        if (topGone && !stack.isEmpty()) {
            // The uncovered activity returns to the foreground through restart and resume, as when
            // the user presses back.
            stack.get(stack.size() - 1).controller.restart().resume();
        }
    }

    /** The service the app started, or null. */
    public Service service() {
        return service == null ? null : service.get();
    }

    /** Destroys every activity and the service, as the system does when the process ends. */
    public void close() {
        // the service first: it closes the link, so no push reaches a screen being destroyed
        destroyService();
        // Lets the service's destruction and its posted work finish before the activities go.
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = stack.size() - 1; i >= 0; i--) {
            // Finishing from the top down; destroyFinished then pauses the top and stops and
            // destroys each one.
            stack.get(i).controller.get().finish();
        }
        destroyFinished();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The texts the user sees on the activity's window. */
    public static List<String> visibleTexts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // isShown is false if this view or any ancestor is hidden, so the whole hidden subtree is
        // skipped.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            // Blank texts are left out, and the others are trimmed.
            if (text != null && text.toString().trim().length() > 0) {
                texts.add(text.toString().trim());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                // Depth-first in child order, so texts come out in layout order.
                collect(group.getChildAt(i), texts);
            }
        }
    }
}
