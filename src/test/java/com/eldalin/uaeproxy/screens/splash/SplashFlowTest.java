/*
 * Drives SplashActivity against the local test server, or against a replacement HTTP server bound
 * to the same port. Each test first sets Firebase Remote Config's minimum fetch interval to 0 so
 * that every splash fetches again. The tests follow the routing: a fresh install goes to
 * AgreementActivity under request code 333, an accepted agreement goes to onboarding and then to
 * navigation once, a late failing fetch does not ask for the agreement again, and config values
 * land in the repository after conversion. The welcome-panel tests fake a just-started VPN through
 * SocksVpnService.lastStartTime and restore it afterwards.
 */
package com.eldalin.uaeproxy.screens.splash;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.eldalin.uaeproxy.App;
import com.eldalin.uaeproxy.R;
import com.eldalin.uaeproxy.screens.agreement.AgreementActivity;
import com.eldalin.uaeproxy.screens.navigation.NavigationActivity;
import com.eldalin.uaeproxy.screens.onboard.OnboardActivity;
import com.eldalin.uaeproxy.service.SocksVpnService;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;

import app.data.WallpaperRepository;
import server.StubServer;
import testutil.Robo;
import testutil.TestServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The launch screen: remote config from the stub server, the 3 s gate, then agreement, onboarding or navigation. */
@RunWith(RobolectricTestRunner.class)
public class SplashFlowTest {
    /**
     * The repository is read from the application Robolectric builds for this test instance.
     */
    private final WallpaperRepository repo = ((App) RuntimeEnvironment.getApplication()).getRepository();
    /**
     * lastStartTime is static, so its value is captured here and the tests that fake a recent VPN
     * start can put it back.
     */
    private final long lastStart = SocksVpnService.lastStartTime;

    @Before
    public void fetchAnew() throws Exception {
        // The remote-config stand-in keeps a fetch for the app's interval, across the tests of this JVM too.
        Task<Void> set = FirebaseRemoteConfig.getInstance().setConfigSettingsAsync(
                new FirebaseRemoteConfigSettings.Builder().setMinimumFetchIntervalInSeconds(0).build());
        // Waits at most about one second (100 tries of 10 ms) for the settings to apply, and does
        // not fail if they never do.
        for (int i = 0; i < 100 && !set.isComplete(); i++) {
            Thread.sleep(10);
        }
    }

    @Test
    public void freshInstallFetchesConfigThenAsksForTheAgreement() throws Exception {
        TestServer.start();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // 6000 ms covers the 3 s gate plus the fetch from the server.
        IntentForResult next = nextStart(splash, 6000);
        assertEquals(AgreementActivity.class.getName(), next.intent.getComponent().getClassName());
        // The agreement is started for a result under request code 333.
        assertEquals(333, next.requestCode);
        // The fetched secret_key is already in the repository once the agreement has been started.
        assertEquals("stub-secret-7f3a9c", repo.getSecret());
    }

    @Test
    public void configFailingAfterTheGateDoesNotAskForTheAgreementAgain() throws Exception {
        TestServer.stop();
        // Binds a server on TestServer's port that waits 4 s and then answers 500, so the fetch
        // fails only after the 3 s gate has passed.
        com.sun.net.httpserver.HttpServer slow = com.sun.net.httpserver.HttpServer.create(
                new java.net.InetSocketAddress(java.net.URI.create(TestServer.URL).getPort()), 0);
        slow.createContext("/", exchange -> {
            try {
                Thread.sleep(4000);
            } catch (InterruptedException ignored) {
            }
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
        });
        slow.start();
        try {
            SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            assertEquals(AgreementActivity.class.getName(), nextStart(splash, 6000).intent.getComponent().getClassName());
            // Waits 3 s more to confirm that the late failure starts no second screen.
            assertNull(nextStart(splash, 3000));
        } finally {
            slow.stop(0);
            TestServer.start();
        }
    }

    @Test
    public void remoteConfigValuesAreStoredByTheRules() throws Exception {
        Path data = Files.createTempDirectory("remote-config");
        // Statuses are integers, the percent fields are fractions of 1, and some ad ids are empty;
        // for example, inter_status_no_click 0.555 is stored as 55 and native_status_no_click 1.0
        // as 100.
        Files.write(data.resolve("remote_config.json"), ("{\"secret_key\":\"s1\",\"inter_status\":2,\"native_status\":1,"
                + "\"welcome_native_status\":0,\"x_button_visible_percent\":0.29,\"inter_status_no_click\":0.555,"
                + "\"native_status_no_click\":1.0,\"welcome_native_status_no_click\":0,\"inter_1\":\"\",\"inter_2\":\"b\","
                + "\"inter_3\":\"c\",\"native_1\":\"x\",\"native_2\":\"\",\"native_3\":\"\",\"publication\":2}").getBytes("UTF-8"));
        TestServer.stop();
        // StubServer serves the remote_config.json written above from the same port the app uses.
        com.sun.net.httpserver.HttpServer server = StubServer.start(java.net.URI.create(TestServer.URL).getPort(), data);
        try {
            Robolectric.buildActivity(SplashActivity.class).setup();
            // Polls in 100 ms steps for up to 5 s until a non-empty secret is stored.
            for (int t = 0; t < 5000 && repo.getSecret().isEmpty(); t += 100) {
                Robo.settle(100);
            }
            assertEquals("s1", repo.getSecret());
            assertEquals(Arrays.asList(2, 1, 0), Arrays.asList(repo.getInterStatus(), repo.getNativeStatus(), repo.getWelcomeNativeStatus()));
            // Percents are truncated: 0.29 * 100 is 28.999...
            assertEquals(28, repo.getCloseAlpha());
            assertEquals(Arrays.asList(55, 100, 0), Arrays.asList(repo.getInterStatusNoClick(), repo.getNativeStatusNoClick(), repo.getWelcomeNativeStatusNoClick()));
            // inter_1 is empty, so only "b" and "c" remain, in order, and of the native ids only
            // native_1 is non-empty.
            assertEquals(Arrays.asList("b", "c"), repo.getInterIds());
            assertEquals(Arrays.asList("x"), repo.getNativeIds());
            assertFalse(repo.isPublication());
        } finally {
            server.stop(0);
            TestServer.start();
        }
    }

    @Test
    public void acceptedAgreementGoesToOnboardingThenNavigationOnceEvenWhenTheFetchFails() throws Exception {
        // With the server stopped the fetch fails, yet routing still goes ahead after the gate,
        // and the secret stays empty.
        TestServer.stop();
        try {
            repo.setPrivacyShowed(true);
            ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
            IntentForResult next = nextStart(splash.get(), 6000);
            assertEquals(OnboardActivity.class.getName(), next.intent.getComponent().getClassName());
            assertEquals("", repo.getSecret());
            // Pausing the splash, finishing an OnboardActivity and resuming imitates a return from
            // onboarding, after which the splash must start navigation within 1 s and finish.
            splash.pause();
            Robolectric.buildActivity(OnboardActivity.class, next.intent).setup().get().finish();
            splash.resume();
            next = nextStart(splash.get(), 1000);
            assertEquals(NavigationActivity.class.getName(), next.intent.getComponent().getClassName());
            assertTrue(splash.get().isFinishing());
            // Coming back from the background replays the navigation, which must not start it again.
            App.Companion.setBackgrounded(true);
            splash.pause().resume();
            assertNull(nextStart(splash.get(), 300));
        } finally {
            // The backgrounded flag is static on App, so it is cleared even when an assertion
            // fails.
            App.Companion.setBackgrounded(false);
            TestServer.start();
        }
    }

    @Test
    public void welcomeNativePanelShowsAndBackMovesOn() throws Exception {
        TestServer.start();
        try {
            SplashActivity splash = splashShowingTheWelcomePanel();
            View media = ((ViewGroup) splash.findViewById(R.id.rlAd)).getChildAt(0).findViewById(R.id.media);
            // layout_ad_splash's media is 200dp high (layout_ad_main's 180dp).
            assertEquals(Math.round(200 * splash.getResources().getDisplayMetrics().density), media.getLayoutParams().height);
            // x_button_visible_percent 0.3 in the stub data.
            assertEquals(0.3f, splash.findViewById(R.id.ivClose).getAlpha(), 0.001f);
            // Back on the panel moves on to navigation; the loop polls in 100 ms slices for up to
            // 2 s and skips any other screen started first.
            splash.onBackPressed();
            boolean navigated = false;
            for (int t = 0; t < 2000 && !navigated; t += 100) {
                IntentForResult next = nextStart(splash, 100);
                navigated = next != null && next.intent.getComponent().getClassName().equals(NavigationActivity.class.getName());
            }
            assertTrue(navigated);
        } finally {
            // Restores the captured time so that later tests do not see a recent VPN start.
            SocksVpnService.lastStartTime = lastStart;
        }
    }

    @Test
    public void welcomeNativePanelShowsWithoutInterstitials() throws Exception {
        Path data = Files.createTempDirectory("remote-config");
        Files.write(data.resolve("remote_config.json"), ("{\"secret_key\":\"s1\",\"inter_status\":2,\"native_status\":1,"
                + "\"welcome_native_status\":1,\"native_1\":\"x\",\"publication\":1}").getBytes("UTF-8"));
        TestServer.stop();
        com.sun.net.httpserver.HttpServer server = StubServer.start(java.net.URI.create(TestServer.URL).getPort(), data);
        try {
            splashShowingTheWelcomePanel();
        } finally {
            SocksVpnService.lastStartTime = lastStart;
            server.stop(0);
            TestServer.start();
        }
    }

    /** Opens the splash of a returning user whose VPN was just started and waits for the ad panel. */
    private SplashActivity splashShowingTheWelcomePanel() throws InterruptedException {
        // With the agreement accepted and onboarding done, the splash heads for navigation and its
        // ad panel.
        repo.setPrivacyShowed(true);
        repo.setOnboard(false);
        // The VPN was just started, so the splash goes on to the ads without loading the proxy again.
        SocksVpnService.lastStartTime = System.currentTimeMillis();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        View panel = splash.findViewById(R.id.llAd);
        // Polls for up to 6 s in 100 ms steps for llAd to become visible, then asserts that it
        // did.
        for (int t = 0; t < 6000 && panel.getVisibility() != View.VISIBLE; t += 100) {
            Robo.settle(100);
        }
        assertEquals(View.VISIBLE, panel.getVisibility());
        return splash;
    }

    /** The next screen the activity starts, waiting up to the given real time. */
    private static IntentForResult nextStart(Activity activity, long millis) throws InterruptedException {
        // peek leaves the intent queued so the loop can test for it, and get then removes it, so a
        // later call sees only later starts; the result is null when nothing started in time.
        for (int t = 0; t < millis && shadowOf(activity).peekNextStartedActivityForResult() == null; t += 100) {
            Robo.settle(100);
        }
        return shadowOf(activity).getNextStartedActivityForResult();
    }
}
