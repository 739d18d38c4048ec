package app.ads

/**
 * The splash screen's ad events. The splash loads its interstitial with ads off (u(): the inter
 * phase is finished) and moves on once an interstitial is over (g()). A failed native load marks
 * the ad side ready, so the splash goes on without the native panel.
 */
interface AdEventListener : AdListener, NativeAdLoaderCallback {
    override fun g() {
        onAdFailed()
    }

    override fun i() {
        onAdShown()
    }

    // The flow goes on in g(), now or when it is replayed.
    override fun p() {}

    override fun u() {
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
