/*
 * Checks under Robolectric that one loaded native ad shows up in the splash screen's ad panel, in
 * the proxy tab of NavigationActivity and as the last item of a NativeAdDataSource page, and that
 * the proxy and feed adapters bind its texts and icon. Both tests first set up the App's shared
 * WallpaperRepository with native status 1 and one unit id. They then start loading and drain the
 * main looper with idle, so queued callbacks finish before any assertion. The helper row binds a
 * single adapter row and checks its texts; lastOfFirstPage captures the one initial page a source
 * delivers and returns its last slot.
 */
package app.ads;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.paging.PageKeyedDataSource;
import androidx.paging.PagedList;
import androidx.paging.PagedListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.eldalin.uaeproxy.App;
import com.eldalin.uaeproxy.R;
import com.eldalin.uaeproxy.screens.navigation.NavigationActivity;
import com.eldalin.uaeproxy.screens.splash.SplashActivity;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import app.data.WallpaperRepository;
import app.feed.NativeAdDataSource;
import feed.FeedAdapter;
import servers.ServerAdapter;
import wallpaper.overview.OverviewListener;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

/** A native ad from the stand-in reaches each kind of place: the splash panel, the proxy tab, a list page. */
@RunWith(RobolectricTestRunner.class)
public class NativeAdPlacesTest {
    /**
     * Runs every task queued on the main looper, so ad-load and paging callbacks posted there have
     * finished before the next assertion reads their results.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String headlineIn(View holder) {
        // Expects the ad container's first child to be the NativeAdView; if anything else sits at
        // index 0, the cast throws ClassCastException.
        NativeAdView ad = (NativeAdView) ((ViewGroup) holder).getChildAt(0);
        return ((TextView) ad.findViewById(R.id.title)).getText().toString();
    }

    @Test
    public void nativeAdReachesSplashPanelProxyTabAndListPage() {
        WallpaperRepository repository = ((App) RuntimeEnvironment.getApplication()).getRepository();
        // These settings are stored before SplashActivity and NavigationActivity are built, so
        // anything the activities read while they start already sees them.
        repository.setOnboard(false);
        repository.setNativeStatus(1);
        repository.setNativeIds(new ArrayList<>(Collections.singletonList("unit-n")));

        // Splash: the native ad and the end of the inter phase arrive through its listener contract.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // A one-element array lets the anonymous callback hand the ad back out; it stays null if
        // the load never completes.
        NativeAd[] loaded = new NativeAd[1];
        // AdLoadManager gets no inter ids and the one native id. The ad it loads is then passed to
        // the splash screen by hand: first through NativeAdLoaderCallback, then onInterAdsOff
        // through AdListener.
        new AdLoadManager(Collections.emptyList(), Collections.singletonList("unit-n"), false)
                .loadNativeAds(splash, new NativeAdLoaderCallback() {
                    public void onNativeAdLoaded(NativeAd ad) { loaded[0] = ad; }
                });
        idle();
        ((NativeAdLoaderCallback) splash).onNativeAdLoaded(loaded[0]);
        ((AdListener) splash).onInterAdsOff();
        // llAd must be VISIBLE only after both calls above; the headline is read from the
        // NativeAdView placed in rlAd.
        assertEquals(View.VISIBLE, splash.findViewById(R.id.llAd).getVisibility());
        assertEquals("Test ad", headlineIn(splash.findViewById(R.id.rlAd)));

        // Proxy tab: MainFragment loads its own native ad into rlAd.
        NavigationActivity navigation = Robolectric.buildActivity(NavigationActivity.class).setup().get();
        // Lets the fragment's own native-ad load finish before rlAd is read.
        idle();
        assertEquals("Test ad", headlineIn(navigation.findViewById(R.id.rlAd)));

        // List page: the loaded ad ends the page; with the last unit id failing, null does.
        assertEquals("Test ad", ((NativeAd) lastOfFirstPage(repository)).getHeadline());
        // Adding a second unit id after the working one turns the page's last slot into null, as
        // the next assertion requires.
        repository.setNativeIds(new ArrayList<>(Arrays.asList("unit-n", "")));
        assertNull(lastOfFirstPage(repository));
    }

    @Test
    public void listRowsBindTheAdsTextsAndIcon() {
        WallpaperRepository repository = ((App) RuntimeEnvironment.getApplication()).getRepository();
        repository.setNativeStatus(1);
        repository.setNativeIds(new ArrayList<>(Collections.singletonList("unit-n")));
        // A page size of 6 gives five list items plus one slot, index 5, where the ad lands. The
        // direct executors run fetching and notification on the calling thread, so only the main
        // looper needs draining.
        PagedList<Object> page = new PagedList.Builder<Integer, Object>(new NativeAdDataSource(repository, null, "servers", "", 6), 6)
                .setFetchExecutor(Runnable::run).setNotifyExecutor(Runnable::run).build();
        idle();
        NativeAd ad = (NativeAd) page.get(5);
        // The proxy list's row is layout_ad_small_2 with the icon; the feed's is layout_ad_list, which hides it.
        View small = row(new ServerAdapter(repository, server -> { }), page, 5);
        // assertSame requires the very Drawable object from the ad's icon, not an equal copy.
        assertSame(ad.getIcon().getDrawable(), ((ImageView) small.findViewById(R.id.ad_app_icon)).getDrawable());
        assertEquals(View.VISIBLE, small.findViewById(R.id.ad_app_icon).getVisibility());
        View list = row(new FeedAdapter(repository, new OverviewListener() { }), page, 5);
        assertEquals(View.GONE, list.findViewById(R.id.ad_app_icon).getVisibility());
        assertEquals(View.VISIBLE, list.findViewById(R.id.ad_media).getVisibility());

        // An ad in the proxy list's first row is bound as an ad, not as the top server.
        PagedList<Object> adFirst = new PagedList.Builder<Integer, Object>(new PageKeyedDataSource<Integer, Object>() {
            public void loadInitial(LoadInitialParams<Integer> params, LoadInitialCallback<Integer, Object> callback) {
                callback.onResult(Arrays.asList(ad, page.get(0)), null, null);
            }

            public void loadBefore(LoadParams<Integer> params, LoadCallback<Integer, Object> callback) {
            }

            public void loadAfter(LoadParams<Integer> params, LoadCallback<Integer, Object> callback) {
            }
        }, 2).setFetchExecutor(Runnable::run).setNotifyExecutor(Runnable::run).build();
        // Binding position 0 runs row's text checks, which fail if the adapter binds the ad as a
        // server row.
        row(new ServerAdapter(repository, server -> { }), adFirst, 0);
    }

    /** Binds the ad at the given row the way the list does and checks its texts. */
    private static View row(PagedListAdapter<Object, RecyclerView.ViewHolder> adapter, PagedList<Object> page, int position) {
        // submitList must come first so that getItemViewType and bindViewHolder see the page; the
        // FrameLayout only serves as the parent the holder is inflated against.
        adapter.submitList(page);
        RecyclerView.ViewHolder holder = adapter.createViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        View row = holder.itemView;
        assertEquals("Test ad", ((TextView) row.findViewById(R.id.ad_headline)).getText().toString());
        assertEquals("This is a test ad.", ((TextView) row.findViewById(R.id.ad_body)).getText().toString());
        assertEquals("Open", ((TextView) row.findViewById(R.id.ad_call_to_action)).getText().toString());
        return row;
    }

    private static Object lastOfFirstPage(WallpaperRepository repository) {
        List<List<?>> pages = new ArrayList<>();
        // Uses a null executor and a requested size of 6. Either onResult overload records the
        // data, so the result is caught whichever one the source calls.
        new NativeAdDataSource(repository, null, "servers", "", 6).loadInitial(
                new PageKeyedDataSource.LoadInitialParams<>(6, false),
                new PageKeyedDataSource.LoadInitialCallback<Integer, Object>() {
                    @Override
                    public void onResult(List<Object> data, int position, int totalCount, Integer previousPageKey, Integer nextPageKey) {
                        pages.add(data);
                    }

                    @Override
                    public void onResult(List<Object> data, Integer previousPageKey, Integer nextPageKey) {
                        pages.add(data);
                    }
                });
        idle();
        // Exactly one delivery of six items is required; index 5 is the slot after the five list
        // items.
        assertEquals(1, pages.size());
        assertEquals(6, pages.get(0).size());
        return pages.get(0).get(5);
    }
}
