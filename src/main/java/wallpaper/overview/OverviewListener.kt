package wallpaper.overview

import com.eldalin.uaeproxy.model.Category

/**
 * Clicks from the overview lists: a category opens its screen, a wallpaper opens the preview at
 * its position. Both default to doing nothing, so each screen overrides only what it shows.
 */
interface OverviewListener {
    fun onCategoryClick(category: Category) {}

    fun onWallpaperClick(category: Category, position: Int) {}
}
