package app.ads

/**
 * Interstitial events of AdLoadManager: g() the flow goes on (ad dismissed, show failed, or no ad
 * while ads are on), i() the ad is shown, p() no interstitial was available while ads are on
 * (after g() or its deferral), u() ads are off, so the ad is held or there is none.
 */
interface AdListener {
    fun g()
    fun i()
    fun p()
    fun u()
}
