/*
 * Opens one terminal's detail screen from the terminal tab after a login, then checks what it
 * shows and how it follows pushes from the test server. The checks cover the terminal starting a
 * task, the terminal being removed, and a volume change that goes out and comes back. Both text
 * helpers read strings, one from resources and one from a view on the detail screen, so values are
 * compared as displayed text.
 */
package com.branevia.emergencybroadcastmobile.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.branevia.emergencybroadcastmobile.R;
import com.branevia.emergencybroadcastmobile.TestApp;
import com.branevia.emergencybroadcastmobile.greendaoUtil.TerminalGreenDaoUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


/** One terminal's screen, opened from the terminal tab, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class TerminalDetailActivityTest {

    @Rule
    public final TestApp app = new TestApp();

    private static String text(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    private static String text(TerminalDetailActivity detail, int id) {
        return ((TextView) detail.findViewById(id)).getText().toString();
    }

    /** Logs in, opens the terminal tab and taps the row at this position (0: Hall 1). */
    private TerminalDetailActivity openDetail(int position) {
        // The list fills only after the terminal data arrives, so the test waits for the row's
        // view holder; findViewHolderForAdapterPosition returns null until that row is laid out.
        MainActivity main = app.login("operator", "123456");
        main.findViewById(R.id.ll_main_tab_terminal).performClick();
        RecyclerView list = main.findViewById(R.id.rv_terminal);
        app.host.until("the row", 5000, () -> list.findViewHolderForAdapterPosition(position) != null);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        return app.host.await(TerminalDetailActivity.class, 5000);
    }

    @Test
    public void theDetailShowsTheTerminalFollowsItsTaskAndClosesWhenItIsRemoved() throws Exception {
        TerminalDetailActivity detail = openDetail(0);
        // Position 0 is Hall 1, terminal 929, which the server reports as online, at volume 60 and
        // with no task.
        assertEquals("Hall 1", text(detail, R.id.tv_terminal_name));
        assertEquals("00:11:22:33:44:01", text(detail, R.id.tv_terminal_mac));
        assertEquals(text(R.string.terminal_general_terminal), text(detail, R.id.tv_terminal_type));
        assertEquals(text(R.string.icon_online), text(detail, R.id.iv_terminal_status));
        assertEquals(60, ((SeekBar) detail.findViewById(R.id.sb_terminal_vol)).getProgress());
        assertEquals("60", text(detail, R.id.tv_termina_vol));
        assertEquals(text(R.string.terminal_state_no_task), text(detail, R.id.tv_task_playing_type));

        // the admin, logged in elsewhere, plays the stand-in's task 12 "Drill" on terminals 929 and 930
        app.server.playRemoteTask(12, 1);
        app.host.until("the task shown", 5000, () -> "Drill".equals(text(detail, R.id.tv_task_playing_type)));
        assertEquals(text(R.string.icon_busy), text(detail, R.id.iv_terminal_status));

        // Removing the terminal on show must close the detail screen, return to MainActivity and
        // show the delete toast.
        app.server.removeTerminal(929);
        app.host.await(MainActivity.class, 5000);
        assertEquals(text(R.string.terminal_delete), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theSliderSetsTheTerminalsVolumeOnTheServer() {
        TerminalDetailActivity detail = openDetail(0);
        SeekBar slider = detail.findViewById(R.id.sb_terminal_vol);
        // The listener is called in the order a finger would trigger it: start tracking, move to
        // 35, stop tracking.
        SeekBar.OnSeekBarChangeListener finger = shadowOf(slider).getOnSeekBarChangeListener();
        finger.onStartTrackingTouch(slider);
        slider.setProgress(35);
        finger.onStopTrackingTouch(slider);

        // Both must hold: the progress dialog is closed, which shows the reply came, and terminal
        // 929's stored volume is 35, which shows the server's push updated the table.
        app.host.until("the stand-in's reply and push", 5000, () -> !ShadowDialog.getLatestDialog().isShowing()
                && TerminalGreenDaoUtil.getInstance().queryTerminalByID(929).getVolume() == 35);
        // After the push has been handled, the slider and its label still read 35.
        assertEquals(35, slider.getProgress());
        assertEquals("35", text(detail, R.id.tv_termina_vol));
    }

    @Test
    public void aTerminalBusyBeforeTheScreenOpensIsNotShownAsHavingNoTask() {
        // Position 3 is Gate, which is already busy when the screen opens, so its task panel must
        // show from the start instead of the no-task text.
        TerminalDetailActivity detail = openDetail(3);
        assertEquals("Gate", text(detail, R.id.tv_terminal_name));
        assertEquals(text(R.string.icon_busy), text(detail, R.id.iv_terminal_status));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.ll_broadcast_playing).getVisibility());
        assertFalse(text(detail, R.id.tv_task_playing_type).equals(text(R.string.terminal_state_no_task)));
    }
}
