/*
 * Runs the two category screens against the local test server, which is started before each test.
 * The categories screen, opened with the "live" extra, must load three rows into a FeedAdapter
 * whose rows nest their own wallpaper lists, and a data observer records how loading-mode switches
 * are announced. The category screen, given a category parsed from the server's own JSON, lays its
 * wallpapers out two to a row. Both screens are checked for the extras they pass on: the Category
 * under "extra" and, for previews, the wallpaper's index under "extra_2".
 */
package com.eldalin.uaeproxy.screens.category;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.eldalin.uaeproxy.R;
import com.eldalin.uaeproxy.model.Category;
import com.eldalin.uaeproxy.screens.wallpaper_previews.WallpaperPreviewActivity;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.nio.file.Paths;

import feed.FeedAdapter;
import feed.WallpaperAdapter;
import testutil.TestServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static wallpaper.overview.WallpaperOverviewTest.await;
import static org.robolectric.Shadows.shadowOf;

/** The categories screen (a FeedFragment of categories) and the category screen (a WallpaperListFragment of pairs). */
@RunWith(RobolectricTestRunner.class)
public class CategoryScreensTest {
    @Before
    public void server() throws Exception {
        // Each screen loads from the server, so the server has to be up before any activity is
        // built.
        TestServer.start();
    }

    /** A category as the server serves it, e.g. "city". */
    public static Category category(String id) throws Exception {
        // Reads the JSON the server serves from stubs/server/data/categories, relative to the
        // working directory, so the test and the screen see identical data; an unknown id makes
        // readAllBytes throw.
        return new Gson().fromJson(new String(Files.readAllBytes(Paths.get("stubs/server/data/categories/" + id + ".json")), "UTF-8"), Category.class);
    }

    @Test
    public void categoriesScreenListsLiveCategoriesWithTheirWallpapers() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CategoriesActivity.class).putExtra("extra", "live");
        CategoriesActivity a = Robolectric.buildActivity(CategoriesActivity.class, intent).setup().get();
        assertEquals(a.getString(R.string.live_categories), ((TextView) a.findViewById(R.id.tvTitle)).getText().toString());
        RecyclerView list = a.findViewById(R.id.recyclerView);
        // await polls until the adapter has been swapped in with three items and the second row is
        // laid out, because loading finishes asynchronously.
        await(() -> list.getAdapter() instanceof FeedAdapter && list.getAdapter().getItemCount() == 3
                && list.findViewHolderForAdapterPosition(1) != null);

        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Fire", ((TextView) row.findViewById(R.id.category_title)).getText().toString());
        assertEquals("Rain", ((TextView) list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.category_title)).getText().toString());
        RecyclerView wallpapers = row.findViewById(R.id.recycler_view);
        // The first row's nested list holds the Fire category's 2 wallpapers.
        assertEquals(2, wallpapers.getAdapter().getItemCount());
        // Loading more turns the last row into the loading row and back; the count stays.
        FeedAdapter feed = (FeedAdapter) list.getAdapter();
        List<String> changes = new ArrayList<>();
        feed.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            public void onItemRangeChanged(int start, int count) {
                changes.add("changed " + start);
            }

            public void onItemRangeInserted(int start, int count) {
                changes.add("inserted " + start);
            }

            public void onItemRangeRemoved(int start, int count) {
                changes.add("removed " + start);
            }
        });
        // setLoadingMode(0) makes position 2 report view type 0 and setLoadingMode(3) turns it
        // back; the observer must see exactly two change events at position 2 and no insert or
        // remove.
        feed.setLoadingMode(0);
        assertEquals(0, feed.getItemViewType(2));
        feed.setLoadingMode(3);
        assertEquals(Arrays.asList("changed 2", "changed 2"), changes);

        // Tapping a row's title opens that category's own screen, with the Category passed under
        // "extra".
        row.findViewById(R.id.category_title).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(CategoryActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Fire", ((Category) next.getSerializableExtra("extra")).getNameCategory());
        // The nested list lays out asynchronously, so the test waits for its second item before
        // clicking it.
        await(() -> wallpapers.findViewHolderForAdapterPosition(1) != null);
        wallpapers.findViewHolderForAdapterPosition(1).itemView.performClick();
        next = shadowOf(a).getNextStartedActivity();
        assertEquals(WallpaperPreviewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Fire", ((Category) next.getSerializableExtra("extra")).getNameCategory());
        // A wallpaper tapped inside a feed row carries its category and its index within that
        // category, here 1 for the second item of Fire.
        assertEquals(1, next.getIntExtra("extra_2", -1));
    }

    @Test
    public void categoryScreenShowsWallpapersInPairsAndOpensThePreview() throws Exception {
        // category("city") hands the screen the same object the server would serve, passed under
        // "extra".
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CategoryActivity.class).putExtra("extra", category("city"));
        CategoryActivity a = Robolectric.buildActivity(CategoryActivity.class, intent).setup().get();
        assertEquals("City", ((TextView) a.findViewById(R.id.tvTitle)).getText().toString());
        RecyclerView list = a.findViewById(R.id.recyclerView);
        // Three wallpapers: one full pair, then the last one alone (then the page's empty ad slot).
        await(() -> list.getAdapter() instanceof WallpaperAdapter && list.getAdapter().getItemCount() == 3
                && list.findViewHolderForAdapterPosition(1) != null);
        View last = list.findViewHolderForAdapterPosition(1).itemView;
        // Row 0 has both halves filled; row 1 holds only the third wallpaper, so its right image
        // is INVISIBLE rather than GONE.
        assertEquals(View.VISIBLE, list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rightImage).getVisibility());
        assertEquals(View.INVISIBLE, last.findViewById(R.id.rightImage).getVisibility());

        // Clicking the empty right half starts nothing, while the left half of row 1 opens
        // wallpaper index 2, which fits two per row: row 1 times 2 plus left 0 gives 2.
        last.findViewById(R.id.rightContainer).performClick();
        assertNull(shadowOf(a).getNextStartedActivity());
        last.findViewById(R.id.leftContainer).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(WallpaperPreviewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("City", ((Category) next.getSerializableExtra("extra")).getNameCategory());
        assertEquals(2, next.getIntExtra("extra_2", -1));
    }
}
