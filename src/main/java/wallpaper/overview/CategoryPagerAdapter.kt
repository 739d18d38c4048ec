package wallpaper.overview

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.eldalin.uaeproxy.model.Category
import feed.WallpaperListFragment

/**
 * One WallpaperListFragment per category, titled with the category name; each page is told its
 * position so it loads only when the shared page index reaches it.
 */
class CategoryPagerAdapter(fm: FragmentManager, private val categories: Array<Category>) :
    FragmentStatePagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    override fun getItem(position: Int): Fragment =
        WallpaperListFragment.newInstance(categories[position], position)

    override fun getCount(): Int = categories.size

    override fun getPageTitle(position: Int): CharSequence = categories[position].nameCategory
}
