/*
 * Shows a paged, mixed list of servers, native ads and placeholder rows in a RecyclerView, with an
 * optional loading footer over the last row. getItemViewType picks a view type from each item's
 * class and position. onCreateViewHolder inflates the layout for that type, and onBindViewHolder
 * fills only server and ad rows. Server rows keep their Server in the item view's tag, which the
 * click handler reads back for the listener. setDisplayMode is the only way to change the footer,
 * and it refreshes the last row when that row's look changes.
 */
package servers

import androidx.paging.PagedListAdapter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.wallpaper.AppUtilsKt.getStringByName
import com.eldalin.uaeproxy.R
import com.eldalin.uaeproxy.model.Server
import com.google.android.gms.ads.nativead.NativeAd
import feed.EmptyViewHolder
import app.data.WallpaperRepository
import feed.LoadingViewHolder
import feed.NativeAdViewHolder
import util.VpnUtils

/**
 * Items are typed Any because one paged list holds Server, NativeAd and other objects, though
 * diffing goes through Server.DIFF_CALLBACK.
 */
class ServerAdapter(
    private val repository: WallpaperRepository,
    private val onItemClickListener: ServerClickListener
) : PagedListAdapter<Any, RecyclerView.ViewHolder>(Server.DIFF_CALLBACK) {

    interface ServerClickListener {

        /**
         * Called when a server is clicked.
         *
         * @param server The [Server] being clicked.
         */
        fun onServerClick(server: Server)
    }

    /**
     * The top and regular server holders share all lookup, click and bind logic and differ only in
     * the layout inflated for them.
     */
    open class ServerViewHolder(view: View, onServerClickListener: ServerClickListener) :
        RecyclerView.ViewHolder(view) {
        private val flagView: ImageView
        private val nameView: TextView
        private val strengthView: ImageView
        private val selectedView: ImageView

        init {
            flagView = itemView.findViewById(R.id.flag)
            nameView = itemView.findViewById(R.id.name)
            strengthView = itemView.findViewById(R.id.strength)
            selectedView = itemView.findViewById(R.id.selected)
            // The listener is set once per holder, not per bind, so it finds the row's Server
            // through the tag rather than a captured value.
            itemView.setOnClickListener { view ->
                handleClick(onServerClickListener, view)
            }
        }

        private fun handleClick(
            onServerClickListener: ServerClickListener, view: View
        ) {
            // The tag follows the holder's latest bind, so a recycled holder reports the server it
            // currently shows.
            onServerClickListener.onServerClick(view.tag as Server)
        }

        fun bind(`object`: Server) {
            val context = itemView.context
            itemView.tag = `object`
            flagView.setImageDrawable(
                VpnUtils.getDrawableByName(context, "ic_" + `object`.locale)
            )
            nameView.text = getStringByName(context, `object`.locale)
            strengthView.setImageDrawable(
                VpnUtils.getDrawableByName(context, "ic_strength_" + `object`.latency)
            )
            // Both branches set an image, so a recycled holder never keeps the previous row's
            // mark.
            if (`object`.isSelected) {
                selectedView.setImageResource(R.drawable.ic_selected)
            } else {
                selectedView.setImageResource(R.drawable.ic_not_selected)
            }
        }
    }

    class ServerTopViewHolder(view: View, onServerClickListener: ServerClickListener) :
        ServerViewHolder(
            view, onServerClickListener
        )

    class ServerItemViewHolder(view: View, onServerClickListener: ServerClickListener) :
        ServerViewHolder(
            view, onServerClickListener
        )

    // 0 shows the loading footer, 1 hides it
    private var displayMode = 1

    private val footerShown: Boolean
        private get() = displayMode == 0

    /**
     * Only a change in whether the mode is 0 changes the last row, which the footer takes; a
     * change between other non-zero values sends no notification.
     */
    fun setDisplayMode(`val`: Int) {
        val oldVal = displayMode
        val oldFooterShown = footerShown
        displayMode = `val`
        val newFooterShown = footerShown
        // For example, going from mode 1 to 0 with 10 rows shows the footer and refreshes row 9,
        // while going from 2 to 3 sends nothing.
        if (oldFooterShown != newFooterShown) {
            // The footer replaces or gives back the last row, so the count stays the same.
            val rowCount = itemCount
            notifyItemChanged(rowCount - 1)
        } else if (newFooterShown && oldVal != `val`) {
            // replace the footer view
            notifyItemChanged(itemCount - 1)
        }
    }

    // View types: 0 loading footer, 1 server, 2 native ad, 3 empty, 4 top server
    override fun getItemViewType(position: Int): Int {
        val bean = getItem(position)
        // The footer check runs first, so while it is shown the last item is drawn as the footer
        // even when it is a Server.
        if (footerShown && position == itemCount - 1) {
            return 0
        }
        // Row 0 takes the top layout when it holds a Server; onBindViewHolder casts it to Server.
        if (position == 0 && bean is Server) {
            return 4
        }
        if (bean is Server) {
            return 1
        }
        // Anything neither Server nor NativeAd, including a null placeholder from paging, falls
        // through to the empty type 3.
        return if (bean is NativeAd) {
            2
        } else {
            3
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Only ad, server and top rows are bound, so loading and empty rows show their layouts
        // unchanged.
        if (itemCount > 0 && position < itemCount) {
            if (getItemViewType(position) == 2) {
                val vh: NativeAdViewHolder = holder as NativeAdViewHolder
                val ad: NativeAd = getItem(position) as NativeAd
                vh.bind(ad)
            } else if (getItemViewType(position) == 1 || getItemViewType(
                    position
                ) == 4
            ) {
                val vh: ServerViewHolder = holder as ServerViewHolder
                val server: Server = getItem(position) as Server
                vh.bind(server)
            }
        }
    }

    /**
     * Each view type maps to one layout and holder, and any type not listed gets the empty layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inf = LayoutInflater.from(parent.context)
        val holder: RecyclerView.ViewHolder
        if (viewType == 1) {
            val view: View = inf.inflate(R.layout.item_server, parent, false)
            holder = ServerItemViewHolder(view, onItemClickListener)
        } else if (viewType == 4) {
            val view: View = inf.inflate(R.layout.item_server_top, parent, false)
            holder = ServerTopViewHolder(view, onItemClickListener)
        } else if (viewType == 0) {
            val view: View = inf.inflate(R.layout.item_loading, parent, false)
            holder = LoadingViewHolder(view)
        } else if (viewType == 2) {
            val view: View = inf.inflate(R.layout.layout_ad_small_2, parent, false)
            holder = NativeAdViewHolder(repository, view, 5)
        } else {
            val view: View = inf.inflate(R.layout.item_empty, parent, false)
            holder = EmptyViewHolder(view)
        }
        return holder
    }
}
