/*
 * For each type the companion intent accepts, 0 and 1, PrivacyActivity shows the matching title,
 * loads the matching URL into its WebView, and finishes when its back control is tapped.
 */
package com.eldalin.uaeproxy.screens.privacy;

import android.webkit.WebView;
import android.widget.TextView;

import com.eldalin.uaeproxy.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PrivacyActivityTest {
    @Test
    public void typeChoosesTitleAndPageAndBackCloses() {
        // Each row is {type, title string, URL string}: type 0 is the privacy policy and type 1
        // the terms.
        int[][] cases = {{0, R.string.privacy, R.string.privacy_url}, {1, R.string.main_terms, R.string.terms_url}};
        for (int[] c : cases) {
            PrivacyActivity activity = Robolectric.buildActivity(PrivacyActivity.class,
                    PrivacyActivity.Companion.createIntent(RuntimeEnvironment.getApplication(), c[0])).setup().get();
            assertEquals(activity.getString(c[1]), ((TextView) activity.findViewById(R.id.title)).getText().toString());
            // The WebView shadow records the last URL passed to it, so the check needs no network
            // load.
            assertEquals(activity.getString(c[2]), shadowOf((WebView) activity.findViewById(R.id.web_view)).getLastLoadedUrl());
            activity.findViewById(R.id.back).performClick();
            assertTrue(activity.isFinishing());
        }
    }
}
