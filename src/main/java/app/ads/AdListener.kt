package app.ads

/**
 * Interstitial events of AdLoadManager: onInterAdDone() the flow goes on (ad dismissed, show
 * failed, or no ad while ads are on), onInterAdShown() the ad is shown, onInterAdUnavailable() no
 * interstitial was available while ads are on (after onInterAdDone() or its deferral),
 * onInterAdsOff() ads are off, so the ad is held or there is none.
 */
interface AdListener {
    fun onInterAdDone()
    fun onInterAdShown()
    fun onInterAdUnavailable()
    fun onInterAdsOff()
}
