/*
 * Shows a paged feed of mixed items in one vertical list: a Category becomes a titled row with a
 * horizontal wallpaper list, a NativeAd becomes an ad row, and any other item an empty row.
 * getItemViewType picks the row kind from the item and from loadingMode, onCreateViewHolder
 * inflates the matching layout, and onBindViewHolder fills only category and ad rows.
 */
package feed

import androidx.paging.PagedListAdapter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.eldalin.uaeproxy.R
import com.eldalin.uaeproxy.model.Category
import com.google.android.gms.ads.nativead.NativeAd
import app.data.WallpaperRepository
import wallpaper.overview.WallpaperAdapter
import wallpaper.overview.OverviewListener

class FeedAdapter constructor(
    private val repository: WallpaperRepository,
    private val listener: OverviewListener
) : PagedListAdapter<Any, RecyclerView.ViewHolder>(Category.DIFF_CALLBACK) {

    /**
     * Shared by every category row's inner list, so wallpaper views scrolled off one row can be
     * reused by another.
     */
    private val viewPool = RecyclerView.RecycledViewPool()
    /**
     * Mode 0 means loading and turns the last position into the loading row; any other value shows
     * items as they are. Starting at 1 means no loading row.
     */
    private var loadingMode = 1

    /**
     * Destroys each NativeAd in the current list; null entries and other item kinds are skipped.
     */
    fun releaseAds() {
        for (i in 0 until itemCount) {
            getItem(i)?.let {
                if (it is NativeAd) {
                    it.destroy()
                }
            }
        }
    }

    private fun isLoading() = loadingMode == 0

    fun setLoadingMode(mode: Int) {
        val oldMode = loadingMode
        val wasLoading = isLoading()
        loadingMode = mode
        val isLoading = isLoading()
        // A change into or out of loading turns the last row into the loading row or back, so the
        // count stays; a change between two non-zero modes changes nothing on screen.
        if (wasLoading != isLoading) {
            notifyItemChanged(itemCount - 1)
        } else if (isLoading && oldMode != mode) {
            notifyItemChanged(itemCount - 1)
        }
    }

    // View types: 0 loading row, 1 category, 2 native ad, 3 empty
    override fun getItemViewType(position: Int): Int {
        val obj = getItem(position)
        return when {
            // The loading check comes first, so while loading the last position is type 0 whatever
            // it holds: with 5 items and mode 0, position 4 is the loading row and positions 0 to
            // 3 keep their own types.
            isLoading() && position == itemCount - 1 -> 0
            obj is Category -> 1
            obj is NativeAd -> 2
            else -> 3
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Types 0 and 3 need no data, so they stay as inflated.
        if (itemCount <= 0 || position >= itemCount) return
        when {
            getItemViewType(position) == 2 -> {
                val viewHolder =
                    holder as NativeAdViewHolder
                val nativeAd = getItem(position) as NativeAd
                viewHolder.bind(nativeAd)
            }
            getItemViewType(position) == 1 -> {
                val viewHolder = holder as CategoryViewHolder
                val category = getItem(position) as Category
                viewHolder.bind(category)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        // Type 1 and any unknown type fall to the else branch and get a category row.
        return when (viewType) {
            0 -> {
                val view = layoutInflater.inflate(R.layout.item_loading, parent, false)
                LoadingViewHolder(
                    view
                )
            }
            2 -> {
                val view = layoutInflater.inflate(R.layout.layout_ad_list, parent, false)
                // Uses the default layoutType 2, so the ad row shows the media view and hides the
                // icon.
                NativeAdViewHolder(
                    repository,
                    view
                )
            }
            3 -> {
                val view = layoutInflater.inflate(R.layout.item_empty, parent, false)
                EmptyViewHolder(view)
            }
            else -> {
                val view = layoutInflater.inflate(R.layout.item_category, parent, false)
                CategoryViewHolder(view)
            }
        }
    }

    /**
     * The click listener and inner list are set up once per holder in init; bind only swaps the
     * Category, so one WallpaperAdapter serves every category this holder shows.
     */
    inner class CategoryViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        private val titleView: TextView = itemView.findViewById(R.id.category_title)
        private val recyclerView: RecyclerView = itemView.findViewById(R.id.recycler_view)
        private val wallpaperAdapter: WallpaperAdapter = WallpaperAdapter(listener)
        /**
         * The last bound Category, which the title click passes on.
         */
        private lateinit var category: Category
        fun bind(category: Category) {
            this.category = category
            titleView.text = category.nameCategory
            wallpaperAdapter.setCategory(category)
        }

        init {
            titleView.setOnClickListener {
                listener.onCategoryClick(category)
            }
            recyclerView.setRecycledViewPool(viewPool)
            recyclerView.layoutManager =
                LinearLayoutManager(
                    recyclerView.context,
                    RecyclerView.HORIZONTAL,
                    false
                )
            // With no view cache, views scrolled off go straight to the shared pool instead of
            // being kept for this row.
            recyclerView.setItemViewCacheSize(0)
            recyclerView.adapter = wallpaperAdapter
        }
    }

}
