/*
 * Tests the account edits reached from Settings end to end. Each test logs in through TestApp,
 * opens Settings from the drawer and drives CommonUserInfoEditActivity by typing and tapping.
 * Every submission is judged by the toast it produces, while AppHost keeps the looper running
 * until the server's reply arrives. The name test walks the rejections (blank, unchanged, taken)
 * before a change that must show in Settings, the cache, the user database and the drawer. The
 * password test walks its rejections, then checks that the session ends, the new password logs in
 * and the old one is refused. The admin test checks that the name editor does not open.
 */
package com.branevia.emergencybroadcastmobile.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.TextView;

import com.branevia.emergencybroadcastmobile.R;
import com.branevia.emergencybroadcastmobile.TestApp;
import com.branevia.emergencybroadcastmobile.cache.AppDataCache;
import com.branevia.emergencybroadcastmobile.channels.LeftDrawerControlTest;
import com.branevia.emergencybroadcastmobile.greendaoUtil.UserInfoGreenDaoUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Changing the user's name and password from the drawer's Settings against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class CommonUserInfoEditActivityTest {

    @Rule
    public final TestApp app = new TestApp();

    private static String text(int id) {
        // Expected texts come from the app's own resources, so they match whatever language it
        // shows.
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /** Logs in and opens Settings from the drawer. */
    private SettingActivity openSettings(String user, String password) {
        MainActivity main = app.login(user, password);
        LeftDrawerControlTest.openDrawer(app.host, main, R.id.rl_main_logo);
        main.findViewById(R.id.rl_toolbar_setting).performClick();
        return app.host.await(SettingActivity.class, 5000);
    }

    private void submit(CommonUserInfoEditActivity edit, String expectedToast) {
        // Clears earlier toasts, so a previous toast with the same text can't satisfy the wait.
        ShadowToast.reset();
        edit.findViewById(R.id.tv_common_top_bar_vew_01_sure_text).performClick();
        // Fails after three times the timeout if the toast never appears.
        app.host.until(expectedToast, 10000, () -> expectedToast.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aNewNameIsTakenByTheServerAndShownInSettingsAndTheDrawer() {
        SettingActivity setting = openSettings("operator", "123456");
        setting.findViewById(R.id.rl_setting_user).performClick();
        CommonUserInfoEditActivity edit = app.host.await(CommonUserInfoEditActivity.class, 5000);
        EditText name = edit.findViewById(R.id.edt_user_account);
        assertEquals("operator", name.getText().toString());

        // A single space must count as an empty name.
        name.setText(" ");
        submit(edit, text(R.string.set_user_account_empty));
        name.setText("operator");
        // Submitting the current name is rejected.
        submit(edit, text(R.string.set_old_new_pwd_common));
        name.setText("admin");
        // Admin is an existing account on the server, so the name is taken.
        submit(edit, text(R.string.set_user_account_update_exist));
        name.setText("dispatcher");
        submit(edit, text(R.string.set_user_account_update_success));

        // The same instance must return, showing the editor finished back to it rather than a new
        // Settings screen being started.
        assertTrue(app.host.await(SettingActivity.class, 5000) == setting);
        assertEquals("dispatcher", ((TextView) setting.findViewById(R.id.tv_setting_user)).getText().toString());
        assertEquals("dispatcher", AppDataCache.getInstance().getString("saveAccount"));
        assertEquals("dispatcher", UserInfoGreenDaoUtil.getInstance().queryCurUserInfo().getUserAccount());
        setting.findViewById(R.id.iv_title_back).performClick();
        MainActivity main = app.host.await(MainActivity.class, 5000);
        assertEquals("dispatcher", ((TextView) main.findViewById(R.id.tv_toolbar_username)).getText().toString());
    }

    @Test
    public void adminKeepsItsName() {
        SettingActivity setting = openSettings("admin", "admin123");
        setting.findViewById(R.id.rl_setting_user).performClick();
        // Gives the tap time to act; the toast must appear and Settings must stay on top, so no
        // editor opened.
        app.host.run(200);
        assertEquals(text(R.string.set_user_is_admin), ShadowToast.getTextOfLatestToast());
        assertTrue(app.host.top() == setting);
    }

    @Test
    public void aNewPasswordEndsTheSessionAndOnlyItLogsInNext() {
        // Remember-password is on, so the empty password field checked after the change shows it
        // was cleared anyway.
        AppDataCache.getInstance().putBoolean("isRemPassword", true);
        SettingActivity setting = openSettings("operator", "123456");
        setting.findViewById(R.id.rl_setting_password).performClick();
        CommonUserInfoEditActivity edit = app.host.await(CommonUserInfoEditActivity.class, 5000);
        EditText oldPassword = edit.findViewById(R.id.et_org_password);
        EditText newPassword = edit.findViewById(R.id.et_new_password);
        EditText confirm = edit.findViewById(R.id.et_confim_password);

        // Wrong old password first; each later submission corrects one field and breaks another,
        // so each rejection is reached alone.
        oldPassword.setText("12345");
        newPassword.setText("654321");
        confirm.setText("654321");
        submit(edit, text(R.string.set_input_old_pwd_error));
        oldPassword.setText("123456");
        confirm.setText("654320");
        submit(edit, text(R.string.set_sure_new_pwd_no_equal));
        // A one-character password must be too short.
        newPassword.setText("6");
        confirm.setText("6");
        submit(edit, text(R.string.set_input_pwd_too_short));
        newPassword.setText("654321");
        confirm.setText("654321");
        submit(edit, text(R.string.set_user_pwd_update_success));

        LoginActivity login = app.host.await(LoginActivity.class, 10000);
        assertEquals("", ((EditText) login.findViewById(R.id.et_password)).getText().toString());
        // The stored password must not hold the new one as plain text.
        assertFalse(UserInfoGreenDaoUtil.getInstance().queryCurUserInfo().getUserPassword().contains("654321"));
        app.host.run(1100); // past the login button's double-click window
        app.typeAndLogin(login, "operator", "654321");
        MainActivity main = app.host.await(MainActivity.class, 10000);

        LeftDrawerControlTest.openDrawer(app.host, main, R.id.rl_main_logo);
        main.findViewById(R.id.rl_toolbar_logout).performClick();
        // Confirms the logout dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_ok).performClick();
        login = app.host.await(LoginActivity.class, 10000);
        app.host.run(1100);
        app.typeAndLogin(login, "operator", "123456");
        // The refusal toast shows that the old password no longer works.
        app.host.until("the old password refused", 10000,
                () -> text(R.string.login_user_password_error).equals(ShadowToast.getTextOfLatestToast()));
    }
}
