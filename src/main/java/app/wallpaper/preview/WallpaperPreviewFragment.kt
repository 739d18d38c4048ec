/*
 * Shows one wallpaper as a pager page. The preview image loads when the view is created; once the
 * activity-wide pageIndex equals this wallpaper's realPosition, the fragment's
 * DownloadedFileViewModel is asked to download it, and each getReadyWallpaper emission runs
 * refreshState, which swaps in the saved image or starts video playback. Video playback follows
 * the resume cycle: onResume schedules it after a delay and onPause stops and detaches the player.
 * Apply and share turn the preview ImageView into a bitmap on an IO coroutine, then switch to Main
 * to open the next screen. The clock overlay and the ad flags in SharedViewModel decide which
 * controls are visible.
 */
package app.wallpaper.preview

import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders

import com.eldalin.uaeproxy.App
import com.eldalin.uaeproxy.R
import com.eldalin.uaeproxy.model.Wallpaper
import com.eldalin.uaeproxy.screens.success.SuccessActivity
import com.eldalin.uaeproxy.screens.wallpaper_previews.WallpaperPreviewActivity
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.ui.PlayerView

import base.BaseActivity
import app.wallpaper.AppUtilsKt.createShareIntent
import app.wallpaper.AppUtilsKt.dpToPx
import images.ImageUtils
import app.vpn.main.Refreshable
import overview.SharedViewModel
import app.data.WallpaperRepository
import preview.PreviewViewModelFactory

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.kodein.di.KodeinAware
import org.kodein.di.android.x.closestKodein
import org.kodein.di.generic.instance

import java.io.File
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

class WallpaperPreviewFragment : Fragment(R.layout.fragment_wallpaper_preview), KodeinAware, Refreshable {

    override val kodein by closestKodein()

    private val repository: WallpaperRepository by instance()

    private val factory: PreviewViewModelFactory by instance()

    /**
     * Filled from the arguments in onCreate and read by nearly every other member, so nothing may
     * use it earlier; refreshState also changes its state field.
     */
    lateinit var wallpaper: Wallpaper

    /**
     * Because this is a SupervisorJob, a failing share or apply coroutine does not cancel the
     * others, and cancelling it in onDestroy ends every coroutine launched from coroutineScope.
     */
    private val job = SupervisorJob()
    private val coroutineScope = CoroutineScope(Dispatchers.Main + job)

    /**
     * Non-null only between prepareVideo and the next onPause.
     */
    private var player: ExoPlayer? = null

    companion object {
        private val TAG = WallpaperPreviewFragment::class.java.simpleName

        /**
         * The wallpaper travels in the arguments bundle under "extra", which onCreate reads back,
         * so Wallpaper must be Serializable and the value survives fragment recreation.
         */
        fun newInstance(wallpaper: Wallpaper): Fragment {
            val fragment = WallpaperPreviewFragment()
            val bundle = Bundle()
            bundle.putSerializable("extra", wallpaper)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        wallpaper = requireArguments().getSerializable("extra") as Wallpaper
        // The download model is scoped to this fragment, while SharedViewModel is scoped to the
        // activity, so every page observes the same pageIndex, adDismissed and adLoaded.
        downloadedFileViewModel =
            ViewModelProviders.of(this, factory).get(DownloadedFileViewModel::class.java)
        sharedViewModel = ViewModelProviders.of(requireActivity()).get(SharedViewModel::class.java)
    }

    override fun onDestroy() {
        job.cancel()
        super.onDestroy()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Observers use viewLifecycleOwner, which is valid here because this runs after
        // onViewCreated.
        subscribeObservers()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        // Set before scheduling playback because prepareVideo checks this flag when the delayed
        // callback fires.
        resumed = true
        if (wallpaper.isVideo) {
            startVideoPlayback()
        }
    }

    override fun onPause() {
        super.onPause()
        resumed = false

        // Pause, stop and detach from the PlayerView before dropping the reference; the player stays
        // in App's slot (released only by App), so onResume reuses it.
        player?.pause()
        player?.stop()
        requireView().findViewById<PlayerView>(R.id.playerView).player = null
        player = null

        paused = true
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Reset for each new view, so a recreated view may start the download again when its page
        // becomes current.
        downloading = false
        loadPreviewImage()
        initListeners()
    }

    override fun refresh() {
    }

    private fun initListeners() {
        requireView().findViewById<LinearLayout>(R.id.llcLoading).setOnClickListener { onLoadingClicked(it) }
        requireView().findViewById<TextView>(R.id.tvShowClock)?.setOnClickListener { onClockTapped(it) }
        requireView().findViewById<RelativeLayout>(R.id.rlClock)?.setOnClickListener { onClockDismissed(it) }
        requireView().findViewById<TextView>(R.id.tvShare)?.setOnClickListener { onShareTapped(it) }
        requireView().findViewById<TextView>(R.id.tvApply)?.setOnClickListener { onApplyTapped(it) }
    }

    // Swallows clicks while the loading overlay is shown.
    private fun onLoadingClicked(view: View) {
    }

    private fun onClockTapped(view: View) {
        showClock()
    }

    private fun onClockDismissed(view: View) {
        hideClock()
    }

    private fun onShareTapped(view: View) {
        shareWallpaper()
    }

    private fun onApplyTapped(view: View) {
        // For video, the repository records the wallpaper before the activity applies it; any
        // Throwable from either step shows the not-supported toast instead.
        if (wallpaper.isVideo) {
            try {
                repository.setLiveWallpaper(wallpaper)
                (requireActivity() as WallpaperPreviewActivity).setAsLiveWallpaper()
                player?.stop()
            } catch (e: Throwable) {
                Toast.makeText(requireContext(), R.string.wallpaper_not_support, Toast.LENGTH_LONG).show()
            }
        } else {
            // For images, the loading overlay covers the page while the rendered preview bitmap is
            // set as wallpaper off the main thread; on success the overlay hides and
            // SuccessActivity opens.
            try {
                val dialog = requireView().findViewById<LinearLayout>(R.id.llcLoading)
                dialog.visibility = View.VISIBLE
                coroutineScope.launch(Dispatchers.IO) {
                    try {
                        val bitmap = ImageUtils.getBitmapFromView(requireView().findViewById<ImageView>(R.id.ivPreview))
                        ImageUtils.setWallpaper(requireContext(), bitmap)
                        withContext(Dispatchers.Main) {
                            requireView().findViewById<LinearLayout>(R.id.llcLoading).visibility = View.GONE
                            startActivity(Intent(requireContext(), SuccessActivity::class.java))
                        }
                    } catch (e: Exception) {
                        hideLoadingAfterFailure()
                    }
                }
            } catch (e: Throwable) {
            }
        }
    }

    private fun startVideoPlayback() {
        // An empty savedFile means the file is not on disk yet, so nothing is scheduled;
        // refreshState calls back here once the download reports ready.
        if (wallpaper.savedFile.length > 0) {
            // The handler uses the calling thread's looper, which is the main thread in onResume,
            // so prepareVideo runs there 500 ms later.
            val handler = Handler(Looper.myLooper()!!)
            handler.postDelayed({ prepareVideo() }, 500)
        }
    }

    private fun prepareVideo() {
        // Rechecked because onPause may have run during the posted delay; preparing after pause
        // would start a player that nothing stops.
        if (resumed) {
            // savedFile is a name relative to the app's filesDir; if that file does not exist, no
            // player is taken and the PlayerView stays hidden.
            val filepath = File(requireContext().filesDir.absolutePath, wallpaper.savedFile)
            if (filepath.exists()) {
                val app = requireContext().applicationContext as App
                // The player comes from App keyed by realPosition, so each page position gets its
                // own instance and onPause stops only this fragment's one.
                player = app.getPlayer(wallpaper.realPosition)
                player!!.setMediaItem(MediaItem.fromUri(Uri.fromFile(filepath)))
                player!!.prepare()

                val videoView = requireView().findViewById<PlayerView>(R.id.playerView)
                videoView.player = player
                videoView.setShutterBackgroundColor(Color.TRANSPARENT)
                // Playback begins by itself as soon as preparation finishes.
                player!!.playWhenReady = true

                videoView.visibility = View.VISIBLE
            }
        }
    }

    private lateinit var downloadedFileViewModel: DownloadedFileViewModel
    private lateinit var sharedViewModel: SharedViewModel

    private var resumed = false
    private var paused = false

    private var downloading = false

    private fun subscribeObservers() {
        sharedViewModel.pageIndex.observe(viewLifecycleOwner) { onPositionChanged(it) }
        sharedViewModel.adDismissed.observe(viewLifecycleOwner) { onAdDismissedChanged(it) }
        sharedViewModel.adLoaded.observe(viewLifecycleOwner) { onAdLoadedChanged(it) }
        downloadedFileViewModel.getReadyWallpaper().observe(viewLifecycleOwner) { onDownloadCompleted(it) }
    }

    private var currentPosition = 0

    /**
     * Every page's fragment receives each index. Example: with pages at realPosition 2 and 3,
     * index 3 makes page 3 start its download once, guarded by downloading, while page 2 hides its
     * clock.
     */
    private fun onPositionChanged(position: Int) {
        currentPosition = position
        if (wallpaper.realPosition == currentPosition) {
            if (!downloading) {
                downloading = true
                downloadedFileViewModel.startDownload(wallpaper)
            }
        } else {
            val view = requireView().findViewById<RelativeLayout>(R.id.rlClock)
            if (view != null) {
                hideClock()
            }
        }
    }

    /**
     * Only the page whose realPosition equals the current pageIndex reacts; a null pageIndex
     * matches no page.
     */
    private fun onAdDismissedChanged(state: Boolean) {
        if (state) {
            // The flag is cleared before the download restarts, so other observers of adDismissed
            // see false and do not restart their own download.
            if (wallpaper.realPosition == sharedViewModel.pageIndex.value) {
                sharedViewModel.adDismissed.value = false
                downloadedFileViewModel.startDownload(wallpaper)
            }
        }
    }

    private fun onAdLoadedChanged(show: Boolean) {
        // The cast requires llButtons to sit directly inside a RelativeLayout.
        val layout = requireView().findViewById<LinearLayout>(R.id.llButtons)
        val layoutParams = layout.layoutParams as RelativeLayout.LayoutParams
        // Bottom margin for the button row is 137 dp when the adLoaded flag is set and zero
        // otherwise.
        layoutParams.setMargins(0, 0, 0, if (show) dpToPx(137) else dpToPx(0))
        layout.layoutParams = layoutParams
    }

    /**
     * The emitted value is not used; refreshState reads this fragment's own wallpaper field.
     */
    private fun onDownloadCompleted(wallpaper: Wallpaper) {
        refreshState()
    }

    private fun loadPreviewImage() {
        ImageUtils.load(requireView().findViewById<ImageView>(R.id.ivPreview), wallpaper.preview)
    }

    /**
     * A video starts only while resumed, otherwise onResume starts it later; an image replaces the
     * preview with the saved file.
     */
    private fun loadPreviewOrVideo() {
        if (wallpaper.isVideo) {
            if (resumed) {
                startVideoPlayback()
            }
        } else {
            ImageUtils.loadSavedImage(requireView().findViewById<ImageView>(R.id.ivPreview), wallpaper.savedFile)
        }
    }

    private fun shareWallpaper() {
        requireView().findViewById<TextView>(R.id.tvHint).visibility = View.GONE
        requireView().findViewById<LinearLayout>(R.id.llcLoading).visibility = View.VISIBLE
        coroutineScope.launch(Dispatchers.IO) {
            try {
                var bitmap =
                    ImageUtils.getBitmapFromView(requireView().findViewById<ImageView>(R.id.ivPreview))

                ImageUtils.saveBitmapForShare(requireContext(), bitmap)

                // The share intent always refers to the fixed file images/share.png in filesDir,
                // so every share reuses that path.
                val filepath: File = File(requireContext().filesDir, "images/share.png")
                val mIntent = createShareIntent(requireContext(), filepath.path, "")

                // Started on Main, which the job's cancellation in onDestroy skips once the page
                // is gone.
                withContext(Dispatchers.Main) {
                    startActivity(mIntent)
                    requireView().findViewById<LinearLayout>(R.id.llcLoading).visibility = View.GONE
                }
            } catch (e: Exception) {
                hideLoadingAfterFailure()
            }
        }
    }

    /**
     * A failed save, or a page that went away during the IO job, ends the job here: the overlay
     * hides while the view still exists, and no further screen opens.
     */
    private suspend fun hideLoadingAfterFailure() {
        withContext(Dispatchers.Main) {
            view?.findViewById<LinearLayout>(R.id.llcLoading)?.visibility = View.GONE
        }
    }

    private fun showClock() {
        // One Calendar snapshot feeds both fields, so date and time come from the same instant;
        // both patterns use the default locale.
        val currentTimeMillis = Calendar.getInstance()
        val formatter = SimpleDateFormat("EEE, MMMM dd")
        requireView().findViewById<TextView>(R.id.tvDate).text = formatter.format(Date(currentTimeMillis.timeInMillis))
        val clockFormatter = SimpleDateFormat("HH:mm")
        requireView().findViewById<TextView>(R.id.tvTime).text = clockFormatter.format(Date(currentTimeMillis.timeInMillis))
        requireView().findViewById<RelativeLayout>(R.id.rlClock).visibility = View.VISIBLE
        requireView().findViewById<LinearLayout>(R.id.llButtons).visibility = View.INVISIBLE
        // Cleared while the clock covers the page; hideClock sets it back to true.
        sharedViewModel.adVisible.value = false
    }

    /**
     * A non-empty savedFile moves state to 3 and loads the saved content. Example: savedFile empty
     * and state 1 leave the overlay visible and call the activity's showLoading(false); any state
     * other than 3 keeps the overlay shown.
     */
    private fun refreshState() {
        if (wallpaper.savedFile.length > 0) {
            wallpaper.state = 3
            loadPreviewOrVideo()
        }

        requireView().findViewById<LinearLayout>(R.id.llcLoading).visibility =
            if (wallpaper.state == 3) View.GONE else View.VISIBLE

        if (wallpaper.state == 1) {
            (requireActivity() as BaseActivity).showLoading(false)
        }
    }

    private fun hideClock() {
        // INVISIBLE, not GONE, keeps the clock's layout space, so the other views do not shift.
        requireView().findViewById<RelativeLayout>(R.id.rlClock).visibility = View.INVISIBLE
        requireView().findViewById<LinearLayout>(R.id.llButtons).visibility = View.VISIBLE
        sharedViewModel.adVisible.value = true
    }

}
