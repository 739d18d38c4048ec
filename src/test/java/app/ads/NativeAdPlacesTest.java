package app.ads;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.paging.PageKeyedDataSource;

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

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

/** A native ad from the stand-in reaches each kind of place: the splash panel, the proxy tab, a list page. */
@RunWith(RobolectricTestRunner.class)
public class NativeAdPlacesTest {
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String headlineIn(View holder) {
        NativeAdView ad = (NativeAdView) ((ViewGroup) holder).getChildAt(0);
        return ((TextView) ad.findViewById(R.id.title)).getText().toString();
    }

    @Test
    public void nativeAdReachesSplashPanelProxyTabAndListPage() {
        WallpaperRepository repository = ((App) RuntimeEnvironment.getApplication()).getRepository();
        repository.setOnboard(false);
        repository.setNativeStatus(1);
        repository.setNativeIds(new ArrayList<>(Collections.singletonList("unit-n")));

        // Splash: the native ad and the end of the inter phase arrive through its listener contract.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        NativeAd[] loaded = new NativeAd[1];
        new AdLoadManager(Collections.emptyList(), Collections.singletonList("unit-n"), false)
                .loadNativeAds(splash, new NativeAdLoaderCallback() {
                    public void onNativeAdLoaded(NativeAd ad) { loaded[0] = ad; }
                });
        idle();
        ((NativeAdLoaderCallback) splash).r(loaded[0]);
        ((AdListener) splash).u();
        assertEquals(View.VISIBLE, splash.findViewById(R.id.llAd).getVisibility());
        assertEquals("Test ad", headlineIn(splash.findViewById(R.id.rlAd)));

        // Proxy tab: MainFragment loads its own native ad into rlAd.
        NavigationActivity navigation = Robolectric.buildActivity(NavigationActivity.class).setup().get();
        idle();
        assertEquals("Test ad", headlineIn(navigation.findViewById(R.id.rlAd)));

        // List page: the loaded ad ends the page; with the last unit id failing, null does.
        assertEquals("Test ad", ((NativeAd) lastOfFirstPage(repository)).getHeadline());
        repository.setNativeIds(new ArrayList<>(Arrays.asList("unit-n", "")));
        assertNull(lastOfFirstPage(repository));
    }

    private static Object lastOfFirstPage(WallpaperRepository repository) {
        List<List<?>> pages = new ArrayList<>();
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
        assertEquals(1, pages.size());
        assertEquals(6, pages.get(0).size());
        return pages.get(0).get(5);
    }
}
