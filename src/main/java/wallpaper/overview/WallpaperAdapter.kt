/*
 * Shows the wallpapers of one Category as a RecyclerView list, with each row loading its
 * wallpaper's preview into a rounded image. setCategory replaces the whole list and redraws every
 * row. Each view holder stores its bound position in the row's tag, and one shared click listener
 * reads that tag back to report the category and position to the listener passed in.
 */
package wallpaper.overview

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.eldalin.uaeproxy.R
import com.eldalin.uaeproxy.model.Category
import com.eldalin.uaeproxy.model.Wallpaper
import com.makeramen.roundedimageview.RoundedImageView
import images.ImageUtils

class WallpaperAdapter(private val onWallpaperClickListener: OverviewListener): RecyclerView.Adapter<WallpaperAdapter.WallpaperViewHolder>() {
    private var category = Category()
    fun setCategory(category: Category){
        this.category = category
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: WallpaperViewHolder, position: Int) {
        holder.bind(category.array[position],position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): WallpaperViewHolder {

        return WallpaperViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_wallpaper,parent,false))
    }

    override fun getItemCount(): Int {
        return category.array.size
    }

    inner class WallpaperViewHolder(itemView: View): RecyclerView.ViewHolder(itemView){
        private val image = itemView.findViewById<RoundedImageView>(R.id.wallpaperImage)
        init {
            // The shared clickListener is a property set when the adapter is built, and holders
            // are only created later, so it is already set here.
            itemView.setOnClickListener(clickListener)
        }
        fun bind(wallpaper : Wallpaper,position: Int) {
            // The click listener reads this tag, so it must be rewritten on every bind because
            // rows are recycled for other positions.
            itemView.tag = position
            ImageUtils.load(image,wallpaper.preview)
        }
    }
    private val clickListener = View.OnClickListener {
        onWallpaperClickListener.onWallpaperClick(category,it.tag as Int)
    }
}
