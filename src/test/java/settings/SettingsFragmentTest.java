/*
 * Checks that the privacy and terms rows on the settings tab each open PrivacyActivity, with
 * "type" 0 for privacy and 1 for terms, after opening the navigation screen and switching its
 * bottom bar to settings.
 */
package settings;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.eldalin.uaeproxy.App;
import com.eldalin.uaeproxy.R;
import com.eldalin.uaeproxy.screens.navigation.NavigationActivity;
import com.eldalin.uaeproxy.screens.privacy.PrivacyActivity;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import testutil.TestServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsFragmentTest {
    @Test
    public void privacyAndTermsRowsOpenPrivacyActivity() throws Exception {
        TestServer.start();
        ((App) RuntimeEnvironment.getApplication()).getRepository().setPublication(false);
        NavigationActivity activity = Robolectric.buildActivity(NavigationActivity.class).setup().get();
        ((BottomNavigationView) activity.findViewById(R.id.bottomNav)).setSelectedItemId(R.id.item_settings);
        shadowOf(Looper.getMainLooper()).idle();
        // The settings fragment is tagged with its menu item id written as a string.
        View settings = activity.getSupportFragmentManager().findFragmentByTag(String.valueOf(R.id.item_settings)).requireView();
        // Each row pairs a view id with the "type" extra expected in the started intent.
        int[][] rows = {{R.id.settingsPrivacy, 0}, {R.id.settingsTerms, 1}};
        for (int[] row : rows) {
            settings.findViewById(row[0]).performClick();
            // getNextStartedActivity removes the intent it returns, so each pass reads only the
            // start its own click caused.
            Intent started = shadowOf(activity).getNextStartedActivity();
            assertEquals(PrivacyActivity.class.getName(), started.getComponent().getClassName());
            assertEquals(row[1], started.getIntExtra("type", -1));
        }
    }
}
