package feed

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Row for an item_loading view, shown while the next page loads.
 */
class LoadingViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
