/*
 * Drives AdLoadManager, built from interstitial unit ids, native unit ids and an ads-enabled flag,
 * on a Robolectric activity, and idles the main looper after loads so posted callbacks land before
 * the assertions. Each test reads three outputs: the letters from Events in call order, the
 * manager's logged load steps, and its status numbers, where 1 follows a finished flow and 3 is
 * read while a loaded ad is held. Further tests check that each listener adapter's methods are
 * reached in a fixed order, that native loads fall back across ids, and that inflateNativeAd fills
 * each layout style.
 */
package app.ads;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.eldalin.uaeproxy.R;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import ads.AdCallback;
import ads.InterAdCallback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** AdLoadManager's rules on the Mobile Ads stand-in, which fills any non-empty unit id and fails an empty one. */
@RunWith(RobolectricTestRunner.class)
public class AdLoadManagerTest {
    /**
     * Passed wherever a test needs no ids of that kind.
     */
    private static final List<String> NONE = Collections.emptyList();
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Clearing the log keeps steps from seeing lines logged by an earlier test.
        ShadowLog.clear();
    }

    private static void idle() {
        // Runs everything queued on the main looper, so results posted by the loads reach the
        // listeners before the next assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Writes a letter per AdLoadManager event: g done, i shown, p unavailable, u ads off. */
    static class Events implements AdListener {
        final StringBuilder log = new StringBuilder();

        public void onInterAdDone() { log.append('g'); }

        public void onInterAdShown() { log.append('i'); }

        public void onInterAdUnavailable() { log.append('p'); }

        public void onInterAdsOff() { log.append('u'); }
    }

    /** The load steps AdLoadManager logs, e.g. "initInterAd 2 " then "initInterAd 1 ". */
    private static List<String> steps(String prefix) {
        List<String> out = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AdLoadManager")) {
            if (item.msg.startsWith(prefix)) {
                out.add(item.msg);
            }
        }
        return out;
    }

    @Test
    public void interstitialFallsBackFromLastIdAndIsShownThenDismissedToIdle() {
        // Ids are tried from the last index down: 2 and 1 are empty and fail, and 0 fills, as the
        // logged steps assert.
        AdLoadManager manager = new AdLoadManager(Arrays.asList("unit-a", "", ""), NONE, true);
        Events events = new Events();
        manager.loadInterAds(activity, events);
        idle();
        assertEquals(Arrays.asList("initInterAd 2 ", "initInterAd 1 ", "initInterAd 0 unit-a"), steps("initInterAd "));
        // Shown (i), then dismissed: back to idle and the caller's flow goes on (g).
        assertEquals("ig", events.log.toString());
        assertEquals(1, manager.getInterStatus());
        // After the show, the manager's ads-enabled flag reads false even though it was built
        // true.
        assertFalse(manager.getAdsEnabled());
    }

    @Test
    public void noIdOrEveryIdFailingContinuesWithoutAnAd() {
        // No ids at all, and only empty ids, must end the same way.
        String[][] cases = {{}, {"", ""}};
        for (String[] ids : cases) {
            Events on = new Events();
            AdLoadManager enabled = new AdLoadManager(Arrays.asList(ids), NONE, true);
            enabled.loadInterAds(activity, on);
            idle();
            // With ads on, the continuation g comes before the unavailable notice p; with ads off,
            // only u arrives.
            assertEquals("gp", on.log.toString());
            assertEquals(1, enabled.getInterStatus());
            Events off = new Events();
            new AdLoadManager(Arrays.asList(ids), NONE, false).loadInterAds(activity, off);
            idle();
            assertEquals("u", off.log.toString());
        }
    }

    @Test
    public void inTheBackgroundTheShowOrContinuationIsDeferredAndReplayedOnReturn() {
        AdLoadManager manager = new AdLoadManager(Collections.singletonList("unit-a"), NONE, true);
        Events events = new Events();
        // The manager is marked as in the background before loading, so the loaded ad is held with
        // status 3 and no event until the return to the foreground.
        manager.onForegroundChanged(false, activity);
        manager.loadInterAds(activity, events);
        idle();
        assertEquals("", events.log.toString());
        assertEquals(3, manager.getInterStatus());
        manager.onForegroundChanged(true, activity);
        idle();
        assertEquals("ig", events.log.toString());

        // No ad while in the background: the flow goes on only once the app is back.
        AdLoadManager failing = new AdLoadManager(Collections.singletonList(""), NONE, true);
        Events later = new Events();
        failing.onForegroundChanged(false, activity);
        failing.loadInterAds(activity, later);
        idle();
        // The unavailable notice p arrives at once while in the background; only the continuation
        // waits.
        assertEquals("p", later.log.toString());
        failing.onForegroundChanged(true, activity);
        // Returning adds g and then another p.
        assertEquals("pgp", later.log.toString());
        failing.onForegroundChanged(false, activity);
        failing.onForegroundChanged(true, activity);
        // A second background and foreground cycle adds nothing, so the deferred continuation is
        // replayed only once.
        assertEquals("pgp", later.log.toString());
    }

    @Test
    public void withAdsOffTheAdIsHeldUntilOnResumeShowAndAFailedShowAlsoContinues() throws Exception {
        AdLoadManager manager = new AdLoadManager(Collections.singletonList("unit-a"), NONE, false);
        Events events = new Events();
        // Nothing is held yet, so onResumeShow reports false.
        assertFalse(manager.onResumeShow(activity));
        manager.setAdsEnabled(false);
        manager.loadInterAds(activity, events);
        idle();
        assertEquals("u", events.log.toString());
        assertEquals(3, manager.getInterStatus());
        // onResumeShow now finds the held ad, returns true and shows it, giving i and then g.
        assertTrue(manager.onResumeShow(activity));
        idle();
        assertEquals("uig", events.log.toString());
        assertEquals(1, manager.getInterStatus());

        // A held ad whose show fails: back to idle, the flow goes on.
        manager.loadInterAds(activity, null);
        idle();
        assertEquals("uigu", events.log.toString());
        // Reflection reaches the private held ad and the callback set on it, to fire the show
        // failure by hand; the field names must match those classes, or getDeclaredField throws.
        Field held = AdLoadManager.class.getDeclaredField("interstitialAd");
        held.setAccessible(true);
        Object ad = held.get(manager);
        Field callback = ad.getClass().getDeclaredField("fullScreenContentCallback");
        callback.setAccessible(true);
        ((FullScreenContentCallback) callback.get(ad)).onAdFailedToShowFullScreenContent(new AdError(0, "no window"));
        assertEquals("uigug", events.log.toString());
        assertEquals(1, manager.getInterStatus());
        // The failed ad is dropped, so nothing stays held for a later onResumeShow.
        assertNull(held.get(manager));
    }

    /** Runs every interstitial event on the listener: shown then dismissed (i g), none with ads on (g p), ads off (u). */
    private void driveInterstitialEvents(AdListener listener) {
        new AdLoadManager(Collections.singletonList("unit-a"), NONE, true).loadInterAds(activity, listener);
        idle();
        new AdLoadManager(NONE, NONE, true).loadInterAds(activity, listener);
        new AdLoadManager(NONE, NONE, false).loadInterAds(activity, listener);
    }

    @Test
    public void splashAdEventListenerMethodsAreReached() {
        List<String> calls = new ArrayList<>();
        // The expected list fixes both which methods of this adapter the interstitial and native
        // runs reach and the order they are reached in.
        AdEventListener splash = new AdEventListener() {
            public void onAdShown() { calls.add("shown"); }

            public void onAdFailed() { calls.add("failed"); }

            public void onAdFinished() { calls.add("finished"); }

            public void onAdReady() { calls.add("ready"); }

            public void onNativeAdLoaded(NativeAd ad) { calls.add("native"); }
        };
        driveInterstitialEvents(splash);
        // Two empty native ids fail; the next manager's single id loads.
        new AdLoadManager(NONE, Arrays.asList("", ""), false).loadNativeAds(activity, splash);
        idle();
        new AdLoadManager(NONE, Collections.singletonList("unit-n"), false).loadNativeAds(activity, splash);
        idle();
        assertEquals(Arrays.asList("shown", "failed", "failed", "finished", "ready", "native"), calls);
    }

    @Test
    public void interAdCallbackMethodsAreReached() {
        List<String> calls = new ArrayList<>();
        InterAdCallback screen = new InterAdCallback() {
            public void prepareConnect() { calls.add("prepareConnect"); }

            public void markConnected() { calls.add("markConnected"); }

            public void onAdFailed() { calls.add("onAdFailed"); }

            public void onAdTimeout() { calls.add("onAdTimeout"); }

            public void onInterAdClosed() { calls.add("closed"); }

            public void onInterAdFailed() { calls.add("failed"); }

            public void onInterAdNoFill() { calls.add("noFill"); }

            public void onInterAdSkipped() { calls.add("skipped"); }
        };
        driveInterstitialEvents(screen);
        assertEquals(Arrays.asList("prepareConnect", "closed", "markConnected", "failed",
                "markConnected", "failed", "onAdFailed", "noFill", "onAdTimeout", "skipped"), calls);
    }

    @Test
    public void previewAdCallbackMethodsAreReached() {
        List<String> calls = new ArrayList<>();
        AdCallback preview = new AdCallback() {
            public void onAdFailed() { calls.add("failed"); }

            public void onAdDismissed() { calls.add("dismissed"); }

            public void onAdLoadTimeout() { calls.add("timeout"); }
        };
        driveInterstitialEvents(preview);
        assertEquals(Arrays.asList("dismissed", "failed", "failed", "timeout", "timeout"), calls);
    }

    @Test
    public void nativeAdsTryLastIdFirstFallBackAndGoToTheCurrentListener() {
        List<String> calls = new ArrayList<>();
        // Tags each call with the listener's name, to show which listener an ad reached.
        class Named implements NativeAdLoaderCallback {
            final String name;

            Named(String name) { this.name = name; }

            public void onNativeAdLoaded(NativeAd ad) { calls.add(name + ":" + ad.getHeadline()); }

            public void onNativeAdFailed() { calls.add(name + ":failed"); }
        }
        AdLoadManager manager = new AdLoadManager(NONE, Arrays.asList("unit-n", ""), false);
        // Both loads are queued before idling, so both results arrive after the second listener
        // was set.
        manager.loadNativeAds(activity, new Named("first"));
        manager.loadNativeAds(activity, new Named("second"));
        idle();
        // Both requests fall back from the empty last id to unit-n; only the current listener gets the ads.
        assertEquals(Arrays.asList("second:Test ad", "second:Test ad"), calls);
        assertEquals(Arrays.asList("initLoader 1  ", "initLoader 1  ", "initLoader 0  unit-n", "initLoader 0  unit-n"),
                steps("initLoader"));
        assertEquals(3, manager.getNativeStatus());

        calls.clear();
        new AdLoadManager(NONE, Arrays.asList("", ""), false).loadNativeAds(activity, new Named("all-empty"));
        idle();
        // This constructor takes the activity itself, and loadNativeAd loads from one given id: an
        // empty id fails and a non-empty one loads the ad with headline Test ad.
        new AdLoadManager(NONE, activity, false).loadNativeAd("", new Named("no-id"));
        new AdLoadManager(NONE, activity, false).loadNativeAd("unit-n", new Named("one-id"));
        idle();
        assertEquals(Arrays.asList("all-empty:failed", "no-id:failed", "one-id:Test ad"), calls);
    }

    @Test
    public void inflateNativeAdFillsTheLayoutOfEachStyle() {
        NativeAd[] loaded = new NativeAd[1];
        new AdLoadManager(NONE, Collections.singletonList("unit-n"), false).loadNativeAds(activity, new NativeAdLoaderCallback() {
            public void onNativeAdLoaded(NativeAd ad) { loaded[0] = ad; }
        });
        idle();
        // Converts dp to pixels: at density 2.0, the 200dp media height is asserted as 400 pixels.
        float density = activity.getResources().getDisplayMetrics().density;
        // Style 4 = splash (200dp media), 3 = small (no media, icon image), anything else = main (180dp media).
        int[] styles = {4, 3, 1};
        int[] mediaHeights = {200, 0, 180};
        for (int s = 0; s < styles.length; s++) {
            FrameLayout holder = new FrameLayout(activity);
            // A placeholder child: the single-child check then proves inflateNativeAd replaces
            // what the holder held instead of adding beside it.
            holder.addView(new View(activity));
            AdLoadManager.inflateNativeAd(activity.getLayoutInflater(), loaded[0], holder, styles[s]);
            assertEquals(1, holder.getChildCount());
            NativeAdView view = (NativeAdView) holder.getChildAt(0);
            assertEquals(loaded[0], view.getNativeAd());
            assertEquals("Test ad", ((TextView) view.findViewById(R.id.title)).getText().toString());
            assertEquals("This is a test ad.", ((TextView) view.findViewById(R.id.text)).getText().toString());
            assertEquals("Open", ((TextView) view.findViewById(R.id.cta)).getText().toString());
            // 0 marks the style without media, where the icon image is checked instead.
            if (mediaHeights[s] == 0) {
                assertNull(view.findViewById(R.id.media));
                assertNotNull(((android.widget.ImageView) view.findViewById(R.id.icon)).getDrawable());
            } else {
                assertEquals(Math.round(mediaHeights[s] * density), view.getMediaView().getLayoutParams().height);
                assertEquals(View.VISIBLE, view.getMediaView().getVisibility());
                // After inflation, the media view must hold exactly one child.
                assertEquals(1, view.getMediaView().getChildCount());
            }
        }
    }
}
