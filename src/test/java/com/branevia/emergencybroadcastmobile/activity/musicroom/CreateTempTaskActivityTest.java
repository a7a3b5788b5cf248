/*
 * Walks the creation of a temporary task, starting from the "+" on the temporary task tab. The
 * flow goes through CreateTempTaskActivity for name, volume, priority and type, and
 * SelectCoverActivity for the cover. It then takes either WebPlayConfigurationActivity for songs
 * or CreateTTSTaskActivity for speech, and ends in SelectTerminalActivity, after which the app
 * returns to MainActivity. Views are driven with clicks and hand-built MotionEvents, and list rows
 * are found by their visible text. The result is checked against the JSON the test server stores
 * for the task.
 */
package com.branevia.emergencybroadcastmobile.activity.musicroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.branevia.emergencybroadcastmobile.AppHost;
import com.branevia.emergencybroadcastmobile.R;
import com.branevia.emergencybroadcastmobile.TestApp;
import com.branevia.emergencybroadcastmobile.activity.MainActivity;
import com.branevia.emergencybroadcastmobile.fragment.musicroom.TempTaskFragmentTest;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Creating temporary tasks from the "+" of the temporary task tab through to the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class CreateTempTaskActivityTest {

    @Rule
    public final TestApp app = new TestApp();

    private static String text(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /** The row of the list that shows this text. */
    private View row(RecyclerView list, String text) {
        // Lists fill after server replies, so the test waits up to 5 s for the text to appear and
        // then searches again to return the row.
        app.host.until(text + " listed", 5000, () -> rowOrNull(list, text) != null);
        return rowOrNull(list, text);
    }

    /**
     * Only the list's attached children are searched, so a row scrolled out of view is not found.
     * A child that is not a ViewGroup is cast to TextView, so every row must be either a container
     * or a text view.
     */
    private static View rowOrNull(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            if (child instanceof ViewGroup ? hasText((ViewGroup) child, text) : text.equals(((TextView) child).getText().toString())) {
                return child;
            }
        }
        return null;
    }

    /**
     * Searches depth first for a TextView whose text equals the given text exactly, going into
     * nested groups.
     */
    private static boolean hasText(ViewGroup group, String text) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof TextView && text.equals(((TextView) child).getText().toString())
                    || child instanceof ViewGroup && hasText((ViewGroup) child, text)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Builds an event at the view's horizontal centre with the given y, with down time and event
     * time both set to time and meta state 0, and sends it straight to the view.
     */
    static void touch(View view, int action, float y, long time) {
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, action, view.getWidth() / 2f, y, 0));
    }

    /** Holds a + or − button until its field changes. */
    private void hold(View button, EditText field) {
        // The press starts repeated stepping; the release is sent only after the field shows a
        // value different from the one before the press, within 3 s.
        String before = field.getText().toString();
        touch(button, MotionEvent.ACTION_DOWN, 1, SystemClock.uptimeMillis());
        app.host.until("a step", 3000, () -> !field.getText().toString().equals(before));
        touch(button, MotionEvent.ACTION_UP, 1, SystemClock.uptimeMillis());
    }

    /** Pulls the list down far enough to refresh it. */
    private static void pull(View view) {
        // Ten moves of 100 px take the pointer from y 10 to 1010, with i = 1 giving y 110 at time
        // + 10 and i = 10 giving 1010 at time + 100; the up follows at time + 120.
        long time = SystemClock.uptimeMillis();
        touch(view, MotionEvent.ACTION_DOWN, 10, time);
        for (int i = 1; i <= 10; i++) {
            touch(view, MotionEvent.ACTION_MOVE, 10 + i * 100, time + i * 10);
        }
        touch(view, MotionEvent.ACTION_UP, 1010, time + 120);
    }

    /**
     * Returns the first server task whose TaskName matches exactly, or null when none does.
     */
    private JsonObject serverTask(String name) {
        for (JsonObject task : app.server.remoteTasks()) {
            if (task.get("TaskName").getAsString().equals(name)) {
                return task;
            }
        }
        return null;
    }

    /** From the tab's "+" to the name, type, volume, priority and cover screen, filled in. */
    private CreateTempTaskActivity fillInTask(MainActivity main, String name) {
        main.findViewById(R.id.ivAddTempTask).performClick();
        CreateTempTaskActivity create = app.host.await(CreateTempTaskActivity.class, 5000);
        ((EditText) create.findViewById(R.id.et_task_name)).setText(name);
        // Each hold raises volume and priority by at least one step; cover 4 is then picked and
        // confirmed with the top bar's right button.
        hold(create.findViewById(R.id.iv_add_vol), create.findViewById(R.id.et_task_vol));
        hold(create.findViewById(R.id.iv_add_priority), create.findViewById(R.id.et_task_priority));
        create.findViewById(R.id.rl_change_cover).performClick();
        SelectCoverActivity cover = app.host.await(SelectCoverActivity.class, 5000);
        cover.findViewById(R.id.ll_cover_4).performClick();
        cover.findViewById(R.id.iv_topbar_right).performClick();
        app.host.await(CreateTempTaskActivity.class, 5000);
        return create;
    }

    /** The play content screen after a pull has loaded the server's songs, with one ticked. */
    private WebPlayConfigurationActivity tickSong(String song) {
        // The songs are loaded only by a pull, so the pull comes before the row is looked up.
        WebPlayConfigurationActivity songs = app.host.await(WebPlayConfigurationActivity.class, 5000);
        pull(songs.findViewById(R.id.srlMedia));
        row(songs.findViewById(R.id.mSongRv), song).performClick();
        return songs;
    }

    private void assertInTheGrid(MainActivity main, String name) {
        // Waits for MainActivity first, then for the task to sit at index 0 of the grid's names,
        // so a new task must be listed first.
        app.host.await(MainActivity.class, 10000);
        app.host.until(name + " first in the grid", 10000,
                () -> TempTaskFragmentTest.names(main).indexOf(name) == 0);
    }

    /** Holds the button until its field steps, ends the hold with the other touch and checks the stepping stops. */
    static void assertHoldEnds(TestApp app, View button, EditText field, Runnable end) {
        String before = field.getText().toString();
        touch(button, MotionEvent.ACTION_DOWN, 1, SystemClock.uptimeMillis());
        app.host.until("a step", 3000, () -> !field.getText().toString().equals(before));
        // After end runs, 100 ms lets any step that was already due happen; the value must then
        // stay the same for a further 600 ms, which fails if the repeat keeps going.
        end.run();
        app.host.run(100);
        String after = field.getText().toString();
        app.host.run(600);
        assertEquals(after, field.getText().toString());
    }

    @Test
    public void aHoldEndsOnACancelOrWhenAnotherButtonIsPressedAndLetGo() {
        MainActivity main = TempTaskFragmentTest.openTempTasks(app);
        main.findViewById(R.id.ivAddTempTask).performClick();
        CreateTempTaskActivity create = app.host.await(CreateTempTaskActivity.class, 5000);
        View addVol = create.findViewById(R.id.iv_add_vol);
        View addPriority = create.findViewById(R.id.iv_add_priority);
        EditText vol = create.findViewById(R.id.et_task_vol);
        // The first hold ends with ACTION_CANCEL on the same button; the second ends with a full
        // press and release on the priority button, and the volume button never gets an up.
        assertHoldEnds(app, addVol, vol, () -> touch(addVol, MotionEvent.ACTION_CANCEL, 1, SystemClock.uptimeMillis()));
        assertHoldEnds(app, addVol, vol, () -> {
            touch(addPriority, MotionEvent.ACTION_DOWN, 1, SystemClock.uptimeMillis());
            touch(addPriority, MotionEvent.ACTION_UP, 1, SystemClock.uptimeMillis());
        });
    }

    @Test
    public void theSongChoiceFollowsAReloadWithTwoFoldersFewer() {
        // The folder is added before the app loads its data, so the song screen lists it.
        long drafts = app.server.addFolder("Drafts");
        MainActivity main = TempTaskFragmentTest.openTempTasks(app);
        main.findViewById(R.id.ivAddTempTask).performClick();
        CreateTempTaskActivity create = app.host.await(CreateTempTaskActivity.class, 5000);
        ((EditText) create.findViewById(R.id.et_task_name)).setText("Evening");
        // Next with only a name set opens the song screen.
        create.findViewById(R.id.iv_topbar_right).performClick();
        WebPlayConfigurationActivity songs = app.host.await(WebPlayConfigurationActivity.class, 5000);
        pull(songs.findViewById(R.id.srlMedia));
        row(songs.findViewById(R.id.mSongFolderRv), "Drafts").performClick();

        // Two folders go at once, Drafts and the one with ID 2; the screen must fall back so that
        // fire.mp3 shows again and Drafts is gone.
        app.server.removeFolders(2L, drafts);
        app.host.until("the one folder left", 5000, () -> {
            List<String> texts = AppHost.visibleTexts(songs);
            return texts.contains("fire.mp3") && !texts.contains("Drafts");
        });
    }

    @Test
    public void aMusicTaskIsCreatedOnTheServerAndShownInTheGrid() {
        MainActivity main = TempTaskFragmentTest.openTempTasks(app);
        CreateTempTaskActivity create = fillInTask(main, "Morning");
        // The values are read after the holds, so the server's copies are compared with whatever
        // the steps produced.
        String volume = ((EditText) create.findViewById(R.id.et_task_vol)).getText().toString();
        String priority = ((EditText) create.findViewById(R.id.et_task_priority)).getText().toString();
        create.findViewById(R.id.iv_topbar_right).performClick();

        WebPlayConfigurationActivity songs = tickSong("evacuate.mp3");
        // rb_2 in the type dialog picks the play mode the server stores as random_mode.
        songs.findViewById(R.id.rl_choose_task_type).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.rb_2).performClick();
        songs.findViewById(R.id.iv_topbar_right).performClick();

        SelectTerminalActivity terminals = app.host.await(SelectTerminalActivity.class, 5000);
        // Hall 2 is terminal 930.
        row(terminals.findViewById(R.id.rv_select_terminal), "Hall 2").performClick();
        terminals.findViewById(R.id.iv_confirm).performClick();

        assertInTheGrid(main, "Morning");
        JsonObject task = serverTask("Morning");
        // ID lists are sent as strings with a trailing comma, so the one song 12 becomes "12," and
        // the one terminal 930 becomes "930,"; volume and priority must equal the field texts.
        assertEquals("mp3", task.get("TaskType").getAsString());
        assertEquals(volume, task.get("Volume").getAsString());
        assertEquals(priority, task.get("Priority").getAsString());
        assertTrue(Integer.parseInt(volume) > 50 && Integer.parseInt(priority) > 0);
        assertEquals(4, task.get("CoverIndex").getAsInt());
        assertEquals("12,", task.get("MusicIDs").getAsString());
        assertEquals("930,", task.get("EndPointIDs").getAsString());
        assertEquals("random_mode", task.getAsJsonObject("AudioProp").get("play_model").getAsString());
    }

    @Test
    public void aTextToSpeechTaskIsCreatedOnTheServerAndShownInTheGrid() {
        MainActivity main = TempTaskFragmentTest.openTempTasks(app);
        CreateTempTaskActivity create = fillInTask(main, "Lunch");
        create.findViewById(R.id.rl_choose_task_type).performClick();
        // With rb_tts_play chosen, Next opens CreateTTSTaskActivity instead of the song screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.rb_tts_play).performClick();
        create.findViewById(R.id.iv_topbar_right).performClick();

        CreateTTSTaskActivity tts = app.host.await(CreateTTSTaskActivity.class, 5000);
        ((EditText) tts.findViewById(R.id.et_tts_content)).setText("Lunch is served");
        ((EditText) tts.findViewById(R.id.et_tts_frequency)).setText("3");
        tts.findViewById(R.id.rl_tts_voice).performClick();
        row(ShadowDialog.getLatestDialog().findViewById(R.id.rv_tts_voice), "xiaofeng").performClick();
        tts.findViewById(R.id.rl_tts_speed).performClick();
        View wheel = ShadowDialog.getLatestDialog().findViewById(R.id.loopView);
        long time = SystemClock.uptimeMillis();
        // A press at y 100 and a move to -10000 over one second drag the wheel far past its end,
        // so it rests on the last item; the finish button confirms it.
        touch(wheel, MotionEvent.ACTION_DOWN, 100, time);
        touch(wheel, MotionEvent.ACTION_MOVE, -10000, time + 1000); // up to the last speed, 5
        touch(wheel, MotionEvent.ACTION_UP, -10000, time + 2000);
        ShadowDialog.getLatestDialog().findViewById(R.id.num_pick_dialog_finish).performClick();
        tts.findViewById(R.id.iv_topbar_right).performClick();

        SelectTerminalActivity terminals = app.host.await(SelectTerminalActivity.class, 5000);
        row(terminals.findViewById(R.id.rv_select_terminal), "Hall 1").performClick();
        terminals.findViewById(R.id.iv_confirm).performClick();

        assertInTheGrid(main, "Lunch");
        JsonObject task = serverTask("Lunch");
        // tts_times comes from the frequency field, 3, and tts_speed comes from the wheel, 5.
        assertEquals("tts", task.get("TaskType").getAsString());
        assertEquals("929,", task.get("EndPointIDs").getAsString());
        JsonObject audio = task.getAsJsonObject("AudioProp");
        assertEquals("Lunch is served", audio.get("tts_context").getAsString());
        assertEquals("xiaofeng", audio.get("tts_voice").getAsString());
        assertEquals(5, audio.get("tts_speed").getAsInt());
        assertEquals(3, audio.get("tts_times").getAsInt());
    }

    @Test
    public void anEmptyNameNoSongNoTerminalAndATakenNameAreRefused() {
        MainActivity main = TempTaskFragmentTest.openTempTasks(app);
        // The task is filled in with an empty name, so the first Next hits the empty-name check.
        CreateTempTaskActivity create = fillInTask(main, "");
        create.findViewById(R.id.iv_topbar_right).performClick();
        assertEquals(text(R.string.input_task_name), ShadowToast.getTextOfLatestToast());
        ((EditText) create.findViewById(R.id.et_task_name)).setText("Drill");
        // Drill already exists on the server, yet Next accepts it, so the name clash is found only
        // when the task is sent at the end.
        create.findViewById(R.id.iv_topbar_right).performClick();

        WebPlayConfigurationActivity songs = app.host.await(WebPlayConfigurationActivity.class, 5000);
        // Next with no song ticked is refused without leaving the screen.
        songs.findViewById(R.id.iv_topbar_right).performClick();
        assertEquals(text(R.string.please_choose_song), ShadowToast.getTextOfLatestToast());
        tickSong("fire.mp3");
        app.host.run(1100); // past the double-click guard of Next
        songs.findViewById(R.id.iv_topbar_right).performClick();

        SelectTerminalActivity terminals = app.host.await(SelectTerminalActivity.class, 5000);
        // Confirming with no terminal selected is refused with a toast.
        terminals.findViewById(R.id.iv_confirm).performClick();
        assertEquals(text(R.string.terminal_request_select_terminal), ShadowToast.getTextOfLatestToast());
        row(terminals.findViewById(R.id.rv_select_terminal), "Hall 1").performClick();
        app.host.run(1100); // past the double-click guard of ✓
        terminals.findViewById(R.id.iv_confirm).performClick();
        // This refusal comes from the server's reply, so the test polls for it.
        app.host.until("the refusal", 10000,
                () -> text(R.string.music_has_same_song_name_error).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(app.host.top() instanceof SelectTerminalActivity);
        // The screen stays on terminal selection and the server still holds its two tasks, so
        // nothing was created.
        assertEquals(2, app.server.remoteTasks().size());
    }
}
