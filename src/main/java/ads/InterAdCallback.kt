package ads

import app.ads.AdListener

/**
 * Interstitial events for the proxy tab (prepareConnect, markConnected, onAdFailed, onAdTimeout)
 * and the success screen (onInterAdClosed, onInterAdFailed, onInterAdNoFill, onInterAdSkipped).
 */
interface InterAdCallback : AdListener {
    override fun g() {
        markConnected()
        onInterAdFailed()
    }

    override fun i() {
        prepareConnect()
        onInterAdClosed()
    }

    override fun p() {
        onAdFailed()
        onInterAdNoFill()
    }

    override fun u() {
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
