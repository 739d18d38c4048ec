/*
 * Shows a paged feed in which each item is either an array of up to two wallpapers, shown as one
 * two-column row, or a native ad. Other items get an empty row. The item's type sets its view
 * type, and onCreateViewHolder builds the matching holder from that number. While the display mode
 * is 0, the last row is drawn as a loading row whatever its item is. Taps on a wallpaper read the
 * wallpaper's real position from the tapped container's tag and pass it to the OverviewListener
 * together with the current category.
 */
package feed

import androidx.paging.PagedListAdapter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView
import com.eldalin.uaeproxy.R
import com.eldalin.uaeproxy.model.Category
import com.eldalin.uaeproxy.model.Wallpaper
import com.google.android.gms.ads.nativead.NativeAd
import com.makeramen.roundedimageview.RoundedImageView
import app.data.WallpaperRepository
import images.ImageUtils
import wallpaper.overview.OverviewListener

class WallpaperAdapter(
    private val repository: WallpaperRepository,
    private val onWallpaperClickListener: OverviewListener
) : PagedListAdapter<Any, RecyclerView.ViewHolder>(Wallpaper.DIFF_CALLBACK) {
    /**
     * Starts as a default Category until the owner sets it, and is sent with every wallpaper
     * click.
     */
    var category: Category = Category()

    /**
     * Starts at 1, so no loading row is shown until a mode of 0 arrives.
     */
    private var displayMode: Int = 1

    // Mode 0 turns the last row into the loading row
    private fun isLoadingRowShown(): Boolean {
        return displayMode == 0
    }

    /**
     * Destroys every native ad currently held in the list, so the owner should call this when it
     * is done with the adapter.
     */
    fun clearAds() {
        val count = itemCount

        for (position in 0 until count) {
            when (val item = getItem(position)) {
                is NativeAd -> item.destroy()
            }
        }
    }

    fun setDisplayMode(mode: Int) {
        val previousMode = displayMode
        val previousLoadingRow = isLoadingRowShown()

        displayMode = mode

        val newLoadingRow = isLoadingRowShown()

        // A move into or out of mode 0 turns the last row into the loading row or back, so the row
        // count stays and only that row, for example 9 of 10, changes.
        if (previousLoadingRow != newLoadingRow) {
            val count = itemCount

            notifyItemChanged(count - 1)
        } else if (newLoadingRow && previousMode != mode) {
            notifyItemChanged(itemCount - 1)
        }
    }

    /**
     * View types: 0 is the loading row, 1 is a wallpaper pair, 2 is an ad and 3 is anything else.
     * The loading check comes first, so in mode 0 the last position gives 0 even when it holds an
     * ad or a pair.
     */
    override fun getItemViewType(position: Int): Int {
        val item = getItem(position)

        if (isLoadingRowShown() && position == itemCount - 1) {
            return 0
        }

        return when (item) {
            is Array<*> -> 1
            is NativeAd -> 2
            else -> 3
        }
    }

    override fun onBindViewHolder(baseHolder: RecyclerView.ViewHolder, position: Int) {
        // Only types 2 and 1 need data, and loading and empty rows are left as inflated; the
        // bounds check skips positions beyond the current list.
        if (itemCount > 0 && position < itemCount) {
            if (getItemViewType(position) == 2) {
                (baseHolder as NativeAdViewHolder).bind(getItem(position) as NativeAd)
            } else if (getItemViewType(position) == 1) {
                (baseHolder as WallpaperHolder).bindWallpapers(getItem(position) as Array<Wallpaper?>)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, i: Int): RecyclerView.ViewHolder {
        val li = LayoutInflater.from(parent.context)

        // Any type not listed, in practice 1, falls to the wallpaper row.
        return when (i) {
            0 -> LoadingViewHolder(li.inflate(R.layout.item_loading, parent, false))
            2 -> NativeAdViewHolder(repository, li.inflate(R.layout.layout_ad_list, parent, false))
            3 -> EmptyViewHolder(li.inflate(R.layout.item_empty, parent, false))
            else -> WallpaperHolder(li.inflate(R.layout.item_wallpapers, parent, false))
        }
    }

    /**
     * A tag of null, as on an empty right slot or an unbound row, makes the tap do nothing.
     */
    private val clickListener = View.OnClickListener { view: View ->
        val position = view.tag as Int?

        if (position != null) {
            onWallpaperClickListener.onWallpaperClick(category, position)
        }
    }

    /**
     * The tags are cleared in init, so a tap before the first bind is ignored.
     */
    inner class WallpaperHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val leftContainer = itemView.findViewById<RelativeLayout>(R.id.leftContainer)
        private val rightContainer = itemView.findViewById<RelativeLayout>(R.id.rightContainer)
        private val leftImageView = itemView.findViewById<RoundedImageView>(R.id.leftImage)
        private val rightImageView = itemView.findViewById<RoundedImageView>(R.id.rightImage)

        init {
            leftContainer.setOnClickListener(clickListener)
            rightContainer.setOnClickListener(clickListener)
            leftContainer.tag = null
            rightContainer.tag = null
        }

        /**
         * The first element must be non-null and the second may be null. For example, [w with
         * realPosition 4, null] tags the left container with 4, hides the right image and clears
         * the right tag, so taps on the right do nothing.
         */
        fun bindWallpapers(wallpapers: Array<Wallpaper?>) {
            leftContainer.tag = wallpapers[0]!!.realPosition
            ImageUtils.load(leftImageView, wallpapers[0]!!.preview)

            if (wallpapers[1] != null) {
                rightContainer.tag = wallpapers[1]!!.realPosition
                rightImageView.visibility = View.VISIBLE
                ImageUtils.load(rightImageView, wallpapers[1]!!.preview)
            } else {
                rightImageView.visibility = View.INVISIBLE
                rightContainer.tag = null
            }
        }
    }
}
