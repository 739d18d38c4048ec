package settings

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.data.WallpaperRepository

// Builds the settings screen's view models, each taking the repository as its one constructor argument.
class SettingsViewModelFactory(private val repository: WallpaperRepository) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        modelClass.getConstructor(WallpaperRepository::class.java).newInstance(repository)
}
