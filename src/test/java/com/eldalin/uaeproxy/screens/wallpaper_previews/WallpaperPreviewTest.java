/*
 * Tests the wallpaper preview pager against the local TestServer. Before each test the server is
 * started; open() then launches the preview for a category and position, finds that page's
 * fragment and records every readiness state of its DownloadedFileViewModel into the shared states
 * list until state 3. The tests go on to check the downloaded file, clock overlay, sharing,
 * applying still and live wallpapers, and interstitials on page changes. A shadow of
 * WallpaperManager stands in for the system wallpaper, so tests can make setBitmap fail, read the
 * bitmap that was set and choose the live wallpaper info the app sees.
 */
package com.eldalin.uaeproxy.screens.wallpaper_previews;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.app.WallpaperInfo;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.service.wallpaper.WallpaperService;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager2.widget.ViewPager2;

import com.eldalin.uaeproxy.App;
import com.eldalin.uaeproxy.R;
import com.eldalin.uaeproxy.live.LiveWallpaperService;
import com.eldalin.uaeproxy.model.Wallpaper;
import com.eldalin.uaeproxy.screens.inter.InterBlockerActivity;
import com.eldalin.uaeproxy.screens.success.SuccessActivity;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import app.wallpaper.AppUtilsKt;
import app.wallpaper.preview.DownloadedFileViewModel;
import app.wallpaper.preview.WallpaperPreviewFragment;
import testutil.TestServer;

import static com.eldalin.uaeproxy.screens.category.CategoryScreensTest.category;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static wallpaper.overview.WallpaperOverviewTest.await;

/** The preview pager: each shown page downloads its wallpaper from the server, shows it, shares and applies it. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = WallpaperPreviewTest.SystemWallpaper.class)
public class WallpaperPreviewTest {
    /** The system wallpaper: Robolectric's own shadow needs classes that android-all 15 lacks. */
    @Implements(WallpaperManager.class)
    public static class SystemWallpaper {
        /**
         * Static so the tests can set and read them directly; Robolectric calls reset() between
         * tests so no value carries over.
         */
        static Bitmap bitmap;
        static WallpaperInfo info;
        static IOException failure;

        /**
         * Builds a bare instance through its constructor instead of looking up the system service,
         * so the app's calls reach the methods of this shadow.
         */
        @Implementation
        protected static WallpaperManager getInstance(Context context) {
            return ReflectionHelpers.callConstructor(WallpaperManager.class);
        }

        /**
         * Throws the prepared failure if a test has set one; otherwise keeps the bitmap so a test
         * can check that applying set it.
         */
        @Implementation
        protected void setBitmap(Bitmap wallpaper) throws IOException {
            if (failure != null) {
                throw failure;
            }
            bitmap = wallpaper;
        }

        /**
         * Returns whatever the test put in info; while it is null, the app sees no live wallpaper
         * information.
         */
        @Implementation
        protected WallpaperInfo getWallpaperInfo() {
            return info;
        }

        @Resetter
        public static void reset() {
            bitmap = null;
            info = null;
            failure = null;
        }
    }

    private final App app = (App) RuntimeEnvironment.getApplication();
    /**
     * Readiness states in the order the observed LiveData emitted them; open() and
     * downloadStatesAndPaths both append to it.
     */
    private final List<Integer> states = new ArrayList<>();
    /**
     * Set by open(); page() and the tests read the pager, fragments and views through it.
     */
    private WallpaperPreviewActivity activity;

    @Before
    public void server() throws Exception {
        TestServer.start();
    }

    /** Opens the preview of a category at a position and waits until that page has its file. */
    private WallpaperPreviewFragment open(String categoryId, int position) throws Exception {
        // The category goes under "extra" and the starting position under "extra_2".
        Intent intent = new Intent(app, WallpaperPreviewActivity.class)
                .putExtra("extra", category(categoryId)).putExtra("extra_2", position);
        activity = Robolectric.buildActivity(WallpaperPreviewActivity.class, intent).setup().get();
        // One-element array because the lambda cannot assign a local variable; the await condition
        // stores the page it finds there.
        WallpaperPreviewFragment[] page = new WallpaperPreviewFragment[1];
        await(() -> (page[0] = page(position)) != null);
        // observeForever needs no lifecycle owner, so every emission from the page's model is
        // recorded.
        new ViewModelProvider(page[0]).get(DownloadedFileViewModel.class).getReadyWallpaper()
                .observeForever(w -> states.add(w.getState()));
        // Waits for the latest state to be 3, the state that downloadStatesAndPaths gets for a
        // file already saved.
        await(() -> !states.isEmpty() && states.get(states.size() - 1) == 3);
        assertEquals(position, ((ViewPager2) activity.findViewById(R.id.viewPager)).getCurrentItem());
        return page[0];
    }

    /** Opens city with inter ads on and changes pages up to change 5, which brings the loader and starts loading the interstitial. */
    private View openWithInterAdsToTheFifthPageChange() throws Exception {
        // Inter status 1 with one unit id turns interstitials on; this must happen before open()
        // builds the activity.
        app.getRepository().setInterStatus(1);
        app.getRepository().setInterIds(new ArrayList<>(Collections.singletonList("unit-i")));
        open("city", 0);
        ViewPager2 pager = activity.findViewById(R.id.viewPager);
        View loading = activity.findViewById(R.id.llAdLoading);
        // Opening the first page was change 1.
        for (int change = 2; change <= 5; change++) {
            assertEquals(View.GONE, loading.getVisibility());
            // (change + 1) % 2 gives pages 1, 0, 1, 0 for changes 2 to 5, so each call moves to
            // the other page and counts as a real change.
            pager.setCurrentItem((change + 1) % 2, false);
        }
        // The loader is still hidden after changes 1 to 4 and shows only after change 5.
        assertEquals(View.VISIBLE, loading.getVisibility());
        return loading;
    }

    /**
     * The pager keeps neighbouring fragments too, so the match is on the wallpaper's real position
     * and on having a view; null until such a page exists, which keeps the await polling.
     */
    private WallpaperPreviewFragment page(int position) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof WallpaperPreviewFragment && f.getView() != null
                    && ((WallpaperPreviewFragment) f).getWallpaper().getRealPosition() == position) {
                return (WallpaperPreviewFragment) f;
            }
        }
        return null;
    }

    @Test
    public void shownImagePageDownloadsOnceShowsItAndShowsTheClock() throws Exception {
        // Position 1 in city is saved as city_2.png, so the file name is one higher than the
        // position.
        WallpaperPreviewFragment page = open("city", 1);
        // 0 is the first state emitted, before the download finishes.
        assertEquals(0, (int) states.get(0));
        assertEquals("/wallpapers/city_2.png", page.getWallpaper().getSavedFile());
        assertTrue(new File(app.getFilesDir(), "wallpapers/city_2.png").length() > 0);
        // The neighbouring pages are not shown, so they download nothing.
        assertFalse(new File(app.getFilesDir(), "wallpapers/city_1.png").exists());
        View view = page.requireView();
        assertEquals(View.GONE, view.findViewById(R.id.llcLoading).getVisibility());
        // The image is decoded asynchronously, so the test polls until the ImageView has a
        // drawable.
        await(() -> ((android.widget.ImageView) view.findViewById(R.id.ivPreview)).getDrawable() != null);

        // Showing the clock hides the buttons (INVISIBLE, so they keep their space) and the
        // activity's ad area.
        view.findViewById(R.id.tvShowClock).performClick();
        assertEquals(View.VISIBLE, view.findViewById(R.id.rlClock).getVisibility());
        assertEquals(View.INVISIBLE, view.findViewById(R.id.llButtons).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.rlAd).getVisibility());
        // The date uses the default locale's pattern "EEE, MMMM dd"; the time is two two-digit
        // fields separated by a colon.
        assertEquals(new SimpleDateFormat("EEE, MMMM dd").format(new Date()), ((TextView) view.findViewById(R.id.tvDate)).getText().toString());
        assertTrue(((TextView) view.findViewById(R.id.tvTime)).getText().toString().matches("\\d\\d:\\d\\d"));
        // Tapping the clock overlay brings the buttons back.
        view.findViewById(R.id.rlClock).performClick();
        assertEquals(View.VISIBLE, view.findViewById(R.id.llButtons).getVisibility());
        // Without inter ads, back simply closes the preview.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void interAdsShowOnEveryFifthPageChangeAndBackWaitsForTheAd() throws Exception {
        View loading = openWithInterAdsToTheFifthPageChange();
        // Shown, the ad gets the blocker laid over it; dismissed, the loader goes and the preview stays.
        await(() -> shadowOf(app).peekNextStartedActivity() != null && loading.getVisibility() == View.GONE);
        // getNextStartedActivity removes the intent, so the later peek in this test sees only the
        // next start.
        Intent blocker = shadowOf(app).getNextStartedActivity();
        assertEquals(InterBlockerActivity.class.getName(), blocker.getComponent().getClassName());
        assertEquals(4, blocker.getIntExtra("extra", 0));
        assertFalse(activity.isFinishing());

        // Back waits for an interstitial and finishes after it.
        activity.onBackPressed();
        assertEquals(View.VISIBLE, loading.getVisibility());
        assertFalse(activity.isFinishing());
        // After back, the screen finishes only once the second interstitial has been shown, which
        // starts another blocker.
        await(() -> activity.isFinishing() && shadowOf(app).peekNextStartedActivity() != null);
        assertEquals(View.GONE, loading.getVisibility());
        assertEquals(InterBlockerActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backWhileTheInterstitialLoadsFinishesAfterIt() throws Exception {
        openWithInterAdsToTheFifthPageChange();
        activity.onBackPressed();
        // Moves the main looper clock on by 15 seconds; by then the activity has to have finished
        // whatever happened to the load.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void shareWritesSharePngAndOpensTheChooser() throws Exception {
        WallpaperPreviewFragment page = open("city", 0);
        page.requireView().findViewById(R.id.tvShare).performClick();
        Intent[] chooser = new Intent[1];
        // Writing the image runs in the background, so the test polls for the started chooser.
        await(() -> (chooser[0] = shadowOf(app).peekNextStartedActivity()) != null);
        assertTrue(new File(app.getFilesDir(), "images/share.png").length() > 0);
        assertEquals(Intent.ACTION_CHOOSER, chooser[0].getAction());
        Intent send = chooser[0].getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared stream is a content URI served by the app's file provider for
        // images/share.png, not a file path.
        assertEquals(Uri.parse("content://com.eldalin.uaeproxy.MyFileProvider/images/share.png"), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void applyImageSetsTheWallpaperAndOpensSuccess() throws Exception {
        WallpaperPreviewFragment page = open("city", 0);
        // A wallpaper that cannot be set hides the loader and opens nothing.
        SystemWallpaper.failure = new IOException("not allowed");
        page.requireView().findViewById(R.id.tvApply).performClick();
        // The failed attempt is complete once the loader hides again.
        await(() -> page.requireView().findViewById(R.id.llcLoading).getVisibility() == View.GONE);
        // getNextStartedActivity also clears the record, so the later peek sees only what the
        // second apply starts.
        assertNull(shadowOf(app).getNextStartedActivity());
        SystemWallpaper.failure = null;
        page.requireView().findViewById(R.id.tvApply).performClick();
        Intent[] next = new Intent[1];
        await(() -> (next[0] = shadowOf(app).peekNextStartedActivity()) != null);
        assertEquals(SuccessActivity.class.getName(), next[0].getComponent().getClassName());
        // The successful apply passed a bitmap to setBitmap of the shadow.
        assertNotNull(SystemWallpaper.bitmap);
    }

    @Test
    public void videoPagePlaysAndApplyAsksTheSystemForTheLiveWallpaper() throws Exception {
        // Video wallpapers are saved under lives/ with the same position plus one naming as
        // images.
        WallpaperPreviewFragment page = open("live_fire", 1);
        assertEquals("/lives/live_fire_2.mp4", page.getWallpaper().getSavedFile());
        assertTrue(new File(app.getFilesDir(), "lives/live_fire_2.mp4").length() > 0);
        PlayerView playerView = page.requireView().findViewById(R.id.playerView);
        await(() -> playerView.getVisibility() == View.VISIBLE);
        // The page plays through the player that App.getPlayer(1) returns.
        assertEquals(app.getPlayer(1), playerView.getPlayer());

        page.requireView().findViewById(R.id.tvApply).performClick();
        // Apply stores the live wallpaper in the repository with its server url before it asks the
        // system.
        assertEquals("files/live_fire_2.mp4", app.getRepository().getLiveWallpaper().getUrl());
        Intent ask = shadowOf(activity).getNextStartedActivity();
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, ask.getAction());
        assertEquals(new ComponentName(app, LiveWallpaperService.class), ask.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));
        // Backing out leaves the wallpaper as it was and opens nothing; once this app's service is set, success follows.
        shadowOf(activity).receiveResult(ask, Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(app).getNextStartedActivity());
        // Builds the info from this app's own wallpaper service found through its meta data, so
        // the app sees its service as the current wallpaper; get(0) requires the manifest to
        // declare such a service.
        SystemWallpaper.info = new WallpaperInfo(app, app.getPackageManager().queryIntentServices(
                new Intent(WallpaperService.SERVICE_INTERFACE).setPackage(app.getPackageName()), PackageManager.GET_META_DATA).get(0));
        shadowOf(activity).receiveResult(ask, Activity.RESULT_OK, null);
        assertEquals(SuccessActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void downloadStatesAndPaths() throws Exception {
        // The path keeps only the last segment of the url: mp4 files go under /lives, png files
        // under /wallpapers, so files/x/a.mp4 becomes /lives/a.mp4.
        assertEquals("/lives/a.mp4", AppUtilsKt.getWallpaperPath(wallpaper("files/x/a.mp4")));
        assertEquals("/wallpapers/b.png", AppUtilsKt.getWallpaperPath(wallpaper("files/b.png")));
        // Built directly with the repository, without a fragment, to test the model alone.
        DownloadedFileViewModel model = new DownloadedFileViewModel(app.getRepository());
        model.getReadyWallpaper().observeForever(w -> states.add(w.getState()));
        // A file that is not on the server fails: state 1.
        model.startDownload(wallpaper("files/missing.png"));
        await(() -> states.contains(1));
        assertFalse(new File(app.getFilesDir(), "wallpapers/missing.png").exists());
        // A file already saved is done at once, without the server.
        TestServer.stop();
        try {
            File saved = new File(app.getFilesDir(), "wallpapers/kept.png");
            saved.getParentFile().mkdirs();
            // An empty file is enough; the model only needs it to exist to skip the download.
            assertTrue(saved.createNewFile());
            states.clear();
            Wallpaper kept = wallpaper("files/kept.png");
            model.startDownload(kept);
            await(() -> states.contains(3));
            // Exactly one state, 3, with no 0 before it, shows that no download was started.
            assertEquals("[3]", states.toString());
            assertEquals("/wallpapers/kept.png", kept.getSavedFile());
        } finally {
            TestServer.start();
        }
    }

    /**
     * Gson fills only url; every other field of the wallpaper keeps its default.
     */
    private static Wallpaper wallpaper(String url) {
        return new Gson().fromJson("{\"url\":\"" + url + "\"}", Wallpaper.class);
    }
}
