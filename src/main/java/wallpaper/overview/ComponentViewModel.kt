package wallpaper.overview

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.data.WallpaperRepository
import com.eldalin.uaeproxy.model.Component
import io.reactivex.disposables.CompositeDisposable

/**
 * Loads the overview component (popular 4k, new and other categories) from the repository.
 * Status 0 while loading, 3 loaded, 1 failed; refresh loads again.
 */
class ComponentViewModel(private val repository: WallpaperRepository) : ViewModel() {
    private val status = MutableLiveData<Int>()
    private val componentData = MutableLiveData<Component>()
    private val disposables = CompositeDisposable()

    init {
        refresh()
    }

    fun loadingStatus(): LiveData<Int> = status

    fun component(): LiveData<Component> = componentData

    fun refresh() {
        status.value = 0
        disposables.add(repository.loadComponent().subscribe({
            // The skeleton goes first: the component observer looks up the views it replaced.
            status.value = 3
            componentData.value = it
        }, {
            status.value = 1
        }))
    }

    override fun onCleared() {
        disposables.dispose()
    }
}
