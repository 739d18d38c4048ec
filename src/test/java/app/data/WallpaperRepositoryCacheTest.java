/*
 * Checks that WallpaperRepository keeps what it has loaded and serves the same objects again once
 * TestServer is stopped. This covers the live and static categories, the wallpapers of one link
 * with realPosition counted from 0, and the component. A link that was never loaded must still
 * fail. get subscribes and waits, through WallpaperOverviewTest's await, until a value or an error
 * arrives.
 */
package app.data;

import com.eldalin.uaeproxy.App;
import com.eldalin.uaeproxy.model.Category;
import com.eldalin.uaeproxy.model.Component;
import com.eldalin.uaeproxy.model.Wallpaper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import io.reactivex.Single;
import testutil.TestServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static wallpaper.overview.WallpaperOverviewTest.await;

/** What the wallpaper screens rest on: categories kept per live/static, wallpapers per link and numbered, the component kept. */
@RunWith(RobolectricTestRunner.class)
public class WallpaperRepositoryCacheTest {
    private static Object get(Single<?> single) throws InterruptedException {
        Object[] result = new Object[1];
        // Value and error share one slot, so callers tell them apart with instanceof Throwable, as
        // the last assertion does.
        single.subscribe(value -> result[0] = value, error -> result[0] = error);
        await(() -> result[0] != null);
        return result[0];
    }

    @Test
    public void loadedDataIsServedAgainWithoutTheServer() throws Exception {
        TestServer.start();
        WallpaperRepository repository = ((App) RuntimeEnvironment.getApplication()).getRepository();
        Category[] live = (Category[]) get(repository.getCategories("live"));
        Category[] statics = (Category[]) get(repository.getCategories("static"));
        assertEquals("Fire", live[0].getNameCategory());
        assertEquals(3, statics.length);
        Wallpaper[] city = (Wallpaper[]) get(repository.getWallpapers("categories/city.json"));
        for (int i = 0; i < city.length; i++) {
            // Each wallpaper's realPosition must equal its array index, e.g. element 2 reports 2.
            assertEquals(i, city[i].getRealPosition());
        }
        Component component = (Component) get(repository.loadComponent());
        TestServer.stop();
        try {
            // With the server down, assertSame holds only if the repository returns the very array
            // from the first load.
            assertSame(live, get(repository.getCategories("live")));
            assertSame(statics, get(repository.getCategories("static")));
            assertSame(city, get(repository.getWallpapers("categories/city.json")));
            assertSame(component, get(repository.loadComponent()));
            // Another link is not cached: it needs the server.
            assertEquals(true, get(repository.getWallpapers("categories/space.json")) instanceof Throwable);
        } finally {
            // Restarted so other tests find a running server.
            TestServer.start();
        }
    }
}
