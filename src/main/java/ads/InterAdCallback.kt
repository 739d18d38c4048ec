package ads

import app.ads.AdListener

/**
 * Interstitial events for the proxy tab (prepareConnect, markConnected, onAdFailed, onAdTimeout)
 * and the success screen (onInterAdClosed, onInterAdFailed, onInterAdNoFill, onInterAdSkipped).
 */
interface InterAdCallback : AdListener {
    override fun onInterAdDone() {
        markConnected()
        onInterAdFailed()
    }

    override fun onInterAdShown() {
        prepareConnect()
        onInterAdClosed()
    }

    override fun onInterAdUnavailable() {
        onAdFailed()
        onInterAdNoFill()
    }

    override fun onInterAdsOff() {
        onAdTimeout()
        onInterAdSkipped()
    }

    fun prepareConnect() {}

    fun markConnected() {}

    fun onAdFailed() {}

    fun onAdTimeout() {}

    fun onInterAdSkipped() {}

    fun onInterAdClosed() {}

    fun onInterAdNoFill() {}

    fun onInterAdFailed() {}
}
