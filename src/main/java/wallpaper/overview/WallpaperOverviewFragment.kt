/*
 * Runs an overview screen that plays the bundled live video in a PlayerView while the fragment is
 * resumed. It also fills a horizontal list, a popular pager and a tabbed category pager from
 * ComponentViewModel data. onCreate gets the view models, onViewCreated builds the views and
 * adapters, and onActivityCreated starts observing, so the adapters exist before the first data
 * arrives. The loading status shows or hides a skeleton overlay. Clicks open the preview, single
 * category or categories screens, and refresh asks the view model to reload.
 */
package wallpaper.overview

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import app.data.WallpaperRepository
import app.feed.FeedViewModel
import app.feed.FeedViewModelFactory
import app.vpn.main.Refreshable
import app.wallpaper.AppUtilsKt.dpToPx
import com.eldalin.uaeproxy.App
import com.eldalin.uaeproxy.R
import com.eldalin.uaeproxy.model.Category
import base.BaseActivity
import com.eldalin.uaeproxy.screens.category.CategoriesActivity
import com.eldalin.uaeproxy.screens.category.CategoryActivity
import com.eldalin.uaeproxy.screens.wallpaper_previews.WallpaperPreviewActivity
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.exoplayer2.upstream.DataSpec
import com.google.android.exoplayer2.upstream.RawResourceDataSource
import com.google.android.material.tabs.TabLayout
import com.ethanhua.skeleton.Skeleton
import com.ethanhua.skeleton.SkeletonScreen
import org.kodein.di.KodeinAware
import org.kodein.di.android.x.closestKodein
import org.kodein.di.generic.instance
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.SimpleExoPlayer
import overview.OverviewViewModelFactory
import overview.SharedViewModel

class WallpaperOverviewFragment : Fragment(R.layout.fragment_wallpaper_overview),
    OverviewListener, Refreshable, KodeinAware {

    /**
     * The instance() properties below are looked up lazily through this container on first access,
     * so they are first touched in onCreate.
     */
    override val kodein by closestKodein()

    /**
     * Set in setupViews; the component observer dereferences it with !!, so setupViews must run
     * before data arrives.
     */
    private var categoriesAdapter: CategoriesPagerAdapter? = null
    private var skeletonScreen: SkeletonScreen? = null
    private var resumed = false
    private val repository : WallpaperRepository by instance()

    private var player: SimpleExoPlayer? = null
    private val factory: OverviewViewModelFactory by instance()
    private val feedFactory: FeedViewModelFactory by instance()
    private lateinit var componentViewModel : ComponentViewModel
    private lateinit var feedViewModel : FeedViewModel
    private var pagerAdapter : CategoryPagerAdapter? = null
    private lateinit var sharedViewModel : SharedViewModel

    private fun startPlayer(){
        // The player is App's slot 0, taken on each start and stopped in stopPlayer, so at most one
        // instance is held at a time.
        player = (requireContext().applicationContext as App).getPlayer(0)
        val dataSpec = DataSpec(RawResourceDataSource.buildRawResourceUri(R.raw.live))
        val rawDataSource = RawResourceDataSource(requireContext()).also {
            it.open(dataSpec)
        }
        val uri = rawDataSource.uri
        // Closed once the uri is read, as the player opens the data source again.
        rawDataSource.close()
        // uri is set by the open call above, and the non-null assertion depends on it.
        val mediaItem = MediaItem.fromUri(uri!!)
        // The source factory hands back this same data source instead of creating a
        // new one.
        val mediaSource = ProgressiveMediaSource.Factory { rawDataSource }.createMediaSource(mediaItem)
        player!!.setMediaSource(mediaSource)
        player!!.prepare()
        // The view is reached through view?, so without a view the player is prepared but not
        // attached to any PlayerView.
        view?.findViewById<PlayerView>(R.id.playerView)?.player = player
        view?.findViewById<PlayerView>(R.id.playerView)?.setShutterBackgroundColor(ContextCompat.getColor(requireContext(),R.color.bg2))
        player!!.setPlayWhenReady(true)
    }

    /**
     * Every call goes through ?., so this does nothing when no player is held; dropping the field
     * lets the next startPlayer take a fresh one.
     */
    private fun stopPlayer(){
        player?.pause()
        player?.stop()
        view?.findViewById<PlayerView>(R.id.playerView)?.player = null
        player = null
    }

    private fun observeViewModels(){
        // Status 0 or 1 shows a skeleton over the coordinator layout, created only while none
        // exists. Any other value hides it and clears the field, so the next loading builds a new
        // one.
        componentViewModel.loadingStatus().observe(viewLifecycleOwner) {
            when(it){
                0, 1 -> {
                    if(skeletonScreen == null) skeletonScreen = Skeleton.bind(requireView().findViewById<CoordinatorLayout>(R.id.coordinatorLayout))
                            .load(R.layout.item_skeleton_component)
                            .show()
                }
                else -> {
                    skeletonScreen?.hide()
                    skeletonScreen = null
                }
            }
            when(it){
                // Only status 1 also calls showLoading(false), which needs the host activity to be
                // a BaseActivity or the cast throws.
                1 -> (requireActivity() as BaseActivity).showLoading(false)
            }
        }

        componentViewModel.component().observe(viewLifecycleOwner) {
            // A component emission while resumed calls startPlayer again, taking slot 0 and
            // re-preparing the video.
            if(resumed) startPlayer()
            pagerAdapter = CategoryPagerAdapter(childFragmentManager,it.otherCategories)
            requireView().findViewById<ViewPager>(R.id.categoriesPager).adapter = pagerAdapter
            // The TabLayout's first child is taken as the strip that holds the tab views.
            val tabStrip: ViewGroup = requireView().findViewById<TabLayout>(R.id.tabLayout).getChildAt(0) as ViewGroup
            val tabsCount = tabStrip.childCount
            // The first and last tabs get a wider outer margin
            for (j in 0 until tabsCount) {
                val layoutParams = tabStrip.getChildAt(j).layoutParams as ViewGroup.MarginLayoutParams
            when(j){
                0 -> {
                    layoutParams.leftMargin = dpToPx(16)
                    layoutParams.rightMargin = dpToPx(4)
                }
                tabsCount-1 -> {
                    layoutParams.leftMargin = dpToPx(4)
                    layoutParams.rightMargin = dpToPx(16)
                }
                else -> {
                    layoutParams.rightMargin = dpToPx(4)
                    layoutParams.leftMargin = dpToPx(4)
                }
            }
            }
            wallpaperAdapter.setCategories(it.newCategories)
            categoriesAdapter!!.setCategories(it.popular4kCategories)
            categoriesAdapter!!.notifyDataSetChanged()
            // New popular data sends the pager back to its first page.
            requireView().findViewById<ViewPager>(R.id.popularPager).currentItem = 0
        }
    }

    /**
     * Built with the fragment, so it exists before setupViews attaches it; this fragment receives
     * its clicks.
     */
    private val wallpaperAdapter = CategoryAdapter(this)
    private fun setupViews(){
        requireView().findViewById<RecyclerView>(R.id.recyclerView).apply {
            layoutManager = LinearLayoutManager(requireContext(),RecyclerView.HORIZONTAL,false)
            adapter = wallpaperAdapter
        }
        // Starts with an empty array until the component observer supplies the popular categories.
        categoriesAdapter = CategoriesPagerAdapter(requireContext(),this, arrayOf())
        requireView().findViewById<ViewPager>(R.id.popularPager).apply {
            // A negative margin of 26dp pulls neighbouring pages together so that they overlap.
            pageMargin = dpToPx(-26)
            adapter = categoriesAdapter
            // The same adapter also listens to page changes of the pager it feeds.
            addOnPageChangeListener(categoriesAdapter!!)
        }
        val otherPager = requireView().findViewById<ViewPager>(R.id.categoriesPager).apply {
            addOnPageChangeListener(object : ViewPager.OnPageChangeListener{
                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

                }

                override fun onPageScrollStateChanged(state: Int) {

                }

                override fun onPageSelected(position: Int) {
                    // The position goes to a view model scoped to the activity, so other fragments in
                    // that activity can observe it.
                    sharedViewModel.pageIndex.value = position
                }

            })
        }

        // The text and the button open the same categories screen with "live".
        requireView().findViewById<TextView>(R.id.liveCategoriesText).setOnClickListener {
            startActivity(CategoriesActivity.companion.createIntent(requireActivity(),"live"))
        }

        requireView().findViewById<View>(R.id.liveCategoriesButton).setOnClickListener {
            startActivity(CategoriesActivity.companion.createIntent(requireActivity(),"live"))
        }

        // The tabs take their titles and selection from otherPager, and the observer then adjusts
        // the margins of these tabs.
        requireView().findViewById<TabLayout>(R.id.tabLayout).setupWithViewPager(otherPager)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // componentViewModel and feedViewModel are scoped to this fragment and built by the
        // injected factories; sharedViewModel uses the activity and the default factory.
        componentViewModel = ViewModelProviders.of(this,factory).get(ComponentViewModel::class.java)
        feedViewModel = ViewModelProviders.of(this, feedFactory).get(FeedViewModel::class.java)
        sharedViewModel = ViewModelProviders.of(requireActivity()).get(SharedViewModel::class.java)
    }

    override fun onDestroy() {
        skeletonScreen = null
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onPause() {
        super.onPause()
        // resumed stays true only between onResume and onPause; the component observer checks it before
        // touching the player.
        resumed = false
        stopPlayer()
    }

    override fun onResume() {
        super.onResume()
        // Set before startPlayer so that component emissions while visible also restart the
        // player.
        resumed = true
        startPlayer()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Observers use viewLifecycleOwner and are registered after onViewCreated, so the adapters
        // from setupViews are ready.
        observeViewModels()
    }

    /**
     * Reached from the adapters' clicks; opens the preview at the tapped position within the
     * category.
     */
    override fun onWallpaperClick(category: Category, position: Int) {
        startActivity(WallpaperPreviewActivity.createIntent(requireActivity(),category, position))
    }

    override fun refresh() {
        // Reloaded data comes back through the loadingStatus and component observers.
        componentViewModel.refresh()
    }

    override fun onCategoryClick(category: Category) {
        startActivity(CategoryActivity.createIntent(requireActivity(),category))
    }

}
