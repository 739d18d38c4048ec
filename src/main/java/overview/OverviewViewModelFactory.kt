/*
 * Supplies a ComponentViewModel backed by the given repository.
 */
package overview

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.data.WallpaperRepository
import wallpaper.overview.ComponentViewModel

// Builds the overview screen's ComponentViewModel.
class OverviewViewModelFactory(private val repository: WallpaperRepository) : ViewModelProvider.Factory {
    /**
     * Every requested class gets a ComponentViewModel; with any other T, the erased cast fails at
     * the caller.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = ComponentViewModel(repository) as T
}
