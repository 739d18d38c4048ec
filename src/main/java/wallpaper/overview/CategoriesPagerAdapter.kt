package wallpaper.overview

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.eldalin.uaeproxy.R
import com.eldalin.uaeproxy.model.Category
import images.ImageUtils

/**
 * Pages of the popular 4k categories: each page shows the category's image and name and opens the
 * category on click. It is also the pager's page listener.
 */
class CategoriesPagerAdapter(
    private val context: Context,
    private val listener: OverviewListener,
    private var categories: Array<Category>
) : PagerAdapter(), ViewPager.OnPageChangeListener {

    fun setCategories(categories: Array<Category>) {
        this.categories = categories
    }

    override fun getCount(): Int = categories.size

    override fun isViewFromObject(view: View, obj: Any): Boolean = view === obj

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val category = categories[position]
        val view = LayoutInflater.from(context).inflate(R.layout.item_category_new, container, false)
        ImageUtils.load(view.findViewById<ImageView>(R.id.ivImage), category.urlPhoto)
        view.findViewById<TextView>(R.id.tvCategoryName).text = category.nameCategory
        view.setOnClickListener { listener.onCategoryClick(category) }
        container.addView(view)
        return view
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View)
    }

    // New categories replace every page, so no page is kept across notifyDataSetChanged.
    override fun getItemPosition(obj: Any): Int = POSITION_NONE

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
    }

    override fun onPageSelected(position: Int) {
    }

    override fun onPageScrollStateChanged(state: Int) {
    }
}
