/*
 * Drives SuccessActivity under Robolectric in two setups. With no native ad configured, the
 * congratulations panel appears after a pause and continue finishes the screen. With native ads
 * switched on through the application's repository before launch, the panel waits for the ad,
 * continue shows the ad panel instead of finishing, and back then closes the screen.
 */
package com.eldalin.uaeproxy.screens.success;

import android.view.View;

import com.eldalin.uaeproxy.App;
import com.eldalin.uaeproxy.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;

import app.data.WallpaperRepository;
import testutil.Robo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static wallpaper.overview.WallpaperOverviewTest.await;

/** The success screen shows the congratulations once the ads have settled; continue and back as the code says. */
@RunWith(RobolectricTestRunner.class)
public class SuccessActivityTest {
    @Test
    public void withoutAdsCongratulatesAfterAPauseAndContinueCloses() throws Exception {
        // Setup runs the full lifecycle, so the panel is checked in its state just after the
        // screen is resumed.
        SuccessActivity a = Robolectric.buildActivity(SuccessActivity.class).setup().get();
        assertEquals(View.GONE, a.findViewById(R.id.clCongrat).getVisibility());
        // Robo.settle lets about 1.6 s of real time pass while running the main looper, which is
        // long enough here for the delayed reveal to run.
        Robo.settle(1600);
        assertEquals(View.VISIBLE, a.findViewById(R.id.clCongrat).getVisibility());
        a.findViewById(R.id.btnContinue).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void withNativeAdsCongratulatesWhenTheAdArrivesAndContinueShowsIt() throws Exception {
        WallpaperRepository repository = ((App) RuntimeEnvironment.getApplication()).getRepository();
        // The repository settings are read when the activity starts, so they must be set before it
        // is built; status 1 with one id is the setup this test uses for native ads.
        repository.setNativeStatus(1);
        repository.setNativeIds(new ArrayList<>(Collections.singletonList("ca-app-pub-3940256099942544/2247696110")));
        SuccessActivity a = Robolectric.buildActivity(SuccessActivity.class).setup().get();
        // The await polls until the panel shows, which in this setup happens once the ad has
        // loaded.
        await(() -> a.findViewById(R.id.clCongrat).getVisibility() == View.VISIBLE);
        // A loaded ad leaves at least one child view inside rlAd.
        assertTrue(((android.view.ViewGroup) a.findViewById(R.id.rlAd)).getChildCount() > 0);
        a.findViewById(R.id.btnContinue).performClick();
        // With an ad, continue reveals llAd and keeps the screen open; only back finishes it.
        assertEquals(View.VISIBLE, a.findViewById(R.id.llAd).getVisibility());
        assertFalse(a.isFinishing());
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }
}
