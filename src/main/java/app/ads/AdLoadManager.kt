/*
 * Loads AdMob interstitial and native ads by trying a list of ad unit ids from the last to the
 * first, moving to the previous id each time a load fails, and reports each outcome through
 * listener callbacks. A loaded interstitial is shown at once when adsEnabled and foreground are
 * both true. Otherwise pendingShow defers it until onForegroundChanged reports that the app is
 * back, or onResumeShow turns ads on. The shared state is interStatus and nativeStatus,
 * adsEnabled, foreground and pendingShow. The companion object binds a loaded native ad into one
 * of four layouts and puts it in a holder view.
 */
package app.ads

import android.app.Activity
import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.eldalin.uaeproxy.R
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdOptions
import com.google.android.gms.ads.nativead.NativeAdView
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdListener as AdMobListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.VideoOptions
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback

class AdLoadManager @JvmOverloads constructor(
    var interIds: List<String>,
    var nativeIds: List<String>,
    var adsEnabled: Boolean = false
) {
    // Set by the Context constructor, for loadNativeAd(adUnitId, callback).
    private var context: Context? = null

    /**
     * Leaves nativeIds empty and keeps the context for loadNativeAd(adUnitId, callback); with the
     * primary constructor the context stays null and that call throws.
     */
    constructor(interIds: List<String>, context: Context, adsEnabled: Boolean = false) :
        this(interIds, emptyList(), adsEnabled) {
        this.context = context
    }

    /**
     * Kept across loads: loadInterAds replaces it only when given a non-null listener, so passing
     * null reuses the previous one; reset() clears it.
     */
    var adListener: AdListener? = null
        private set
    private var interstitialAd: InterstitialAd? = null
    var nativeListener: NativeAdLoaderCallback? = null
        private set
    /**
     * Set when a result arrives while in the background, so onForegroundChanged can replay it once
     * the app returns.
     */
    private var pendingShow = false
    private val adRequest: AdRequest = AdRequest.Builder().build()

    // Status values: 0 = loading, 1 = idle or failed, 3 = loaded.
    var interStatus = 1
        private set
    var nativeStatus = 1
        private set
    /**
     * Starts true, so results that arrive before any onForegroundChanged call are acted on at
     * once.
     */
    private var foreground = true

    /**
     * One cached AdLoader per nativeIds index, built on first use and reused on later loads; with
     * three slots, native id lists may hold at most three entries.
     */
    private val loaders: ArrayList<AdLoader?> = arrayListOf<AdLoader?>(null, null, null)

    /**
     * Adsenabled, foreground, pendingShow and both id lists keep their values.
     */
    fun reset() {
        adListener = null
        nativeListener = null
        interstitialAd = null
        interStatus = 1
        nativeStatus = 1
        for (i in loaders.indices) {
            loaders[i] = null
        }
    }

    /**
     * Tries ids from last to first: with [a, b, c] it loads c, then b, then a, and stops at the
     * first success. An empty list skips loading and goes straight to notifyAdFlow, as when every
     * unit fails.
     */
    fun loadInterAds(activity: Activity, interListener: AdListener?) {
        Log.d(LOG_TAG, "initInterAd")
        if (interListener != null) {
            adListener = interListener
        }
        if (interIds.isEmpty()) {
            interstitialAd = null
            interStatus = 1
            notifyAdFlow()
        } else {
            loadInterstitial(activity, interIds.size - 1)
        }
    }

    /**
     * Each failure recurses with index - 1; only the failure at index 0 clears state and notifies.
     */
    private fun loadInterstitial(activity: Activity, index: Int) {
        val adUnitId = interIds[index]
        Log.d(LOG_TAG, "initInterAd $index $adUnitId")
        interStatus = 0
        InterstitialAd.load(activity, adUnitId, adRequest, object : InterstitialAdLoadCallback() {
            override fun onAdFailedToLoad(e: LoadAdError) {
                super.onAdFailedToLoad(e)
                Log.d("adhelper", "onInterFailed")
                if (index > 0) {
                    loadInterstitial(activity, index - 1)
                } else {
                    interstitialAd = null
                    interStatus = 1
                    notifyAdFlow()
                }
            }

            override fun onAdLoaded(ad: InterstitialAd) {
                super.onAdLoaded(ad)
                Log.d("adhelper", "onInterLoaded")
                interstitialAd = ad
                // Dismissal and show failure both reset the state so the next loadInterAds starts
                // clean, and both end in onInterAdDone.
                ad.setFullScreenContentCallback(object : FullScreenContentCallback() {
                    override fun onAdDismissedFullScreenContent() {
                        interstitialAd = null
                        interStatus = 1
                        adListener?.onInterAdDone()
                    }

                    override fun onAdFailedToShowFullScreenContent(e: AdError) {
                        interstitialAd = null
                        interStatus = 1
                        adListener?.onInterAdDone()
                    }

                    override fun onAdShowedFullScreenContent() {
                        // An interstitial object shows only once, so it is dropped as soon as it
                        // appears.
                        interstitialAd = null
                        // Clearing adsEnabled here means later loads report onInterAdsOff() instead of showing
                        // until onResumeShow sets it again.
                        adsEnabled = false
                        adListener?.onInterAdShown()
                    }
                })
                // The status is set before the show attempt, so if the show is deferred or ads are
                // off, onForegroundChanged and onResumeShow can still find a ready ad.
                interStatus = 3
                showInterstitial(activity)
            }
        })
    }

    /**
     * Unlike loadInterAds, the callback is replaced even when null. An empty list reports
     * onNativeAdFailed at once; otherwise ids are tried from last to first.
     */
    fun loadNativeAds(context: Context, nativeCallback: NativeAdLoaderCallback?) {
        nativeListener = nativeCallback
        if (nativeIds.isEmpty()) {
            nativeStatus = 1
            nativeListener?.onNativeAdFailed()
        } else {
            loadNativeAd(context, nativeIds.size - 1)
        }
    }

    private fun loadNativeAd(
        context: Context,
        index: Int
    ) {
        val adUnitId = nativeIds[index]
        Log.d(LOG_TAG, "initLoader $index  $adUnitId")
        nativeStatus = 0
        // Each loader is built once, and its callbacks keep the context and index captured at that
        // time, even on later reuse.
        if (loaders[index] == null) {
            loaders[index] = AdLoader.Builder(context, adUnitId)
                .forNativeAd { nativeAd ->
                    Log.d("adhelper", "onNativeLoaded")
                    nativeStatus = 3
                    // The ad is passed on and not kept by this class.
                    nativeListener?.onNativeAdLoaded(nativeAd)
                }
                .withAdListener(object : AdMobListener() {
                    override fun onAdFailedToLoad(e: LoadAdError?) {
                        Log.d("adhelper", "onNativeFailed ${e?.message} ${e?.code}")
                        if (index > 0) {
                            loadNativeAd(context, index - 1)
                        } else {
                            nativeStatus = 1
                            nativeListener?.onNativeAdFailed()
                        }
                    }
                })
                .withNativeAdOptions(
                    NativeAdOptions.Builder()
                        .setVideoOptions(VideoOptions.Builder().setStartMuted(true).build())
                        .setAdChoicesPlacement(NativeAdOptions.ADCHOICES_TOP_RIGHT)
                        .build()
                )
                .build()
        }
        // Each call sends a new request on the cached loader.
        loaders[index]!!.loadAd(adRequest)
    }


    /**
     * Handles the case with no interstitial to show. With ads on, the caller continues through
     * onInterAdDone now, or through onForegroundChanged on return if in the background. With ads
     * off, only onInterAdsOff is sent.
     */
    private fun notifyAdFlow() {
        if (adsEnabled) {
            if (foreground) {
                pendingShow = false
                adListener?.onInterAdDone()
            } else {
                pendingShow = true
            }
            // onInterAdUnavailable() is called whether the continuation ran now or was deferred.
            adListener?.onInterAdUnavailable()
        } else {
            adListener?.onInterAdsOff()
        }
    }

    /**
     * In the background it sets pendingShow and keeps the loaded ad for later.
     */
    private fun showInterstitial(activity: Activity) {
        if (adsEnabled) {
            if (foreground) {
                pendingShow = false
                interstitialAd?.show(activity)
            } else {
                pendingShow = true
            }
        } else {
            adListener?.onInterAdsOff()
        }
    }

    /**
     * Replays a deferred step on return: status 3 retries the show and status 1 repeats
     * notifyAdFlow. At status 0 pendingShow stays set, and the load's own completion then acts in
     * the foreground.
     */
    fun onForegroundChanged(foreground: Boolean, activity: Activity) {
        this.foreground = foreground
        if (foreground && adsEnabled && pendingShow) {
            if (interStatus == 3) {
                showInterstitial(activity)
            } else if (interStatus == 1) {
                notifyAdFlow()
            }
        }
    }

    /**
     * Turns ads on. It returns true only when status 3 led to a show attempt; while loading or
     * idle it returns false, but ads stay enabled for later results.
     */
    fun onResumeShow(activity: Activity): Boolean {
        adsEnabled = true
        if (interStatus == 3) {
            showInterstitial(activity)
            return true
        }
        return false
    }

    /** Loads one native unit with the Context given to the constructor; "" means no unit. */
    fun loadNativeAd(adUnitId: String, nativeCallback: NativeAdLoaderCallback?) {
        // Replaces the native list with zero or one id, so a failure has no earlier unit to fall
        // back to.
        nativeIds = if (adUnitId.isEmpty()) emptyList() else listOf(adUnitId)
        loadNativeAds(context!!, nativeCallback)
    }

    companion object {
        private val LOG_TAG: String = AdLoadManager::class.java.simpleName

        // Ad styles: 2 = list, 3 = small, 4 = splash, anything else = main.
        @JvmStatic
        fun inflateNativeAd(
            layoutInflater: LayoutInflater,
            nativeAd: NativeAd,
            adHolder: ViewGroup,
            adStyle: Int
        ) {
            // Inflated without a parent; adding it to adHolder at the end gives it the holder's
            // default layout params.
            val adView = layoutInflater.inflate(
                when (adStyle) {
                    4 -> R.layout.layout_ad_splash
                    3 -> R.layout.layout_ad_small
                    2 -> R.layout.layout_ad_list
                    else -> R.layout.layout_ad_main
                }, null
            ) as NativeAdView

            // Set the media view. Media content is not available for small ads.
            if (adStyle != 3) {
                adView.mediaView = adView.findViewById(R.id.media)
            }

            // Registering asset views on the NativeAdView lets the SDK attach clicks and
            // impressions to them once setNativeAd runs.
            adView.headlineView = adView.findViewById(R.id.title)
            adView.bodyView = adView.findViewById(R.id.text)
            adView.callToActionView = adView.findViewById(R.id.cta)
            adView.iconView = adView.findViewById(R.id.icon)

            (adView.headlineView as TextView).text = nativeAd.headline

            // Missing assets hide their views: INVISIBLE keeps the space for body and
            // call-to-action, while GONE collapses media and icon.
            if (nativeAd.body == null) {
                adView.bodyView!!.visibility = View.INVISIBLE
            } else {
                adView.bodyView!!.visibility = View.VISIBLE
                (adView.bodyView as TextView).text = nativeAd.body
            }
            if (adStyle != 3) {
                if (nativeAd.mediaContent == null) {
                    adView.mediaView!!.visibility = View.GONE
                } else {
                    adView.mediaView!!.visibility = View.VISIBLE
                    adView.mediaView!!.mediaContent = nativeAd.mediaContent
                }
            }

            if (nativeAd.callToAction == null) {
                adView.callToActionView!!.visibility = View.INVISIBLE
            } else {
                adView.callToActionView!!.visibility = View.VISIBLE
                (adView.callToActionView as TextView).text = nativeAd.callToAction
            }

            if (nativeAd.icon == null) {
                adView.iconView!!.visibility = View.GONE
            } else {
                // The icon drawable is set and shown only for the small style; other styles leave
                // the icon view as inflated.
                if (adStyle == 3) {
                    (adView.iconView as ImageView).setImageDrawable(
                        nativeAd.icon!!.drawable
                    )
                    adView.iconView!!.visibility = View.VISIBLE
                }
            }

            // Called after every asset view is registered and filled.
            adView.setNativeAd(nativeAd)

            // Any earlier ad in the holder is removed, so the holder shows one ad view.
            adHolder.removeAllViews()
            adHolder.addView(adView)
        }
    }
}
