// Stand-in for the app's live-wallpaper video renderer (its source is not part of the project):
// it takes the calls LiveWallpaperService makes; the GLES renderers below draw a plain frame.
package com.eldalin.uaeproxy.live

import android.opengl.GLSurfaceView
import com.google.android.exoplayer2.SimpleExoPlayer

/**
 * The renderer of the wallpaper surface: parallax offset, surface size, the video's size and
 * rotation, and the player whose video it shows.
 */
abstract class WallpaperRenderer : GLSurfaceView.Renderer {
    protected var offsetX = 0f
    protected var offsetY = 0f
    protected var screenWidth = 0
    protected var screenHeight = 0
    protected var videoWidth = 0
    protected var videoHeight = 0
    protected var videoRotation = 0
    protected var player: SimpleExoPlayer? = null

    fun setOffset(x: Float, y: Float) {
        offsetX = x
        offsetY = y
    }

    fun setScreenSize(width: Int, height: Int) {
        screenWidth = width
        screenHeight = height
    }

    fun setVideoSize(width: Int, height: Int, rotation: Int) {
        videoWidth = width
        videoHeight = height
        videoRotation = rotation
    }

    fun setSourcePlayer(player: SimpleExoPlayer) {
        this.player = player
    }
}
