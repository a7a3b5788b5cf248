/*
 * Checks, under Robolectric, what the terminal table's util returns after batch inserts. The
 * online sort should give status 1, then 2, then 0. A lookup by ID and a search on name or MAC are
 * also expected to work, and a second batch should leave only its own rows.
 */
package com.branevia.emergencybroadcastmobile.greendaoUtil;

import static org.junit.Assert.assertEquals;

import com.branevia.emergencybroadcastmobile.bean.dao.TerminalBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The database IPBroadcastApplication opens, written and read through the terminal table's util. */
@RunWith(RobolectricTestRunner.class)
public class TerminalGreenDaoUtilTest {

    /**
     * Sets only the four fields the assertions and the expected orderings depend on.
     */
    private static TerminalBean terminal(long id, String name, String mac, int status) {
        TerminalBean bean = new TerminalBean();
        bean.setEndpointID(id);
        bean.setEndpointName(name);
        bean.setEndpointMac(mac);
        bean.setStatus(status);
        return bean;
    }

    private static List<Long> ids(List<TerminalBean> list) {
        List<Long> ids = new ArrayList<>();
        for (TerminalBean bean : list) {
            ids.add(bean.getEndpointID());
        }
        return ids;
    }

    @Test
    public void rowsWrittenAreReadBackOnlineThenBusyThenOffline() {
        TerminalGreenDaoUtil util = TerminalGreenDaoUtil.getInstance();
        util.insertMultTerminal(new ArrayList<>(Arrays.asList(
                terminal(1, "Gate", "00:00:00:00:00:01", 0),
                terminal(2, "Hall", "00:00:00:00:00:02", 2),
                terminal(3, "Yard", "00:00:00:00:00:03", 1))));

        // Each terminal's status is 1, 2 and 0 for IDs 3, 2 and 1. The Long literals matter: a
        // List<Integer> never equals the List<Long> that ids() builds.
        assertEquals(Arrays.asList(3L, 2L, 1L), ids(util.onlineAllTerminalSortByQueryBuilder()));
        assertEquals("Hall", util.queryTerminalByID(2).getEndpointName());
        // a search matches the name or the MAC and keeps offline terminals last
        assertEquals(Arrays.asList(2L, 3L, 1L), ids(util.searchTerminal("00:00")));
        // Only terminal 3's name contains "Yard", and no MAC does.
        assertEquals(Arrays.asList(3L), ids(util.searchTerminal("Yard")));

        // a new list replaces the table
        util.insertMultTerminal(new ArrayList<>(Arrays.asList(terminal(4, "Lab", "00:00:00:00:00:04", 1))));
        assertEquals(Arrays.asList(4L), ids(util.queryAllTerminal()));
    }
}
