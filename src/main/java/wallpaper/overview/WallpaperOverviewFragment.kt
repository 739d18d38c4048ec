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
import app.data.Repository
import app.feed.FeedViewModel
import app.feed.FeedViewModelFactory
import app.vpn.main.Refreshable
import app.wallpaper.dpToPx
import com.eldalin.uaeproxy.App
import com.eldalin.uaeproxy.R
import com.eldalin.uaeproxy.model.Category
import com.eldalin.uaeproxy.screens.base.BaseActivity
import com.eldalin.uaeproxy.screens.category.CategoriesActivity
import com.eldalin.uaeproxy.screens.category.CategoryActivity
import com.eldalin.uaeproxy.screens.wallpaper_previews.WallpaperPreviewActivity
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.exoplayer2.upstream.DataSpec
import com.google.android.exoplayer2.upstream.RawResourceDataSource
import com.google.android.material.tabs.TabLayout
import i4.e_2
import i4.g_2
import org.kodein.di.KodeinAware
import org.kodein.di.generic.instance
import t6.m0_2
import u5.p1_2

class WallpaperOverviewFragment : Fragment(R.layout.fragment_wallpaper_overview),
    OverviewListener, Refreshable, KodeinAware {

    override val kodein by wd.a_2.a(this)

    private var categoriesAdapter: CategoriesPagerAdapter? = null
    private var skeletonScreen: g_2? = null
    private var resumed = false
    private val repository : Repository by instance()

    private var player: p1_2? = null
    private val factory: ComponentViewModelFactory by instance()
    private val feedFactory: FeedViewModelFactory by instance()
    private lateinit var mComponentViewModel : ComponentViewModel
    private lateinit var feedViewModel : FeedViewModel
    private var pagerAdapter : CategoryPagerAdapter? = null
    private lateinit var sharedViewModel : SharedViewModel

    private fun startPlayer(){
        // The player is created fresh on each start and released in stopPlayer, so at most one
        // instance is held at a time.
        player = (requireContext().applicationContext as App).createPlayer(0)
        val dataSpec = DataSpec(RawResourceDataSource.buildRawResourceUri(R.raw.live))
        // The data source must be opened before its uri is read; the uri!! below relies on that.
        val rawDataSource = RawResourceDataSource(requireContext()).also {
            it.open(dataSpec)
        }
        val uri = rawDataSource.uri
        val mediaItem = MediaItem.fromUri(uri!!)
        // The source factory hands back this same already-opened data source instead of creating a
        // new one.
        val mediaSource = m0_2.b_2 { rawDataSource }.d(mediaItem)
        player!!.b1(mediaSource)
        player!!.W0()
        view?.findViewById<PlayerView>(R.id.playerView)?.player = player
        view?.findViewById<PlayerView>(R.id.playerView)?.setShutterBackgroundColor(ContextCompat.getColor(requireContext(),R.color.bg2))
        player!!.y(true)
    }

    /**
     * Safe-call chain means calling this twice, or before startPlayer, does nothing; the
     * PlayerView is detached before the reference is dropped.
     */
    private fun stopPlayer(){
        player?.c0()
        player?.h0()
        view?.findViewById<PlayerView>(R.id.playerView)?.player = null
        player = null
    }

    private fun observeViewModels(){
        mComponentViewModel.loadingStatus().observe(viewLifecycleOwner) {
            when(it){
                // Statuses 0 and 1 show the skeleton, built only once while it is null; any other
                // status hides it and clears the field so the next load builds a new one.
                0, 1 -> {
                    if(skeletonScreen == null) skeletonScreen = e_2.b(requireView().findViewById<CoordinatorLayout>(R.id.coordinatorLayout))
                            .g(R.layout.item_skeleton_component)
                            .h()
                }
                else -> {
                    skeletonScreen?.a()
                    skeletonScreen = null
                }
            }
            when(it){
                // Only status 1 also clears the activity's loading indicator.
                1 -> (requireActivity() as BaseActivity).setLoading(false)
            }
        }

        // categoriesAdapter is created in setupViews; it must exist before this observer fires or
        // the !! below throws.
        mComponentViewModel.component().observe(viewLifecycleOwner) {
            if(resumed) player?.d0()
            pagerAdapter = CategoryPagerAdapter(childFragmentManager,it.otherCategories)
            requireView().findViewById<ViewPager>(R.id.categoriesPager).adapter = pagerAdapter
            val vg: ViewGroup = requireView().findViewById<TabLayout>(R.id.tabLayout).getChildAt(0) as ViewGroup
            val tabsCount = vg.childCount
            // The first and last tabs get a wider outer margin
            for (j in 0 until tabsCount) {
                val layoutParams = vg.getChildAt(j).layoutParams as ViewGroup.MarginLayoutParams
            when(j){
                0 -> {
                    layoutParams.leftMargin = 16.dpToPx
                    layoutParams.rightMargin = 4.dpToPx
                }
                tabsCount-1 -> {
                    layoutParams.leftMargin = 4.dpToPx
                    layoutParams.rightMargin = 16.dpToPx
                }
                else -> {
                    layoutParams.rightMargin = 4.dpToPx
                    layoutParams.leftMargin = 4.dpToPx
                }
            }
            }
            wallpaperAdapter.setCategory(it.newCategories)
            categoriesAdapter!!.setCategories(it.popular4kCategories)
            categoriesAdapter!!.notifyDataSetChanged()
            // Jumps the popular pager back to its first page whenever new data arrives.
            requireView().findViewById<ViewPager>(R.id.popularPager).currentItem = 0
        }
    }

    /**
     * Created with the fragment rather than the view, so it outlives view recreation and keeps its
     * current category.
     */
    private val wallpaperAdapter = NewWallpapersAdapter(this)
    private fun setupViews(){
        requireView().findViewById<RecyclerView>(R.id.recyclerView).apply {
            layoutManager = LinearLayoutManager(requireContext(),RecyclerView.HORIZONTAL,false)
            adapter = wallpaperAdapter
        }
        categoriesAdapter = CategoriesPagerAdapter(requireContext(),this, arrayOf())
        requireView().findViewById<ViewPager>(R.id.popularPager).apply {
            // A negative page margin of 26 dp pulls neighbouring pages into view beside the
            // current one.
            pageMargin = (-26).dpToPx
            adapter = categoriesAdapter
            // The adapter also listens to page changes on the pager it feeds.
            addOnPageChangeListener(categoriesAdapter!!)
        }
        val otherPager = requireView().findViewById<ViewPager>(R.id.categoriesPager).apply {
            addOnPageChangeListener(object : ViewPager.OnPageChangeListener{
                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

                }

                override fun b(i: Int) {

                }

                override fun c(state: Int) {
                    // The state goes to a view model scoped to the activity, so other fragments in
                    // that activity can observe it.
                    sharedViewModel.pageSelection().n(state)
                }

            })
        }

        // The text and the button start the same "live" categories screen.
        requireView().findViewById<TextView>(R.id.liveCategoriesText).setOnClickListener {
            startActivity(CategoriesActivity.createIntent(requireActivity(),"live"))
        }

        requireView().findViewById<View>(R.id.liveCategoriesButton).setOnClickListener {
            startActivity(CategoriesActivity.createIntent(requireActivity(),"live"))
        }

        // The tabs are taken from the categories pager, whose adapter is replaced on every
        // component update.
        requireView().findViewById<TabLayout>(R.id.tabLayout).setupWithViewPager(otherPager)
    }

    override fun E0(savedInstanceState: Bundle?) {
        super.E0(savedInstanceState)
        mComponentViewModel = ViewModelProviders.of(this,factory).get(ComponentViewModel::class.java)
        feedViewModel = ViewModelProviders.of(this, feedFactory).get(FeedViewModel::class.java)
        // Scoped to the activity rather than this fragment, so the instance is shared.
        sharedViewModel = ViewModelProviders.of(requireActivity()).get(SharedViewModel::class.java)
    }

    override fun J0() {
        // The reference is dropped here so the skeleton is not reused once it no longer belongs to
        // the view.
        skeletonScreen = null
        super.J0()
    }

    override fun L0() {
        super.L0()
    }

    override fun U0() {
        super.U0()
        // resumed stays true only between Z0 and U0; the component observer checks it before
        // touching the player.
        resumed = false
        stopPlayer()
    }

    override fun Z0() {
        super.Z0()
        resumed = true
        startPlayer()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // setupViews has to run before observeViewModels, because the observers use the adapters
        // it creates.
        setupViews()
    }

    override fun y0(savedInstanceState: Bundle?) {
        super.y0(savedInstanceState)
        observeViewModels()
    }

    override fun onWallpaperClick(category: Category, position: Int) {
        startActivity(WallpaperPreviewActivity.createIntent(requireActivity(),category, position))
    }

    override fun refresh() {
        mComponentViewModel.refresh()
    }

    override fun onCategoryClick(category: Category) {
        startActivity(CategoryActivity.createIntent(requireActivity(),category))
    }

}
