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
import com.google.android.gms.ads.nativead.NativeAdView
import u7.a_2
import u7.c_2
import u7.e_2
import u7.f_2
import u7.l_2
import u7.m_2
import u7.v_2

class AdLoadManager(
    var interIds: List<String>,
    var nativeIds: List<String>,
    var adsEnabled: Boolean = false
) {
    var adListener: AdListener? = null
        private set
    private var interstitialAd: c8.a_2? = null
    var nativeListener: NativeAdLoaderCallback? = null
        private set
    private var pendingShow = false
    private val adRequest: f_2 = f_2.a_2().c()

    // Status values: 0 = loading, 1 = idle or failed, 3 = loaded.
    var interStatus = 1
        private set
    var nativeStatus = 1
        private set
    private var foreground = true

    /**
     * Holds three loader slots, one per native ad unit, so nativeIds must have at most three
     * entries or loadNativeAd indexes past the end.
     */
    private val loaders: ArrayList<e_2?> = arrayListOf<e_2?>(null, null, null)

    /**
     * Listeners and loaders are dropped, but adsEnabled, foreground and pendingShow are kept.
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

    fun loadInterAds(activity: Activity, l: AdListener?) {
        Log.d(LOG_TAG, "initInterAd")
        if (l != null) {
            adListener = l
        }
        if (interIds.isEmpty()) {
            interstitialAd = null
            interStatus = 1
            notifyAdFlow()
        } else {
            // Ad units are tried from the last index down to 0. With three ids, the order is 2, 1,
            // 0, and each failure falls back one step.
            loadInterstitial(activity, interIds.size - 1)
        }
    }

    private fun loadInterstitial(activity: Activity, index: Int) {
        val adUnitId = interIds[index]
        Log.d(LOG_TAG, "initInterAd $index $adUnitId")
        interStatus = 0
        c8.a_2.a(activity, adUnitId, adRequest, object : c8.b_2() {
            override fun a(e: m_2) {
                super.a(e)
                Log.d("adhelper", "onInterFailed")
                // When index 0 fails, the chain ends: status returns to 1 and the flow continues
                // without an ad.
                if (index > 0) {
                    loadInterstitial(activity, index - 1)
                } else {
                    interstitialAd = null
                    interStatus = 1
                    notifyAdFlow()
                }
            }

            override fun b(ad: c8.a_2) {
                super.b(ad)
                Log.d("adhelper", "onInterLoaded")
                interstitialAd = ad
                ad.b(object : l_2() {
                    // Both dismissal and show failure drop the used ad and return to idle, so the
                    // next load starts fresh.
                    override fun b() {
                        interstitialAd = null
                        interStatus = 1
                        adListener?.g()
                    }

                    override fun c(e: a_2) {
                        interstitialAd = null
                        interStatus = 1
                        adListener?.g()
                    }

                    override fun e() {
                        interstitialAd = null
                        // Clearing adsEnabled here means later loads report u() instead of showing
                        // until onResumeShow sets it again.
                        adsEnabled = false
                        adListener?.i()
                    }
                })
                // The status is set to 3 before showing, so a show deferred while in the
                // background can be retried by onForegroundChanged.
                interStatus = 3
                showInterstitial(activity)
            }
        })
    }

    fun loadNativeAds(context: Context, l: NativeAdLoaderCallback?) {
        // Unlike loadInterAds, a null listener replaces the current one here.
        nativeListener = l
        if (nativeIds.isEmpty()) {
            nativeStatus = 1
            nativeListener?.e()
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
        if (loaders[index] == null) {
            loaders[index] = e_2.a_2(context, adUnitId)
                .c { nativeAd ->
                    Log.d("adhelper", "onNativeLoaded")
                    // Only the latest listener receives the ad. A listener replaced during a load
                    // gets nothing.
                    nativeStatus = 3
                    nativeListener?.r(nativeAd)
                }
                .e(object : c_2() {
                    override fun g(e: m_2?) {
                        Log.d("adhelper", "onNativeFailed ${e?.d()} ${e?.a()}")
                        if (index > 0) {
                            loadNativeAd(context, index - 1)
                        } else {
                            nativeStatus = 1
                            nativeListener?.e()
                        }
                    }
                })
                .f(
                    g8.b_2.a_2()
                        .g(v_2.a_2().b(true).a())
                        .b(1)
                        .a()
                )
                .a()
        }
        // Loaders are built once per slot and reused; each retry only issues a new request. A
        // fallback reaches this slot again only after the one above it fails.
        loaders[index]!!.a(adRequest)
    }


    /**
     * Runs when no interstitial is available. If the app is in the background, the continuation is
     * deferred with pendingShow and replayed when it returns to the foreground.
     */
    private fun notifyAdFlow() {
        if (adsEnabled) {
            if (foreground) {
                pendingShow = false
                adListener?.g()
            } else {
                pendingShow = true
            }
            // p() is called whether the continuation ran now or was deferred.
            adListener?.p()
        } else {
            adListener?.u()
        }
    }

    private fun showInterstitial(activity: Activity) {
        if (adsEnabled) {
            if (foreground) {
                pendingShow = false
                interstitialAd?.d(activity)
            } else {
                pendingShow = true
            }
        } else {
            adListener?.u()
        }
    }

    fun onForegroundChanged(foreground: Boolean, activity: Activity) {
        this.foreground = foreground
        // A deferred action is replayed only once, matching the current status: show a ready ad
        // (3) or continue without one (1). While loading (0), the loaded callback handles it.
        if (foreground && adsEnabled && pendingShow) {
            if (interStatus == 3) {
                showInterstitial(activity)
            } else if (interStatus == 1) {
                notifyAdFlow()
            }
        }
    }

    /**
     * Enables ads and shows a loaded interstitial at once. Returns false when none is ready, so
     * the caller can continue on its own.
     */
    fun onResumeShow(activity: Activity): Boolean {
        // This stays true even when nothing is shown, so a later load will show.
        adsEnabled = true
        if (interStatus == 3) {
            showInterstitial(activity)
            return true
        }
        return false
    }

    companion object {
        private val LOG_TAG: String = AdLoadManager::class.java.simpleName

        // Ad styles: 2 = list, 3 = small, 4 = splash, anything else = main.
        fun inflateNativeAd(
            layoutInflater: LayoutInflater,
            nativeAd: NativeAd,
            adHolder: ViewGroup,
            adStyle: Int
        ) {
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

            adView.headlineView = adView.findViewById(R.id.title)
            adView.bodyView = adView.findViewById(R.id.text)
            adView.callToActionView = adView.findViewById(R.id.cta)
            adView.iconView = adView.findViewById(R.id.icon)

            (adView.headlineView as TextView).text = nativeAd.d()

            // INVISIBLE keeps the body's space, so the layout does not shift when a field is
            // missing. Media and icon use GONE instead.
            if (nativeAd.b() == null) {
                adView.bodyView!!.visibility = View.INVISIBLE
            } else {
                adView.bodyView!!.visibility = View.VISIBLE
                (adView.bodyView as TextView).text = nativeAd.b()
            }
            if (adStyle != 3) {
                if (nativeAd.f() == null) {
                    adView.mediaView!!.visibility = View.GONE
                } else {
                    adView.mediaView!!.visibility = View.VISIBLE
                    adView.mediaView!!.mediaContent = nativeAd.f()
                }
            }

            if (nativeAd.c() == null) {
                adView.callToActionView!!.visibility = View.INVISIBLE
            } else {
                adView.callToActionView!!.visibility = View.VISIBLE
                (adView.callToActionView as TextView).text = nativeAd.c()
            }

            if (nativeAd.e() == null) {
                adView.iconView!!.visibility = View.GONE
            } else {
                // Only style 3 gets an icon image. Other styles leave the icon view as inflated
                // when an icon exists.
                if (adStyle == 3) {
                    (adView.iconView as ImageView).setImageDrawable(
                        nativeAd.e()!!.a()
                    )
                    adView.iconView!!.visibility = View.VISIBLE
                }
            }

            adView.setNativeAd(nativeAd)

            // Replaces any earlier ad so the holder shows only one ad view.
            adHolder.removeAllViews()
            adHolder.addView(adView)
        }
    }
}
