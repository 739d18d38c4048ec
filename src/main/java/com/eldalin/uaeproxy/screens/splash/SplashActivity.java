/*
 * Shows a splash screen that waits at least three seconds, pulls ad and feature settings from
 * Firebase Remote Config, can set up a proxy VPN, starts the mobile ads SDK, and then shows a
 * native ad or sends the user to the agreement, onboarding or main navigation screen. onCreate
 * binds to the VPN service, registers a broadcast receiver, posts a 3000 ms timer and starts a
 * config fetch. The timer and the fetch result both lead into proceedWhenReady, whose body runs
 * once. From there the flow goes either through the view model's LiveData and the VPN permission
 * request (code 111), or straight to requestConsent, which initializes MobileAds and then loads
 * ads or navigates. The flags adReady, adFinished, animationStarted, resumed, resumeNavPending,
 * proceeded and navigated are shared by these callbacks; together they decide when the ad appears
 * and when navigation may start, which happens only while the activity is resumed.
 */
package com.eldalin.uaeproxy.screens.splash;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.net.VpnService;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProviders;

import app.ads.AdEventListener;
import app.ads.AdLoadManager;
import app.ads.NativeAdLoaderCallback;
import app.data.WallpaperRepository;
import app.vpn.main.ProxyViewModel;
import app.vpn.main.ProxyViewModelFactory;
import app.wallpaper.AppUtilsKt;
import app.wallpaper.IVpnService;
import core.ViewIds;

import com.eldalin.uaeproxy.App;
import com.eldalin.uaeproxy.model.ProxyConfig;
import com.eldalin.uaeproxy.screens.agreement.AgreementActivity;
import com.eldalin.uaeproxy.screens.inter.InterBlockerActivity;
import com.eldalin.uaeproxy.screens.navigation.NavigationActivity;
import com.eldalin.uaeproxy.screens.onboard.OnboardActivity;
import com.eldalin.uaeproxy.service.SocksVpnService;
import com.airbnb.lottie.LottieAnimationView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.firebase.ktx.Firebase;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.ktx.RemoteConfigKt;

import com.google.android.gms.tasks.Task;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

import util.Profile;
import util.VpnUtils;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;

import org.kodein.di.TypeReference;
import org.kodein.di.TypesKt;
import org.kodein.di.Kodein;
import org.kodein.di.KodeinAware;
import org.kodein.di.KodeinAwareKt;
import org.kodein.di.KodeinContext;
import org.kodein.di.KodeinTrigger;
import org.kodein.di.android.ClosestKt;
import org.kodein.di.android.KodeinPropertyDelegateProvider;

/**
 * Displays the splash screen, configures ad loading, and routes first-time or returning users.
 */
public final class SplashActivity extends AppCompatActivity implements NativeAdLoaderCallback, AdEventListener, KodeinAware {
    /**
     * Kodein-backed lazy delegates: the container is found from the closest context, and the
     * repository and view model factory are resolved from it the first time getSettings or
     * getViewModelFactory is called.
     */
    private final Lazy kodein;
    private final Lazy repository;
    private final Lazy viewModelFactory;
    // Lazily initialized ad controller owned by this screen.
    private final Lazy splashAdManager;
    // Firebase Remote Config utility
    private final FirebaseRemoteConfig remoteConfig;
    /**
     * Bound to the constructing thread's looper; remote config callbacks post their follow-up work
     * through it.
     */
    private final Handler mainHandler;
    /**
     * Reference time for the 3000 ms minimum that proceedWhenReady enforces.
     */
    private final long startTime;
    /**
     * Set in onCreate from the "profile" preferences; ConfigObserver builds the Profile from it,
     * so it must be set before any config arrives.
     */
    private SharedPreferences preferences;
    /**
     * Set by serviceConnection and null until the service connects; isVpnRunning reports false
     * while it is null.
     */
    private IVpnService vpnService;
    /**
     * Filled by ConfigObserver before the VPN permission result; request 111 in onActivityResult
     * passes it to VpnUtils.startVpn.
     */
    private Profile profileSettings;
    private ProxyViewModel model;
    // Async ad flow state flags used to coordinate animation and navigation transitions.
    private boolean adReady;
    /**
     * True once no interstitial is awaited or the ad manager reports finished or dismissed;
     * tryShowAd needs it together with adReady.
     */
    private boolean adFinished;
    /**
     * Set when the native ad is shown. Back presses are ignored until it is set, and onResume uses
     * it to navigate when the app was backgrounded.
     */
    private boolean animationStarted;
    private boolean navigated; // If user already navigate
    /**
     * Kept in step with onResume and onPause; proceedToNavigation starts screens only while it is
     * true.
     */
    private boolean resumed;
    /**
     * Records a navigation request made while paused, so onResume can replay it.
     */
    private boolean resumeNavPending;
    /**
     * One-shot guard for proceedWhenReady; only the agreement result (request 333) clears it.
     */
    private boolean proceeded;
    /**
     * Result of bindService; onDestroy unbinds only when it is true.
     */
    private boolean serviceBound;
    /**
     * Last native ad delivered to onNativeAdLoaded; showNativeAd navigates instead of showing when
     * it is null.
     */
    private NativeAd nativeAd;
    private final ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            vpnService = IVpnService.Stub.asInterface(binder);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            vpnService = null;
        }
    };
    /**
     * Registered for SocksVpnService.BROADCAST_ACTION. An intent whose "update" extra equals
     * "start" continues the flow into requestConsent; any other value is ignored.
     */
    private final BroadcastReceiver updateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Intrinsics.checkNotNullParameter(context, "context");
            Intrinsics.checkNotNullParameter(intent, "intent");
            if (Intrinsics.areEqual(intent.getStringExtra("update"), "start")) {
                requestConsent();
            }
        }
    };

    public SplashActivity() {
        super(com.eldalin.uaeproxy.R.layout.activity_splash);
        KodeinPropertyDelegateProvider<Context> provider = ClosestKt.kodein();
        KProperty<Object>[] properties = delegatedProperties;
        // The three delegates take their KProperty from delegatedProperties by position: index 0
        // for kodein, 1 for the repository, 2 for the factory.
        kodein = provider.provideDelegate(this, properties[0]);
        repository = KodeinAwareKt.Instance(this, TypesKt.TT(new SettingsTypeRef()), null).provideDelegate(this, properties[1]);
        viewModelFactory = KodeinAwareKt.Instance(this, TypesKt.TT(new ViewModelFactoryTypeRef()), null).provideDelegate(this, properties[2]);
        // The ad manager is built on the first getSplashAdManager call, from the id lists stored
        // in the repository at that moment.
        splashAdManager = LazyKt.lazy(new AdManagerInitializer());
        remoteConfig = RemoteConfigKt.getRemoteConfig(Firebase.INSTANCE);
        // Handlers bound to current looper can safely update UI
        Looper looper = Looper.myLooper();
        Intrinsics.checkNotNull(looper);
        mainHandler = new Handler(looper);
        startTime = System.currentTimeMillis();
    }

    /**
     * Adapters that let the Function1 observers be used as LiveData observers.
     */
    private static void forwardStatus(Function1 function, Object value) {
        Intrinsics.checkNotNullParameter(function, "$tmp0");
        function.invoke(value);
    }

    private static void forwardConfig(Function1 function, Object value) {
        Intrinsics.checkNotNullParameter(function, "$tmp0");
        function.invoke(value);
    }

    /**
     * Close button handler: onResumeShow is asked to show an ad first, and navigation happens here
     * only when it returns false.
     */
    private static void onSkipClicked(SplashActivity self, View view) {
        Intrinsics.checkNotNullParameter(self, "this$0");
        if (!self.getSplashAdManager().onResumeShow(self)) {
            self.proceedToNavigation();
        }
    }

    private static void onDelayFinished(SplashActivity self) {
        Intrinsics.checkNotNullParameter(self, "this$0");
        self.proceedWhenReady();
    }

    /**
     * The completion listener runs on both success and failure. Only a successful fetch copies
     * values into the repository. Either way the stored id lists are pushed into the ad manager
     * and proceedWhenReady is posted.
     */
    private static void onRemoteConfigFetched(SplashActivity activity, Task task) {
        Intrinsics.checkNotNullParameter(activity, "this$0");
        Intrinsics.checkNotNullParameter(task, "task");
        if (task.isSuccessful()) {
            WallpaperRepository settings = activity.getSettings();
            String secret = activity.remoteConfig.getString("secret_key");
            Intrinsics.checkNotNullExpressionValue(secret, "remoteConfig.getString(\"secret_key\")");
            settings.setSecret(secret);
            activity.getSettings().setInterStatus((int) activity.remoteConfig.getLong("inter_status"));
            activity.getSettings().setNativeStatus((int) activity.remoteConfig.getLong("native_status"));
            activity.getSettings().setWelcomeNativeStatus((int) activity.remoteConfig.getLong("welcome_native_status"));
            WallpaperRepository settings1 = activity.getSettings();
            double closeAlpha = activity.remoteConfig.getDouble("x_button_visible_percent");
            double hundred = 100;
            // The fraction becomes a whole percent and the fractional part is dropped: 0.5 gives
            // 50, and 0.355 gives 35.
            settings1.setCloseAlpha((int) (closeAlpha * hundred));
            activity.getSettings().setInterStatusNoClick((int) (activity.remoteConfig.getDouble("inter_status_no_click") * hundred));
            activity.getSettings().setNativeStatusNoClick((int) (activity.remoteConfig.getDouble("native_status_no_click") * hundred));
            activity.getSettings().setWelcomeNativeStatusNoClick((int) (activity.remoteConfig.getDouble("welcome_native_status_no_click") * hundred));
            CharSequence inter1 = activity.remoteConfig.getString("inter_1");
            Intrinsics.checkNotNullExpressionValue(inter1, "remoteConfig.getString(\"inter_1\")");
            CharSequence inter2 = activity.remoteConfig.getString("inter_2");
            Intrinsics.checkNotNullExpressionValue(inter2, "remoteConfig.getString(\"inter_2\")");
            CharSequence inter3 = activity.remoteConfig.getString("inter_3");
            Intrinsics.checkNotNullExpressionValue(inter3, "remoteConfig.getString(\"inter_3\")");
            CharSequence native1 = activity.remoteConfig.getString("native_1");
            Intrinsics.checkNotNullExpressionValue(native1, "remoteConfig.getString(\"native_1\")");
            CharSequence native2 = activity.remoteConfig.getString("native_2");
            Intrinsics.checkNotNullExpressionValue(native2, "remoteConfig.getString(\"native_2\")");
            CharSequence native3 = activity.remoteConfig.getString("native_3");
            Intrinsics.checkNotNullExpressionValue(native3, "remoteConfig.getString(\"native_3\")");
            WallpaperRepository settings2 = activity.getSettings();
            // Only the value 1 turns publication on; 0 or any other number turns it off.
            int publication = (int) activity.remoteConfig.getLong("publication");
            int zero = 0;
            settings2.setPublication(publication == 1);
            // Empty ids are skipped and the order is kept: inter_1 "a", inter_2 "" and inter_3 "b"
            // give the list [a, b]. The native ids follow the same rule.
            ArrayList interIds = new ArrayList();
            if ((inter1.length() > 0 ? 1 : 0) != 0) {
                interIds.add(inter1);
            }
            if ((inter2.length() > 0 ? 1 : 0) != 0) {
                interIds.add(inter2);
            }
            if ((inter3.length() > 0 ? 1 : 0) != 0) {
                interIds.add(inter3);
            }
            ArrayList nativeIds = new ArrayList();
            if ((native1.length() > 0 ? 1 : 0) != 0) {
                nativeIds.add(native1);
            }
            if ((native2.length() > 0 ? 1 : 0) != 0) {
                nativeIds.add(native2);
            }
            if ((native3.length() > 0 ? 1 : zero) != 0) {
                nativeIds.add(native3);
            }
            // The stored lists are replaced only here, so a failed fetch leaves the previously
            // saved lists in place.
            activity.getSettings().setInterIds(interIds);
            activity.getSettings().setNativeIds(nativeIds);
        }
        // Reading back from the repository gives the ad manager the stored lists even when the
        // fetch failed.
        ArrayList<String> interIds = activity.getSettings().getInterIds();
        ArrayList<String> nativeIds = activity.getSettings().getNativeIds();
        activity.getSplashAdManager().setInterIds(interIds);
        activity.getSplashAdManager().setNativeIds(nativeIds);
        // Posted rather than called directly, so proceedWhenReady runs as a later message on the
        // handler's looper.
        activity.mainHandler.post(() -> onAfterConfigLoad(activity));
    }

    private static void onAfterConfigLoad(SplashActivity self) {
        Intrinsics.checkNotNullParameter(self, "this$0");
        self.proceedWhenReady();
    }

    /**
     * On failure this listener and the completion listener both post proceedWhenReady; the
     * proceeded flag lets only the first one act.
     */
    private static void onConfigFailed(SplashActivity activity, Exception exception) {
        Intrinsics.checkNotNullParameter(activity, "this$0");
        Intrinsics.checkNotNullParameter(exception, "it");
        activity.mainHandler.post(() -> onFailureDelayed(activity));
    }

    private static void onFailureDelayed(SplashActivity self) {
        Intrinsics.checkNotNullParameter(self, "this$0");
        self.proceedWhenReady();
    }

    private static void openInterBlocker(SplashActivity self) {
        Intrinsics.checkNotNullParameter(self, "this$0");
        self.startActivity(InterBlockerActivity.companion.createIntent(self, 1));
    }

    public Map<Integer, View> viewCache = new LinkedHashMap();

    /**
     * Hits are served from viewCache. Only non-null lookups are stored, so a missing view returns
     * null and is searched for again on the next call.
     */
    public View findViewCached(int viewId) {
        Map<Integer, View> map = viewCache;
        View view = map.get(viewId);
        if (view == null) {
            view = findViewById(viewId);
            if (view != null) {
                map.put(viewId, view);
            } else {
                view = null;
            }
        }
        return view;
    }

    @Override
    public KodeinTrigger getKodeinTrigger() {
        return KodeinAware.DefaultImpls.getKodeinTrigger(this);
    }

    private boolean isVpnRunning() {
        IVpnService binder = vpnService;
        if (binder != null) {
            Intrinsics.checkNotNull(binder);
            return binder.isRunning();
        }
        return false;
    }

    /**
     * Checks run in order: agreement not yet shown, then onboarding, then the main screen. When
     * the activity is not resumed the request is saved in resumeNavPending instead.
     */
    private void proceedToNavigation() {
        if (resumed) {
            if (!getSettings().isPrivacyShowed()) {
                // The splash stays open; the agreement's result comes back through
                // onActivityResult with code 333.
                startActivityForResult(new Intent(this, AgreementActivity.class), 333);
            } else if (getSettings().isOnboard()) {
                // This branch keeps the splash running and does not set navigated.
                goToOnboarding();
            } else if (!navigated) {
                // navigated stops NavigationActivity from being started twice when several
                // callbacks reach this point.
                navigated = true;
                startActivity(new Intent(this, NavigationActivity.class));
                finish();
            }
        } else {
            resumeNavPending = true;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 111) {
            // On any result but RESULT_OK the flow goes on without the VPN, as with no config.
            if (resultCode != RESULT_OK) {
                requestConsent();
            } else {
                // Starts the VPN with the profile built by ConfigObserver, then binds so
                // isVpnRunning can query the service.
                VpnUtils.startVpn(this, profileSettings);
                bindVpnService();
            }
        } else if (requestCode == 333) {
            // Clears the one-shot guard so proceedWhenReady runs again and checks the agreement
            // state afresh.
            proceeded = false;
            proceedWhenReady();
        }
    }

    @Override
    public void onBackPressed() {
        // Until the ad is shown, back presses do nothing; after that, they act like tapping the
        // close button.
        if (animationStarted) {
            ((ImageView) findViewCached(ViewIds.ivClose)).callOnClick();
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // model must be set here, before the timer or config callbacks reach proceedWhenReady,
        // which reads it.
        model = ViewModelProviders.of(this, getViewModelFactory()).get(ProxyViewModel.class);
        // Registered here and removed in onDestroy, where a failed unregister is swallowed.
        registerReceiver(updateReceiver, new IntentFilter(SocksVpnService.BROADCAST_ACTION));
        bindVpnService();
        // Resets the app-wide backgrounded flag that onResume checks together with
        // animationStarted.
        App.Companion.setBackgrounded(false);
        SharedPreferences sharedPreferences = getSharedPreferences("profile", MODE_PRIVATE);
        Intrinsics.checkNotNullExpressionValue(sharedPreferences, "getSharedPreferences(Con\u2026EF, Context.MODE_PRIVATE)");
        preferences = sharedPreferences;
        ((ImageView) findViewCached(ViewIds.ivClose)).setOnClickListener(view -> onSkipClicked(this, view));
        Looper looper = Looper.myLooper();
        Intrinsics.checkNotNull(looper);
        // This timer makes sure proceedWhenReady runs after the three-second minimum, even when
        // the config result arrives earlier and is ignored.
        new Handler(looper).postDelayed(() -> onDelayFinished(this), 3000);
        remoteConfig.fetchAndActivate().addOnCompleteListener(task -> onRemoteConfigFetched(this, task)).addOnFailureListener(e -> onConfigFailed(this, e));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Resets the ad manager before unbinding and unregistering.
        getSplashAdManager().reset();
        if (serviceBound) {
            unbindService(serviceConnection);
        }
        try {
            unregisterReceiver(updateReceiver);
        } catch (Throwable ignored) {
            // Ignore if not registered or already removed
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cleared before the ad manager is told the screen left the foreground, so any navigation
        // triggered meanwhile is deferred.
        resumed = false;
        getSplashAdManager().onForegroundChanged(false, this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        getSplashAdManager().onForegroundChanged(true, this);
        resumed = true;
        // && binds tighter than ||: a pending request always navigates, and otherwise navigation
        // happens only when the ad was shown and the app had been backgrounded.
        if (resumeNavPending || animationStarted && App.Companion.getBackgrounded()) {
            resumeNavPending = false;
            proceedToNavigation();
        }
        // Retried on every resume, because a ready ad may have arrived while the screen was
        // paused.
        tryShowAd();
    }

    @Override
    public void onAdReady() {
        // One of the two conditions tryShowAd needs; the other is adFinished.
        adReady = true;
        tryShowAd();
    }

    @Override
    public void onAdFailed() {
        AdEventListener.DefaultImpls.onAdFailed(this);
        // A failed ad skips the native ad and navigates directly.
        proceedToNavigation();
    }

    @Override
    public void onAdShown() {
        AdEventListener.DefaultImpls.onAdShown(this);
        if (getSettings().shouldShowInter()) {
            Looper looper = Looper.myLooper();
            Intrinsics.checkNotNull(looper);
            // The blocker screen opens 50 ms after the ad shows, and only when the settings ask
            // for it.
            new Handler(looper).postDelayed(() -> openInterBlocker(this), 50);
        }
    }

    @Override
    public void onAdFinished() {
        AdEventListener.DefaultImpls.onAdFinished(this);
        adFinished = true;
        tryShowAd();
    }

    @Override
    public void onAdDismissed() {
        AdEventListener.DefaultImpls.onAdDismissed(this);
        adFinished = true;
        tryShowAd();
    }

    /**
     * Starts onboarding without finishing the splash. When the welcome native ad is off, both
     * flags are set without calling tryShowAd, which would skip anyway while onboarding is active.
     */
    private void goToOnboarding() {
        startActivity(new Intent(this, OnboardActivity.class));
        if (getSettings().isWelcomeNativeActive()) {
            initAdsOrNavigate();
        } else {
            adFinished = true;
            adReady = true;
        }
    }

    private void proceedWhenReady() {
        long currentTimeMillis = System.currentTimeMillis();
        // Only acts once more than 3000 ms have passed since construction, so an early config
        // result is dropped and the delayed call posted in onCreate carries the flow on. For
        // example, a config that arrives at 1200 ms does nothing, and the timer call at about 3000
        // ms proceeds. It acts only once: a later config result or failure does nothing, and only
        // the agreement result (request 333) lets it act again.
        if (currentTimeMillis - startTime > 3000 && !proceeded) {
            proceeded = true;
            final LinearLayout linearLayout = (LinearLayout) findViewCached(ViewIds.clLoading);
            Intrinsics.checkNotNullExpressionValue(linearLayout, "clLoading");
            linearLayout.setVisibility(View.VISIBLE);
            // Before the agreement is accepted, config loading and consent are skipped;
            // proceedToNavigation opens the agreement, and its result re-enters here.
            if (!getSettings().isPrivacyShowed()) {
                proceedToNavigation();
            } else {
                // Loads the proxy config unless the VPN service was started within the last 10 seconds
                if (SocksVpnService.lastStartTime + 10000 <= currentTimeMillis) {
                    // Reached only when the service last started at least 10000 ms ago. For
                    // example, a start 4000 ms ago gives 4000 < 10000, so this block is skipped
                    // and requestConsent runs directly.
                    ProxyViewModel viewModel = model;
                    if (viewModel == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("model");
                        viewModel = null;
                    }
                    LiveData data = viewModel.getStatus();
                    Function1 loadingObserver = new LoadingStateObserver();
                    // Both observers use this activity as lifecycle owner. A status of 1 leads to
                    // requestConsent, and a config value leads to VPN setup.
                    data.observe(this, value -> forwardStatus(loadingObserver, value));
                    ProxyViewModel configModel = model;
                    if (configModel == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("model");
                        configModel = null;
                    }
                    LiveData configData = configModel.getProxyConfig();
                    Function1 configObserver = new ConfigObserver();
                    configData.observe(this, value -> forwardConfig(configObserver, value));
                    // The config is loaded only when a non-empty secret is stored; otherwise
                    // control falls through to requestConsent.
                    if (getSettings().getSecret().length() > 0) {
                        ProxyViewModel loadModel = model;
                        if (loadModel == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("model");
                            loadModel = null;
                        }
                        loadModel.loadConfig();
                        // Returns here so that consent is triggered later by the observers, not at
                        // once.
                        return;
                    }
                }
                requestConsent();
            }
        }
    }

    /**
     * With the welcome native ad on, native ads and, if enabled, interstitials load, and their
     * callbacks set the flags. With it off, both flags are set and tryShowAd runs.
     */
    private void initAdsOrNavigate() {
        if (getSettings().isWelcomeNativeActive()) {
            getSplashAdManager().loadNativeAds(this, this);
            if (getSettings().isInterActive()) {
                // The manager's ads flag is turned off while interstitials load here;
                // onConsentResult turns it on for the onboarding path.
                getSplashAdManager().setAdsEnabled(false);
                getSplashAdManager().loadInterAds(this, this);
            } else {
                // No interstitial to wait for: only the native ad is awaited.
                adFinished = true;
            }
        } else {
            // With no native ad loaded, tryShowAd goes to showNativeAd, which finds nativeAd null
            // and navigates. The exception is while onboarding is active, when tryShowAd does
            // nothing.
            adFinished = true;
            adReady = true;
            tryShowAd();
        }
    }

    /**
     * All four conditions must hold, and animationStarted is set before the ad is shown, so the ad
     * is shown at most once.
     */
    private void tryShowAd() {
        if (adFinished && adReady && !getSettings().isOnboard() && !animationStarted) {
            animationStarted = true;
            showNativeAd();
        }
    }

    /**
     * Flag 0 binds without creating the service, so the connection arrives only if the service
     * exists. After the VPN starts, the bind is attempted again.
     */
    private void bindVpnService() {
        if (vpnService == null) {
            serviceBound = bindService(new Intent(this, SocksVpnService.class), serviceConnection, 0);
        }
    }

    private AdLoadManager getSplashAdManager() {
        return (AdLoadManager) splashAdManager.getValue();
    }

    private ProxyViewModelFactory getViewModelFactory() {
        return (ProxyViewModelFactory) viewModelFactory.getValue();
    }

    private WallpaperRepository getSettings() {
        return (WallpaperRepository) repository.getValue();
    }

    /**
     * The MobileAds initialization callback carries the flow on in onConsentResult.
     */
    private void requestConsent() {
        MobileAds.initialize(this, consentInfo -> onConsentResult(this, consentInfo));
    }

    /**
     * When onboarding is active and both interstitial and welcome native ads are on, an
     * interstitial is loaded with AdListener, which navigates when the ad ends. Otherwise
     * onboarding users navigate at once, and other users go to initAdsOrNavigate.
     */
    private static void onConsentResult(SplashActivity self, InitializationStatus info) {
        Intrinsics.checkNotNullParameter(self, "this$0");
        if (self.getSettings().isOnboard()) {
            if (self.getSettings().isInterActive() && self.getSettings().isWelcomeNativeActive()) {
                self.getSplashAdManager().setAdsEnabled(true);
                self.getSplashAdManager().loadInterAds(self, new AdListener(self));
            } else {
                self.proceedToNavigation();
            }
        } else {
            self.initAdsOrNavigate();
        }
    }

    @Override
    public void onNativeAdLoaded(NativeAd nativeAd) {
        Intrinsics.checkNotNullParameter(nativeAd, "nativeAd");
        NativeAdLoaderCallback.DefaultImpls.onNativeAdLoaded(this, nativeAd);
        // The ad is stored before adReady is set, so showNativeAd finds it when tryShowAd passes.
        this.nativeAd = nativeAd;
        adReady = true;
        tryShowAd();
    }

    @Override
    public Kodein getKodein() {
        return (Kodein) kodein.getValue();
    }

    @Override
    public KodeinContext<?> getKodeinContext() {
        return KodeinAware.DefaultImpls.getKodeinContext(this);
    }

    private void showNativeAd() {
        if (nativeAd != null) {
            AdLoadManager.Companion companion = AdLoadManager.Companion;
            LayoutInflater layoutInflater = getLayoutInflater();
            Intrinsics.checkNotNullExpressionValue(layoutInflater, "layoutInflater");
            NativeAd ad = nativeAd;
            Intrinsics.checkNotNull(ad);
            int id = ViewIds.rlAd;
            RelativeLayout layout = (RelativeLayout) findViewCached(id);
            Intrinsics.checkNotNullExpressionValue(layout, "rlAd");
            // Inflates the stored ad into the rlAd container.
            companion.inflateNativeAd(layoutInflater, ad, layout, 4);
            if (getSettings().shouldShowWelcomeNative()) {
                RelativeLayout layout1 = (RelativeLayout) findViewCached(id);
                Intrinsics.checkNotNullExpressionValue(layout1, "rlAd");
                // When the settings request it, every view in the ad container is disabled after
                // inflation.
                AppUtilsKt.setViewTreeEnabled(layout1, false);
            }
            // The stored percent becomes an alpha between 0 and 1: 35 gives 0.35f, because the
            // cast to float happens before the division.
            float closeButtonAlpha = (float) getSettings().getCloseAlpha() / 100;
            ((ImageView) findViewCached(ViewIds.ivClose)).setAlpha(closeButtonAlpha);
            ((LinearLayout) findViewCached(ViewIds.llAd)).setVisibility(View.VISIBLE);
            animationStarted = true;
            ((LottieAnimationView) findViewCached(ViewIds.lottieView)).playAnimation();
        } else {
            // No native ad was delivered, so the screen moves on without one.
            proceedToNavigation();
        }
    }

    /**
     * Maps view model status to the flow: only the value 1 calls requestConsent, and null or any
     * other value is ignored.
     */
    private final class LoadingStateObserver extends Lambda implements Function1 {
        private LoadingStateObserver() {
            super(1);
        }

        public final void handleState(Integer num) {
            if (num != null && num.intValue() == 1) {
                SplashActivity.this.requestConsent();
            }
        }

        @Override
        public Object invoke(Object value) {
            handleState((Integer) value);
            return Unit.INSTANCE;
        }
    }

    /**
     * Turns a loaded proxy config into a Profile and asks for VPN permission. A null config, or a
     * VPN that is already running, leads to requestConsent instead.
     */
    private final class ConfigObserver extends Lambda implements Function1 {
        private ConfigObserver() {
            super(1);
        }

        public final void handleConfig(ProxyConfig proxyConfig) {
            if (proxyConfig != null && !isVpnRunning()) {
                getSettings().setProxyId(proxyConfig.getId());
                SharedPreferences profilePrefs = preferences;
                if (profilePrefs == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mPref");
                    profilePrefs = null;
                }
                String string = SplashActivity.this.getString(com.eldalin.uaeproxy.R.string.prof_default);
                // A new Profile is created on each config update, then filled with auth, server,
                // port and credentials.
                profileSettings = new Profile(profilePrefs, string);
                Profile profile = profileSettings;
                Intrinsics.checkNotNull(profile);
                profile.setAuthEnabled(true);
                Profile profile2 = profileSettings;
                Intrinsics.checkNotNull(profile2);
                profile2.setServer(proxyConfig.getAddress());
                Profile profile3 = profileSettings;
                Intrinsics.checkNotNull(profile3);
                profile3.setPort(proxyConfig.getPort());
                Profile profile4 = profileSettings;
                Intrinsics.checkNotNull(profile4);
                profile4.setUsername(proxyConfig.getUsername());
                Profile profile5 = profileSettings;
                Intrinsics.checkNotNull(profile5);
                profile5.setPassword(proxyConfig.getPassword());
                // VpnService.prepare returns null when permission is already granted; the result
                // is then passed straight to onActivityResult, so both cases share one path.
                Intent intent = VpnService.prepare(SplashActivity.this);
                if (intent != null) {
                    SplashActivity.this.startActivityForResult(intent, 111);
                } else {
                    SplashActivity.this.onActivityResult(111, RESULT_OK, null);
                }
                return;
            }
            requestConsent();
        }

        @Override
        public Object invoke(Object value) {
            handleConfig((ProxyConfig) value);
            return Unit.INSTANCE;
        }
    }

    /**
     * Supplies the ad manager with the repository's id lists at first access;
     * onRemoteConfigFetched later replaces them through the setters.
     */
    private final class AdManagerInitializer extends Lambda<AdLoadManager> implements Function0<AdLoadManager> {
        AdManagerInitializer() {
            super(0);
        }

        @Override
        public final AdLoadManager invoke() {
            return new AdLoadManager(SplashActivity.this.getSettings().getInterIds(), SplashActivity.this.getSettings().getNativeIds(), false);
        }
    }

    /**
     * Listener for the onboarding interstitial loaded in onConsentResult. Unlike the activity's
     * own callbacks, it navigates directly when the ad finishes, and tries onResumeShow first on
     * dismissal.
     */
    private static final class AdListener implements AdEventListener {
        final SplashActivity activity;

        @Override
        public void onAdFailed() {
            AdEventListener.DefaultImpls.onAdFailed(this);
            activity.proceedToNavigation();
        }

        @Override
        public void onAdShown() {
            AdEventListener.DefaultImpls.onAdShown(this);
            if (activity.getSettings().shouldShowInter()) {
                Looper looper = Looper.myLooper();
                Intrinsics.checkNotNull(looper);
                new Handler(looper).postDelayed(() -> {
                    openInterBlocker(activity);
                }, 50);
            }
        }

        @Override // app.ads.AdEventListener
        public void onAdFinished() {
            AdEventListener.DefaultImpls.onAdFinished(this);
            activity.proceedToNavigation();
        }

        @Override // app.ads.AdEventListener
        public void onAdDismissed() {
            AdEventListener.DefaultImpls.onAdDismissed(this);
            // Navigation happens here only when onResumeShow returns false.
            if (!activity.getSplashAdManager().onResumeShow(activity)) {
                activity.proceedToNavigation();
            }
        }

        AdListener(SplashActivity activity) {
            this.activity = activity;
        }
    }

    /**
     * Type tokens that let Kodein resolve the generic bindings for the repository and the view
     * model factory.
     */
    private static final class SettingsTypeRef extends TypeReference<WallpaperRepository> {
    }

    /**
     * Holds no members; it only gives the class a static companion instance.
     */
    public static final Companion companion = new Companion(null);

    private static final class ViewModelFactoryTypeRef extends TypeReference<ProxyViewModelFactory> {
    }

    public static final class Companion {
        private Companion() {
        }

        public /* synthetic */ Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    /**
     * Property metadata read by the constructor at indices 0, 1 and 2 for the kodein, repository
     * and factory delegates, so the order must match those uses.
     */
    static final KProperty<Object>[] delegatedProperties = new KProperty[]{Reflection.property1(new PropertyReference1Impl(SplashActivity.class, "kodein", "getKodein()Lorg/kodein/di/Kodein;", 0)), Reflection.property1(new PropertyReference1Impl(SplashActivity.class, "repository", "getRepository()Lcom/eldalin/uaeproxy/repository/Repository;", 0)), Reflection.property1(new PropertyReference1Impl(SplashActivity.class, "mainViewModelFactory", "getMainViewModelFactory()Lcom/eldalin/uaeproxy/screens/main/MainViewModelFactory;", 0))};
}
