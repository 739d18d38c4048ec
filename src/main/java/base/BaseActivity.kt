package base

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar
import androidx.annotation.LayoutRes
import androidx.appcompat.app.AppCompatActivity

/**
 * Base of the app's screens: sets the given layout as content and holds the screen's loading
 * indicator, a progress bar centred over the content.
 */
open class BaseActivity(@LayoutRes layoutId: Int) : AppCompatActivity(layoutId) {
    private var loadingView: View? = null

    open fun showLoading(show: Boolean) {
        // The indicator is added on first show; hiding before that has nothing to hide.
        if (show && loadingView == null) {
            loadingView = ProgressBar(this).also {
                findViewById<ViewGroup>(android.R.id.content).addView(
                    it,
                    FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        Gravity.CENTER
                    )
                )
            }
        }
        loadingView?.visibility = if (show) View.VISIBLE else View.GONE
    }
}
