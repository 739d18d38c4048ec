package app.ads

/**
 * The splash screen's ad events. The splash loads its interstitial with ads off (onInterAdsOff():
 * the inter phase is finished) and moves on once an interstitial is over (onInterAdDone()). A
 * failed native load marks the ad side ready, so the splash goes on without the native panel.
 */
interface AdEventListener : AdListener, NativeAdLoaderCallback {
    override fun onInterAdDone() {
        onAdFailed()
    }

    override fun onInterAdShown() {
        onAdShown()
    }

    // The flow goes on in onInterAdDone(), now or when it is replayed.
    override fun onInterAdUnavailable() {}

    override fun onInterAdsOff() {
        onAdFinished()
    }

    override fun onNativeAdFailed() {
        onAdReady()
    }

    fun onAdReady() {}

    fun onAdFailed() {}

    fun onAdShown() {}

    fun onAdFinished() {}

    fun onAdDismissed() {}
}
