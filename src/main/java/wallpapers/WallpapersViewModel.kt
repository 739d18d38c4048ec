package wallpapers

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.data.WallpaperRepository
import com.eldalin.uaeproxy.model.Wallpaper
import io.reactivex.disposables.CompositeDisposable

/**
 * The wallpapers of one category link. Status 0 while loading, 3 loaded, 1 failed.
 */
class WallpapersViewModel(private val repository: WallpaperRepository) : ViewModel() {
    val status = MutableLiveData<Int>()
    private val wallpapers = MutableLiveData<Array<Wallpaper>>()
    private val disposables = CompositeDisposable()

    // Loads only on the first call; later calls (e.g. after recreation) get the same data.
    fun loadWallpapers(link: String): LiveData<Array<Wallpaper>> {
        if (status.value == null) reloadWallpapers(link)
        return wallpapers
    }

    fun reloadWallpapers(link: String) {
        status.value = 0
        disposables.add(repository.getWallpapers(link).subscribe({
            wallpapers.value = it
            status.value = 3
        }, {
            status.value = 1
        }))
    }

    override fun onCleared() {
        disposables.dispose()
    }
}
