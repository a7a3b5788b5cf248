/*
 * Tests the terminal tab of MainActivity against the five terminals app.server provides. Rows are
 * read by binding fresh view holders from the list's own adapter rather than from laid-out
 * children. openTerminalTab logs in, switches tab, stores main and list, which rows, names and
 * pull need, and waits until the adapter holds 5 items. The tests cover ordering by status, search
 * by name or MAC, and pull to refresh. They also cover losing the server, the filter activity with
 * its status and area dialogs, and pushes of status changes and removals.
 */
package com.branevia.emergencybroadcastmobile.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.branevia.emergencybroadcastmobile.R;
import com.branevia.emergencybroadcastmobile.TestApp;
import com.branevia.emergencybroadcastmobile.activity.MainActivity;
import com.branevia.emergencybroadcastmobile.activity.TerminalFilterActivity;
import com.kennyc.view.MultiStateView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The terminal tab against the stand-in server's terminals 929-933. */
@RunWith(RobolectricTestRunner.class)
public class TerminalFragmentTest {

    @Rule
    public final TestApp app = new TestApp();

    private MainActivity main;
    private RecyclerView list;

    private static String text(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    private void openTerminalTab() {
        main = app.login("operator", "123456");
        main.findViewById(R.id.ll_main_tab_terminal).performClick();
        list = main.findViewById(R.id.rv_terminal);
        // Counting adapter items rather than visible rows keeps the wait independent of how many
        // rows fit on screen.
        app.host.until("the list", 5000, () -> list.getAdapter().getItemCount() == 5);
    }

    /** Each row the list holds as "status-icon name type", bound by the list's own adapter. */
    @SuppressWarnings("unchecked")
    private List<String> rows() {
        // Creating a holder of view type 0 and binding each position reads every item, including
        // ones never laid out. This relies on all rows sharing that one layout.
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, 0);
            adapter.bindViewHolder(holder, i);
            rows.add(((TextView) holder.itemView.findViewById(R.id.iv_terminal_status)).getText() + " "
                    + ((TextView) holder.itemView.findViewById(R.id.tv_broadcast_terminal_name)).getText() + " "
                    + ((TextView) holder.itemView.findViewById(R.id.tv_broadcast_terminal_type)).getText());
        }
        return rows;
    }

    private List<String> names() {
        List<String> names = new ArrayList<>();
        for (String row : rows()) {
            // substring(2, …) drops the status text and the space after it, which takes the status
            // to be one character. lastIndexOf(' ') cuts off the type, so that text must contain
            // no space. Names with spaces such as "Hall 1" survive intact.
            names.add(row.substring(2, row.lastIndexOf(' ')));
        }
        return names;
    }

    /** A finger drags down over the list by 600 px and lets go. */
    private void pull() {
        // Events go straight to the refresh layout: down at y 50, moves every 50 px from 100 to
        // 650 with event time y ms after down, then up at 650, a 600 px drag.
        SmartRefreshLayout refresh = main.findViewById(R.id.srl_terminal);
        long down = SystemClock.uptimeMillis();
        refresh.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 100, 50, 0));
        for (int y = 100; y <= 650; y += 50) {
            refresh.dispatchTouchEvent(MotionEvent.obtain(down, down + y, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        refresh.dispatchTouchEvent(MotionEvent.obtain(down, down + 700, MotionEvent.ACTION_UP, 100, 650, 0));
    }

    @Test
    public void theListShowsTheTerminalsOnlineThenBusyThenOffline() {
        openTerminalTab();
        assertEquals(Arrays.asList(
                text(R.string.icon_online) + " Hall 1 " + text(R.string.terminal_general_terminal),
                text(R.string.icon_online) + " Hall 2 " + text(R.string.terminal_yinixang),
                text(R.string.icon_online) + " Office " + text(R.string.terminal_intercom_terminal),
                text(R.string.icon_busy) + " Gate " + text(R.string.terminal_time_task_backup_terminal),
                text(R.string.icon_offline) + " Car park " + text(R.string.terminal_control_terminal)), rows());
    }

    @Test
    public void searchFindsByNameOrMac() {
        openTerminalTab();
        EditText search = main.findViewById(R.id.et_search_terminal);
        // Search ignores case on names, so hall finds both halls. It also matches MAC text, where
        // 44:04 matches only Car park.
        search.setText("hall");
        assertEquals(Arrays.asList("Hall 1", "Hall 2"), names());
        search.setText("44:04");
        assertEquals(Arrays.asList("Car park"), names());
    }

    @Test
    public void aPullReloadsTheTerminalsAndClearsTheSearch() {
        openTerminalTab();
        ((EditText) main.findViewById(R.id.et_search_terminal)).setText("Gate");
        SmartRefreshLayout refresh = main.findViewById(R.id.srl_terminal);
        pull();
        assertTrue(refresh.isRefreshing());
        app.host.until("the reload", 5000, () -> !refresh.isRefreshing());
        assertEquals("", ((EditText) main.findViewById(R.id.et_search_terminal)).getText().toString());
        assertEquals(Arrays.asList("Hall 1", "Hall 2", "Office", "Gate", "Car park"), names());
    }

    @Test
    public void losingTheServerShowsTheErrorState() throws Exception {
        openTerminalTab();
        // Stopping the server must switch the MultiStateView to its error state within 5 s.
        app.server.stop(1000);
        MultiStateView state = main.findViewById(R.id.msv_terminal);
        app.host.until("the error state", 5000, () -> state.getViewState() == MultiStateView.VIEW_STATE_ERROR);
    }

    @Test
    public void theFilterShowsIdleTerminalsOfTheAreasLeftTicked() {
        openTerminalTab();
        main.findViewById(R.id.iv_filter_terminal).performClick();
        TerminalFilterActivity filter = app.host.await(TerminalFilterActivity.class, 5000);

        filter.findViewById(R.id.rl_filter_status).performClick();
        // getLatestDialog returns the status dialog the previous click opened; idle is chosen
        // there.
        ShadowDialog.getLatestDialog().findViewById(R.id.rb_idle).performClick();
        filter.findViewById(R.id.rl_filter_area).performClick();
        Dialog areas = ShadowDialog.getLatestDialog();
        RecyclerView tree = areas.findViewById(R.id.rv_select_area);
        // The tree first shows one root; clicking it expands Campus into three rows, the root and
        // its two buildings.
        app.host.until("the root area", 5000, () -> tree.getChildCount() == 1);
        tree.getChildAt(0).performClick(); // opens Campus
        app.host.until("its two buildings", 5000, () -> tree.getChildCount() == 3);
        for (int i = 0; i < tree.getChildCount(); i++) {
            View row = tree.getChildAt(i);
            if ("Building B".equals(((TextView) row.findViewById(R.id.tv_area_name)).getText().toString())) {
                // Toggles Building B's box, so it is not among the areas left ticked.
                row.findViewById(R.id.cb_area).performClick();
            }
        }
        areas.findViewById(R.id.tv_area_sure).performClick();
        filter.findViewById(R.id.ic_confirm).performClick();

        app.host.await(MainActivity.class, 5000);
        // Only Hall 1 and Hall 2 pass both the idle status and the area filter.
        assertEquals(Arrays.asList("Hall 1", "Hall 2"), names());
    }

    @Test
    public void pushesUpdateTheListAndRemovingEveryTerminalShowsTheEmptyState() {
        openTerminalTab();
        // Changing terminal 932's status re-sorts the list: Car park moves from last to just after
        // the two halls.
        app.server.setTerminalStatus(932, 1);
        app.host.until("Car park online", 5000, () -> names().equals(
                Arrays.asList("Hall 1", "Hall 2", "Car park", "Office", "Gate")));
        // Removing all five IDs, 929 to 933, must empty the adapter and show the empty state.
        for (long id = 929; id <= 933; id++) {
            app.server.removeTerminal(id);
        }
        MultiStateView state = main.findViewById(R.id.msv_terminal);
        app.host.until("the empty state", 5000, () -> state.getViewState() == MultiStateView.VIEW_STATE_EMPTY);
        assertEquals(0, list.getAdapter().getItemCount());
    }
}
