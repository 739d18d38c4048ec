/*
 * Hosts the feed list for the feed type given through newInstance. onCreate gets the FeedViewModel
 * and builds one FeedAdapter that lasts as long as the fragment; each new view gets a RecyclerView
 * wired to that adapter, and onActivityCreated starts the load and observes status, items and
 * loadingMode under the view's lifecycle. Clicks from rows open other screens, and refresh passes
 * through to the view model.
 */
package feed

import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import base.BaseActivity
import com.eldalin.uaeproxy.R
import com.eldalin.uaeproxy.model.Category
import com.eldalin.uaeproxy.screens.category.CategoryActivity
import com.eldalin.uaeproxy.screens.wallpaper_previews.WallpaperPreviewActivity
import com.ethanhua.skeleton.Skeleton
import com.ethanhua.skeleton.SkeletonScreen
import app.data.WallpaperRepository
import app.vpn.main.Refreshable
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.android.x.closestKodein
import org.kodein.di.generic.instance
import app.feed.FeedViewModel
import app.feed.FeedViewModelFactory
import wallpaper.overview.OverviewListener

class FeedFragment : Fragment(R.layout.fragment_list), OverviewListener, Refreshable, KodeinAware {

    override val kodein: Kodein by closestKodein()

    private val factory: FeedViewModelFactory by instance()
    private val wallpaperRepository: WallpaperRepository by instance()

    private lateinit var feedViewModel: FeedViewModel
    private var feedAdapter: FeedAdapter? = null
    private var skeletonScreen: SkeletonScreen? = null
    /**
     * Feed type passed to load; stays "static" when the argument is missing.
     */
    private var type = "static"

    companion object Factory {
        private val TAG = FeedFragment::class.java.simpleName
        fun newInstance(type: String): FeedFragment {
            val fragment = FeedFragment()
            val args = Bundle()
            args.putSerializable("extra", type)
            fragment.arguments = args
            return fragment
        }
    }

    private fun observeViewModel() {
        // Runs on each view creation, so a recreated view asks for the categories of this type
        // again.
        feedViewModel.load("categories", type)
        feedViewModel.status.observe(viewLifecycleOwner) {
            // The skeleton is shown only while the status is 0 or 1
            if (it != 0 && it != 1) {
                skeletonScreen?.hide()
                skeletonScreen = null
            } else if (skeletonScreen == null) {
                // Binds a skeleton placeholder to this view's list with feedAdapter as its
                // adapter; the null check keeps repeated 0 or 1 statuses from binding a second
                // one.
                skeletonScreen = Skeleton.bind(requireView().findViewById<RecyclerView>(R.id.recyclerView)).adapter(feedAdapter).load(R.layout.item_skeleton_wallpaper_category).show()
            }

            // Status 1 also switches off the host activity's loading indicator; the host must be a
            // BaseActivity or the cast fails.
            if (it == 1) {
                (requireActivity() as BaseActivity).showLoading(false)
            }
        }
        // Each new page list goes to the adapter, which diffs it against the current one with
        // Category.DIFF_CALLBACK.
        feedViewModel.items.observe(viewLifecycleOwner) { feedAdapter?.submitList(it) }
        feedViewModel.loadingMode.observe(viewLifecycleOwner) {
            feedAdapter?.setLoadingMode(
                it
            )
        }
    }

    private fun setupRecyclerView() {
        val rv = requireView().findViewById<RecyclerView>(R.id.recyclerView)
        rv.setBackgroundColor(
            ContextCompat.getColor(
                requireContext(),
                R.color.bg2
            )
        )
        val layoutManager = LinearLayoutManager(requireContext())
        rv.layoutManager = layoutManager
        // The adapter outlives the view, so a new list reuses it and its items.
        rv.adapter = feedAdapter
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        feedViewModel = ViewModelProvider(this, factory)[FeedViewModel::class.java]
        // Reads the key written by newInstance, falling back to "static".
        type = requireArguments().getString("extra", type)
        feedAdapter = FeedAdapter(wallpaperRepository, this)
    }

    // The skeleton is bound to this view's list, so it goes with the view; a later status 0 or 1
    // builds one on the new list.
    override fun onDestroyView() {
        skeletonScreen?.hide()
        skeletonScreen = null
        super.onDestroyView()
    }

    override fun onDestroy() {
        // Ads are destroyed only when the fragment goes, not on view teardown, since the adapter
        // and its items survive view recreation.
        feedAdapter?.releaseAds()
        skeletonScreen = null

        super.onDestroy()
    }

    override fun onCategoryClick(category: Category) {
        startActivity(CategoryActivity.createIntent(requireActivity(), category))
    }

    override fun onWallpaperClick(category: Category, position: Int) {
        startActivity(WallpaperPreviewActivity.createIntent(requireActivity(), category, position))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupRecyclerView()
    }

    override fun refresh() {
        feedViewModel.refresh()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Observing here, after onViewCreated, means viewLifecycleOwner and the list already
        // exist.
        observeViewModel()
    }
}
