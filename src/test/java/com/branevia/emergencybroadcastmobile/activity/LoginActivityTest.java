package com.branevia.emergencybroadcastmobile.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.widget.EditText;
import android.widget.ListView;

import com.branevia.emergencybroadcastmobile.R;
import com.branevia.emergencybroadcastmobile.TestApp;
import com.branevia.emergencybroadcastmobile.cache.AppDataCache;
import com.branevia.emergencybroadcastmobile.channels.websocket.WebSocketService;
import com.branevia.emergencybroadcastmobile.greendaoUtil.UserInfoGreenDaoUtil;
import com.branevia.emergencybroadcastmobile.widget.CommonDialog;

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


/** Logging in to the stand-in of the broadcast server from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    /**
     * As a JUnit rule, TestApp is set up and torn down around every test method; the tests reach
     * the server through app.server and the running app through app.host.
     */
    @Rule
    public final TestApp app = new TestApp();

    /**
     * Reads the string resource so assertions compare against the same text the app puts in its
     * toasts, not a hard-coded copy.
     */
    private static String text(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    @Test
    public void loginSavesTheSessionAndOpensTheMainScreen() {
        // app.login returns only once the main screen is up, so every check below reads state the
        // login has already written.
        app.login("operator", "123456");

        AppDataCache cache = AppDataCache.getInstance();
        assertFalse(cache.getString("Token").isEmpty());
        assertEquals("operator", cache.getString("saveAccount"));
        // The server picks its own port, so the saved port is compared with getPort as a string;
        // the saved address list holds only the one address that was typed.
        assertEquals(String.valueOf(app.server.getPort()), cache.getString("savePort"));
        assertEquals(Arrays.asList("127.0.0.1"), cache.getList("saveServiceIPList"));
        assertEquals(5, cache.getInt("loginUserID"));
        assertTrue(app.host.service() instanceof WebSocketService);
        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // Exactly one notification is expected, so both a missing one and a duplicate fail here.
        assertEquals(1, shadowOf(notifications).getAllNotifications().size());
        // The user row is written after the login returns, so the test waits up to 5 s for it; the
        // stored password must then not contain the typed text.
        app.host.until("the user row", 5000,
                () -> UserInfoGreenDaoUtil.getInstance().queryCurUserInfo() != null);
        assertFalse(UserInfoGreenDaoUtil.getInstance().queryCurUserInfo().getUserPassword().contains("123456"));
    }

    @Test
    public void theNextStartFillsInTheLoginAndOffersTheSavedAddresses() {
        // Set before logging in, because the password field is filled on the next start only when
        // this flag is on.
        AppDataCache.getInstance().putBoolean("isRemPassword", true);
        app.login("operator", "123456");
        AppDataCache.getInstance().putList("saveServiceIPList", new ArrayList<>(Arrays.asList("127.0.0.1", "10.9.8.7")));
        // Closing the host ends this run; openLogin then starts the login screen again over the
        // same cache, as a later start of the app would.
        app.host.close();

        LoginActivity login = app.openLogin();
        assertEquals("operator", ((EditText) login.findViewById(R.id.et_username)).getText().toString());
        assertEquals("123456", ((EditText) login.findViewById(R.id.et_password)).getText().toString());
        assertEquals(String.valueOf(app.server.getPort()), ((EditText) login.findViewById(R.id.et_port)).getText().toString());

        // The drop-down is a PopupWindow whose content is a ListView; populateItems makes
        // Robolectric build its rows so getChildAt can return them, and position 1 is the second
        // saved address, 10.9.8.7.
        login.findViewById(R.id.iv_show_ip_list).performClick();
        ListView list = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        shadowOf(list).populateItems();
        list.performItemClick(list.getChildAt(1), 1, 1);
        assertEquals("10.9.8.7", ((EditText) login.findViewById(R.id.et_ip_address)).getText().toString());

        login.findViewById(R.id.iv_show_ip_list).performClick();
        shadowOf(list).populateItems();
        list.getChildAt(0).findViewById(R.id.login_service_select_item_delete).performClick();
        assertEquals(Arrays.asList("10.9.8.7"), AppDataCache.getInstance().getList("saveServiceIPList"));
    }

    @Test
    public void aWrongPasswordStaysOnTheLoginScreenAndTheRightOneThenLogsIn() {
        LoginActivity login = app.openLogin();
        // The refusal comes back from the server as a toast, so the test polls for its exact text;
        // the login screen must stay on top and no token may be saved.
        app.typeAndLogin(login, "operator", "wrong-password");
        app.host.until("the refusal", 10000,
                () -> text(R.string.login_user_password_error).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(app.host.top() instanceof LoginActivity);
        assertEquals("", AppDataCache.getInstance().getString("Token"));

        // the second tap stops the running service and starts it again
        app.host.run(1100); // past the double-click guard of Login
        app.typeAndLogin(login, "operator", "123456");
        // Waits up to 10 s for the main screen, and a token that is not empty shows the second
        // attempt was accepted by the server.
        app.host.await(MainActivity.class, 10000);
        assertFalse(AppDataCache.getInstance().getString("Token").isEmpty());
    }

    @Test
    public void aUserOnlineElsewhereIsAskedAndForcedLoginTakesOver() throws Exception {
        // A second client signs in as the same user, and the returned list collects what the
        // server pushes to that client.
        List<String> pushes = app.loginElsewhere("operator", "123456", false);
        // Waiting for the first push makes sure the other session is registered before this app
        // logs in, so the server has an online user to ask about.
        app.host.until("the other login", 5000, () -> !pushes.isEmpty());

        app.typeAndLogin(app.openLogin(), "operator", "123456");
        // Checking both the CommonDialog type and isShowing avoids matching an earlier dialog that
        // is already closed.
        app.host.until("the question", 10000, () -> ShadowDialog.getLatestDialog() instanceof CommonDialog
                && ShadowDialog.getLatestDialog().isShowing());
        Dialog question = ShadowDialog.getLatestDialog();
        // OK on the question chooses the forced login.
        question.findViewById(R.id.tv_dialog_ok).performClick();

        app.host.await(MainActivity.class, 10000);
        // The last push to the other client, not just any push, must carry user_force_logout,
        // telling that client it was replaced.
        app.host.until("the other link told", 5000,
                () -> pushes.get(pushes.size() - 1).contains("user_force_logout"));
    }

    @Test
    public void anEmptyOrMalformedAddressIsRefusedBeforeAnythingIsSent() {
        LoginActivity login = app.openLogin();
        // app.type fills in the fields without tapping Login, so the address can be changed before
        // each tap.
        app.type(login, "operator", "123456");
        ((EditText) login.findViewById(R.id.et_ip_address)).setText("");
        // The empty-address check shows its toast during the tap itself, so it is asserted without
        // waiting.
        login.findViewById(R.id.bt_login).performClick();
        assertEquals(text(R.string.login_input_ip_is_empty), ShadowToast.getTextOfLatestToast());
        ((EditText) login.findViewById(R.id.et_ip_address)).setText("300.1.2.3");
        // 300 is outside the 0 to 255 range of an IPv4 octet, so the address is malformed; the
        // clock is advanced 1.1 s first so the repeat-tap guard does not swallow the second tap.
        app.host.run(1100);
        login.findViewById(R.id.bt_login).performClick();
        assertEquals(text(R.string.login_input_ok_ip), ShadowToast.getTextOfLatestToast());
        // The login screen is still on top, so both checks stopped the login before any request
        // was made.
        assertTrue(app.host.top() instanceof LoginActivity);
    }
}
