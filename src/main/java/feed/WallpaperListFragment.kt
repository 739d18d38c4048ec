/*
 * Shows one category's wallpapers as a list. The category and the page position come from
 * arguments written by newInstance. The adapter is built in onCreate and set on the RecyclerView
 * in onViewCreated. Loading waits until the activity-wide SharedViewModel selects this page's
 * position. After that, the FeedViewModel's status toggles a skeleton loader, its items feed the
 * adapter, and its loading mode sets the adapter's loading row. A wallpaper tap opens the preview
 * activity at that wallpaper's position.
 */
package feed

import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import base.BaseActivity
import com.eldalin.uaeproxy.R
import com.eldalin.uaeproxy.model.Category
import com.eldalin.uaeproxy.screens.wallpaper_previews.WallpaperPreviewActivity
import app.vpn.main.Refreshable
import app.data.WallpaperRepository
import com.ethanhua.skeleton.SkeletonScreen
import com.ethanhua.skeleton.Skeleton
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.android.x.closestKodein
import org.kodein.di.generic.instance
import wallpaper.overview.OverviewListener
import overview.SharedViewModel
import app.feed.FeedViewModel
import app.feed.FeedViewModelFactory

class WallpaperListFragment : Fragment(R.layout.fragment_list), OverviewListener, Refreshable, KodeinAware {
    companion object Factory {
        private val TAG: String = WallpaperListFragment::class.java.simpleName

        /**
         * The keys "extra" and "extra_2" must match the ones onCreate reads, or requireArguments
         * lookups fail or give 0.
         */
        fun newInstance(category: Category, position: Int): WallpaperListFragment {
            val fragment = WallpaperListFragment()
            val bundle = Bundle()
            bundle.putSerializable("extra", category)
            bundle.putInt("extra_2", position)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * The repository and the factory below are resolved from the nearest Kodein container when
     * first used, which is in onCreate.
     */
    override val kodein: Kodein by closestKodein()

    /**
     * Built once per fragment rather than per view, so a recreated view reuses the same adapter
     * and list.
     */
    private var adapter: WallpaperAdapter? = null
    /**
     * Non-null only while a loader is showing, which keeps a second skeleton from being stacked on
     * the list.
     */
    private var listSkeleton: SkeletonScreen? = null
    private val wallpaperRepository: WallpaperRepository by instance()
    private val factory: FeedViewModelFactory by instance()
    private lateinit var feedViewModel: FeedViewModel
    private lateinit var sharedViewModel: SharedViewModel

    private var position = 0
    private lateinit var category: Category

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The feed model is scoped to this fragment, while the shared model is scoped to the
        // activity, so every page sees the same page index.
        feedViewModel = ViewModelProvider(this, factory).get(FeedViewModel::class.java)
        sharedViewModel = ViewModelProvider(requireActivity()).get(SharedViewModel::class.java)
        position = requireArguments().getInt("extra_2")
        category = requireArguments().getSerializable("extra") as Category
        adapter = WallpaperAdapter(wallpaperRepository, this)
        adapter?.category = category
    }

    /**
     * Ads are destroyed with the fragment, not the view, because the adapter and its items outlive
     * views.
     */
    override fun onDestroy() {
        adapter?.clearAds()
        listSkeleton = null
        super.onDestroy()
    }

    // The loader is bound to this view's list, so it goes with the view; a later state 0 or 1
    // builds one on the new list.
    override fun onDestroyView() {
        listSkeleton?.hide()
        listSkeleton = null
        super.onDestroyView()
    }

    /**
     * The position here is the wallpaper's real position taken from the tapped container's tag.
     */
    override fun onWallpaperClick(category: Category, position: Int) {
        val activity = requireActivity()
        startActivity(WallpaperPreviewActivity.createIntent(activity, category, position))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupRecycler()
    }

    private fun setupRecycler() {
        requireView().findViewById<RecyclerView>(R.id.recyclerView).setBackgroundColor(
            ContextCompat.getColor(requireContext(), R.color.bg2)
        )

        requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(requireContext())
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
    }

    /**
     * The observers use viewLifecycleOwner, which exists only after onViewCreated, so wiring them
     * here is after the view is built.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        observeFeed()
    }

    private fun observeFeed() {
        // Selecting another page does not load this one; only a selected index equal to this
        // page's position starts the load and wires the observers, once per view.
        sharedViewModel.pageIndex.observe(viewLifecycleOwner, Observer {
            if (this.position == it) {
                // Removing the index observer stops later selections from calling load again for
                // this view.
                sharedViewModel.pageIndex.removeObservers(viewLifecycleOwner)
                feedViewModel.load("wallpapers", category.link)

                feedViewModel.status.observe(viewLifecycleOwner, Observer {
                    // States 0 and 1 show the loader over the list, any other state removes it
                    if (it == 0 || it == 1) {
                        if (listSkeleton == null) {
                            // The skeleton is given the real adapter, which hide puts back on the
                            // list.
                            listSkeleton = Skeleton
                                .bind(
                                    this.requireView().findViewById<RecyclerView>(R.id.recyclerView)
                                )
                                .adapter(adapter)
                                .load(R.layout.item_wallpapers)
                                .show()
                        }
                    } else {
                        listSkeleton?.hide()
                        listSkeleton = null
                    }

                    // State 1 also calls showLoading(false) on the host, which must be a
                    // BaseActivity or the cast throws.
                    if (it == 1) {
                        (requireActivity() as BaseActivity).showLoading(false)
                    }
                })

                feedViewModel.items.observe(viewLifecycleOwner, Observer {
                    // The new paged list is diffed with Wallpaper.DIFF_CALLBACK, so only changed
                    // rows are redrawn.
                    adapter?.submitList(it)
                })

                feedViewModel.loadingMode.observe(viewLifecycleOwner, Observer {
                    // A mode of 0 turns the adapter's last row into the loading row.
                    adapter?.setDisplayMode(it)
                })
            }
        })
    }

    /**
     * This uses feedViewModel, which is lateinit, so calling it before onCreate throws.
     */
    override fun refresh() {
        feedViewModel.refresh()
    }
}
