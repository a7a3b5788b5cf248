package com.branevia.emergencybroadcastmobile.activity.musicroom;

import static com.branevia.emergencybroadcastmobile.activity.musicroom.TempTaskDetailActivityTest.openTask;
import static com.branevia.emergencybroadcastmobile.activity.musicroom.TempTaskDetailActivityTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.branevia.emergencybroadcastmobile.AppHost;
import com.branevia.emergencybroadcastmobile.R;
import com.branevia.emergencybroadcastmobile.TestApp;
import com.branevia.emergencybroadcastmobile.activity.MainActivity;
import com.branevia.emergencybroadcastmobile.bean.dao.RemotePlayStatus;
import com.branevia.emergencybroadcastmobile.event.ConnectionStatusEvent;
import com.branevia.emergencybroadcastmobile.greendaoUtil.RemoteTaskStateGreenDaoUtil;
import com.kennyc.view.MultiStateView;

import org.greenrobot.eventbus.EventBus;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;

/** The "now playing" screen of the centre cover, with tasks the stand-in server plays. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h760dp") // a phone's height: the list under the cover shows both rows
public class PlayTaskControlActivityTest {

    @Rule
    public final TestApp app = new TestApp();

    /**
     * Reads the current text of a TextView on the control screen as a plain string.
     */
    private static String text(PlayTaskControlActivity control, int id) {
        return ((TextView) control.findViewById(id)).getText().toString();
    }

    /**
     * Counts the rows in the local play-state store, which the tests use as the number of tasks
     * playing.
     */
    private static int playing() {
        return RemoteTaskStateGreenDaoUtil.getInstance().queryAllRemoteTaskState().size();
    }

    /**
     * Returns the volume of the first play-state row with this remote id. It returns -1 when no
     * row has that id, so a task that is not playing never matches an expected volume.
     */
    private static int volume(long remoteId) {
        for (RemotePlayStatus status : RemoteTaskStateGreenDaoUtil.getInstance().queryAllRemoteTaskState()) {
            if (status.getRemoteID() == remoteId) {
                return status.getVolume();
            }
        }
        return -1;
    }

    @Test
    public void withNoTaskTheVolumeButtonThatAReconnectEnablesOpensNothing() {
        MainActivity main = app.login("operator", "123456");
        main.findViewById(R.id.main_tab_iv_music).performClick();
        PlayTaskControlActivity control = app.host.await(PlayTaskControlActivity.class, 5000);
        MultiStateView state = control.findViewById(R.id.msvPlayingTask);
        app.host.until("the empty state", 5000, () -> state.getViewState() == MultiStateView.VIEW_STATE_EMPTY);
        // The connection event is posted after the empty state is shown. The popup check below
        // therefore runs with the top-right button in whatever state that event leaves it.
        EventBus.getDefault().post(new ConnectionStatusEvent(0, false));
        control.findViewById(R.id.iv_topbar_right).performClick();
        // A null latest popup means that the tap created no popup window in the application.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
    }

    @Test
    public void nowPlayingShowsTheRunningTasksTheirProgressAndControls() {
        app.server.setTerminalStatus(932, 1); // Notice's other terminal, as Drill takes 930
        TempTaskDetailActivity detail = openTask(app, "Drill");
        app.host.until("the songs", 5000, () -> AppHost.visibleTexts(detail).contains("1.fire.mp3"));
        detail.findViewById(R.id.music_room_song_play_text).performClick();
        // Drill must show up in the play-state store before the test leaves the detail, so that
        // the later count of two is reached only once Notice has started too.
        app.host.until("Drill playing", 10000, () -> playing() == 1);
        detail.findViewById(R.id.iv_temp_task_back).performClick();
        MainActivity main = app.host.await(MainActivity.class, 5000);
        RecyclerView grid = main.findViewById(R.id.rvTempTask);
        row(grid, R.id.tv_broadcast_temp_task_name, "Notice").findViewById(R.id.riv_temp_task_cover).performClick();
        TempTaskDetailActivity notice = app.host.await(TempTaskDetailActivity.class, 5000);
        notice.findViewById(R.id.iv_start_stop_tts).performClick();
        app.host.until("Notice playing", 10000, () -> playing() == 2);
        app.host.run(600); // the detail's back shares one double-click guard (500 ms) with the last back
        notice.findViewById(R.id.iv_temp_task_back).performClick();
        app.host.await(MainActivity.class, 5000);
        main.findViewById(R.id.main_tab_iv_music).performClick();

        PlayTaskControlActivity control = app.host.await(PlayTaskControlActivity.class, 5000);
        RecyclerView rows = control.findViewById(R.id.rvPlayingTask);
        // "共2首" is the song-count text on Drill's row, which has two songs. Both rows must be
        // visible together, which the tall-screen qualifier on the class allows.
        app.host.until("both tasks listed", 5000, () -> AppHost.visibleTexts(control).containsAll(
                Arrays.asList("Drill", "共2首", "Notice")));
        // Drill is in the header first. Its song title is shown without the list's "1." prefix,
        // and its total time is 00:35.
        app.host.until("Drill's progress", 5000, () -> text(control, R.id.tvTaskName).equals("Drill")
                && text(control, R.id.tv_topbar_title).equals("fire.mp3") && text(control, R.id.tvTotalTime).equals("00:35"));
        // The elapsed time is captured once and then polled until it changes, which proves the
        // progress keeps updating rather than just appearing once.
        String elapsed = text(control, R.id.tvElapsedTime);
        app.host.until("the progress moving on", 5000, () -> !text(control, R.id.tvElapsedTime).equals(elapsed));

        // The row's switch area moves the header to Notice, whose total time is 00:12.
        row(rows, R.id.tv_playing_task, "Notice").findViewById(R.id.ll_switch_task).performClick();
        app.host.until("Notice's progress", 5000, () -> text(control, R.id.tvTaskName).equals("Notice")
                && text(control, R.id.tvTotalTime).equals("00:12"));

        control.findViewById(R.id.iv_topbar_right).performClick();
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        SeekBar volume = popup.findViewById(R.id.sb_vol);
        // setProgress alone does not report the end of a drag, so the listener the shadow recorded
        // is called directly to act as the release.
        volume.setProgress(30);
        shadowOf(volume).getOnSeekBarChangeListener().onStopTrackingTouch(volume);
        // Only the task in the header, Notice (13), gets the new volume. Drill (12) must keep its
        // 60.
        app.host.until("the new volume", 5000, () -> volume(13) == 30);
        assertEquals(60, volume(12));

        // The header's stop ends only the task shown there. The list then drops Notice, and the
        // header falls back to Drill, the one still running.
        control.findViewById(R.id.ivStop).performClick();
        app.host.until("Notice stopped", 5000, () -> !app.server.runningTasks().containsValue("Notice")
                && !AppHost.visibleTexts(control).contains("Notice") && text(control, R.id.tvTaskName).equals("Drill"));

        // The row's enter icon opens that task's detail. Stopping it there must also empty the
        // control screen behind it.
        row(rows, R.id.tv_playing_task, "Drill").findViewById(R.id.iv_enter).performClick();
        TempTaskDetailActivity drill = app.host.await(TempTaskDetailActivity.class, 5000);
        View stop = drill.findViewById(R.id.music_room_song_stop_iv);
        app.host.until("Drill's detail", 5000, stop::isShown);
        stop.performClick();
        app.host.until("Drill stopped", 5000, () -> app.server.runningTasks().isEmpty());
        drill.findViewById(R.id.iv_temp_task_back).performClick();

        app.host.await(PlayTaskControlActivity.class, 5000);
        MultiStateView state = control.findViewById(R.id.msvPlayingTask);
        // The same control instance is checked after going back, so its list must refresh to empty
        // once the last task has stopped.
        app.host.until("the empty state", 5000, () -> state.getViewState() == MultiStateView.VIEW_STATE_EMPTY);
        control.findViewById(R.id.iv_topbar_left).performClick();
        app.host.await(MainActivity.class, 5000);
    }
}
