/*
 * Drives the proxy tab, MainFragment inside NavigationActivity, through connect and disconnect, a
 * refused VPN permission, no time left, a failing config, added time and a change of server.
 * TestServer runs throughout and the real SocksVpnService is used. The main thing to observe is
 * the fragment's view-model status, which settleUntilState waits on in 50 ms steps for up to 100
 * rounds. Robolectric does not start services by itself, so startRecordedVpn finds the recorded
 * start intent, runs the service through Robo.startService and hands its binder to every waiting
 * connection. The binder is kept in service for later checks.
 */
package app.vpn.main;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldalin.uaeproxy.App;
import com.eldalin.uaeproxy.R;
import com.eldalin.uaeproxy.model.Server;
import com.eldalin.uaeproxy.screens.inter.InterBlockerActivity;
import com.eldalin.uaeproxy.screens.navigation.NavigationActivity;
import com.eldalin.uaeproxy.screens.region.ServerActivity;
import com.eldalin.uaeproxy.service.SocksVpnService;
import com.orhanobut.hawk.Hawk;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowTrafficStats;
import org.robolectric.shadows.ShadowVpnService;

import java.util.ArrayList;
import java.util.Arrays;

import app.data.WallpaperRepository;
import app.wallpaper.IVpnService;
import dialog.NoticeDialog;
import testutil.Robo;
import testutil.TestServer;
import util.Profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The proxy tab (MainFragment in NavigationActivity) against the stub server and the real SocksVpnService. */
@RunWith(RobolectricTestRunner.class)
public class ProxyTabTest {
    private App app;
    private WallpaperRepository repository;
    private ActivityController<NavigationActivity> nav;
    private MainFragment fragment;
    private IVpnService service;

    @Before
    public void setUp() throws Exception {
        TestServer.start();
        app = (App) RuntimeEnvironment.getApplication();
        repository = app.getRepository();
        // A null prepare result makes VpnService.prepare report consent as already given, so no
        // permission activity is requested; refusedVpnPermissionReturnsToIdle overrides this.
        ShadowVpnService.setPrepareResult(null);
    }

    private void open() {
        nav = Robolectric.buildActivity(NavigationActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        // The proxy tab's fragment is registered under the string form of its menu item id.
        fragment = (MainFragment) nav.get().getSupportFragmentManager().findFragmentByTag(String.valueOf(R.id.item_proxy));
    }

    private String text(int id) {
        return ((TextView) fragment.requireView().findViewById(id)).getText().toString();
    }

    private void tap(int id) {
        fragment.requireView().findViewById(id).performClick();
    }

    private static void settleUntil(java.util.function.BooleanSupplier done) throws Exception {
        // Returns silently on timeout after 100 rounds of 50 ms, so callers assert the outcome
        // themselves.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Robo.settle(50);
        }
    }

    private void settleUntilState(int state) throws Exception {
        settleUntil(() -> Integer.valueOf(state).equals(fragment.getViewModel().getStatus().getValue()));
        assertEquals(Integer.valueOf(state), fragment.getViewModel().getStatus().getValue());
    }

    /** The power button is locked from the tap until the flow reaches a state that frees it. */
    private void tapPowerAndSettle() throws Exception {
        tap(R.id.ivPower);
        // Waits until ivPower is clickable again; it asserts nothing, so a button still locked
        // after 100 rounds just returns.
        settleUntil(() -> fragment.requireView().findViewById(R.id.ivPower).isClickable());
    }

    /** The start of the VPN that the fragment asked for, if any (binding with flags 0 is recorded too, without extras). */
    private Intent nextVpnStart() {
        Intent start = null;
        Intent next;
        // Drains every recorded service start and keeps the last one that carries extras, skipping
        // the extra-less binding records.
        while ((next = shadowOf(app).getNextStartedService()) != null) {
            if (next.getExtras() != null) {
                start = next;
            }
        }
        return start;
    }

    /** Waits for the fragment to start the VPN, starts it as the system would and connects the waiting binding. */
    private void startRecordedVpn() throws Exception {
        Intent start = null;
        for (int i = 0; i < 100 && start == null; i++) {
            Robo.settle(50);
            start = nextVpnStart();
        }
        assertNotNull("SocksVpnService not started", start);
        Robo.startService(start);
        // A flags-0 binding made before the start connects once the service runs.
        IBinder[] binder = new IBinder[1];
        ComponentName name = start.getComponent();
        // A new flags-0 binding obtains the running service's binder. The loop below passes the
        // same binder to every connection the app holds, iterating a copy so the loop is not
        // disturbed if a callback changes that list.
        app.bindService(new Intent(app, SocksVpnService.class), new ServiceConnection() {
            public void onServiceConnected(ComponentName n, IBinder b) {
                binder[0] = b;
            }

            public void onServiceDisconnected(ComponentName n) {
            }
        }, 0);
        shadowOf(Looper.getMainLooper()).idle();
        service = IVpnService.Stub.asInterface(binder[0]);
        for (ServiceConnection connection : new ArrayList<>(shadowOf(app).getBoundServiceConnections())) {
            connection.onServiceConnected(name, binder[0]);
        }
        // This helper treats status 6 as the end of the start; the extra 100 ms lets the views
        // catch up.
        settleUntilState(6);
        Robo.settle(100);
    }

    private Profile profile() {
        // Reads the profile preferences under the default profile name so the connection values
        // can be checked.
        return new Profile(app.getSharedPreferences("profile", 0), app.getString(R.string.prof_default));
    }

    @Test
    public void connectFetchesSecretAndConfigThenStartsTheTunnelAndDisconnectReturnsToIdle() throws Exception {
        // 3725 s is 1 h 2 min 5 s, so after connecting the countdown must read 01:02:xx or, once a
        // few seconds pass, 01:01:xx.
        repository.setCountSeconds(3725);
        open();
        assertEquals(app.getString(R.string.main_tap), text(R.id.tvStatus));
        assertEquals(app.getString(R.string.all), text(R.id.tvServerName));
        long before = System.currentTimeMillis();

        tap(R.id.ivPower);
        startRecordedVpn();

        // The secret and the profile values below are the ones the test server returns during the
        // connect.
        assertEquals("stub-secret-7f3a9c", repository.getSecret());
        Profile profile = profile();
        assertEquals("127.0.0.1", profile.getServer());
        assertEquals(1080, profile.getPort());
        assertEquals("all_user", profile.getUsername());
        assertTrue(profile.isAuthEnabled());
        // lastStartTime must not be earlier than the moment taken before the tap.
        assertTrue(SocksVpnService.lastStartTime >= before);
        assertTrue(service.isRunning());
        assertTrue(text(R.id.tvStatus), text(R.id.tvStatus).matches("01:0[12]:[0-5][0-9]"));
        assertNotNull(((ImageView) fragment.requireView().findViewById(R.id.ivFlag)).getDrawable());
        // 1.5 MiB received within one measuring second (the counters start unsupported, -1).
        ShadowTrafficStats.setTotalRxBytes(1572863);
        settleUntil(() -> text(R.id.tvDownload).endsWith("MiB/s"));
        assertTrue(text(R.id.tvDownload), text(R.id.tvDownload).matches("1\\.[45] MiB/s"));
        assertEquals("0 B/s", text(R.id.tvUpload));

        tap(R.id.ivPower);
        // After disconnecting, status must return to -1, the service must stop running and a stop
        // broadcast must have been sent.
        settleUntilState(-1);
        assertFalse(service.isRunning());
        assertTrue(shadowOf(app).getBroadcastIntents().stream().anyMatch(i ->
                SocksVpnService.BROADCAST_ACTION.equals(i.getAction()) && "stop".equals(i.getStringExtra("update"))));
        assertEquals(app.getString(R.string.main_tap), text(R.id.tvStatus));
    }

    @Test
    public void refusedVpnPermissionReturnsToIdle() throws Exception {
        // A non-null prepare result makes the fragment ask for permission with an activity for
        // result, which must use request code 111.
        ShadowVpnService.setPrepareResult(new Intent("android.net.vpn.SETUP_VPN"));
        open();
        tap(R.id.ivPower);
        settleUntil(() -> shadowOf(nav.get()).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult ask = shadowOf(nav.get()).getNextStartedActivityForResult();
        assertEquals(111, ask.requestCode);
        // Cancelling must bring status back to -1 and start no further activity.
        shadowOf(nav.get()).receiveResult(ask.intent, Activity.RESULT_CANCELED, null);
        settleUntilState(-1);
        assertNull(shadowOf(nav.get()).getNextStartedActivityForResult());
    }

    @Test
    public void zeroSecondsLeftGivesOutOfTime() throws Exception {
        // With zero seconds left the flow stops at status 4 and shows main_time, and no VPN start
        // with extras is recorded.
        repository.setCountSeconds(0);
        open();
        tap(R.id.ivPower);
        settleUntilState(4);
        assertEquals(app.getString(R.string.main_time), text(R.id.tvStatus));
        assertNull(nextVpnStart());
    }

    @Test
    public void configThatFailsShowsOneNoticeWhileResumedElseAToastThenIdle() throws Exception {
        // A wrong secret makes the config fail. Tapping twice while resumed must leave exactly one
        // NoticeDialog, no toast and no VPN start.
        repository.setSecret("not-the-secret");
        open();
        tapPowerAndSettle();
        tapPowerAndSettle();
        assertEquals(Integer.valueOf(-1), fragment.getViewModel().getStatus().getValue());
        assertEquals(1, nav.get().getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof NoticeDialog && NoticeDialog.Companion.getDialogTag().equals(f.getTag())).count());
        assertNull(ShadowToast.getLatestToast());
        assertNull(nextVpnStart());

        // With the server down, an empty secret and the activity paused, the failure must appear
        // as an error_internet toast instead of a dialog.
        TestServer.stop();
        try {
            repository.setSecret("");
            nav.pause();
            tapPowerAndSettle();
            assertEquals(Integer.valueOf(-1), fragment.getViewModel().getStatus().getValue());
            assertEquals(app.getString(R.string.error_internet), ShadowToast.getTextOfLatestToast());
        } finally {
            TestServer.start();
        }
    }

    @Test
    public void addTimeAddsAnHourThroughTheAdAndAFailedAdCancels() throws Exception {
        // Gives the add-time flow one inter unit id, stored in Hawk under inter_ids.
        Hawk.put("inter_ids", new ArrayList<>(Arrays.asList("ca-app-pub-3940256099942544/1033173712")));
        // 100 s plus one hour gives the 3700 asserted below.
        repository.setCountSeconds(100);
        open();
        tap(R.id.ivPower);
        startRecordedVpn();
        repository.setInterStatus(1);
        tap(R.id.rlAddTime);
        settleUntil(() -> repository.getCountSeconds() != 100);
        assertEquals(3700, repository.getCountSeconds());
        // The shown ad is followed by the inter screen, over the tab; back on the tab the countdown runs from the new time.
        assertEquals(InterBlockerActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // After pause and resume the countdown runs from 3700 s, which is 1 h 1 min 40 s, so a few
        // seconds later it reads 01:01:3x or 01:01:4x.
        nav.pause().resume();
        Robo.settle(100);
        assertTrue(text(R.id.tvStatus), text(R.id.tvStatus).matches("01:01:[34][0-9]"));

        // With an empty id list and a fresh NavigationActivity, add-time must toast error, leave
        // the seconds at 3700 and keep llContent visible.
        Hawk.put("inter_ids", new ArrayList<String>());
        nav.pause().stop().destroy();
        open();
        tap(R.id.rlAddTime);
        settleUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals(app.getString(R.string.error), ShadowToast.getTextOfLatestToast());
        assertEquals(3700, repository.getCountSeconds());
        assertEquals(android.view.View.VISIBLE, fragment.requireView().findViewById(R.id.llContent).getVisibility());
    }

    @Test
    public void chosenServerReloadsItsConfigAndRestartsTheTunnel() throws Exception {
        open();
        tap(R.id.ivPower);
        startRecordedVpn();
        IVpnService first = service;

        tap(R.id.tvChangeServer);
        Intent picker = shadowOf(nav.get()).getNextStartedActivity();
        assertEquals(ServerActivity.class.getName(), picker.getComponent().getClassName());
        // The selection is stored before RESULT_OK is delivered, so the fragment finds it when it
        // handles the result.
        repository.selectServer(new Server("us", 3, false));
        shadowOf(nav.get()).receiveResult(picker, Activity.RESULT_OK, null);

        // Handling the result stops the first tunnel; the next start must use the us profile, with
        // port 1084 and user us_user.
        assertFalse(first.isRunning());
        assertEquals(app.getString(R.string.us), text(R.id.tvServerName));
        startRecordedVpn();
        assertEquals(1084, profile().getPort());
        assertEquals("us_user", profile().getUsername());
    }
}
