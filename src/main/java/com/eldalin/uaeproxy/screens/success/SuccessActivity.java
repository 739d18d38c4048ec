/*
 * Runs a success screen that reveals a congratulations panel once the interstitial and native ads
 * have settled. Dependencies come from Kodein: the repository says which ad kinds are active, and
 * the ad manager is built lazily from the repository's ad ids. The two flags, interDone and
 * nativeDone, are set either by the load callbacks or up front for an inactive ad kind.
 * showCongratsIfReady reveals the panel only when both flags are true; if no ad kind is active,
 * the panel appears after a 1.5 second delay instead. Lifecycle callbacks pass foreground changes
 * to the ad manager, and destruction releases the native ad and any pending posts.
 */
package com.eldalin.uaeproxy.screens.success;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.ads.AdLoadManager;
import ads.InterAdCallback;
import app.ads.NativeAdLoaderCallback;
import app.data.WallpaperRepository;
import app.wallpaper.AppUtilsKt;
import core.ViewIds;

import com.eldalin.uaeproxy.R;
import base.BaseActivity;
import com.eldalin.uaeproxy.screens.inter.InterBlockerActivity;
import com.airbnb.lottie.LottieAnimationView;
import com.google.android.gms.ads.nativead.NativeAd;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.LazyKt;
import kotlin.Lazy;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Reflection;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.reflect.KProperty;

import org.kodein.di.Kodein;
import org.kodein.di.KodeinAwareKt;
import org.kodein.di.TypesKt;
import org.kodein.di.android.ClosestKt;
import org.kodein.di.android.KodeinPropertyDelegateProvider;
import org.kodein.di.KodeinAware;
import org.kodein.di.KodeinContext;
import org.kodein.di.KodeinTrigger;

public final class SuccessActivity extends BaseActivity implements InterAdCallback, NativeAdLoaderCallback, KodeinAware {
    private static final String TAG = SuccessActivity.class.getSimpleName();
    /**
     * Property references for the two delegated properties: index 0 keys the Kodein delegate and
     * index 1 the repository delegate in the constructor, so their order must match.
     */
    static final KProperty<Object>[] delegatedProperties = new KProperty[]{Reflection.property1(new PropertyReference1Impl(SuccessActivity.class, "kodein", "getKodein()Lorg/kodein/di/Kodein;", 0)), Reflection.property1(new PropertyReference1Impl(SuccessActivity.class, "repository", "getRepository()Lcom/eldalin/uaeproxy/repository/Repository;", 0))};
    public static final Companion Companion = new Companion(null);
    /**
     * Filled by findCachedViewById; only successful lookups are stored.
     */
    public Map<Integer, View> cachedViews;
    private final Lazy adLoadManager;
    /**
     * Set when the interstitial is skipped or gets no fill, or up front when interstitials are
     * inactive; it is one of the two gates in showCongratsIfReady.
     */
    private boolean interDone;
    private final Lazy kodein;
    private Handler handler;
    /**
     * Set when the native ad loads or fails, or up front when native ads are inactive; it is the
     * other gate in showCongratsIfReady.
     */
    private boolean nativeDone;
    /**
     * Stored only after a loaded ad was inflated into rlAd, so that onDestroy can destroy it.
     */
    private NativeAd nativeAd;
    private final Lazy repository;
    private boolean resumed;

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }

    public SuccessActivity() {
        super(R.layout.activity_success);
        this.cachedViews = new LinkedHashMap();
        KodeinPropertyDelegateProvider<Context> kodeinProvider = ClosestKt.closestKodein();
        KProperty<Object>[] properties = delegatedProperties;
        this.kodein = kodeinProvider.provideDelegate(this, properties[0]);
        // The repository is looked up through the SessionTypeRef type token and resolved on first
        // access through getRepository.
        this.repository = KodeinAwareKt.Instance(this, TypesKt.TT(new SessionTypeRef()), null).provideDelegate(this, properties[1]);
        // Built on first use, so the inter and native id lists are read from the repository at
        // that moment rather than at construction.
        this.adLoadManager = LazyKt.lazy(() -> new AdLoadManager(getRepository().getInterIds(), getRepository().getNativeIds(), false));
        Looper myLooper = Looper.myLooper();
        // Bound to the looper of the thread that constructs the activity, so the delayed reveals
        // run on that thread.
        this.handler = new Handler(myLooper);
    }

    private final WallpaperRepository getRepository() {
        Lazy lazy = this.repository;
        return (WallpaperRepository) lazy.getValue();
    }

    private final AdLoadManager getAdLoadManager() {
        return (AdLoadManager) this.adLoadManager.getValue();
    }

    @Override
    public Kodein getKodein() {
        return (Kodein) this.kodein.getValue();
    }

    @Override
    public KodeinContext<?> getKodeinContext() {
        return KodeinAware.DefaultImpls.getKodeinContext(this);
    }

    @Override
    public KodeinTrigger getKodeinTrigger() {
        return KodeinAware.DefaultImpls.getKodeinTrigger(this);
    }

    /**
     * Returns the cached view if there is one, otherwise looks it up and caches it; a missing id
     * returns null and is not cached, so it is looked up again on the next call.
     */
    public View findCachedViewById(int i) {
        Map<Integer, View> map = this.cachedViews;
        View view = map.get(Integer.valueOf(i));
        if (view == null) {
            view = findViewById(i);
            if (view == null) {
                return null;
            }
            map.put(Integer.valueOf(i), view);
        }
        return view;
    }

    private final void setupClickListeners() {
        final SuccessActivity successActivity = this;
        ((ImageView) findCachedViewById(ViewIds.ivClose)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                SuccessActivity.onCloseClick(successActivity, view);
            }
        });
        ((Button) findCachedViewById(ViewIds.btnContinue)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                SuccessActivity.onContinueClick(successActivity, view);
            }
        });
    }

    private static final void onCloseClick(SuccessActivity self, View view) {
        self.finish();
    }

    /**
     * With native ads active, Continue reveals the ad panel instead of leaving; otherwise it
     * reuses the close button's listener, which finishes the activity.
     */
    private static final void onContinueClick(SuccessActivity self, View view) {
        if (self.getRepository().isNativeActive()) {
            ConstraintLayout llAd = (ConstraintLayout) self.findCachedViewById(ViewIds.llAd);
            llAd.setVisibility(View.VISIBLE);
        } else {
            ((ImageView) self.findCachedViewById(ViewIds.ivClose)).callOnClick();
        }
    }

    private final void loadAds() {
        // Each active kind starts loading with this activity as its callback, and each inactive
        // kind is marked done at once. For example, with inter inactive and native active,
        // interDone is set, the check does nothing while nativeDone is false, and the reveal waits
        // for onNativeAdLoaded or onNativeAdFailed.
        if (getRepository().isInterActive() || getRepository().isNativeActive()) {
            if (getRepository().isInterActive()) {
                getAdLoadManager().loadInterAds(this, this);
            } else {
                this.interDone = true;
                showCongratsIfReady();
            }
            if (getRepository().isNativeActive()) {
                getAdLoadManager().loadNativeAds(this, this);
                return;
            }
            this.nativeDone = true;
            showCongratsIfReady();
            return;
        }
        // With no ad kind active, no callback will ever set the flags, so the panel is revealed
        // after 1500 ms instead.
        final SuccessActivity successActivity = this;
        this.handler.postDelayed(new Runnable() {
            @Override
            public final void run() {
                SuccessActivity.revealCongrats(successActivity);
            }
        }, 1500L);
    }

    private static final void revealCongrats(SuccessActivity self) {
        self.showCongrats();
    }

    // Shows the congratulations screen once both ads are settled, unless an interstitial is shown instead.
    private final void showCongratsIfReady() {
        boolean showNow = true;
        // Nothing happens until both flags are true, so whichever callback settles last triggers
        // the reveal.
        if (this.interDone && this.nativeDone) {
            // onResumeShow is asked only when interstitials are active; a true result leaves the
            // panel hidden here.
            if (getRepository().isInterActive() && getAdLoadManager().onResumeShow(this)) {
                showNow = false;
            }
            if (showNow) {
                showCongrats();
            }
        }
    }

    private final void showCongrats() {
        ConstraintLayout clCongrat = (ConstraintLayout) findCachedViewById(ViewIds.clCongrat);
        // The panel is null-checked, but the animation view is cast and played directly, so the
        // layout must contain animationView.
        if (clCongrat != null) {
            clCongrat.setVisibility(View.VISIBLE);
        }
        ((LottieAnimationView) findCachedViewById(ViewIds.animationView)).playAnimation();
    }

    @Override
    public void onBackPressed() {
        // Back is routed through the screen's own buttons: with the ad panel visible it finishes
        // via the close button, with the congratulations panel visible it acts as Continue, and
        // otherwise the press is consumed without calling super.
        ConstraintLayout llAd = (ConstraintLayout) findCachedViewById(ViewIds.llAd);
        boolean congratsVisible = false;
        if (llAd.getVisibility() == View.VISIBLE) {
            ((ImageView) findCachedViewById(ViewIds.ivClose)).callOnClick();
            return;
        }
        ConstraintLayout clCongrat = (ConstraintLayout) findCachedViewById(ViewIds.clCongrat);
        if (clCongrat.getVisibility() == View.VISIBLE) {
            congratsVisible = true;
        }
        if (congratsVisible) {
            ((Button) findCachedViewById(ViewIds.btnContinue)).callOnClick();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupClickListeners();
        loadAds();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The delayed reveal must not run on the finished screen.
        this.handler.removeCallbacksAndMessages(null);
        // Only an ad that was inflated and stored is destroyed; the manager is reset afterwards.
        NativeAd ad = this.nativeAd;
        if (ad != null) {
            ad.destroy();
        }
        getAdLoadManager().reset();
    }

    @Override
    protected void onPause() {
        super.onPause();
        this.resumed = false;
        // The manager is told about foreground changes in both onPause and onResume.
        getAdLoadManager().onForegroundChanged(false, this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        this.resumed = true;
        getAdLoadManager().onForegroundChanged(true, this);
    }

    @Override
    public void onInterAdSkipped() {
        // A skipped interstitial counts as settled for the reveal check.
        this.interDone = true;
        showCongratsIfReady();
    }

    @Override
    public void onInterAdClosed() {
        InterAdCallback.DefaultImpls.onInterAdClosed(this);
        // When shouldShowInter holds, the panel is shown and InterBlockerActivity is started 50 ms
        // later, after this callback has returned; the animation is not played on this path.
        if (getRepository().shouldShowInter()) {
            final SuccessActivity successActivity = this;
            this.handler.postDelayed(new Runnable() {
                @Override
                public final void run() {
                    SuccessActivity.showCongratsAndBlocker(successActivity);
                }
            }, 50L);
        }
    }

    private static final void showCongratsAndBlocker(SuccessActivity self) {
        ConstraintLayout clCongrat = (ConstraintLayout) self.findCachedViewById(ViewIds.clCongrat);
        if (clCongrat != null) {
            clCongrat.setVisibility(View.VISIBLE);
        }
        self.startActivity(InterBlockerActivity.companion.createIntent(self, 3));
    }

    @Override
    public void onInterAdNoFill() {
        // No fill also counts as settled, just like a skip.
        this.interDone = true;
        showCongratsIfReady();
    }

    @Override
    public void onInterAdFailed() {
        // A failed interstitial shows the panel directly, without waiting for nativeDone.
        InterAdCallback.DefaultImpls.onInterAdFailed(this);
        showCongrats();
    }

    @Override
    public void onNativeAdLoaded(NativeAd nativeAd) {
        NativeAdLoaderCallback.DefaultImpls.onNativeAdLoaded(this, nativeAd);
        // The flag is set and the reveal checked before inflation, so the panel can appear even
        // when rlAd is absent.
        this.nativeDone = true;
        showCongratsIfReady();
        RelativeLayout it = (RelativeLayout) findCachedViewById(ViewIds.rlAd);
        if (it != null) {
            AdLoadManager.Companion companion = AdLoadManager.Companion;
            LayoutInflater layoutInflater = getLayoutInflater();
            companion.inflateNativeAd(layoutInflater, nativeAd, it, 1);
            // When shouldShowNative holds, the inflated ad's view tree is disabled.
            if (getRepository().shouldShowNative()) {
                RelativeLayout rlAd = (RelativeLayout) findCachedViewById(ViewIds.rlAd);
                AppUtilsKt.setViewTreeEnabled(rlAd, false);
            }
            this.nativeAd = nativeAd;
        }
    }

    @Override
    public void onNativeAdFailed() {
        NativeAdLoaderCallback.DefaultImpls.onNativeAdFailed(this);
        // A failed native load still counts as settled, so the reveal is not blocked.
        this.nativeDone = true;
        showCongratsIfReady();
    }
}
