/*
 * Pins how NativeAdDataSource pages the repository's 24 servers, first with page size 10 and then
 * with 4. load makes one loadInitial or loadAfter call, drains the main looper and returns the
 * first page delivered, or null when none was. pages is cleared on each call, but the next key of
 * every delivery builds up in keys. Pages are compared by locale, position by position, against
 * the repository's own server order.
 */
package app.feed;

import android.os.Looper;

import androidx.paging.PageKeyedDataSource;

import com.eldalin.uaeproxy.App;
import com.eldalin.uaeproxy.model.Server;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

import app.data.WallpaperRepository;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** NativeAdDataSource's paging of the 24 servers: slices of pageSize - 1, the ad slot, the end. */
@RunWith(RobolectricTestRunner.class)
public class NativeAdDataSourceTest {
    /**
     * Holds only the latest load's pages; keys is never cleared and keeps the next key of every
     * delivery in order.
     */
    private final List<List<Object>> pages = new ArrayList<>();
    private final List<Integer> keys = new ArrayList<>();

    private List<Object> load(NativeAdDataSource source, int key) {
        pages.clear();
        PageKeyedDataSource.LoadCallback<Integer, Object> callback = new PageKeyedDataSource.LoadCallback<Integer, Object>() {
            public void onResult(List<Object> data, Integer next) {
                pages.add(data);
                keys.add(next);
            }
        };
        // Key 0 means the initial load. The five-argument onResult is ignored, and only the
        // three-argument one forwards to the shared callback.
        if (key == 0) {
            source.loadInitial(new PageKeyedDataSource.LoadInitialParams<>(10, false), new PageKeyedDataSource.LoadInitialCallback<Integer, Object>() {
                public void onResult(List<Object> data, int position, int total, Integer previous, Integer next) {
                }

                public void onResult(List<Object> data, Integer previous, Integer next) {
                    callback.onResult(data, next);
                }
            });
        } else {
            source.loadAfter(new PageKeyedDataSource.LoadParams<>(key, 10), callback);
        }
        shadowOf(Looper.getMainLooper()).idle();
        return pages.isEmpty() ? null : pages.get(0);
    }

    private static List<String> locales(List<Object> page, int from, int to) {
        List<String> out = new ArrayList<>();
        for (Object item : page.subList(from, to)) {
            out.add(((Server) item).getLocale());
        }
        return out;
    }

    @Test
    public void serverPagesSliceByPageSizeLessOneWithAnAdSlotPastThreeItemsAndEndOnAnEmptySlice() {
        WallpaperRepository repository = ((App) RuntimeEnvironment.getApplication()).getRepository();
        List<String> all = new ArrayList<>();
        for (Server server : repository.getServers()) {
            all.add(server.getLocale());
        }
        // With page size 10 each page takes 9 servers: 24 servers give slices of 9, 9 and 6, at
        // offsets 0, 9 and 18.
        NativeAdDataSource source = new NativeAdDataSource(repository, Executors.newSingleThreadExecutor(), "servers", "", 10);

        List<Object> first = load(source, 0);
        assertEquals(10, first.size());
        assertEquals(all.subList(0, 9), locales(first, 0, 9));
        // The slot after the nine servers holds null in this test.
        assertNull(first.get(9));
        assertEquals(all.subList(9, 18), locales(load(source, 1), 0, 9));
        // Servers 18 to 23 fill this page and one more slot follows, so its size is 7 rather than
        // 6.
        List<Object> last = load(source, 2);
        assertEquals(all.subList(18, 24), locales(last, 0, 6));
        assertEquals(7, last.size());
        // 3 and 7 are the source's own state values, asserted here by value only.
        assertEquals(Integer.valueOf(3), source.getInitialState().getValue());
        // Key 3 starts at offset 27, past the 24 servers; the empty slice delivers nothing, so
        // load returns null.
        assertNull(load(source, 3));
        assertEquals(Integer.valueOf(7), source.getNetworkState().getValue());
        // The three deliveries gave next keys 1, 2 and 3; the empty fourth call added none.
        assertEquals(List.of(1, 2, 3), keys);

        // Page size 4 takes 3 servers per page, so key 7 starts at offset 21 and gets the last 3
        // servers. That page has size 3 and no extra slot, while the 6- and 9-server slices above
        // each got one.
        NativeAdDataSource small = new NativeAdDataSource(repository, Executors.newSingleThreadExecutor(), "servers", "", 4);
        assertEquals(all.subList(0, 3), locales(load(small, 0), 0, 3));
        assertEquals(3, load(small, 7).size());
    }
}
