/*
 * Feeds the onboarding pager a fixed count of pages and creates each page fragment from its
 * position; only the visible page is resumed.
 */
package pager

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

/**
 * The three onboarding pages.
 */
class OnboardPagerAdapter(fragmentManager: FragmentManager) :
    FragmentPagerAdapter(fragmentManager, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    override fun getCount(): Int = OnboardPageFragment.PAGE_COUNT

    override fun getItem(position: Int): Fragment = OnboardPageFragment.newInstance(position)
}
