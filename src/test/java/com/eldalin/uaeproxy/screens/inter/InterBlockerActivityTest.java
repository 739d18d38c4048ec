/*
 * For each extra value from 1 to 4, builds InterBlockerActivity through its companion's intent
 * factory and calls close directly. It then checks that the blocker starts the matching screen
 * (splash, navigation, success or preview, in that order) with exactly CLEAR_TOP and SINGLE_TOP
 * set, and that it finishes itself.
 */
package com.eldalin.uaeproxy.screens.inter;

import android.content.Intent;

import com.eldalin.uaeproxy.screens.navigation.NavigationActivity;
import com.eldalin.uaeproxy.screens.splash.SplashActivity;
import com.eldalin.uaeproxy.screens.success.SuccessActivity;
import com.eldalin.uaeproxy.screens.wallpaper_previews.WallpaperPreviewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Closing the blocker forwards to the screen its extra names, reusing that screen. */
@RunWith(RobolectricTestRunner.class)
public class InterBlockerActivityTest {
    @Test
    public void closeForwardsByItsExtra() {
        Class<?>[] targets = {SplashActivity.class, NavigationActivity.class, SuccessActivity.class, WallpaperPreviewActivity.class};
        for (int extra = 1; extra <= 4; extra++) {
            Intent intent = InterBlockerActivity.companion.createIntent(RuntimeEnvironment.getApplication(), extra);
            // Only create() runs, so close is exercised without the activity being resumed or
            // shown.
            InterBlockerActivity a = Robolectric.buildActivity(InterBlockerActivity.class, intent).create().get();
            a.close(null);
            Intent next = shadowOf(a).getNextStartedActivity();
            // targets is zero-based, so extra 1 maps to targets[0], SplashActivity, and extra 4
            // maps to WallpaperPreviewActivity.
            assertEquals(targets[extra - 1].getName(), next.getComponent().getClassName());
            assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP, next.getFlags());
            assertTrue(a.isFinishing());
        }
    }
}
