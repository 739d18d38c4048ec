/*
 * Boots the real application under Robolectric and follows the launch chain: the App's repository
 * exists, the package's launcher intent resolves to SplashActivity, and the splash built from that
 * intent starts with its ad panel hidden.
 */
package com.eldalin.uaeproxy;

import android.content.Intent;
import android.view.View;

import com.eldalin.uaeproxy.screens.splash.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/** The app starts as the manifest joins it: App builds its container, the launcher screen opens. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    @Test
    public void launcherScreenOpensOnTheAppContainer() {
        App app = (App) RuntimeEnvironment.getApplication();
        assertNotNull(app.getRepository());
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());
        // Building from the resolved launch intent rather than the bare class ties the check to
        // what the manifest declares.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        assertEquals(View.GONE, splash.findViewById(R.id.llAd).getVisibility());
    }
}
