package com.branevia.emergencybroadcastmobile.activity.musicroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.branevia.emergencybroadcastmobile.AppHost;
import com.branevia.emergencybroadcastmobile.R;
import com.branevia.emergencybroadcastmobile.TestApp;
import com.branevia.emergencybroadcastmobile.activity.MainActivity;
import com.branevia.emergencybroadcastmobile.bean.dao.RemoteTaskInfoGreenDao;
import com.branevia.emergencybroadcastmobile.greendaoUtil.MediaLibraryDaoUtil;
import com.branevia.emergencybroadcastmobile.greendaoUtil.RemoteTaskInfoGreenDaoUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** A temp task's detail against the stand-in server: play and stop, and edits the server stores. */
@RunWith(RobolectricTestRunner.class)
public class TempTaskDetailActivityTest {

    /**
     * The song-name text colour that marks the playing song. Every other song keeps plain black.
     */
    private static final int PLAYING = Color.parseColor("#1E88E5");
    private static final int NOT_PLAYING = Color.BLACK;

    @Rule
    public final TestApp app = new TestApp();

    /** Logs in, lets the media library sync the songs, and taps the task's cover on the temp-task tab. */
    static TempTaskDetailActivity openTask(TestApp app, String name) {
        MainActivity main = app.login("admin", "admin123");
        main.findViewById(R.id.ll_main_tab_media_lib).performClick();
        app.host.until("the songs synced", 10000, () -> !MediaLibraryDaoUtil.getInstance().queryReviewMusic().isEmpty());
        main.findViewById(R.id.ll_main_tab_temp_task).performClick();
        RecyclerView grid = main.findViewById(R.id.rvTempTask);
        // The grid fills in after loading, and row() returns null until a row with the name is
        // attached, so the tap waits for it.
        app.host.until("the task " + name, 10000, () -> row(grid, R.id.tv_broadcast_temp_task_name, name) != null);
        row(grid, R.id.tv_broadcast_temp_task_name, name).findViewById(R.id.riv_temp_task_cover).performClick();
        return app.host.await(TempTaskDetailActivity.class, 5000);
    }

    /** The shown row of the list whose text view contains the text. */
    static View row(RecyclerView list, int textId, String text) {
        // Only the attached children are scanned, so a row scrolled out of view is not found. The
        // match uses contains, so the first row whose text includes the given text wins. Every
        // child must hold a view with textId.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView view = list.getChildAt(i).findViewById(textId);
            if (view.getText().toString().contains(text)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /**
     * The index is a child index, not an adapter position, so it equals the song's place in the
     * list only while every song row is on screen.
     */
    private static int songColor(RecyclerView songs, int position) {
        return ((TextView) songs.getChildAt(position).findViewById(R.id.tv_song_name)).getCurrentTextColor();
    }

    private static RemoteTaskInfoGreenDao stored(long remoteId) {
        return RemoteTaskInfoGreenDaoUtil.getInstance().queryRemoteTaskByRemoteId(remoteId).get(0);
    }

    @Test
    public void playThenStopFollowsTheStandIn() {
        TempTaskDetailActivity detail = openTask(app, "Drill");
        app.host.until("the songs, the folder and the terminals", 5000, () -> AppHost.visibleTexts(detail).containsAll(
                Arrays.asList("Drill", "1.fire.mp3", "2.evacuate.mp3", "3.Music", "Hall 1", "Hall 2")));
        // The detail returns false for a volume key, so the key is not consumed.
        assertFalse("a volume key is left to the system", detail.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP,
                new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
        RecyclerView songs = detail.findViewById(R.id.music_room_song_rv);
        View play = detail.findViewById(R.id.music_room_song_play_text);
        View stop = detail.findViewById(R.id.music_room_song_stop_iv);

        play.performClick();
        // Playing must show up on three sides at once: the server runs Drill, the play and stop
        // buttons swap, and only the first song takes the playing colour.
        app.host.until("the first song playing", 10000, () -> app.server.runningTasks().containsValue("Drill")
                && stop.isShown() && !play.isShown() && songColor(songs, 0) == PLAYING);
        assertEquals(NOT_PLAYING, songColor(songs, 1));

        app.host.run(1000); // the fragment takes no second tap within 1 s
        stop.performClick();
        app.host.until("stopped", 10000, () -> app.server.runningTasks().isEmpty()
                && play.isShown() && !stop.isShown() && songColor(songs, 0) == NOT_PLAYING);
    }

    @Test
    public void theServersStopEndsThePlayAndATaskWithoutAnIdleTerminalIsRefused() {
        TempTaskDetailActivity detail = openTask(app, "Drill");
        View play = detail.findViewById(R.id.music_room_song_play_text);
        app.host.until("the songs", 5000, () -> AppHost.visibleTexts(detail).contains("1.fire.mp3"));
        play.performClick();
        app.host.until("playing", 10000, () -> !app.server.runningTasks().isEmpty() && !play.isShown());

        // The server ends its first running task on its own. The detail must then bring back the
        // play button without any tap.
        app.server.stopTask(app.server.runningTasks().keySet().iterator().next());
        app.host.until("stopped", 5000, play::isShown);

        // Both terminals get status 0, and the 1100 ms run clears the fragment's 1 s tap guard
        // before playing again.
        app.server.setTerminalStatus(929, 0);
        app.server.setTerminalStatus(930, 0);
        app.host.run(1100);
        play.performClick();
        // The refusal is a toast with this string, and nothing may start on the server.
        String refusal = RuntimeEnvironment.getApplication().getString(R.string.terminal_request_select_execution_area_terminal);
        app.host.until("the refusal", 5000, () -> refusal.equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(play.isShown());
        assertTrue(app.server.runningTasks().isEmpty());
    }

    @Test
    public void addedSongsAreStoredAndTheFoldersKept() {
        TempTaskDetailActivity detail = openTask(app, "Drill");
        app.host.until("the songs", 5000, () -> AppHost.visibleTexts(detail).contains("1.fire.mp3"));
        // The edit icon opens a dialog, and the dialog's add entry opens the song picker.
        detail.findViewById(R.id.iv_temp_task_edit).performClick();
        Dialog bar = ShadowDialog.getLatestDialog();
        bar.findViewById(R.id.tv_add_temp_task).performClick();

        WebPlayConfigurationActivity picker = app.host.await(WebPlayConfigurationActivity.class, 5000);
        RecyclerView folders = picker.findViewById(R.id.mSongFolderRv);
        // The second folder's checkbox is ticked, and a 100 ms run lets the song list under it
        // update before morning.mp3 is picked by name.
        folders.getChildAt(1).findViewById(R.id.cb_blue_bg).performClick();
        app.host.run(100);
        row(picker.findViewById(R.id.mSongRv), R.id.tv_song_name, "morning.mp3").findViewById(R.id.ll_song).performClick();
        picker.findViewById(R.id.iv_topbar_right).performClick();

        app.host.await(TempTaskDetailActivity.class, 5000);
        // The picked song's id 21 is appended after the existing 11 and 12, with a trailing comma.
        // The folder id "2," is kept as it was.
        app.host.until("the stored songs", 10000, () -> stored(12).getMusicIDs().equals("11,12,21,"));
        assertEquals("2,", stored(12).getMusicGroupIDs());
        app.host.until("the new song shown", 5000, () -> AppHost.visibleTexts(detail).contains("morning.mp3"));
    }

    @Test
    public void aTtsTaskShowsItsTextAndStoresItsEdit() {
        TempTaskDetailActivity detail = openTask(app, "Notice");
        app.host.until("the text, voice, speed, count and terminals", 5000, () -> AppHost.visibleTexts(detail).containsAll(
                Arrays.asList("Notice", "Please leave the building by the nearest exit", "xiaoyan", "0", "2", "Hall 2", "Car park")));

        // The same edit icon first turns on editing and then saves. The 600 ms run between the two
        // taps clears the 500 ms double-click guard.
        detail.findViewById(R.id.iv_temp_task_edit).performClick();
        ((EditText) detail.findViewById(R.id.et_tts_content)).setText("Go home");
        ((EditText) detail.findViewById(R.id.et_tts_frequency)).setText("3");
        app.host.run(600);
        detail.findViewById(R.id.iv_temp_task_edit).performClick();

        // The text is polled until it is stored, and the count of 3 is then read from that row.
        // The screen must show the new text as well.
        app.host.until("the stored text", 10000, () -> stored(13).getTts_context().equals("Go home"));
        assertEquals(3, stored(13).getTts_times());
        assertTrue(AppHost.visibleTexts(detail).contains("Go home"));
    }
}
