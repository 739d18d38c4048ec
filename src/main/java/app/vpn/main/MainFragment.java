/*
 * Runs the main VPN screen. The fragment observes two values from its view model: an integer
 * status and a proxy config. It maps each status to the power button animation, the status text
 * and the timer panel, and it starts or stops the VPN service through a bound binder. Connecting
 * and adding time both go through the ad manager. The shared ad callbacks (prepareConnect,
 * markConnected, onAdFailed) check the addingBonusTime flag to decide between finishing a connect
 * and crediting an hour. Remaining time is stored in the repository as seconds, copied into
 * remainingMillis on resume and counted down by TimeCountdown only while connected and resumed.
 */
package app.vpn.main;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.net.VpnService;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProviders;

import com.eldalin.uaeproxy.R;
import com.eldalin.uaeproxy.model.ProxyConfig;
import com.eldalin.uaeproxy.model.Server;
import com.eldalin.uaeproxy.screens.inter.InterBlockerActivity;
import com.eldalin.uaeproxy.screens.region.ServerActivity;
import com.eldalin.uaeproxy.service.SocksVpnService;
import com.airbnb.lottie.LottieAnimationView;
import com.google.android.gms.ads.nativead.NativeAd;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.Lazy;
import kotlin.Unit;

import org.kodein.di.TypesKt;
import org.kodein.di.Kodein;
import org.kodein.di.KodeinAware;
import org.kodein.di.KodeinAwareKt;
import org.kodein.di.KodeinContext;
import org.kodein.di.KodeinTrigger;

import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;

import app.ads.AdLoadManager;
import ads.InterAdCallback;
import app.ads.NativeAdLoaderCallback;
import app.wallpaper.AppUtilsKt;
import app.wallpaper.IVpnService;
import core.ViewIds;
import dialog.NoticeDialog;
import app.data.WallpaperRepository;
import traffic.TrafficSpeedListener;
import traffic.TrafficSpeedMeasurer;
import util.Profile;
import util.SpeedFormatter;
import util.VpnUtils;

public final class MainFragment extends Fragment implements KodeinAware, InterAdCallback, NativeAdLoaderCallback {
    // Property descriptors handed to the Kodein delegates
    static final kotlin.reflect.KProperty<Object>[] delegatedProperties = new kotlin.reflect.KProperty[]{Reflection.property1(new PropertyReference1Impl(MainFragment.class, "kodein", "getKodein()Lorg/kodein/di/Kodein;", 0)), Reflection.property1(new PropertyReference1Impl(MainFragment.class, "mainViewModelFactory", "getMainViewModelFactory()Lcom/eldalin/uaeproxy/screens/main/MainViewModelFactory;", 0)), Reflection.property1(new PropertyReference1Impl(MainFragment.class, "repository", "getRepository()Lcom/eldalin/uaeproxy/repository/Repository;", 0))};
    /**
     * Static holder for createIntent; Launcher's constructor is private, so this field is its only
     * instance.
     */
    public static final Launcher companion = new Launcher();
    public ProxyViewModel viewModel;
    private NativeAd nativeAd;
    private TrafficSpeedMeasurer trafficSpeedMeasurer;
    private IVpnService vpnServiceBinder;
    private Profile profileStore;
    private TimeCountdown connectionTimer;
    /**
     * Milliseconds left on the connection timer. It is reloaded from the repository's seconds in
     * onResume and addBonusTime and lowered by each TimeCountdown tick. Zero stops startCountdown
     * and makes updateCountdownText move the status to 4.
     */
    private long remainingMillis;
    /**
     * True between onResume and onPause. It gates the countdown and decides whether failure states
     * show a dialog (resumed) or a toast.
     */
    private boolean resumed;
    /**
     * Set while a user-started stop or config reload runs. It keeps refreshStatus from rewriting
     * the status and stopVpn from forcing idle. updateStatusUi clears it on states -1, 4 and 6.
     */
    private boolean stopping;
    /**
     * Set on deliberate stops and server changes, so the service's "stop" broadcast does not reset
     * the status to idle; states 1, 2 and 3 clear it again.
     */
    private boolean stopRequested;
    /**
     * True while the add-time button's flow runs. It turns the ad callbacks into a one-hour credit
     * instead of a connect.
     */
    private boolean addingBonusTime;
    /**
     * Holds the result of bindService, so onDestroy unbinds only a connection that was made and
     * not already undone by stopVpn.
     */
    private boolean serviceBound;
    private SharedPreferences preferences;
    public Map<Integer, View> cachedViews;
    private final Lazy kodeinDelegate;
    private final Lazy mainViewModelFactoryDelegate;
    private final Lazy repositoryDelegate;
    private final Lazy adManagerDelegate;
    private final boolean binaryUnits;
    /**
     * The binder arrives asynchronously, so refreshStatus runs again on connect to show whether
     * the service is already running.
     */
    private final ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            MainFragment mainFragment = MainFragment.this;
            mainFragment.vpnServiceBinder = IVpnService.Stub.asInterface(iBinder);
            mainFragment.refreshStatus();
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            // Only the binder is dropped; serviceBound keeps its value, so onDestroy still
            // unbinds.
            MainFragment.this.vpnServiceBinder = null;
        }
    };
    /**
     * Last status the fragment applied; -1 until the first LiveData value arrives. The status
     * observer never sets 3 here; only the config observer does.
     */
    private int connectionState;
    /**
     * Called by the speed measurer; onTrafficUpdate posts each reading to the UI thread before any
     * view is touched.
     */
    private final TrafficSpeedListener trafficListener;
    /**
     * "start" runs the whole connect flow; "stop" resets the status to idle unless the user asked
     * for the stop.
     */
    private final BroadcastReceiver statusReceiver;

    public MainFragment() {
        super(R.layout.fragment_vpn);
        this.cachedViews = new LinkedHashMap<>();
        // The Kodein container is resolved through a lazy delegate, so the dependencies below are
        // fetched on first use, not during construction.
        org.kodein.di.android.KodeinPropertyDelegateProvider<Object> kodeinProvider = org.kodein.di.android.x.ClosestKt.closestKodein(this);
        this.kodeinDelegate = kodeinProvider.provideDelegate(this, delegatedProperties[0]);
        this.mainViewModelFactoryDelegate = KodeinAwareKt.Instance(this, TypesKt.TT(new MainViewModelFactoryRef()), null).provideDelegate(this, delegatedProperties[1]);
        this.repositoryDelegate = KodeinAwareKt.Instance(this, TypesKt.TT(new RepositoryRef()), null).provideDelegate(this, delegatedProperties[2]);
        // Built on first use from the repository's interstitial and native ad ids, so the Kodein
        // container must be reachable by then.
        this.adManagerDelegate = kotlin.LazyKt.lazy(() -> {
            return new AdLoadManager(getRepository().getInterIds(), getRepository().getNativeIds(), true);
        });
        // Passed to SpeedFormatter with every traffic reading.
        this.binaryUnits = true;
        // Starts idle, so the screen shows disconnected until LiveData reports otherwise.
        this.connectionState = -1;
        this.trafficListener = (uploadSpeed, downloadSpeed) -> {
            onTrafficUpdate(this, uploadSpeed, downloadSpeed);
        };
        this.statusReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String update = intent.getStringExtra("update");
                if ("start".equals(update)) {
                    MainFragment.this.requestConnect();
                } else if ("stop".equals(update) && !MainFragment.this.stopRequested) {
                    MainFragment.this.getViewModel().getStatus().setValue(-1);
                }
            }
        };
    }

    /**
     * Skipped when a binder is already held. Flag 0 means the bind does not create the service;
     * the connection arrives only once the service exists.
     */
    private final void bindVpnService() {
        if (this.vpnServiceBinder == null) {
            this.serviceBound = requireActivity().bindService(new Intent(requireContext(), SocksVpnService.class), this.serviceConnection, 0);
        }
    }

    /**
     * Does nothing until the ad container view exists. When shouldShowNative is true, the
     * container's view tree is disabled after the ad is inflated.
     */
    private final void showNativeAd() {
        int adLayoutId = ViewIds.rlAd;
        if (((RelativeLayout) findCachedView(adLayoutId)) != null) {
            AdLoadManager.Companion adCompanion = AdLoadManager.Companion;
            LayoutInflater inflater = getLayoutInflater();
            NativeAd nativeAd = this.nativeAd;
            RelativeLayout relativeLayout = (RelativeLayout) findCachedView(adLayoutId);
            adCompanion.inflateNativeAd(inflater, nativeAd, relativeLayout, 3);
            if (getRepository().shouldShowNative()) {
                RelativeLayout adLayout = (RelativeLayout) findCachedView(adLayoutId);
                AppUtilsKt.setViewTreeEnabled(adLayout, false);
            }
        }
    }

    private final AdLoadManager getAdManager() {
        return (AdLoadManager) adManagerDelegate.getValue();
    }

    private final ProxyViewModelFactory getMainViewModelFactory() {
        return (ProxyViewModelFactory) this.mainViewModelFactoryDelegate.getValue();
    }

    private final WallpaperRepository getRepository() {
        return (WallpaperRepository) this.repositoryDelegate.getValue();
    }

    /**
     * The null check covers calls after the view is gone, such as the delayed addBonusTime.
     */
    private final void showContent() {
        int contentId = ViewIds.llContent;
        if (((LinearLayout) findCachedView(contentId)) != null) {
            ((LinearLayout) findCachedView(contentId)).setVisibility(0);
            ((ProgressBar) findCachedView(ViewIds.pbLoading)).setVisibility(8);
        }
    }

    private final void requestNativeAd() {
        if (getRepository().isNativeActive()) {
            AdLoadManager adManager = getAdManager();
            Context context = requireContext();
            adManager.loadNativeAds(context, this);
        }
    }

    private final boolean isServiceRunning() {
        IVpnService service = this.vpnServiceBinder;
        if (service != null) {
            return service.isRunning();
        }
        return false;
    }

    /**
     * Without interstitials, prepareConnect and markConnected finish the connect at once. With
     * interstitials, loading is handed to the ad manager with this fragment as the callback. A
     * native ad is requested in both cases.
     */
    private final void requestConnect() {
        if (!getRepository().isInterActive()) {
            prepareConnect();
            markConnected();
        } else {
            getAdManager().setAdsEnabled(true);
            AdLoadManager adManager = getAdManager();
            FragmentActivity activity = requireActivity();
            adManager.loadInterAds(activity, this);
        }
        requestNativeAd();
    }

    /**
     * Shows the spinner and sets addingBonusTime before anything else, so any ad callback treats
     * this as a time credit. Without interstitials, the hour is added after one second.
     */
    private final void connectWithAd() {
        showLoading();
        this.addingBonusTime = true;
        if (!getRepository().isInterActive()) {
            scheduleBonusTime();
            return;
        }
        getAdManager().setAdsEnabled(true);
        AdLoadManager adManager = getAdManager();
        FragmentActivity activity = requireActivity();
        adManager.loadInterAds(activity, this);
    }

    /**
     * Views may be touched only on the UI thread, so the update is posted there.
     */
    private static final void onTrafficUpdate(MainFragment mainFragment, double uploadSpeed, double downloadSpeed) {
        mainFragment.requireActivity().runOnUiThread(() -> updateTrafficText(mainFragment, uploadSpeed, downloadSpeed));
    }

    /**
     * Real speeds are shown only in state 6; every other state writes a zero speed to both fields.
     * It returns early once the view is gone.
     */
    private static final void updateTrafficText(MainFragment mainFragment, double uploadSpeed, double downloadSpeed) {
        if (((TextView) mainFragment.findCachedView(ViewIds.tvUpload)) != null) {
            if (mainFragment.connectionState == 6) {
                ((TextView) mainFragment.findCachedView(ViewIds.tvUpload)).setText(SpeedFormatter.INSTANCE.format(uploadSpeed, mainFragment.binaryUnits));
                ((TextView) mainFragment.findCachedView(ViewIds.tvDownload)).setText(SpeedFormatter.INSTANCE.format(downloadSpeed, mainFragment.binaryUnits));
                return;
            }
            ((TextView) mainFragment.findCachedView(ViewIds.tvUpload)).setText(SpeedFormatter.INSTANCE.format(0.0d, mainFragment.binaryUnits));
            ((TextView) mainFragment.findCachedView(ViewIds.tvDownload)).setText(SpeedFormatter.INSTANCE.format(0.0d, mainFragment.binaryUnits));
        }
    }

    /**
     * Opens the interstitial blocker screen with argument 2, then calls markConnected at once
     * without waiting for that screen to close.
     */
    private static final void showInterstitialThenConnect(MainFragment mainFragment) {
        InterBlockerActivity.Companion interCompanion = InterBlockerActivity.companion;
        Context context = mainFragment.requireContext();
        mainFragment.startActivity(interCompanion.createIntent(context, 2));
        mainFragment.markConnected();
    }

    /**
     * Uses the calling thread's looper; the caller is a click handler on the UI thread, so
     * addBonusTime runs there one second later.
     */
    private final void scheduleBonusTime() {
        new Handler(Looper.myLooper()).postDelayed(new Runnable() {
            public final void run() {
                MainFragment.addBonusTime(MainFragment.this);
            }
        }, 1000L);
    }

    // Grants one more hour of connection time and restarts the countdown
    private static final void addBonusTime(MainFragment mainFragment) {
        // Example: 1800 stored seconds become 5400, and remainingMillis becomes 5,400,000.
        mainFragment.getRepository().setCountSeconds(mainFragment.getRepository().getCountSeconds() + 3600);
        mainFragment.remainingMillis = ((long) mainFragment.getRepository().getCountSeconds()) * 1000;
        mainFragment.addingBonusTime = false;
        mainFragment.showContent();
        // startCountdown replaces the timer only when connected and resumed, so cancelling here
        // stops the old timer even when no new one starts.
        TimeCountdown timeCountdown = mainFragment.connectionTimer;
        if (timeCountdown != null) {
            timeCountdown.cancel();
        }
        mainFragment.startCountdown();
    }

    /**
     * State 4 only shows the out-of-time toast. Any state other than 0 and 6 disables the button
     * and asks the view model for a proxy config. State 6 stops the VPN. State 0 does nothing.
     */
    private static final void onMainButtonClick(MainFragment mainFragment, View view) {
        int state = mainFragment.connectionState;
        if (state == 4) {
            Toast.makeText(mainFragment.requireContext(), R.string.main_time, 0).show();
        } else if (state != 6 && state != 0) {
            ((ImageView) mainFragment.findCachedView(ViewIds.ivPower)).setClickable(false);
            mainFragment.getViewModel().loadConfig();
            // Keeps refreshStatus from overwriting the status while the config loads.
            mainFragment.stopping = true;
        } else if (state == 6) {
            mainFragment.stopVpn();
        }
    }

    private static final void onServerRowClick(MainFragment mainFragment, View view) {
        mainFragment.launchServerPicker();
    }

    private static final void onServerButtonClick(MainFragment mainFragment, View view) {
        mainFragment.launchServerPicker();
    }

    /**
     * Does nothing when idle (-1) or connecting (0). Otherwise it reloads the config and stops the
     * service. Both flags are set first, so neither stopVpn nor the stop broadcast resets the
     * status to idle.
     */
    private static final void onToggleClick(MainFragment mainFragment, View view) {
        int state = mainFragment.connectionState;
        if (state != 0 && state != -1) {
            mainFragment.stopping = true;
            mainFragment.getViewModel().loadConfig();
            mainFragment.stopRequested = true;
            mainFragment.stopVpn();
        }
    }

    private static final void onConnectClick(MainFragment mainFragment, View view) {
        mainFragment.connectWithAd();
    }

    /**
     * Adapters that let the LiveData observers call the Kotlin function objects built in
     * onViewCreated.
     */
    private static final void dispatchStatus(kotlin.jvm.functions.Function1 handler, Object obj) {
        handler.invoke(obj);
    }

    private static final void dispatchConfig(kotlin.jvm.functions.Function1 handler, Object obj) {
        handler.invoke(obj);
    }

    /**
     * Request code 222 matches the server-change branch in onActivityResult.
     */
    private final void launchServerPicker() {
        requireActivity().startActivityForResult(new Intent(requireContext(), ServerActivity.class), 222);
    }

    /**
     * Connected: the timer is shown, the fix row is highlighted and the countdown starts.
     * Otherwise the timer is hidden as INVISIBLE, so it keeps its space, and any running timer is
     * cancelled. The tvFix colour set in either branch is overwritten at the end by tintColor; -1
     * is opaque white as an ARGB int.
     */
    private final void setConnectedStyle(boolean running) {
        int tintColor;
        if (running) {
            tintColor = -1;
            ((RelativeLayout) findCachedView(ViewIds.rlTimer)).setVisibility(0);
            ((TextView) findCachedView(ViewIds.tvFix)).setTextColor(ContextCompat.getColor(requireContext(), R.color.yellow));
            ((LinearLayout) findCachedView(ViewIds.llFix)).setBackgroundResource(R.drawable.bg2_border_yellow_1_radius_25);
            ((LinearLayout) findCachedView(ViewIds.llFix)).setElevation(8.0f);
            startCountdown();
        } else {
            tintColor = ContextCompat.getColor(requireContext(), R.color.blue);
            ((RelativeLayout) findCachedView(ViewIds.rlTimer)).setVisibility(4);
            ((TextView) findCachedView(ViewIds.tvFix)).setTextColor(ContextCompat.getColor(requireContext(), R.color.gray));
            ((LinearLayout) findCachedView(ViewIds.llFix)).setBackgroundResource(R.drawable.bg2_radius_25);
            ((LinearLayout) findCachedView(ViewIds.llFix)).setElevation(0.0f);
            TimeCountdown timeCountdown = this.connectionTimer;
            if (timeCountdown != null) {
                timeCountdown.cancel();
            }
        }
        ImageView imageView = (ImageView) findCachedView(ViewIds.ivFix);
        AppUtilsKt.setTint(imageView, tintColor);
        ((TextView) findCachedView(ViewIds.tvFix)).setTextColor(tintColor);
    }

    /**
     * Checks for the tag first, so repeated failures do not stack several copies of the dialog.
     */
    private final void showNoticeDialog() {
        if (requireActivity().getSupportFragmentManager().findFragmentByTag(NoticeDialog.Companion.getDialogTag()) == null) {
            new NoticeDialog().show(requireActivity().getSupportFragmentManager(), NoticeDialog.Companion.getDialogTag());
        }
    }

    private final void showLoading() {
        int contentId = ViewIds.llContent;
        if (((LinearLayout) findCachedView(contentId)) != null) {
            ((LinearLayout) findCachedView(contentId)).setVisibility(8);
            ((ProgressBar) findCachedView(ViewIds.pbLoading)).setVisibility(0);
        }
    }

    /**
     * Needs time left, state 6 and a resumed fragment. Any old timer is cancelled first so that
     * only one ticks, and the new one ticks every second from remainingMillis.
     */
    private final void startCountdown() {
        if (this.remainingMillis != 0 && this.connectionState == 6 && this.resumed) {
            TimeCountdown timeCountdown = this.connectionTimer;
            if (timeCountdown != null) {
                timeCountdown.cancel();
            }
            TimeCountdown newTimer = new TimeCountdown(this.remainingMillis, 1000L);
            this.connectionTimer = newTimer;
            newTimer.start();
        }
    }

    /**
     * VpnService.prepare returns null when permission is already granted. In that case the result
     * branch runs directly with RESULT_OK (-1).
     */
    private final void requestVpnPermission() {
        Intent prepareIntent = VpnService.prepare(requireContext());
        if (prepareIntent != null) {
            requireActivity().startActivityForResult(prepareIntent, 111);
        } else {
            onActivityResult(111, -1, null);
        }
    }

    /**
     * Does nothing without a binder. An error from the remote stop is only logged, so the unbind
     * still happens. The status is forced to idle only when stopping is false.
     */
    private final void stopVpn() {
        IVpnService service = this.vpnServiceBinder;
        if (service != null) {
            try {
                service.stop();
            } catch (Exception e) {
                e.printStackTrace();
            }
            this.vpnServiceBinder = null;
            requireActivity().unbindService(this.serviceConnection);
            this.serviceBound = false;
            if (!this.stopping) {
                getViewModel().getStatus().setValue(-1);
            }
        }
    }

    // States: -1 idle, 0 connecting, 1 and 2 failures, 3 config ready, 4 out of time, 6 connected
    private final void updateStatusUi() {
        switch (this.connectionState) {
            case -1:
            case 4:
                this.stopping = false;
                ((ImageView) findCachedView(ViewIds.ivPower)).setClickable(true);
                ((LottieAnimationView) findCachedView(ViewIds.lavStatus)).setAnimation(R.raw.off);
                ((LottieAnimationView) findCachedView(ViewIds.lavStatus)).playAnimation();
                setConnectedStyle(false);
                ((TextView) findCachedView(ViewIds.tvStatus)).setTextColor(-1);
                // State 4 shows the timer panel again after setConnectedStyle(false) hid it, so
                // the out-of-time text and zero timer stay visible.
                int state = this.connectionState;
                TextView textView = (TextView) findCachedView(ViewIds.tvStatus);
                if (state != -1) {
                    textView.setText(R.string.main_time);
                    ((RelativeLayout) findCachedView(ViewIds.rlTimer)).setVisibility(0);
                    return;
                } else {
                    textView.setText(R.string.main_tap);
                    return;
                }
            case 0:
                ((LottieAnimationView) findCachedView(ViewIds.lavStatus)).setAnimation(R.raw.connecting);
                ((LottieAnimationView) findCachedView(ViewIds.lavStatus)).playAnimation();
                ((TextView) findCachedView(ViewIds.tvStatus)).setTextColor(-1);
                ((TextView) findCachedView(ViewIds.tvStatus)).setText(R.string.main_connecting);
                setConnectedStyle(false);
                return;
            // Failure handling: a toast while paused or a dialog while resumed, then back to idle.
            // Clearing stopRequested lets later stop broadcasts reset the UI again.
            case 1:
                this.stopRequested = false;
                if (!this.resumed) {
                    Toast.makeText(requireContext(), R.string.error_internet, 1).show();
                } else {
                    showNoticeDialog();
                }
                getViewModel().getStatus().setValue(-1);
                return;
            case 2:
                this.stopRequested = false;
                if (!this.resumed) {
                    Toast.makeText(requireContext(), R.string.error, 1).show();
                } else {
                    showNoticeDialog();
                }
                getViewModel().getStatus().setValue(-1);
                return;
            // A config is ready, so VPN permission is requested; the flow continues in
            // onActivityResult with request 111.
            case 3:
                this.stopRequested = false;
                requestVpnPermission();
                return;
            // State 5 is set in onActivityResult just before startVpn; it changes no UI here.
            case 5:
            default:
                return;
            case 6:
                // A connection with zero stored seconds is moved to the out-of-time state instead
                // of shown as connected.
                if (getRepository().getCountSeconds() != 0) {
                    ((ImageView) findCachedView(ViewIds.ivPower)).setClickable(true);
                    ((LottieAnimationView) findCachedView(ViewIds.lavStatus)).setAnimation(R.raw.connected);
                    ((LottieAnimationView) findCachedView(ViewIds.lavStatus)).playAnimation();
                    setConnectedStyle(true);
                    this.stopping = false;
                    return;
                }
                getViewModel().getStatus().setValue(4);
                return;
        }
    }

    /**
     * Runs on every tick. Example: 3,725,000 ms gives 3725 s, shown as 01:02:05. Zero means the
     * time ran out, so the status moves to 4.
     */
    private final void updateCountdownText() {
        if (this.remainingMillis == 0) {
            getViewModel().getStatus().setValue(4);
            return;
        }
        long seconds = this.remainingMillis / 1000;
        ((TextView) findCachedView(ViewIds.tvStatus)).setTextColor(ContextCompat.getColor(requireContext(), R.color.yellow));
        TextView textView = (TextView) findCachedView(ViewIds.tvStatus);
        String str = String.format("%02d:%02d:%02d", Arrays.copyOf(new Object[]{Long.valueOf(seconds / 3600), Long.valueOf((seconds % 3600) / 60), Long.valueOf(seconds % 60)}, 3));
        textView.setText(str);
    }

    /**
     * Name and flag are resources looked up by the server's locale string; the flag drawable name
     * is that locale with an "ic_" prefix.
     */
    private final void updateServerInfo() {
        Server server = getRepository().getServer();
        TextView textView = (TextView) findCachedView(ViewIds.tvServerName);
        Context context = requireContext();
        textView.setText(AppUtilsKt.getStringByName(context, server.getLocale()));
        ((ImageView) findCachedView(ViewIds.ivFlag)).setImageDrawable(VpnUtils.getDrawableByName(requireContext(), "ic_" + server.getLocale()));
    }

    /**
     * The receiver is registered non-exported on Android 13+ so only this app's broadcasts reach
     * it; it is unregistered in onDestroy.
     */
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            requireActivity().registerReceiver(this.statusReceiver, new IntentFilter(SocksVpnService.BROADCAST_ACTION), Context.RECEIVER_NOT_EXPORTED);
        } else {
            requireActivity().registerReceiver(this.statusReceiver, new IntentFilter(SocksVpnService.BROADCAST_ACTION));
        }
        // Scoped to this fragment, so the view model outlives view recreation for as long as the
        // fragment lives.
        ViewModel model = ViewModelProviders.of(this, getMainViewModelFactory()).get(ProxyViewModel.class);
        setViewModel((ProxyViewModel) model);
        // Measuring starts here and stops in onDestroy; onResume and onPause only attach and
        // detach the listener.
        this.trafficSpeedMeasurer = new TrafficSpeedMeasurer(TrafficSpeedMeasurer.TrafficType.ALL);
        this.trafficSpeedMeasurer.startMeasuring();
        SharedPreferences sharedPreferences = requireContext().getSharedPreferences("profile", 0);
        this.preferences = sharedPreferences;
        // Binding this early lets refreshStatus learn whether the VPN is already running when the
        // screen opens.
        bindVpnService();
    }

    public final ProxyViewModel getViewModel() {
        return this.viewModel;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.trafficSpeedMeasurer.stopMeasuring();
        // serviceBound is false after stopVpn has already unbound, so the connection is not
        // unbound twice.
        if (this.serviceBound) {
            requireActivity().unbindService(this.serviceConnection);
        }
        try {
            requireActivity().unregisterReceiver(this.statusReceiver);
        } catch (Throwable ignored) {
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cached views belong to the destroyed hierarchy, so the cache must be emptied before the
        // next view is created.
        clearViewCache();
    }

    /**
     * Paused: the countdown stops and traffic updates stop; onResume reloads the stored seconds and
     * restarts both.
     */
    @Override
    public void onPause() {
        super.onPause();
        this.resumed = false;
        AdLoadManager adManager = getAdManager();
        FragmentActivity activity = requireActivity();
        // Tells the ad manager the screen has left the foreground.
        adManager.onForegroundChanged(false, activity);
        this.trafficSpeedMeasurer.removeListener();
        TimeCountdown timeCountdown = this.connectionTimer;
        if (timeCountdown != null) {
            timeCountdown.cancel();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        this.resumed = true;
        AdLoadManager adManager = getAdManager();
        FragmentActivity activity = requireActivity();
        adManager.onForegroundChanged(true, activity);
        // LiveData delivers setValue at once to active observers, so a status of 6 set here is
        // applied before startCountdown below checks connectionState.
        refreshStatus();
        // The timer was cancelled on pause, so the left time is reloaded from the stored seconds.
        this.remainingMillis = ((long) getRepository().getCountSeconds()) * 1000;
        this.trafficSpeedMeasurer.registerListener(this.trafficListener);
        startCountdown();
    }

    public final void setViewModel(ProxyViewModel proxyViewModel) {
        this.viewModel = proxyViewModel;
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        updateServerInfo();
        ((ImageView) findCachedView(ViewIds.ivPower)).setOnClickListener(clicked -> onMainButtonClick(this, clicked));
        ((TextView) findCachedView(ViewIds.tvChangeServer)).setOnClickListener(clicked -> onServerRowClick(this, clicked));
        ((LinearLayout) findCachedView(ViewIds.llServer)).setOnClickListener(clicked -> onServerButtonClick(this, clicked));
        ((LinearLayout) findCachedView(ViewIds.llFix)).setOnClickListener(clicked -> onToggleClick(this, clicked));
        ((RelativeLayout) findCachedView(ViewIds.rlAddTime)).setOnClickListener(clicked -> onConnectClick(this, clicked));
        // A native ad kept from an earlier view is inflated again instead of loading a new one.
        if (this.nativeAd == null) {
            requestNativeAd();
        } else {
            showNativeAd();
        }
        LiveData<Integer> status = getViewModel().getStatus();
        LifecycleOwner statusOwner = getViewLifecycleOwner();
        final kotlin.jvm.functions.Function1 statusHandler = new kotlin.jvm.functions.Function1() {
            @Override
            public Object invoke(Object obj) {
                Integer newStatus = (Integer) obj;
                // A status value of 3 is skipped here, so only a fresh config from the config
                // observer can trigger the permission request.
                if (newStatus == null || newStatus.intValue() != 3) {
                    connectionState = newStatus;
                    updateStatusUi();
                }
                return Unit.INSTANCE;
            }
        };
        // Tied to the view lifecycle, so the observer stops with the view and is added again in
        // the next onViewCreated.
        status.observe(statusOwner, obj -> dispatchStatus(statusHandler, obj));
        LiveData<ProxyConfig> proxyConfig = getViewModel().getProxyConfig();
        LifecycleOwner configOwner = getViewLifecycleOwner();
        final kotlin.jvm.functions.Function1 configHandler = new kotlin.jvm.functions.Function1() {
            @Override
            public Object invoke(Object obj) {
                ProxyConfig config = (ProxyConfig) obj;
                // Null is ignored. After a config is used, the handler posts null so that the same
                // config is not applied again when the observer attaches again.
                if (config != null) {
                    getRepository().setProxyId(config.getId());
                    // Writes the proxy address, port and credentials into the "profile"
                    // preferences under the default profile name. onActivityResult passes this
                    // Profile to startVpn.
                    profileStore = new Profile(preferences, getString(R.string.prof_default));
                    profileStore.setAuthEnabled(true);
                    profileStore.setServer(config.getAddress());
                    profileStore.setPort(config.getPort());
                    profileStore.setUsername(config.getUsername());
                    profileStore.setPassword(config.getPassword());
                    // Sets state 3 directly, not through LiveData, and runs updateStatusUi to
                    // request VPN permission.
                    connectionState = 3;
                    updateStatusUi();
                    // Clearing the config also re-enters this handler with null, which does
                    // nothing.
                    getViewModel().getProxyConfig().setValue(null);
                }
                return Unit.INSTANCE;
            }
        };
        proxyConfig.observe(configOwner, obj -> dispatchConfig(configHandler, obj));
    }

    @Override
    public void onAdStart() {
        NativeAdLoaderCallback.DefaultImpls.onAdStart(this);
    }

    /**
     * The expected status is 6 when the bound service reports running and -1 otherwise. LiveData
     * notifies observers even for an equal value, so it is written only when it differs. Skipped
     * entirely while stopping.
     */
    public final void refreshStatus() {
        if (!this.stopping) {
            int expected = isServiceRunning() ? 6 : -1;
            Integer current = getViewModel().getStatus().getValue();
            if (current == null || current.intValue() != expected) {
                getViewModel().getStatus().setValue(expected);
            }
        }
    }

    /**
     * Ignored during the add-time flow, where the ad callbacks must only add time.
     */
    @Override
    public void markConnected() {
        if (!addingBonusTime) {
            getViewModel().getStatus().setValue(6);
        }
    }

    @Override
    public void prepareConnect() {
        if (addingBonusTime) {
            addingBonusTime = false;
            getRepository().setCountSeconds(getRepository().getCountSeconds() + 3600);
        }
        showContent();
        if (getRepository().shouldShowInter()) {
            new Handler(Looper.myLooper()).postDelayed(new Runnable() {
                public final void run() {
                    MainFragment.showInterstitialThenConnect(MainFragment.this);
                }
            }, 50L);
        }
    }

    @Override
    public KodeinTrigger getKodeinTrigger() {
        return KodeinAware.DefaultImpls.getKodeinTrigger(this);
    }

    public void clearViewCache() {
        this.cachedViews.clear();
    }

    /**
     * Checks the cache first, then the current view, and stores each hit. Returns null when there
     * is no view or the id is missing; nulls are never cached, so a later call looks again.
     */
    public View findCachedView(int id) {
        Map<Integer, View> map = this.cachedViews;
        View view = map.get(id);
        if (view == null) {
            View root = getView();
            if (root != null) {
                view = root.findViewById(id);
                if (view != null) {
                    map.put(id, view);
                    return view;
                }
            }
            view = null;
        }
        return view;
    }

    /**
     * Only the add-time flow reacts. It clears the flag, shows an error toast and restores the
     * content that showLoading hid.
     */
    @Override
    public void onAdFailed() {
        InterAdCallback.DefaultImpls.onAdFailed(this);
        if (addingBonusTime) {
            addingBonusTime = false;
            Toast.makeText(requireContext(), R.string.error, Toast.LENGTH_LONG).show();
            showContent();
        }
    }

    @Override
    public void onNativeAdLoaded(NativeAd nativeAd) {
        // The previous ad is destroyed before the new one is kept, so only one native ad is held
        // at a time.
        NativeAdLoaderCallback.DefaultImpls.onNativeAdLoaded(this, nativeAd);
        NativeAd previousAd = this.nativeAd;
        if (previousAd != null) {
            previousAd.destroy();
        }
        this.nativeAd = nativeAd;
        showNativeAd();
    }

    @Override
    public Kodein getKodein() {
        return (Kodein) this.kodeinDelegate.getValue();
    }

    @Override
    public void onAdTimeout() {
        InterAdCallback.DefaultImpls.onAdTimeout(this);
    }

    @Override
    public KodeinContext<?> getKodeinContext() {
        return KodeinAware.DefaultImpls.getKodeinContext(this);
    }

    /**
     * Request 111 is the VPN permission result. Request 222 with RESULT_OK is a server change: a
     * fresh config is loaded, the running VPN is stopped with both flags set so the status is not
     * forced to idle, and the server row is redrawn.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode != 111) {
            if (requestCode == 222 && resultCode == -1) {
                this.stopping = true;
                getViewModel().loadConfig();
                this.stopRequested = true;
                stopVpn();
                updateServerInfo();
            }
        } else if (resultCode != -1) {
            // A refused permission makes the status fall back to idle.
            getViewModel().getStatus().setValue(-1);
        } else if (this.profileStore != null) {
            // Reached only after the config observer has saved a profile. State 5 is set before
            // the VPN starts, and bindVpnService lets refreshStatus see it once running.
            getViewModel().getStatus().setValue(5);
            VpnUtils.startVpn(requireContext(), this.profileStore);
            bindVpnService();
        }
    }

    /**
     * Keeps remainingMillis current while running. onFinish sets it to zero, so
     * updateCountdownText moves the status to 4.
     */
    public final class TimeCountdown extends CountDownTimer {
        public TimeCountdown(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            MainFragment.this.remainingMillis = 0L;
            MainFragment.this.updateCountdownText();
        }

        @Override
        public void onTick(long millisUntilFinished) {
            MainFragment.this.remainingMillis = millisUntilFinished;
            MainFragment.this.updateCountdownText();
        }
    }

    /**
     * createIntent stores the running flag in the "running" extra of an intent aimed at
     * MainFragment.class.
     */
    public static final class Launcher {
        private Launcher() {
        }

        public final Intent createIntent(Context context, boolean running) {
            Intent intent = new Intent(context, MainFragment.class);
            intent.putExtra("running", running);
            return intent;
        }
    }
}
