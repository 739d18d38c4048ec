/*
 * Shows a category's wallpapers full screen in a ViewPager2, one WallpaperPreviewFragment per
 * page, and mixes interstitial and native ads into browsing. onCreate reads the category and the
 * start position, obtains both view models, wires the pager and then observes loading. The adapter
 * is attached only once the list is non-empty and ready is set. Every fifth page selection shows a
 * loading overlay while an interstitial loads. A back press sets finishAfterAd, which turns the
 * overlay timer, a failed ad and an ad timeout into finishing the screen.
 */
package com.eldalin.uaeproxy.screens.wallpaper_previews

import android.app.Activity
import android.app.WallpaperManager
import android.content.ComponentName
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProviders
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import ads.AdCallback
import app.ads.AdLoadManager
import app.ads.NativeAdLoaderCallback
import app.data.WallpaperRepository
import app.vpn.main.Refreshable
import app.wallpaper.AppUtilsKt.isWallpaperApplied
import app.wallpaper.AppUtilsKt.setFullscreen
import app.wallpaper.AppUtilsKt.setViewTreeEnabled
import app.wallpaper.preview.WallpaperPreviewFragment
import com.eldalin.uaeproxy.App
import com.eldalin.uaeproxy.R
import com.eldalin.uaeproxy.live.LiveWallpaperService
import com.eldalin.uaeproxy.model.Category
import com.eldalin.uaeproxy.model.Wallpaper
import com.eldalin.uaeproxy.screens.inter.InterBlockerActivity
import com.eldalin.uaeproxy.screens.success.SuccessActivity
import com.google.android.gms.ads.nativead.NativeAd
import base.BaseActivity
import com.ethanhua.skeleton.Skeleton
import com.ethanhua.skeleton.SkeletonScreen
import wallpapers.WallpapersViewModel
import preview.PreviewViewModelFactory
import org.kodein.di.KodeinAware
import org.kodein.di.android.closestKodein
import org.kodein.di.generic.instance
import overview.SharedViewModel

class WallpaperPreviewActivity : BaseActivity(R.layout.activity_wallpaper_preview), Refreshable,
    AdCallback, NativeAdLoaderCallback, KodeinAware {

    override val kodein by closestKodein()

    private val factory: PreviewViewModelFactory by instance()
    private val repository: WallpaperRepository by instance()
    private lateinit var wallpapersViewModel: WallpapersViewModel
    private lateinit var sharedViewModel: SharedViewModel

    private lateinit var category: Category

    /**
     * Built on first use, so the repository's inter and native id lists are read at that moment.
     */
    private val adManager by lazy {
        AdLoadManager(repository.interIds, repository.nativeIds, true)
    }

    private var wallpapers = emptyArray<Wallpaper>()
    private var pagerAdapter: PreviewPagerAdapter? = null
    private var skeletonScreen: SkeletonScreen? = null
    /**
     * The page currently shown. It is restored from saved state or the launch extra and updated by
     * onPageSelected, so the adapter reopens at this page.
     */
    private var currentPosition = 0
    /**
     * Counts page selections. With the modulo check in onPageSelected, the overlay appears on the
     * 5th, 10th, 15th selection, and so on.
     */
    private var pageChangeCount = 0
    /**
     * Makes attachPagerAdapter run its body at most once after each setupPager call.
     */
    private var adapterReady = false
    private var ready = false
    /**
     * Set by onBackPressed when interstitials are active. While it is set, hideAdLoading,
     * onAdFailed, onAdLoadTimeout and onNewIntent finish the screen.
     */
    private var finishAfterAd = false
    /**
     * Bound to the looper of the thread that constructs the activity. The !! throws if that thread
     * has no looper.
     */
    private val handler = Handler(Looper.myLooper()!!)
    private var nativeAd: NativeAd? = null

    /**
     * Registered as a field initializer, so registration happens before the activity starts. The
     * result code is ignored, and success is judged only by isWallpaperApplied.
     */
    private val successLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        App.wallpaperApplied = false
        if (isWallpaperApplied(this)) {
            startActivity(Intent(this, SuccessActivity::class.java))
        }
    }

    private fun setupPager() {
        adapterReady = false
        findViewById<ImageView>(R.id.ivBack).setOnClickListener(this::onBackClick)
        findViewById<LinearLayout>(R.id.llAdLoading).setOnClickListener(this::onLoadingClick)

        val pager = findViewById<ViewPager2>(R.id.viewPager)
        pager.offscreenPageLimit = 1
        pager.isSaveEnabled = true
        pager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            // Each selection records the position in both this activity and
            // sharedViewModel.pageIndex, so fragments can read which page is current.
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                currentPosition = position
                sharedViewModel.pageIndex.value = position
                pageChangeCount++
                if (pageChangeCount % 5 == 0) showAdLoading()
                // Requests a native ad on every page selection, except while nativeStatus is 0.
                showAdIfAvailable()
            }
        })
    }

    private fun onBackClick(view: View) {
        onBackPressed()
    }

    // Swallows clicks while the loading overlay is shown
    private fun onLoadingClick(view: View) {
    }

    private fun showAdLoading() {
        // With interstitials off, no overlay and no load happen.
        if (!repository.isInterActive) return
        findViewById<LinearLayout>(R.id.llAdLoading).visibility = View.VISIBLE
        adManager.adsEnabled = true
        adManager.loadInterAds(this, this)
        // After 15000 ms the overlay is hidden even if no ad callback arrives. onDestroy removes
        // this callback if the screen goes first.
        handler.postDelayed({ hideAdLoading() }, 15000)
    }

    private fun hideAdLoading() {
        findViewById<LinearLayout>(R.id.llAdLoading).visibility = View.GONE
        if (finishAfterAd) finish()
    }

    private fun showAdIfAvailable() {
        if (repository.isNativeActive && adManager.nativeStatus != 0)
            adManager.loadNativeAds(this, this)
    }

    private fun launchInterBlocker() {
        startActivity(InterBlockerActivity.companion.createIntent(this, 4))
    }

    /**
     * Binds the skeleton over skeletonContainer only once while it is needed. Hiding it clears the
     * field, so a later not-ready state binds a fresh one.
     */
    private fun updateSkeleton() {
        // The skeleton stays until the status reaches 3 and the activity is ready
        if (wallpapersViewModel.status.value != 3 || !ready) {
            if (skeletonScreen == null) {
                skeletonScreen =
                    Skeleton.bind(findViewById<View>(R.id.skeletonContainer))
                        .load(R.layout.item_skeleton_fullscreen)
                        .show()
            }
        } else {
            skeletonScreen?.hide()
            skeletonScreen = null
        }
    }

    private fun attachPagerAdapter() {
        // Requires wallpapers and ready. adapterReady makes later list emissions return here
        // without replacing the adapter.
        if (wallpapers.isEmpty() || !ready || adapterReady) return
        val pager = findViewById<ViewPager2>(R.id.viewPager) ?: return
        adapterReady = true
        pagerAdapter = PreviewPagerAdapter(this, wallpapers)
        pager.adapter = pagerAdapter
        // Jumps to the restored or requested page without animation.
        pager.setCurrentItem(currentPosition, false)
    }

    private fun observeViewModels() {
        sharedViewModel.adVisible.observe(this) { visible ->
            findViewById<RelativeLayout>(R.id.rlAd).visibility =
                if (visible) View.VISIBLE else View.GONE
        }

        wallpapersViewModel.status.observe(this) { status ->
            updateSkeleton()
            // Status 1 calls the base class's showLoading with false.
            if (status == 1) showLoading(false)
        }

        // The list LiveData is observed for this activity's lifetime. Each emission replaces
        // wallpapers and retries the skeleton and the adapter.
        wallpapersViewModel.loadWallpapers(category.link).observe(this) { walls ->
            wallpapers = walls
            updateSkeleton()
            attachPagerAdapter()
        }
    }

    /**
     * Opens the system live-wallpaper picker preset to LiveWallpaperService. The outcome arrives
     * in successLauncher.
     */
    fun setAsLiveWallpaper() {
        val intent = Intent().apply {
            action = WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER
            putExtra(
                WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
                ComponentName(this@WallpaperPreviewActivity, LiveWallpaperService::class.java)
            )
        }
        successLauncher.launch(intent)
    }

    /**
     * With no wallpapers yet, a refresh reloads the category. Otherwise it only signals
     * adDismissed through the shared view model.
     */
    override fun refresh() {
        if (wallpapers.isEmpty()) {
            wallpapersViewModel.reloadWallpapers(category.link)
        } else {
            sharedViewModel.adDismissed.value = true
        }
    }

    override fun finish() {
        super.finish()
    }

    override fun onAdFailed() {
        super.onAdFailed()
        findViewById<LinearLayout>(R.id.llAdLoading).visibility = View.GONE
        if (finishAfterAd) finish()
    }

    override fun onAdDismissed() {
        super.onAdDismissed()
        // Starts InterBlockerActivity 50 ms later rather than inline. onDestroy drops the call if
        // it is still pending.
        if (repository.shouldShowInter()) {
            handler.postDelayed({ launchInterBlocker() }, 50)
        }
    }

    override fun onBackPressed() {
        if (!repository.isInterActive) {
            finish()
            return
        }
        // While an interstitial is loading (status 0) its overlay and ad are already on their
        // way; the screen finishes after them either way.
        finishAfterAd = true
        if (adManager.interStatus != 0) {
            // The screen then finishes from hideAdLoading, onAdFailed or onAdLoadTimeout,
            // whichever comes first.
            showAdLoading()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setFullscreen(this, true)
        category = intent.getSerializableExtra("extra") as Category
        // The saved "extra_3" takes priority over the launch extra "extra_2", so recreation keeps
        // the page the user was on.
        currentPosition = savedInstanceState?.getInt("extra_3")
            ?: intent.getIntExtra("extra_2", 0)

        wallpapersViewModel = ViewModelProviders.of(this, factory)
            .get(WallpapersViewModel::class.java)
        sharedViewModel = ViewModelProviders.of(this).get(SharedViewModel::class.java)

        // Set before the pager and observers are wired, so the first list emission can attach the
        // adapter at once.
        ready = true
        setupPager()
        observeViewModels()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pending overlay and inter blocker callbacks must not run on the finished screen.
        handler.removeCallbacksAndMessages(null)
        pagerAdapter = null
        // Releases the most recently held native ad. Earlier ones were destroyed in
        // onNativeAdLoaded.
        nativeAd?.destroy()
        adManager.reset()
    }

    /**
     * A new intent arriving after a back press with interstitials active closes this screen.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        if (finishAfterAd) finish()
    }

    override fun onPause() {
        super.onPause()
        // Tells adManager the screen left the foreground; onResume reports the return.
        adManager.onForegroundChanged(false, this)
    }

    override fun onResume() {
        super.onResume()
        adManager.onForegroundChanged(true, this)
    }

    override fun onSaveInstanceState(savedInstanceState: Bundle) {
        super.onSaveInstanceState(savedInstanceState)
        savedInstanceState.putInt("extra_3", currentPosition)
    }

    override fun onAdLoadTimeout() {
        findViewById<LinearLayout>(R.id.llAdLoading).visibility = View.GONE
        if (finishAfterAd) finish()
    }

    override fun onNativeAdLoaded(ad: NativeAd) {
        super.onNativeAdLoaded(ad)
        sharedViewModel.adLoaded.value = true

        val inflater = layoutInflater
        val container = findViewById<RelativeLayout>(R.id.rlAd)
        // Fills rlAd with the views of the loaded native ad.
        AdLoadManager.inflateNativeAd(inflater, ad, container, 3)

        // When shouldShowNative is true, every view in the ad container is disabled, so the ad
        // does not respond to touches.
        if (repository.shouldShowNative()) {
            setViewTreeEnabled(container, false)
        }

        // Destroys the previous ad before keeping the new one, so at most one native ad is held at
        // a time.
        nativeAd?.destroy()
        nativeAd = ad
    }


    override fun onAdClicked() = Unit

    /**
     * Creates one preview fragment per wallpaper, by position. The array given at construction
     * fixes the page count.
     */
    class PreviewPagerAdapter(
        fragment: FragmentActivity,
        private val wallpapers: Array<Wallpaper>
    ) : FragmentStateAdapter(fragment) {

        override fun createFragment(position: Int): Fragment {
            return WallpaperPreviewFragment.newInstance(wallpapers[position])
        }

        override fun getItemCount() = wallpapers.size
    }

    companion object WallpaperPreviewLauncher {

        /**
         * Produces the keys that onCreate reads: "extra" for the category and "extra_2" for the
         * start page.
         */
        fun createIntent(activity: Activity, category: Category, currentPosition: Int): Intent {
            val intent = Intent(activity, WallpaperPreviewActivity::class.java)
            intent.putExtra("extra", category)
            intent.putExtra("extra_2", currentPosition)
            return intent
        }
    }

}
