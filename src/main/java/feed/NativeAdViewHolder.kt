/*
 * Fills a NativeAdView with a NativeAd's headline, body, media, call to action and icon. The
 * constructor links the ad view's asset slots to their child views once, and bind fills them from
 * each ad and then hands the ad to the view. layoutType 5 uses an icon and no media view; any
 * other value uses the media view and hides the icon.
 */
package feed

import android.annotation.SuppressLint
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.eldalin.uaeproxy.R
import com.google.android.gms.ads.nativead.MediaView
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView
import app.data.WallpaperRepository
import app.wallpaper.AppUtilsKt.setViewTreeEnabled

class NativeAdViewHolder(
    repository: WallpaperRepository,
    itemView: View,
    private val layoutType: Int = 2
) : RecyclerView.ViewHolder(itemView) {

    private val nativeAdView: NativeAdView = itemView.findViewById(R.id.native_ad_view)

    init {
        // With layoutType 5 no media view is linked, and bind checks the same value before
        // touching mediaView.
        if (layoutType != 5) {
            nativeAdView.mediaView = nativeAdView.findViewById<MediaView>(R.id.ad_media)
        }
        nativeAdView.headlineView = nativeAdView.findViewById<TextView>(R.id.ad_headline)
        nativeAdView.bodyView = nativeAdView.findViewById<TextView>(R.id.ad_body)
        nativeAdView.callToActionView = nativeAdView.findViewById<Button>(R.id.ad_call_to_action)
        nativeAdView.iconView = nativeAdView.findViewById<ImageView>(R.id.ad_app_icon)

        // When the repository's shouldShowNative returns true, the whole row's view tree is
        // disabled.
        if (repository.shouldShowNative()) {
            setViewTreeEnabled(itemView, false)
        }
    }

    @SuppressLint("SetTextI18n")
    fun bind(nativeAd: NativeAd) {
        // Set the headline view.
        (nativeAdView.headlineView as TextView).text = nativeAd.headline

        // Set the body view.
        if (nativeAd.body == null) {
            // INVISIBLE keeps the body's space, so rows with and without a body keep the same
            // layout.
            nativeAdView.bodyView.visibility = View.INVISIBLE
        } else {
            nativeAdView.bodyView.visibility = View.VISIBLE
            (nativeAdView.bodyView as TextView).text = nativeAd.body
        }

        // Set the media view.
        if (layoutType != 5) {
            if (nativeAd.mediaContent == null) {
                // Missing media collapses its view with GONE, unlike body and call to action.
                nativeAdView.mediaView.visibility = View.GONE
            } else {
                nativeAdView.mediaView.visibility = View.VISIBLE
                nativeAdView.mediaView.mediaContent = nativeAd.mediaContent
            }
        }

        // Set the call to action view.
        if (nativeAd.callToAction == null) {
            nativeAdView.callToActionView.visibility = View.INVISIBLE
        } else {
            nativeAdView.callToActionView.visibility = View.VISIBLE
            (nativeAdView.callToActionView as TextView).text = nativeAd.callToAction
        }

        // Set the icon view.
        if (layoutType == 5) {
            if (nativeAd.icon != null) {
                (nativeAdView.iconView as ImageView).setImageDrawable(
                    nativeAd.icon!!.drawable
                )
                nativeAdView.iconView.visibility = View.VISIBLE
            } else {
                nativeAdView.iconView.visibility = View.GONE
            }
        } else {
            // Any layoutType but 5 always hides the icon, even when the ad has one.
            nativeAdView.iconView.visibility = View.GONE
        }

        // Assign native ad object to the native view.
        nativeAdView.nativeAd = nativeAd
    }
}
