/*
 * Shows categories in a RecyclerView and passes taps on them to the OverviewListener.
 * setCategories replaces the list and redraws every row. One click listener serves all rows, and
 * it relies on bind having stored the row's Category on the item view before any tap.
 */
package wallpaper.overview

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.eldalin.uaeproxy.R
import com.eldalin.uaeproxy.model.Category
import com.makeramen.roundedimageview.RoundedImageView
import core.ViewIds
import images.ImageUtils

class CategoryAdapter(private val onWallpaperClickListener: OverviewListener)
	: RecyclerView.Adapter<CategoryAdapter.CategoryViewHolder>() {

	/**
	 * Holds the array's elements, so later changes to the passed array are not seen until
	 * setCategories runs again.
	 */
	private val categories = ArrayList<Category>()

	// Each item view carries its Category as the view tag
	private val clickListener = View.OnClickListener { view: View ->
		val category = view.tag as Category
		onWallpaperClickListener.onCategoryClick(category)
	}
	
	fun setCategories(array: Array<Category>) {
		categories.clear()
		categories.addAll(array)
		notifyDataSetChanged()
	}

	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CategoryViewHolder {
		val inflater = LayoutInflater.from(parent.context)
		// attachToRoot is false because RecyclerView attaches the view itself.
		val view = inflater.inflate(R.layout.item_category_new, parent, false)
		return CategoryViewHolder(view)
	}

	override fun onBindViewHolder(holder: CategoryViewHolder, position: Int) {
		val category = categories[position]
		holder.bind(category)
	}

	override fun getItemCount(): Int {
		return categories.size
	}

	inner class CategoryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

		private val ivImage: RoundedImageView
		private val title: TextView

		init {
			ivImage = itemView.findViewById(ViewIds.ivImage)
			title = itemView.findViewById(ViewIds.tvCategoryName)
			itemView.setOnClickListener(clickListener)
		}

		fun bind(category: Category) {
			// Recycled views get their tag overwritten here, so a tap always reports the row's
			// current category.
			itemView.tag = category
			ImageUtils.load(ivImage, category.urlPhoto)
			title.text = category.nameCategory
		}
	}
}
