package overview

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/**
 * Activity-scoped state shared between a screen and its pages: the selected page, the retry flag
 * after a refresh, whether a native ad was placed (lifts the buttons) and whether the ad row is
 * visible (hidden while the clock is shown).
 */
class SharedViewModel : ViewModel() {
    // Starts at 0: a pager does not report its first page, and that page must still load.
    val pageIndex = MutableLiveData(0)
    val adDismissed = MutableLiveData<Boolean>()
    val adLoaded = MutableLiveData<Boolean>()
    val adVisible = MutableLiveData<Boolean>()
}
