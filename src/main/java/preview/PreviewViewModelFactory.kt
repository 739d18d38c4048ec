package preview

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.data.WallpaperRepository
import app.wallpaper.preview.DownloadedFileViewModel
import wallpapers.WallpapersViewModel

// Builds the preview screen's view models: the wallpaper list of the activity and the download of each page.
class PreviewViewModelFactory(private val repository: WallpaperRepository) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        (if (modelClass == WallpapersViewModel::class.java) WallpapersViewModel(repository)
        else DownloadedFileViewModel(repository)) as T
}
