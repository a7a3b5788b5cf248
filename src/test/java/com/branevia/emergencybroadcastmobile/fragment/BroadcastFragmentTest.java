/*
 * Drives the broadcast tab of MainActivity under Robolectric against app.server. Each test logs
 * in, picks terminals through SelectTerminalActivity, and starts a microphone broadcast. It then
 * checks the server's task table, the audio datagrams the server counts, and the tab's labels and
 * toasts. setUp installs a paced fake microphone before every test, so AudioRecord reads take real
 * time. The public and package-level static helpers (select, row, startBroadcast,
 * assertAudioFlows, assertAudioStops) let other tests reuse these steps. They rely on app.host to
 * run the looper for given milliseconds and to poll a condition until a deadline, and the tap
 * helpers wait out the app's double-tap guards first.
 */
package com.branevia.emergencybroadcastmobile.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import com.branevia.emergencybroadcastmobile.AppHost;
import com.branevia.emergencybroadcastmobile.R;
import com.branevia.emergencybroadcastmobile.TestApp;
import com.branevia.emergencybroadcastmobile.activity.MainActivity;
import com.branevia.emergencybroadcastmobile.activity.musicroom.SelectTerminalActivity;
import com.branevia.emergencybroadcastmobile.application.IPBroadcastApplication;
import com.branevia.emergencybroadcastmobile.cache.AppDataCache;
import com.branevia.emergencybroadcastmobile.channels.BroadcastRoomBroadcastControl;
import com.branevia.emergencybroadcastmobile.event.GetStatusTerminalInformationEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.greendao.database.Database;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** Broadcasting the microphone from the broadcast tab to the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class BroadcastFragmentTest {

    /**
     * A JUnit rule; JUnit builds a new test instance per test, so each test gets its own TestApp,
     * whose host and server fields are what every helper here receives as app.
     */
    @Rule
    public final TestApp app = new TestApp();

    @Before
    public void setUp() {
        // Without this source Robolectric's recorder returns at once, so audio would not reach the
        // server at a microphone's pace.
        microphone();
    }

    /**
     * Robolectric's recorder returns silence at once; like a microphone, this one gives 32 bytes (16 kHz,
     * 16-bit, mono) a millisecond.
     */
    public static void microphone() {
        // The source is static shadow state, so it answers every AudioRecord the app opens during
        // the test.
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] buffer, int offset, int size, boolean blocking) {
                try {
                    // size / 32 ms matches 32 bytes per millisecond (16000 samples × 2 bytes per
                    // second). A 3200-byte read sleeps 100 ms; a read under 32 bytes sleeps 0.
                    Thread.sleep(size / 32);
                } catch (InterruptedException e) {
                    // Restores the interrupt flag so the reading thread can still see the request
                    // to stop; the read is still reported as complete.
                    Thread.currentThread().interrupt();
                }
                // Claims every requested byte was filled, so the caller never sees a short or
                // failed read.
                return size;
            }
        });
    }

    /**
     * Resolves through the Robolectric application, so assertions compare against the same
     * localized text the app displays.
     */
    public static String text(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /** Opens the terminal selector from the broadcast tab. */
    static SelectTerminalActivity openSelector(TestApp app, MainActivity main, int opener) {
        app.host.run(1100); // the opener shares its double-click guard with the start button
        main.findViewById(opener).performClick();
        // Waits up to 5000 ms for the selector to come up, and returns it so callers can find its
        // views.
        return app.host.await(SelectTerminalActivity.class, 5000);
    }

    /** Opens the terminal selector from the broadcast tab, taps the named terminals and confirms. */
    public static void select(TestApp app, MainActivity main, int opener, String... names) {
        SelectTerminalActivity select = openSelector(app, main, opener);
        for (String name : names) {
            // Names are clicked in the given order, and a row already selected is clicked again.
            // The volume test's assertions show that a second tap on Hall 1 drops it.
            row(app, select.findViewById(R.id.rv_select_terminal), name).performClick();
        }
        select.findViewById(R.id.iv_confirm).performClick();
        // Waiting for MainActivity keeps the next step from acting while the confirmed selector is
        // still closing.
        app.host.await(MainActivity.class, 5000);
    }

    /** The row of the named terminal in a terminal list, scrolled into view. */
    public static View row(TestApp app, RecyclerView list, String name) {
        // Scrolls one position at a time because a RecyclerView inflates only rows near its
        // viewport. Each step runs 20 ms of looper time so layout happens before the search. The
        // loop stops at the first row holding the name; if none does, found stays null and the
        // climb below throws NullPointerException.
        View found = null;
        for (int i = 0; found == null && i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            app.host.run(20);
            found = find(list, name);
        }
        // The match is normally a TextView nested in the row; climbing until the parent is the
        // RecyclerView yields the row's item view, which is what gets clicked.
        while (!(found.getParent() instanceof RecyclerView)) {
            found = (View) found.getParent();
        }
        return found;
    }

    /**
     * Depth-first, in child order, returning the first TextView whose text equals the string
     * exactly; contentEquals also compares spanned or other CharSequence text.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Taps start (or stop) on the broadcast tab, after its 3 s guard against a double tap. */
    static void tapStartOrStop(TestApp app, MainActivity main) {
        // 3100 ms of looper time clears the 3 s guard with 100 ms to spare, so a start tap
        // followed by a stop tap are both accepted.
        app.host.run(3100);
        main.findViewById(R.id.ll_start_or_stop_broadcast).performClick();
    }

    /** Starts a broadcast to the selected terminals and returns its TaskID once the stand-in runs it. */
    public static String startBroadcast(TestApp app, MainActivity main) {
        tapStartOrStop(app, main);
        // The tap does not switch the tab synchronously, so the helper polls up to 10 s for the
        // stop label before reading the task ID.
        app.host.until("the broadcast started", 10000,
                () -> AppHost.visibleTexts(main).contains(text(R.string.terminal_stop_broadcast)));
        // The control singleton's current TaskID must be a key in the server's running tasks,
        // tying the app's idea of the task to the server's.
        String taskId = BroadcastRoomBroadcastControl.getInstance().getTerminalTaskID();
        assertTrue(app.server.runningTasks().containsKey(taskId));
        return taskId;
    }

    /** Valid audio datagrams the stand-in has had from this phone. */
    static int packets(TestApp app) {
        // Counts are keyed by the MAC stored under localMac, so datagrams from any other sender
        // are ignored.
        return app.server.getAudioReceiver().validPackets(AppDataCache.getInstance().getString("localMac"));
    }

    /** Waits until the stand-in gets audio, and checks every datagram had a valid header. */
    public static void assertAudioFlows(TestApp app) {
        // Measures a rise from the current count, so datagrams left over from an earlier broadcast
        // in the same test cannot satisfy the wait; 50 more are needed within 10 s.
        int before = packets(app);
        app.host.until("audio", 10000, () -> packets(app) >= before + 50);
        // Index 1 of each sender's counts must be zero, and this is checked for every sender the
        // receiver has seen, not only this phone.
        for (int[] count : app.server.getAudioReceiver().counts().values()) {
            assertEquals(0, count[1]);
        }
    }

    /** Waits until no more audio comes. */
    public static void assertAudioStops(TestApp app) {
        // Each poll samples the count, runs 600 ms and compares. The wait passes only after a full
        // 600 ms window with no new valid datagram, and fails if no such window comes within 10 s.
        app.host.until("the audio to stop", 10000, () -> {
            int before = packets(app);
            app.host.run(600);
            return packets(app) == before;
        });
    }

    /** The broadcast tab shows it idle again. */
    static void assertIdle(TestApp app, MainActivity main) {
        // Idle needs both the start label back and the control singleton's TaskID cleared to null;
        // the label alone could show while a task is still held.
        app.host.until("the tab idle", 10000, () -> AppHost.visibleTexts(main).contains(text(R.string.terminal_start_broadcast)));
        assertNull(BroadcastRoomBroadcastControl.getInstance().getTerminalTaskID());
    }

    @Test
    public void anAreaSearchKeepsTheMatchesParentWhenTheAreasAreSentAgain() {
        MainActivity main = app.login("operator", "123456");
        SelectTerminalActivity select = openSelector(app, main, R.id.tv_broadcast_none_select_terminal);
        ((TabLayout) select.findViewById(R.id.tl_select_terminal)).getTabAt(1).select();
        ((EditText) select.findViewById(R.id.et_search)).setText("Building A");
        app.host.until("the match under its parent", 5000,
                () -> AppHost.visibleTexts(select).containsAll(Arrays.asList("Campus", "Building A")));

        // The areas arrive again while the filter is typed. After 1.5 s the match and its parent
        // must still show, and the sibling Building B must stay hidden.
        app.server.sendAreaInfo();
        app.host.run(1500);
        assertTrue(AppHost.visibleTexts(select).containsAll(Arrays.asList("Campus", "Building A")));
        assertFalse(AppHost.visibleTexts(select).contains("Building B"));
    }

    @Test
    public void aTerminalRefreshThatEndsAfterTheSelectorClosedIsDropped() {
        MainActivity main = app.login("operator", "123456");
        SelectTerminalActivity select = openSelector(app, main, R.id.tv_broadcast_none_select_terminal);
        // Opening the selector alone is not the refresh under test; the event posted below is what
        // starts it.
        Database db = IPBroadcastApplication.getDaoInstant().getDatabase();
        db.beginTransaction(); // holds the refresh's queries until the selector is gone
        try {
            // Posts the terminal-information event with code 200, so the selector starts a refresh
            // that then blocks on the held transaction.
            EventBus.getDefault().post(new GetStatusTerminalInformationEvent(200, ""));
            app.host.run(300);
            select.findViewById(R.id.iv_back).performClick();
            app.host.await(MainActivity.class, 5000);
            assertTrue(select.isDestroyed());
        } finally {
            // Ending the transaction in finally releases the queries even when an assertion fails,
            // so the database is not left locked.
            db.endTransaction();
        }
        // No assertion follows; the test passes if the late refresh result, arriving at the
        // destroyed selector, throws nothing within these 500 ms.
        app.host.run(500);
    }

    @Test
    public void aBroadcastToTheSelectedTerminalsReachesTheServerAsAudioAndStops() {
        // RECORD_AUDIO is granted first so the start tap can reach the broadcast; the last test
        // covers the denied case.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        MainActivity main = app.login("operator", "123456");

        select(app, main, R.id.tv_broadcast_none_select_terminal, "Car park", "Hall 1", "Hall 2");
        // Car park is tapped too, but the toast and the count of 2 show that only the two online
        // halls are kept.
        assertTrue(ShadowToast.showedToast(text(R.string.terminal_off_online_hint)));
        assertTrue(AppHost.visibleTexts(main).contains(text(R.string.terminal_terminal) + "(2)"));
        String taskId = startBroadcast(app, main);
        // Both kept terminals, 929 and 930, must carry the same TaskID the app holds.
        assertEquals(taskId, app.server.terminalTask(929));
        assertEquals(taskId, app.server.terminalTask(930));
        assertAudioFlows(app);
        TextView timer = main.findViewById(R.id.tv_broadcast_time);
        // The broadcast clock must move off 00:00:00 within 5 s.
        app.host.until("the timer", 5000, () -> !"00:00:00".equals(timer.getText().toString()));

        // The same button now stops the broadcast. The server's tasks empty, the tab returns to
        // idle, the task-stop toast shows, and the audio ends.
        tapStartOrStop(app, main);
        app.host.until("the task stopped", 10000, () -> app.server.runningTasks().isEmpty());
        assertIdle(app, main);
        assertEquals(text(R.string.terminal_task_stop), ShadowToast.getTextOfLatestToast());
        assertAudioStops(app);
    }

    @Test
    public void volumeAndTerminalChangesWhileBroadcastingApplyToTheTask() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        MainActivity main = app.login("operator", "123456");
        select(app, main, R.id.tv_broadcast_none_select_terminal, "Hall 1");
        String taskId = startBroadcast(app, main);

        SeekBar volume = main.findViewById(R.id.sb_vol);
        // setProgress is not a touch, so the test calls the listener's onStopTrackingTouch itself,
        // as a finger release would; the server must then record volume 35 for the task.
        volume.setProgress(35);
        shadowOf(volume).getOnSeekBarChangeListener().onStopTrackingTouch(volume);
        app.host.until("the task's volume", 10000, () -> app.server.taskVolume(taskId) == 35);

        // Through the add-terminal opener, Hall 1 is tapped again and Hall 2 added. The running
        // task must move from 929 to 930, and the label must read (1).
        select(app, main, R.id.rl_broadcast_add_terminal, "Hall 1", "Hall 2");
        app.host.until("the terminals changed", 10000,
                () -> app.server.terminalTask(930).equals(taskId) && app.server.terminalTask(929).isEmpty());
        app.host.until("the label", 5000, () -> AppHost.visibleTexts(main).contains(text(R.string.terminal_terminal) + "(1)"));
        assertTrue(ShadowToast.showedToast(text(R.string.terminal_update_success)));
    }

    @Test
    public void theBroadcastEndsOnTheServersStopOnADisconnectAndOnAPhoneCall() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        AppDataCache.getInstance().putBoolean("isRemPassword", true); // to log in again after the disconnect
        MainActivity main = app.login("operator", "123456");
        select(app, main, R.id.tv_broadcast_none_select_terminal, "Hall 1");

        String taskId = startBroadcast(app, main);
        assertAudioFlows(app);
        // The server ends the task with reason "3". The app must go idle and show
        // terminal_task_is_employ as its latest toast.
        app.server.stopTask(taskId, "3");
        assertIdle(app, main);
        assertEquals(text(R.string.terminal_task_is_employ), ShadowToast.getTextOfLatestToast());
        assertAudioStops(app);

        String second = startBroadcast(app, main);
        assertAudioFlows(app);
        // Dropping every connection must end the broadcast on the phone while the server still
        // lists the task.
        app.server.closeConnections();
        assertIdle(app, main);
        assertAudioStops(app);
        // back on the link, the app stops the task it left
        app.host.until("the task stopped", 20000, () -> !app.server.runningTasks().containsKey(second));

        String third = startBroadcast(app, main);
        assertAudioFlows(app);
        TelephonyManager telephony = (TelephonyManager) main.getSystemService(Context.TELEPHONY_SERVICE);
        // The shadow's ringing call state and the PHONE_STATE_CHANGED broadcast with
        // EXTRA_STATE_RINGING together simulate an incoming call. Both the app and the server must
        // end the third task.
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING, "5550100");
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_RINGING));
        assertIdle(app, main);
        assertAudioStops(app);
        app.host.until("the task stopped", 10000, () -> !app.server.runningTasks().containsKey(third));
    }

    @Test
    public void noTerminalOrNoMicrophonePermissionStartsNothing() {
        MainActivity main = app.login("operator", "123456");
        // With no terminal selected, the start tap only asks, by toast, for a terminal to be
        // chosen.
        tapStartOrStop(app, main);
        assertEquals(text(R.string.terminal_request_select_terminal), ShadowToast.getTextOfLatestToast());

        select(app, main, R.id.tv_broadcast_none_select_terminal, "Hall 1");
        // RECORD_AUDIO is never granted in this test. The tap warns, requests that permission, and
        // creates no task, and the start label stays.
        tapStartOrStop(app, main);
        assertEquals(text(R.string.terminal_permission_warn_mic), ShadowToast.getTextOfLatestToast());
        assertEquals(Manifest.permission.RECORD_AUDIO,
                shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
        assertNull(BroadcastRoomBroadcastControl.getInstance().getTerminalTaskID());
        assertTrue(AppHost.visibleTexts(main).contains(text(R.string.terminal_start_broadcast)));
    }
}
