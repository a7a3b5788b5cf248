/*
 * Logs in through TestApp and checks the main screen against the test BroadcastServer: the first
 * sync into the greenDAO tables, the logout when the same user signs in from another client, and
 * the recovery after the server stops and a new one starts on the same port. State is read back
 * from the database helpers and AppDataCache. Asynchronous results are awaited with host.until or
 * host.await under a timeout.
 */
package com.branevia.emergencybroadcastmobile.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.view.KeyEvent;

import com.branevia.emergencybroadcastmobile.R;
import com.branevia.emergencybroadcastmobile.TestApp;
import com.branevia.emergencybroadcastmobile.bean.dao.TerminalBean;
import com.branevia.emergencybroadcastmobile.cache.AppDataCache;
import com.branevia.emergencybroadcastmobile.greendaoUtil.EngineDaoUtil;
import com.branevia.emergencybroadcastmobile.greendaoUtil.GroupArrayGreenDaoUtil;
import com.branevia.emergencybroadcastmobile.greendaoUtil.RemoteTaskInfoGreenDaoUtil;
import com.branevia.emergencybroadcastmobile.greendaoUtil.TerminalGreenDaoUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Set;
import java.util.TreeSet;

import broadcastserver.BroadcastServer;

/** The main screen against the stand-in of the broadcast server: its sync, a push and the reconnect. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Rule
    public final TestApp app = new TestApp();

    private static String text(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    @Test
    public void openingTheMainScreenFillsTheTablesFromTheServer() {
        MainActivity main = app.login("operator", "123456");
        // The test waits only for the two TTS engines, so the other tables are expected to be
        // filled by the time the engines are stored.
        app.host.until("the TTS engines", 5000, () -> EngineDaoUtil.getInstance().queryCurEngineInfo().size() == 2);

        // A TreeSet makes the comparison ignore both order and repeats among the stored terminals.
        Set<Long> terminals = new TreeSet<>();
        for (TerminalBean terminal : TerminalGreenDaoUtil.getInstance().queryAllTerminal()) {
            terminals.add(terminal.getEndpointID());
        }
        assertEquals(new TreeSet<>(Arrays.asList(929L, 930L, 931L, 932L, 933L)), terminals);
        assertEquals(3, GroupArrayGreenDaoUtil.getInstance().queryAllTerminalGroup().size());
        assertEquals(2, RemoteTaskInfoGreenDaoUtil.getInstance().queryAllRemoteTask().size());
        // The latest dialog is the loading dialog shown during the sync, and it must be closed
        // once the sync ends.
        assertFalse("the loading dialog is closed", ShadowDialog.getLatestDialog().isShowing());
        // onKeyDown returning false means the activity does not use up the volume key.
        assertFalse("a volume key is left to the system", main.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP,
                new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
    }

    @Test
    public void aLoginOfTheSameUserElsewhereLogsThisOneOut() throws Exception {
        app.login("operator", "123456");
        // A second client signs in as the same user, which must send this app back to the login
        // screen.
        app.loginElsewhere("operator", "123456", true);

        app.host.await(LoginActivity.class, 10000);
        assertEquals(text(R.string.common_user_logined), ShadowToast.getTextOfLatestToast());
        // Logging out clears the token to the empty string and stops the service, so
        // host.service() returns null.
        assertEquals("", AppDataCache.getInstance().getString("Token"));
        assertNull(app.host.service());
    }

    @Test
    public void whenTheServerComesBackTheAppReconnectsAndLogsInAgain() throws Exception {
        // the re-login sends the saved password, which is kept only when remembered
        AppDataCache.getInstance().putBoolean("isRemPassword", true);
        MainActivity main = app.login("operator", "123456");
        // The port is kept so the new server can take the same address and port the app saved at
        // login.
        int port = app.server.getPort();
        // Stopping the server drops the app's link, which the app reports with the disconnect
        // toast.
        app.server.stop(1000);
        app.host.until("the disconnect toast", 5000,
                () -> text(R.string.common_network_connect_fail2).equals(ShadowToast.getTextOfLatestToast()));

        // Emptying the task table means the later count of 2 can only come from the new server's
        // reply, not from rows left by the first sync.
        RemoteTaskInfoGreenDaoUtil.getInstance().deleteAllRemoteTaskInfo();

        // The new server replaces the stopped one in app.server, so later calls in the test go to
        // it.
        app.server = new BroadcastServer("127.0.0.1", port);
        app.server.start();
        // the heartbeat, every 15 s, reconnects; the app logs in again and asks for the tasks with its token
        app.host.until("the reconnect", 30000,
                () -> text(R.string.common_connect_success).equals(ShadowToast.getTextOfLatestToast()));
        app.host.until("the tasks of the new server", 5000,
                () -> RemoteTaskInfoGreenDaoUtil.getInstance().queryAllRemoteTask().size() == 2);
        // assertSame proves that the same MainActivity instance is still on top, so the reconnect
        // did not restart the screen.
        assertSame(main, app.host.top());
    }
}
