/*
 * Launches the app twice through one AppHost and the stored state it leaves behind. The first run
 * must show the guide page and reach login through Skip. The second launch must go straight to
 * login, so the first-run state has to persist between the two launches.
 */
package com.branevia.emergencybroadcastmobile.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.branevia.emergencybroadcastmobile.AppHost;
import com.branevia.emergencybroadcastmobile.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The start: the splash, the guide pages on the first run only, then the login screen. */
@RunWith(RobolectricTestRunner.class)
public class StartUpActivityTest {

    /**
     * A plain AppHost without TestApp, since no server is needed; tearDown closes it after the
     * test even when an assertion fails.
     */
    private final AppHost host = new AppHost();

    @After
    public void tearDown() {
        host.close();
    }

    @Test
    public void firstRunShowsTheGuideAndSkipOpensLoginThenLaterRunsGoStraightToLogin() {
        StartUpActivity startUp = (StartUpActivity) host.launch();
        // The guide appears only after the splash, hence the wait for the welcome view while the
        // splash view is already gone.
        host.until("the guide", 5000,
                () -> startUp.findViewById(R.id.allView_welcome).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, startUp.findViewById(R.id.startUp_cl).getVisibility());
        assertTrue(AppHost.visibleTexts(startUp).contains(startUp.getString(R.string.common_anytime_play)));

        startUp.findViewById(R.id.skip_btn).performClick();
        host.await(LoginActivity.class, 5000);
        // Closing the host ends the first run, so the next launch starts the app anew over the
        // state already stored.
        host.close();

        host.launch();
        host.await(LoginActivity.class, 5000);
    }
}
