/*
 * Builds NavigationActivity against the test server and checks its bottom navigation. With
 * publication off, the first proxy item is hidden, the second is shown, and the wallpapers tab
 * opens first. Tab fragments are tagged with their menu item id as a string and stay in the
 * fragment manager across switches, and refresh and activity results are routed to whichever
 * fragment holds the selected tab's tag. A second test counts receivers registered for the VPN
 * broadcast to show that the opening tab is built a single time.
 */
package com.eldalin.uaeproxy.screens.navigation;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.Menu;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.eldalin.uaeproxy.App;
import com.eldalin.uaeproxy.R;
import com.eldalin.uaeproxy.service.SocksVpnService;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.vpn.main.Refreshable;
import settings.SettingsFragment;
import testutil.TestServer;
import wallpaper.overview.WallpaperOverviewFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NavigationActivityTest {
    @Test
    public void withoutPublicationWallpapersOpenFirstAndTabsKeepTheirFragments() throws Exception {
        TestServer.start();
        ((App) RuntimeEnvironment.getApplication()).getRepository().setPublication(false);
        NavigationActivity activity = Robolectric.buildActivity(NavigationActivity.class).setup().get();
        BottomNavigationView nav = activity.findViewById(R.id.bottomNav);
        Menu menu = nav.getMenu();
        assertEquals(4, menu.size());
        assertFalse(menu.findItem(R.id.item_proxy).isVisible());
        assertTrue(menu.findItem(R.id.item_proxy_2).isVisible());
        assertEquals(R.id.item_wallpapers, nav.getSelectedItemId());
        FragmentManager fragments = activity.getSupportFragmentManager();
        assertTrue(fragments.findFragmentByTag(String.valueOf(R.id.item_wallpapers)) instanceof WallpaperOverviewFragment);

        nav.setSelectedItemId(R.id.item_settings);
        // Idling the main looper lets the pending fragment transaction run before the lookup by
        // tag.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(fragments.findFragmentByTag(String.valueOf(R.id.item_settings)) instanceof SettingsFragment);
        Fragment kept = fragments.findFragmentByTag(String.valueOf(R.id.item_wallpapers));
        assertTrue(kept instanceof WallpaperOverviewFragment);
        nav.setSelectedItemId(R.id.item_wallpapers);
        shadowOf(Looper.getMainLooper()).idle();
        // assertSame shows that switching back reuses the earlier fragment instance instead of
        // creating a new one.
        assertSame(kept, fragments.findFragmentByTag(String.valueOf(R.id.item_wallpapers)));

        // Refresh and results go to the selected tab's fragment, found by its tag.
        Probe probe = new Probe();
        // commitNow puts a Probe under the wallpapers tag synchronously, so the activity's tag
        // lookup finds it at once.
        fragments.beginTransaction().replace(R.id.container, probe, String.valueOf(R.id.item_wallpapers)).commitNow();
        activity.refresh();
        // Request code 7 has to reach the fragment unchanged.
        shadowOf(activity).callOnActivityResult(7, Activity.RESULT_OK, null);
        assertTrue(probe.refreshed);
        assertEquals(7, probe.requestCode);
    }

    @Test
    public void theOpeningTabIsCreatedOnce() throws Exception {
        TestServer.start();
        Robolectric.buildActivity(NavigationActivity.class).setup();
        // The proxy tab's fragment registers a receiver for SocksVpnService.BROADCAST_ACTION, so a
        // count of 1 means setup built that tab once.
        long proxyTabs = shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().stream()
                .filter(r -> r.intentFilter.hasAction(SocksVpnService.BROADCAST_ACTION)).count();
        assertEquals(1, proxyTabs);
    }

    /**
     * Records which hooks the activity calls, so the routing can be asserted without a real tab.
     */
    public static class Probe extends Fragment implements Refreshable {
        boolean refreshed;
        int requestCode;

        @Override
        public void refresh() {
            refreshed = true;
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            this.requestCode = requestCode;
        }
    }
}
