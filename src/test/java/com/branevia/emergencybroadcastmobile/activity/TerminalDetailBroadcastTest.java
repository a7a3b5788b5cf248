/*
 * Broadcasts the microphone to one terminal from its detail screen, using BroadcastFragmentTest's
 * helpers for the microphone setup, list rows, audio checks and a broadcast started from the tab.
 * Each test logs in, opens a terminal's detail from the terminal tab and starts a broadcast. The
 * results are read from the server's task records (terminalTask, taskVolume, runningTasks) and
 * from the screen's stop panel, timer, toasts and dialog.
 */
package com.branevia.emergencybroadcastmobile.activity;

import static com.branevia.emergencybroadcastmobile.fragment.BroadcastFragmentTest.assertAudioFlows;
import static com.branevia.emergencybroadcastmobile.fragment.BroadcastFragmentTest.assertAudioStops;
import static com.branevia.emergencybroadcastmobile.fragment.BroadcastFragmentTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.view.KeyEvent;
import android.widget.SeekBar;
import android.widget.TextView;

import com.branevia.emergencybroadcastmobile.AppHost;
import com.branevia.emergencybroadcastmobile.R;
import com.branevia.emergencybroadcastmobile.TestApp;
import com.branevia.emergencybroadcastmobile.channels.TerminalDetailBroadcastControl;
import com.branevia.emergencybroadcastmobile.fragment.BroadcastFragmentTest;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Broadcasting the microphone to one terminal from its detail screen. */
@RunWith(RobolectricTestRunner.class)
public class TerminalDetailBroadcastTest {

    @Rule
    public final TestApp app = new TestApp();

    @Before
    public void setUp() {
        BroadcastFragmentTest.microphone();
        // RECORD_AUDIO is granted on the shadow application, so the app's permission check passes
        // when the broadcast starts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
    }

    /** Opens the named terminal's detail screen from the terminal tab. */
    private TerminalDetailActivity openDetail(MainActivity main, String name) {
        main.findViewById(R.id.ll_main_tab_terminal).performClick();
        // The short run lets the tab switch settle before the row is looked up.
        app.host.run(100);
        BroadcastFragmentTest.row(app, main.findViewById(R.id.rv_terminal), name).performClick();
        return app.host.await(TerminalDetailActivity.class, 5000);
    }

    @Test
    public void aBroadcastToTheTerminalShowsThePanelStreamsAndStops() {
        TerminalDetailActivity detail = openDetail(app.login("operator", "123456"), "Hall 1");
        detail.findViewById(R.id.bt_start_broadcast).performClick();
        // isShown needs the stop panel and every parent of it to be visible.
        app.host.until("the panel", 10000, () -> detail.findViewById(R.id.ll_stop_broadcast).isShown());
        assertEquals(text(R.string.terminal_request_start_broadcast_success), ShadowToast.getTextOfLatestToast());
        // The task ID held by the control singleton must be the one the server has on terminal
        // 929, Hall 1, which ties the screen to the server's task.
        String taskId = TerminalDetailBroadcastControl.getInstance().getTerminalTaskID();
        assertEquals(taskId, app.server.terminalTask(929));
        assertAudioFlows(app);
        TextView timer = detail.findViewById(R.id.tv_broadcast_time);
        // The timer leaves 00:00:00 only once it has ticked, so this shows time is being counted.
        app.host.until("the timer", 5000, () -> !"00:00:00".equals(timer.getText().toString()));

        SeekBar volume = detail.findViewById(R.id.sb_vol);
        // Only onStopTrackingTouch is called after the progress is set, as at the end of a drag.
        volume.setProgress(25);
        shadowOf(volume).getOnSeekBarChangeListener().onStopTrackingTouch(volume);
        app.host.until("the task's volume", 10000, () -> app.server.taskVolume(taskId) == 25);

        // Tapping the stop panel before this delay would come before it is armed.
        app.host.run(3100); // stop is armed 3 s after the start
        detail.findViewById(R.id.ll_stop_broadcast).performClick();
        // The stop must leave the server with no running task and put the timer back to 00:00:00.
        app.host.until("the task stopped", 10000, () -> app.server.runningTasks().isEmpty());
        app.host.until("the stop shown", 5000,
                () -> text(R.string.terminal_task_stop).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("00:00:00", timer.getText().toString());
        assertAudioStops(app);
    }

    @Test
    public void anotherTasksStopLeavesTheBroadcastRunningSoBackAsksToStopIt() {
        TerminalDetailActivity detail = openDetail(app.login("operator", "123456"), "Hall 1");
        detail.findViewById(R.id.bt_start_broadcast).performClick();
        app.host.until("the panel", 10000, () -> detail.findViewById(R.id.ll_stop_broadcast).isShown());
        // The stop names another task's ID, so this client's broadcast must keep running.
        app.server.stopTask("another-clients-broadcast"); // its task_stop reaches every client
        app.host.run(1000);

        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        detail.onKeyDown(KeyEvent.KEYCODE_BACK, back); // hides the panel
        // The first back hides the panel; the second, with the broadcast still running, must not
        // finish the screen but show a dialog asking to stop it.
        detail.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertFalse(detail.isFinishing());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void whileTheTabBroadcastsTheDetailsBroadcastButtonAddsTheTerminalThere() {
        MainActivity main = app.login("operator", "123456");
        // A broadcast to Hall 1 is started from the broadcast tab first, so a tab broadcast is
        // running when the detail screen opens.
        BroadcastFragmentTest.select(app, main, R.id.tv_broadcast_none_select_terminal, "Hall 1");
        String taskId = BroadcastFragmentTest.startBroadcast(app, main);

        // With that broadcast running, the detail's broadcast button goes back to MainActivity and
        // adds Hall 2, terminal 930, to the same task instead of starting another one.
        openDetail(main, "Hall 2").findViewById(R.id.bt_start_broadcast).performClick();
        app.host.await(MainActivity.class, 5000);
        // The tab then lists two terminals.
        app.host.until("the terminal added", 10000, () -> app.server.terminalTask(930).equals(taskId));
        app.host.until("the broadcast tab", 5000,
                () -> AppHost.visibleTexts(main).contains(text(R.string.terminal_terminal) + "(2)"));
    }
}
