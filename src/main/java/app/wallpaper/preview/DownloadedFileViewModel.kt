package app.wallpaper.preview

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.data.WallpaperRepository
import com.eldalin.uaeproxy.model.Wallpaper
import io.reactivex.disposables.Disposable

/**
 * Downloads one wallpaper into the files folder. Each emission is the wallpaper in its current
 * state: 0 loading, 3 done (savedFile set), 1 failed.
 */
class DownloadedFileViewModel(private val repository: WallpaperRepository) : ViewModel() {
    private val readyWallpaper = MutableLiveData<Wallpaper>()
    private var download: Disposable? = null

    fun getReadyWallpaper(): LiveData<Wallpaper> = readyWallpaper

    // A new start replaces the running download.
    fun startDownload(wallpaper: Wallpaper) {
        download?.dispose()
        download = repository.createWallpaperDownload(wallpaper).subscribe({
            readyWallpaper.value = it
        }, {
            wallpaper.state = 1
            readyWallpaper.value = wallpaper
        })
    }

    override fun onCleared() {
        download?.dispose()
    }
}
