/*
 * Starts PolicyAndProtocolActivity with the PolicyOrProtocol extra set to 1 and then to 2. Each
 * time it checks that the manifest resolves the intent, that the WebView last loaded the matching
 * asset page, and that the asset file exists and holds a body tag.
 */
package com.branevia.emergencybroadcastmobile.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;

import com.branevia.emergencybroadcastmobile.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.InputStream;
import java.util.Scanner;

/** The policy screen: nothing in the app opens it, so it is started here as the system would. */
@RunWith(RobolectricTestRunner.class)
public class PolicyAndProtocolActivityTest {

    @Test
    public void eachChoiceLoadsItsPageFromTheAssets() throws IOException {
        Context context = RuntimeEnvironment.getApplication();
        String[] pages = {"privacyPolicy.html", "userProtocol.html"};
        // Choice 1 maps to pages[0], privacyPolicy.html, and choice 2 maps to pages[1],
        // userProtocol.html.
        for (int choice = 1; choice <= 2; choice++) {
            Intent intent = new Intent(context, PolicyAndProtocolActivity.class).putExtra("PolicyOrProtocol", choice);
            // resolveActivity returns null when the manifest does not declare the activity, so
            // this shows the activity can be started the way the system would start it.
            assertNotNull(context.getPackageManager().resolveActivity(intent, 0));
            PolicyAndProtocolActivity policy = Robolectric.buildActivity(PolicyAndProtocolActivity.class, intent)
                    .setup().get();

            String page = pages[choice - 1];
            // The URL is compared as exact text, with a single slash after the scheme, so it must
            // match what the activity passes to loadUrl.
            assertEquals("file:android_asset/" + page,
                    shadowOf((WebView) policy.findViewById(R.id.webView)).getLastLoadedUrl());
            try (InputStream in = context.getAssets().open(page)) {
                // The \A delimiter makes Scanner return the whole stream as one token.
                assertTrue(new Scanner(in, "UTF-8").useDelimiter("\\A").next().contains("<body>"));
            }
        }
    }
}
