package ads

import app.ads.AdListener

/**
 * Interstitial events for the wallpaper preview: onAdFailed ends the ad wait and goes on,
 * onAdDismissed lays the blocker over the shown ad, onAdLoadTimeout hides the wait when no ad
 * comes. No AdLoadManager event is a click.
 */
interface AdCallback : AdListener {
    override fun onInterAdDone() {
        onAdFailed()
    }

    override fun onInterAdShown() {
        onAdDismissed()
    }

    override fun onInterAdUnavailable() {
        onAdLoadTimeout()
    }

    override fun onInterAdsOff() {
        onAdLoadTimeout()
    }

    fun onAdFailed() {}

    fun onAdDismissed() {}

    fun onAdLoadTimeout() {}

    fun onAdClicked() {}
}
