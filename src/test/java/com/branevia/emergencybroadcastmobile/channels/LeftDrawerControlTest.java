/*
 * Tests the main screen's left drawer. openDrawer taps a tab's logo and then steps the main looper
 * 16 ms at a time, calling computeScroll, until the drawer reports it is open; other tests call
 * this helper too. The first test opens the drawer from all four tabs and checks the username. It
 * then goes through About and its instructions and back, and finally opens Settings, which shows
 * the user and password. The second test confirms logout in the dialog and then expects the login
 * screen, an empty token and no service.
 */
package com.branevia.emergencybroadcastmobile.channels;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.branevia.emergencybroadcastmobile.AppHost;
import com.branevia.emergencybroadcastmobile.R;
import com.branevia.emergencybroadcastmobile.TestApp;
import com.branevia.emergencybroadcastmobile.activity.AboutActivity;
import com.branevia.emergencybroadcastmobile.activity.LoginActivity;
import com.branevia.emergencybroadcastmobile.activity.MainActivity;
import com.branevia.emergencybroadcastmobile.activity.SettingActivity;
import com.branevia.emergencybroadcastmobile.cache.AppDataCache;
import com.branevia.emergencybroadcastmobile.widget.CommonDialog;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** The left drawer of the main screen: its account, About, Settings and Logout. */
@RunWith(RobolectricTestRunner.class)
public class LeftDrawerControlTest {

    @Rule
    public final TestApp app = new TestApp();

    /**
     * Resolves a string resource from the test application.
     */
    private static String text(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /** Taps the logo of the tab shown and plays the drawer's slide frame by frame until it is open. */
    public static void openDrawer(AppHost host, MainActivity main, int logo) {
        // The logo is checked for being present and shown first, because the tab that was just
        // tapped may still be switching in.
        host.until("the logo shown", 5000, () -> main.findViewById(logo) != null && main.findViewById(logo).isShown());
        main.findViewById(logo).performClick();
        DrawerLayout drawer = main.findViewById(R.id.base_all_drawer);
        host.until("the drawer open", 5000, () -> {
            // Each poll moves the clock forward one 16 ms frame and lets the drawer advance its
            // scroller, so the slide plays out step by step.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            drawer.computeScroll();
            return drawer.isDrawerOpen(GravityCompat.START);
        });
    }

    @Test
    public void theLogoOpensTheDrawerWithTheAccountAboutAndSettings() {
        // Remember-password is turned on before logging in, so that the Settings screen at the end
        // can be checked for the password.
        AppDataCache.getInstance().putBoolean("isRemPassword", true);
        MainActivity main = app.login("operator", "123456");
        int[][] tabsAndLogos = {{R.id.ll_main_tab_terminal, R.id.rl_main_terminal_logo},
                {R.id.ll_main_tab_temp_task, R.id.rl_main_temp_logo},
                {R.id.ll_main_tab_media_lib, R.id.rl_broadcast_top_logo},
                {R.id.ll_main_tab_broadcast, R.id.rl_main_logo}};
        for (int[] tabAndLogo : tabsAndLogos) {
            main.findViewById(tabAndLogo[0]).performClick();
            openDrawer(app.host, main, tabAndLogo[1]);
            // The drawer is closed without animation after each tab except the last, so the
            // broadcast tab's drawer stays open for the username and About taps.
            if (tabAndLogo[0] != R.id.ll_main_tab_broadcast) {
                ((DrawerLayout) main.findViewById(R.id.base_all_drawer)).closeDrawer(GravityCompat.START, false);
            }
        }
        assertEquals("operator", ((TextView) main.findViewById(R.id.tv_toolbar_username)).getText().toString());

        main.findViewById(R.id.rl_toolbar_about).performClick();
        AboutActivity about = app.host.await(AboutActivity.class, 5000);
        assertTrue(AppHost.visibleTexts(about).contains("1.0"));
        about.findViewById(R.id.ll_instructions).performClick();
        // The instructions screen is whatever activity is on top once it is no longer About.
        app.host.until("the instructions", 5000, () -> app.host.top() != about);
        assertTrue(AppHost.visibleTexts(app.host.top()).contains(text(R.string.about_instruct_content)));
        app.host.top().findViewById(R.id.tv_common_top_bar_back_image).performClick();
        // One back press leaves the instructions and a second leaves About, which returns to the
        // main screen.
        app.host.await(AboutActivity.class, 5000).findViewById(R.id.tv_common_top_bar_back_image).performClick();
        app.host.await(MainActivity.class, 5000);

        // The drawer is opened again from the broadcast logo before Settings is tapped.
        openDrawer(app.host, main, R.id.rl_main_logo);
        main.findViewById(R.id.rl_toolbar_setting).performClick();
        SettingActivity setting = app.host.await(SettingActivity.class, 5000);
        assertEquals("operator", ((TextView) setting.findViewById(R.id.tv_setting_user)).getText().toString());
        assertEquals("123456", ((TextView) setting.findViewById(R.id.tv_setting_password)).getText().toString());
    }

    @Test
    public void logoutAsksThenEndsTheSessionAndOpensTheLogin() {
        MainActivity main = app.login("operator", "123456");
        openDrawer(app.host, main, R.id.rl_main_logo);
        main.findViewById(R.id.rl_toolbar_logout).performClick();
        Dialog question = ShadowDialog.getLatestDialog();
        // Logout first shows a confirmation CommonDialog, and nothing happens until its OK is
        // tapped.
        assertTrue(question instanceof CommonDialog && question.isShowing());
        question.findViewById(R.id.tv_dialog_ok).performClick();

        app.host.await(LoginActivity.class, 10000);
        // The session ends with the cached token set to an empty string, and the host then reports
        // no running service.
        assertEquals("", AppDataCache.getInstance().getString("Token"));
        app.host.until("the service stopped", 5000, () -> app.host.service() == null);
    }
}
