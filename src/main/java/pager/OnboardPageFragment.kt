/*
 * Shows one onboarding page: newInstance stores the index in the arguments, and onViewCreated
 * reads it back to pick the title and text resources from two parallel arrays.
 */
package pager

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.eldalin.uaeproxy.R

/**
 * One onboarding page: the title and text of the page index given in its arguments.
 */
class OnboardPageFragment : Fragment(R.layout.fragment_onboard_page) {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // requireArguments throws if the fragment was made without arguments; an index outside 0
        // until PAGE_COUNT fails the array lookups below.
        val page = requireArguments().getInt(ARG_PAGE)
        view.findViewById<TextView>(R.id.onboardTitle).setText(TITLES[page])
        view.findViewById<TextView>(R.id.onboardText).setText(TEXTS[page])
    }

    companion object {
        private const val ARG_PAGE = "page"
        private val TITLES = intArrayOf(R.string.onboard_title_1, R.string.onboard_title_2, R.string.onboard_title_3)
        private val TEXTS = intArrayOf(R.string.onboard_text_1, R.string.onboard_text_2, R.string.onboard_text_3)
        /**
         * PAGE_COUNT follows TITLES, so TEXTS must stay the same length.
         */
        @JvmField
        val PAGE_COUNT = TITLES.size

        fun newInstance(page: Int) = OnboardPageFragment().apply {
            arguments = Bundle().apply { putInt(ARG_PAGE, page) }
        }
    }
}
