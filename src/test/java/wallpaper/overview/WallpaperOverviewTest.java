/*
 * Robolectric tests of NavigationActivity's wallpapers tab, loaded from the stub HTTP server that
 * TestServer shares across the whole JVM. The first test starts the server and waits for the
 * content layout to replace the skeleton. It then checks the sizes built from the server data,
 * that category pages load only when their tab is selected, which activities clicks start, and how
 * the header player is bound and released. The second test stops the server so the first load
 * fails, then starts it again and checks that refresh() brings the content in. It restarts the
 * server in finally so later tests find it running.
 */
package wallpaper.overview;

import android.content.Intent;
import android.view.View;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.eldalin.uaeproxy.App;
import com.eldalin.uaeproxy.R;
import com.eldalin.uaeproxy.model.Category;
import com.eldalin.uaeproxy.screens.category.CategoriesActivity;
import com.eldalin.uaeproxy.screens.category.CategoryActivity;
import com.eldalin.uaeproxy.screens.navigation.NavigationActivity;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.function.BooleanSupplier;

import feed.WallpaperListFragment;
import testutil.Robo;
import testutil.TestServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The wallpapers tab of NavigationActivity, fed by the stub server's component. */
@RunWith(RobolectricTestRunner.class)
public class WallpaperOverviewTest {
    /**
     * Checks the condition before each round, so a condition that already holds returns at once.
     * Otherwise it runs up to 100 rounds of Robo.settle(100), which the failure message counts as
     * 10 s, and asserts once more at the end.
     */
    public static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Robo.settle(100);
        }
        assertTrue("condition not reached in 10 s", done.getAsBoolean());
    }

    /**
     * The publication flag is set on the app's repository before buildActivity, so it is in place
     * when the activity is created; setup() then runs create, start, postCreate, resume and
     * visible.
     */
    private static ActivityController<NavigationActivity> openWallpapersTab() {
        ((App) RuntimeEnvironment.getApplication()).getRepository().setPublication(false);
        return Robolectric.buildActivity(NavigationActivity.class).setup();
    }

    /**
     * Matches the child list page by its "extra_2" argument, which holds the pager position. It
     * returns null when no page for that position has been created yet.
     */
    private static RecyclerView listOfTab(Fragment overview, int position) {
        for (Fragment f : overview.getChildFragmentManager().getFragments()) {
            if (f instanceof WallpaperListFragment && f.requireArguments().getInt("extra_2") == position) {
                return f.requireView().findViewById(R.id.recyclerView);
            }
        }
        return null;
    }

    @Test
    public void showsServerCategoriesInPagerListAndTabsAndOpensThem() throws Exception {
        TestServer.start();
        ActivityController<NavigationActivity> controller = openWallpapersTab();
        NavigationActivity a = controller.get();
        // The overview fragment is looked up by the wallpapers menu item id turned into a string,
        // the tag it is added under.
        Fragment overview = a.getSupportFragmentManager().findFragmentByTag(String.valueOf(R.id.item_wallpapers));
        assertTrue(overview instanceof WallpaperOverviewFragment);
        // coordinatorLayout is absent while the skeleton stands in for the content, as the failure
        // test shows, so its presence means the first load has been applied.
        await(() -> a.findViewById(R.id.coordinatorLayout) != null);

        ViewPager popular = a.findViewById(R.id.popularPager);
        // These counts come from the stub server's data under stubs/server/data: two popular
        // items, two new categories and five category tabs.
        assertEquals(2, popular.getAdapter().getCount());
        RecyclerView newList = a.findViewById(R.id.recyclerView);
        assertEquals(2, newList.getAdapter().getItemCount());
        TabLayout tabs = a.findViewById(R.id.tabLayout);
        assertEquals(5, tabs.getTabCount());
        assertEquals("Nature", tabs.getTabAt(0).getText().toString());
        assertEquals("City", tabs.getTabAt(1).getText().toString());

        // Only the selected tab loads: Nature (3 wallpapers) gives two rows and the page's ad slot, City waits
        // until its tab is chosen.
        await(() -> listOfTab(overview, 0).getAdapter().getItemCount() == 3);
        // Checked immediately after Nature has loaded, so City's page exists but has fetched
        // nothing.
        assertEquals(0, listOfTab(overview, 1).getAdapter().getItemCount());
        ((ViewPager) a.findViewById(R.id.categoriesPager)).setCurrentItem(1);
        await(() -> listOfTab(overview, 1).getAdapter().getItemCount() == 3);

        // A new category opens CategoryActivity with it; "live categories" opens CategoriesActivity for "live".
        Robo.settle(100);
        // Position 0 of the new list is City, as the extra checked below shows. The settle before
        // it lets the list lay out so the view holder exists.
        newList.findViewHolderForAdapterPosition(0).itemView.performClick();
        // getNextStartedActivity removes the intent it returns, so the call after the button click
        // sees only that click's intent.
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(CategoryActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("City", ((Category) next.getSerializableExtra("extra")).getNameCategory());
        a.findViewById(R.id.liveCategoriesButton).performClick();
        next = shadowOf(a).getNextStartedActivity();
        assertEquals(CategoriesActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("live", next.getStringExtra("extra"));

        // The header plays through App's player slot 0 while the tab is resumed, and lets it go on pause.
        PlayerView header = a.findViewById(R.id.playerView);
        // The header must hold the same player instance the App keeps in slot 0, not a copy.
        assertEquals(((App) a.getApplication()).getPlayer(0), header.getPlayer());
        controller.pause();
        assertNull(header.getPlayer());
    }

    @Test
    public void failedLoadTurnsLoadingOffAndRefreshRetries() throws Exception {
        // Stopping first makes the activity's initial load fail against a closed port.
        TestServer.stop();
        try {
            ((App) RuntimeEnvironment.getApplication()).getRepository().setPublication(false);
            // Only create() runs here, so showLoading(true) can be called before the rest of the
            // lifecycle, which the next line completes as setup() would.
            ActivityController<NavigationActivity> controller = Robolectric.buildActivity(NavigationActivity.class).create();
            NavigationActivity a = controller.get();
            a.showLoading(true);
            controller.start().postCreate(null).resume().visible();
            android.view.ViewGroup content = a.findViewById(android.R.id.content);
            // The loading indicator is expected as the last child added to the content frame.
            View loading = content.getChildAt(content.getChildCount() - 1);
            assertTrue(loading instanceof ProgressBar);
            await(() -> loading.getVisibility() == View.GONE);
            // The skeleton stays in place of the content while the load failed.
            assertNull(a.findViewById(R.id.coordinatorLayout));
            TestServer.start();
            a.refresh();
            await(() -> a.findViewById(R.id.coordinatorLayout) != null);
            assertEquals(2, ((ViewPager) a.findViewById(R.id.popularPager)).getAdapter().getCount());
        } finally {
            // start() does nothing when a server is already registered, so this leaves exactly one
            // server running for the other tests on either path.
            TestServer.start();
        }
    }
}
