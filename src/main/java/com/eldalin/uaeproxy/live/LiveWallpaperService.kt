/*
 * Runs a video file as a live wallpaper by decoding it with ExoPlayer and drawing the frames
 * through a GLES renderer. The wallpaper framework drives each engine: a surface is created, then
 * the GL view and renderer are built and a player starts. Visibility changes pause or resume both
 * the player and the GL view. A surface being destroyed tears both down. Each player start reloads
 * the stored file's size and rotation, so a refresh broadcast that re-runs the visible path picks
 * up a newly saved video.
 */
package com.eldalin.uaeproxy.live

import android.app.ActivityManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.opengl.GLSurfaceView
import android.service.wallpaper.WallpaperService
import android.view.SurfaceHolder
import android.widget.Toast
import app.data.WallpaperRepository
import com.eldalin.uaeproxy.App
import com.eldalin.uaeproxy.R
import java.io.File
import java.io.IOException
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player

class LiveWallpaperService : WallpaperService() {

    private val refreshFilter = IntentFilter("com.your.package.REFRESH")

    private val refreshReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // The shown engine reloads the stored video as on becoming visible; a hidden one does so
            // when it is shown again.
            engine?.takeIf { it.isVisible }?.onVisibilityChanged(true)
        }
    }

    /**
     * Only the most recently created engine; onCreateEngine overwrites it, so a refresh reaches
     * just that one.
     */
    private var engine: GLWallpaperEngine? = null

    private lateinit var repository: WallpaperRepository

    override fun onCreate() {
        super.onCreate()
        repository = (applicationContext as App).repository
        // Unregistered in onDestroy; both run once per service instance.
        registerReceiver(refreshReceiver, refreshFilter)
    }

    override fun onCreateEngine(): Engine = GLWallpaperEngine(this).also { engine = it }

    override fun onDestroy() {
        super.onDestroy()
        unregisterReceiver(refreshReceiver)
    }

    inner class GLWallpaperEngine(private val context: Context) : Engine() {
        private val logTag = "GLWallpaperEngine"
        private var player: SimpleExoPlayer? = null

        private var glView: GLWallpaperView? = null
        private var renderer: WallpaperRenderer? = null
        private var sourceHolder: DataSource.Factory? = null

        private var pendingSource: MediaSource? = null
        private var parallaxEnabled = false

        private var videoRotation = 0
        private var videoWidth = 0
        private var videoHeight = 0

        init {
            setTouchEventsEnabled(false)
        }

        override fun onCreate(surfaceHolder: SurfaceHolder) {
            super.onCreate(surfaceHolder)
            parallaxEnabled = false

            (context.applicationContext as App).releasePlayers()
        }

        /**
         * Example: xOffset 0 gives 0.5, 0.25 gives 0.25 and 1 gives -0.5.
         */
        override fun onOffsetsChanged(
            xOffset: Float,
            yOffset: Float,
            xOffsetStep: Float,
            yOffsetStep: Float,
            xPixelOffset: Int,
            yPixelOffset: Int
        ) {
            super.onOffsetsChanged(
                xOffset,
                yOffset,
                xOffsetStep,
                yOffsetStep,
                xPixelOffset,
                yPixelOffset
            )

            if (parallaxEnabled && !isPreview) {
                // Maps the [0, 1] offsets to [0.5, -0.5] for the parallax effect
                renderer!!.setOffset(0.5f - xOffset, 0.5f - yOffset)
            }
        }

        override fun onSurfaceChanged(
            surfaceHolder: SurfaceHolder,
            format: Int,
            width: Int,
            height: Int
        ) {
            super.onSurfaceChanged(surfaceHolder, format, width, height)
            // The renderer exists here because onSurfaceCreated runs before onSurfaceChanged for
            // the same surface.
            renderer!!.setScreenSize(width, height)
        }

        override fun onSurfaceCreated(surfaceHolder: SurfaceHolder) {
            super.onSurfaceCreated(surfaceHolder)
            // Must come first: setScreenSize and startPlayer both dereference the renderer built
            // here.
            initGlView()
            val width = surfaceHolder.surfaceFrame.width()
            val height = surfaceHolder.surfaceFrame.height()
            renderer!!.setScreenSize(width, height)
            startPlayer()
        }

        override fun onSurfaceDestroyed(holder: SurfaceHolder) {
            super.onSurfaceDestroyed(holder)
            // The player is released before the GL view stops, so it is not left feeding a view
            // that is going away.
            stopPlayer()
            glView!!.detachFromWindow()
        }

        override fun onVisibilityChanged(visible: Boolean) {
            super.onVisibilityChanged(visible)
            // No surface yet, so there is no GL view or renderer to resume or pause.
            if (renderer == null) {
                return
            }

            if (visible) {
                parallaxEnabled = false
                glView!!.onResume()
                // startPlayer rebuilds the player from the saved file, so showing the wallpaper
                // again restarts the video from its start.
                startPlayer()
            } else {
                stopPlayer()
                glView!!.onPause()
                parallaxEnabled = false
            }
        }

        private fun initGlView() {
            // Stops the previous view before it is replaced when the surface is recreated.
            glView?.detachFromWindow()
            glView = GLWallpaperView(context)
            val am =
                this@LiveWallpaperService.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager?
                    ?: throw RuntimeException("Cannot get ActivityManager")

            val info = am.deviceConfigurationInfo
            val r: WallpaperRenderer
            // reqGlEsVersion keeps the major version in the upper 16 bits, so 0x30000 is 3.0 and a
            // device reporting 0x30002 (3.2) also takes this branch.
            if (info.reqGlEsVersion >= 0x30000) {
                GlShaderHelper.doNothing("LiveWallpaperService", "Support GLESv3")
                // The client version must be set before setRenderer, which follows below.
                glView!!.setEGLContextClientVersion(3)
                r = Gles3Renderer(context)
            } else if (info.reqGlEsVersion >= 0x20000) {
                GlShaderHelper.doNothing("LiveWallpaperService", "Fallback to GLESv2")
                glView!!.setEGLContextClientVersion(2)
                r = Gles2Renderer(context)
            } else {
                Toast.makeText(context, R.string.wallpaper_gles_version, Toast.LENGTH_LONG)
                    .show()
                throw RuntimeException("Needs GLESv2 or higher")
            }
            renderer = r
            // Keeps the EGL context, and the textures it holds, across onPause and onResume.
            glView!!.setPreserveEGLContextOnPause(true)
            glView!!.setRenderer(r)
            // GLSurfaceView accepts a render mode only after a renderer is set.
            glView!!.renderMode = GLSurfaceView.RENDERMODE_CONTINUOUSLY
        }

        @Throws(IOException::class)
        private fun loadVideoMetadata() {
            // Same path as the one startPlayer plays, so the size and rotation match the media it
            // loads.
            val file =
                File(
                    context.applicationContext.filesDir.absolutePath,
                    repository.liveWallpaper.savedFile
                )
            val retriever = MediaMetadataRetriever()

            try {
                retriever.setDataSource(context, Uri.fromFile(file))

                val rotation = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION)
                val width = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)
                val height = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT)

                // A missing key gives null and the !! throws, and a non-numeric value makes toInt
                // throw. The fields are set in order, so a failure can leave the earlier ones
                // updated.
                videoRotation = rotation!!.toInt()
                videoWidth = width!!.toInt()
                videoHeight = height!!.toInt()
            } finally {
                // Released also when the file is missing or unreadable and setDataSource throws.
                retriever.release()
            }
        }

        private fun startPlayer() {
            // At most one player exists; an old one is released before a new one is built.
            if (player != null) {
                stopPlayer()
            }

            GlShaderHelper.doNothing("LiveWallpaperService", "Player starting")
            try {
                loadVideoMetadata()
            } catch (e: Exception) {
                e.printStackTrace()
                return
            }

            val newPlayer = SimpleExoPlayer.Builder(context).build()
            player = newPlayer
            // Muted, and REPEAT_MODE_ALL loops the single item indefinitely.
            newPlayer.setVolume(0f)
            newPlayer.setRepeatMode(Player.REPEAT_MODE_ALL)
            val file =
                File(
                    context.applicationContext.filesDir.absolutePath,
                    repository.liveWallpaper.savedFile
                )
            val source: MediaItem = MediaItem.fromUri(Uri.fromFile(file))
            newPlayer.setMediaItem(source)
            // The renderer gets the frame size and rotation before the player is attached and
            // prepared.
            renderer!!.setVideoSize(videoWidth, videoHeight, videoRotation)
            renderer!!.setSourcePlayer(newPlayer)
            newPlayer.prepare()
            newPlayer.setPlayWhenReady(true)
        }

        private fun stopPlayer() {
            if (player != null) {
                val player = player
                if (player!!.isPlaying()) {
                    GlShaderHelper.doNothing("LiveWallpaperService", "Player stopping")
                    player.setPlayWhenReady(false)
                    player.stop()
                }
                // Runs whether or not isPlaying() is true.
                player.release()
                // Cleared so that the next startPlayer and the null check above see no player.
                this.player = null
            }
            pendingSource = null
            sourceHolder = null
        }

        private inner class GLWallpaperView(context: Context) : GLSurfaceView(context) {
            /**
             * Hands GLSurfaceView the engine's wallpaper surface instead of one from its own
             * window, so it draws onto the wallpaper.
             */
            override fun getHolder(): SurfaceHolder {
                return surfaceHolder
            }

            /**
             * Exposes the protected detach handling so the engine can stop the view without a
             * window detaching it.
             */
            fun detachFromWindow() {
                super.onDetachedFromWindow()
            }
        }
    }

    companion object
}
