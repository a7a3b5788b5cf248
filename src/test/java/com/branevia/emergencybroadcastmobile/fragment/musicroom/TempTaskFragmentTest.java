/*
 * Tests the temporary task tab of MainActivity against the tasks that app.server lists in
 * remoteTasks. openTempTasks and names are public static so other tests can open and read the same
 * grid. openTempTasks waits until the grid shows as many names as the server has tasks. One test
 * walks the filter dialog and the search box; the other checks that delete-all skips the task the
 * server is playing.
 */
package com.branevia.emergencybroadcastmobile.fragment.musicroom;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.branevia.emergencybroadcastmobile.R;
import com.branevia.emergencybroadcastmobile.TestApp;
import com.branevia.emergencybroadcastmobile.activity.MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import com.google.gson.JsonObject;

/** The temporary task tab against the stand-in server: its grid, filter, search and delete mode. */
@RunWith(RobolectricTestRunner.class)
public class TempTaskFragmentTest {

    @Rule
    public final TestApp app = new TestApp();

    /** Logs in, opens the temporary task tab and waits for the server's tasks in the grid. */
    public static MainActivity openTempTasks(TestApp app) {
        MainActivity main = app.login("operator", "123456");
        main.findViewById(R.id.ll_main_tab_temp_task).performClick();
        // Comparing with remoteTasks().size() ties the wait to the server's current list, so a
        // test that changes the tasks first still waits for the right count.
        app.host.until("the grid", 10000, () -> names(main).size() == app.server.remoteTasks().size());
        return main;
    }

    /** The task names the grid shows, in its order. */
    public static List<String> names(MainActivity main) {
        RecyclerView grid = main.findViewById(R.id.rvTempTask);
        List<String> names = new ArrayList<>();
        // Only laid-out children are read, so a task scrolled out of the grid would be missing
        // from the result.
        for (int i = 0; i < grid.getChildCount(); i++) {
            names.add(((TextView) grid.getChildAt(i).findViewById(R.id.tv_broadcast_temp_task_name)).getText().toString());
        }
        return names;
    }

    private static String text(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    @Test
    public void theGridShowsTheServersTasksNewestFirstAndFiltersAndSearchesThem() {
        MainActivity main = openTempTasks(app);
        // Notice before Drill is the newest-first order.
        assertEquals(Arrays.asList("Notice", "Drill"), names(main));

        main.findViewById(R.id.llFilterTempTask).performClick();
        // rb_3 keeps only Notice and changes the filter label to music_text_play.
        ShadowDialog.getLatestDialog().findViewById(R.id.rb_3).performClick();
        app.host.run(100);
        assertEquals(Arrays.asList("Notice"), names(main));
        assertEquals(text(R.string.music_text_play), ((TextView) main.findViewById(R.id.tv_filter)).getText().toString());

        ((EditText) main.findViewById(R.id.etSearchTempTask)).setText("DRI");
        app.host.run(100);
        assertEquals(Arrays.asList(), names(main));
        main.findViewById(R.id.llFilterTempTask).performClick();
        // rb_1 lets Drill through again, so the search alone picks it.
        ShadowDialog.getLatestDialog().findViewById(R.id.rb_1).performClick();
        app.host.run(100);
        assertEquals(Arrays.asList("Drill"), names(main));
    }

    @Test
    public void deletingAllLeavesOutThePlayingTask() {
        // The server starts playing task 12 before the tab opens; the assertions below show that
        // task 12 is Drill.
        app.server.playRemoteTask(12, 1);
        MainActivity main = openTempTasks(app);

        // Delete mode, select all, then two dialogs: the delete choice in the first and OK in the
        // second.
        main.findViewById(R.id.ivDeleteTempTask).performClick();
        main.findViewById(R.id.mAllCheckCb).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_del_temp_task).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_ok).performClick();

        // The server must keep only the playing Drill, and the grid must drop Notice to match.
        app.host.until("the toast", 10000,
                () -> text(R.string.common_no_del_playing_success).equals(ShadowToast.getTextOfLatestToast()));
        List<String> left = new ArrayList<>();
        for (JsonObject task : app.server.remoteTasks()) {
            left.add(task.get("TaskName").getAsString());
        }
        assertEquals(Arrays.asList("Drill"), left);
        app.host.until("the grid without Notice", 5000, () -> names(main).equals(Arrays.asList("Drill")));
    }
}
