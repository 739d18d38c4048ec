package app.ads

import com.google.android.gms.ads.nativead.NativeAd

/**
 * Native ad events of AdLoadManager: onNativeAdLoaded(ad) an ad loaded, onNativeAdFailed() every
 * unit failed or there are none.
 */
interface NativeAdLoaderCallback {
    fun onNativeAdLoaded(nativeAd: NativeAd) {}

    fun onNativeAdFailed() {}

    fun onAdStart() {}
}
