package feed

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Row for an item_empty view, used for list slots with nothing to show.
 */
class EmptyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
