/*
 * Checks the media library tab of MainActivity against the folders and songs app.server provides,
 * reading what is on screen through AppHost.visibleTexts. openTab logs in and waits for the
 * "Alarms(2)" chip, so every test starts from a loaded library. tapChip and pullDown then act on
 * the shared main field. Changes pushed from the server are followed by polling waits. Two tests
 * hold a database transaction open so that a reload stays pending while the app goes away or the
 * link drops.
 */
package com.branevia.emergencybroadcastmobile.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.branevia.emergencybroadcastmobile.AppHost;
import com.branevia.emergencybroadcastmobile.R;
import com.branevia.emergencybroadcastmobile.TestApp;
import com.branevia.emergencybroadcastmobile.activity.MainActivity;
import com.branevia.emergencybroadcastmobile.application.IPBroadcastApplication;
import com.branevia.emergencybroadcastmobile.event.GetAudioInformationEvent;
import com.branevia.emergencybroadcastmobile.greendaoUtil.MediaLibraryDaoUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.greendao.database.Database;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

/** The media library tab: the stand-in server's folders and their playable songs, read-only. */
@RunWith(RobolectricTestRunner.class)
public class MediaLibraryFragmentTest {

    @Rule
    public final TestApp app = new TestApp();

    /**
     * Set by openTab; texts, tapChip and pullDown all read it, so openTab must run first in each
     * test.
     */
    private MainActivity main;

    /** Logs in, opens the tab and waits for the first folder of the server's list. */
    private void openTab() {
        main = app.login("operator", "123456");
        main.findViewById(R.id.ll_main_tab_media_lib).performClick();
        // Waiting on the chip label with its count ensures the chips are bound with their counts
        // before any assertion.
        app.host.until("the library", 10000, () -> texts().contains("Alarms(2)"));
    }

    private List<String> texts() {
        return AppHost.visibleTexts(main);
    }

    private void tapChip(String folder) {
        RecyclerView chips = main.findViewById(R.id.mSongFolderRv);
        // getChildCount covers only laid-out chips, so a folder scrolled out of view is not found.
        // The failure message lists the visible texts.
        for (int i = 0; i < chips.getChildCount(); i++) {
            CheckBox chip = chips.getChildAt(i).findViewById(R.id.cb_blue_bg);
            if (chip.getText().toString().equals(folder)) {
                chip.performClick();
                // 100 ms of looper time lets the list rebind to the chosen folder before the
                // caller reads texts.
                app.host.run(100);
                return;
            }
        }
        throw new AssertionError("no chip " + folder + " in " + texts());
    }

    /** A finger drags down 600 px from the top of the view and lets go. */
    private void pullDown(View view) {
        // Window coordinates are used because the events go through the activity's dispatch. The
        // gesture starts 10 px below the view's top, and six moves of 100 px at 20 ms steps end
        // 600 px lower at 140 ms, where ACTION_UP is sent.
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + 10;
        long down = SystemClock.uptimeMillis();
        main.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 6; i++) {
            main.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 20, MotionEvent.ACTION_MOVE, x, y + i * 100, 0));
        }
        main.dispatchTouchEvent(MotionEvent.obtain(down, down + 140, MotionEvent.ACTION_UP, x, y + 600, 0));
    }

    @Test
    public void theTabListsThePlayableSongsOfTheServersFoldersAndFollowsItsChanges() {
        openTab();
        assertTrue(texts().containsAll(Arrays.asList("Alarms", "Music", "fire.mp3", "00:35", "evacuate.mp3")));
        assertFalse(texts().contains("old-drill.mp3"));

        // Folder 1 is Alarms, as the later removal test shows. A pushed song must raise the count
        // to 3 without a manual reload.
        app.server.addSong(1, "flood.mp3", 25);
        app.host.until("the pushed song", 5000, () -> texts().containsAll(Arrays.asList("Alarms(3)", "flood.mp3")));

        // Emptying the local music table first shows that the pull refresh refills it from the
        // server, with 6 rows afterwards.
        IPBroadcastApplication.getDaoInstant().getMusicArrayGreenDaoDao().deleteAll();
        SmartRefreshLayout refresh = main.findViewById(R.id.srlMedia);
        pullDown(main.findViewById(R.id.mSongRv));
        // The refresh must already be running right after the gesture, before any looper time
        // passes.
        assertTrue(refresh.isRefreshing());
        app.host.until("the refresh answered", 5000, () -> !refresh.isRefreshing());
        assertEquals(6, MediaLibraryDaoUtil.getInstance().queryAllMusic().size());
        assertTrue(texts().containsAll(Arrays.asList("Alarms(3)", "fire.mp3", "evacuate.mp3", "flood.mp3")));
    }

    @Test
    public void aChipShowsItsFolderTheSearchFiltersItAndAnEmptyFolderShowsTheEmptyState() {
        openTab();
        tapChip("Music");
        // The Music chip limits the list to its folder; neither fire.mp3 nor uploading.mp3 may
        // show.
        assertTrue(texts().containsAll(Arrays.asList("Music(1)", "morning.mp3")));
        assertFalse(texts().contains("fire.mp3") || texts().contains("uploading.mp3"));

        EditText search = main.findViewById(R.id.et_search_media_lib);
        // A search with no match empties the song list but keeps the chip label and its count.
        search.setText("no-such-song");
        app.host.run(100);
        assertFalse(texts().contains("morning.mp3"));
        assertTrue(texts().contains("Music(1)"));

        // The search text stays while chips change and matches regardless of case: EVAC finds
        // evacuate.mp3 in Alarms but not fire.mp3.
        search.setText("EVAC");
        tapChip("Alarms");
        assertTrue(texts().containsAll(Arrays.asList("Alarms(2)", "evacuate.mp3")));
        assertFalse(texts().contains("fire.mp3"));

        // A newly pushed empty folder shows a count of 0 and the common_no_data empty state.
        app.server.addFolder("Drafts");
        app.host.until("the new folder", 5000, () -> texts().contains("Drafts"));
        tapChip("Drafts");
        assertTrue(texts().containsAll(Arrays.asList("Drafts(0)",
                RuntimeEnvironment.getApplication().getString(R.string.common_no_data))));
    }

    @Test
    public void aReloadWithTwoFoldersFewerOrNoneKeepsTheTabInStep() {
        openTab();
        long drafts = app.server.addFolder("Drafts");
        app.host.until("the new folder", 5000, () -> texts().contains("Drafts"));
        tapChip("Drafts");
        // Removing Music (id 2) and the selected Drafts in one reload must leave the tab showing
        // Alarms and its songs.
        app.server.removeFolders(2L, drafts);
        app.host.until("the one folder left", 5000, () -> !texts().contains("Music") && !texts().contains("Drafts"));
        assertTrue(texts().containsAll(Arrays.asList("Alarms(2)", "fire.mp3", "evacuate.mp3")));

        // Removing the last folder must clear both chips and songs and show common_no_data.
        app.server.removeFolders(1L);
        app.host.until("no folder left", 5000, () -> !texts().contains("Alarms") && !texts().contains("fire.mp3"));
        assertTrue(texts().contains(RuntimeEnvironment.getApplication().getString(R.string.common_no_data)));
    }

    @Test
    public void closingTheAppWhileAReloadRunsEndsQuietly() {
        openTab();
        Database db = IPBroadcastApplication.getDaoInstant().getDatabase();
        db.beginTransaction(); // the reload's queries on the pool wait for it
        // A code-200 audio event starts a reload whose queries block on the open transaction, so
        // the activity finishes before the reload completes.
        EventBus.getDefault().post(new GetAudioInformationEvent(200, ""));
        main.finish();
        app.host.run(200);
        assertTrue(main.isDestroyed());
        db.endTransaction();
        app.host.run(500); // the reload's result reaches the closed tab
    }

    @Test
    public void aDroppedLinkShowsTheErrorStateUntilTheAppReconnects() {
        openTab();
        // A dropped link must show common_get_data_fail and hide the songs. The 30 s wait covers
        // the app reconnecting and loading the list again without help.
        app.server.closeConnections();
        app.host.until("the error state", 5000, () -> texts().contains(
                RuntimeEnvironment.getApplication().getString(R.string.common_get_data_fail)));
        assertFalse(texts().contains("fire.mp3"));
        app.host.until("the list again", 30000, () -> texts().contains("fire.mp3"));
    }
}
