package app.ads

import com.google.android.gms.ads.nativead.NativeAd

/**
 * Native ad events of AdLoadManager: r(ad) an ad loaded, e() every unit failed or there are none.
 * They reach the named methods, which implementers override.
 */
interface NativeAdLoaderCallback {
    fun r(ad: NativeAd) {
        onNativeAdLoaded(ad)
    }

    fun e() {
        onNativeAdFailed()
    }

    fun onNativeAdLoaded(nativeAd: NativeAd) {}

    fun onNativeAdFailed() {}

    fun onAdStart() {}
}
