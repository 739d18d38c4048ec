// Stand-in for the app's live-wallpaper video renderer (its source is not part of the project):
// it takes the calls LiveWallpaperService makes and clears the wallpaper surface to black each frame.
package com.eldalin.uaeproxy.live

import android.opengl.GLES20
import android.opengl.GLSurfaceView
import com.google.android.exoplayer2.SimpleExoPlayer
import javax.microedition.khronos.egl.EGLConfig
import javax.microedition.khronos.opengles.GL10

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

    override fun onSurfaceCreated(gl: GL10?, config: EGLConfig?) {
        GLES20.glClearColor(0f, 0f, 0f, 1f)
    }

    override fun onSurfaceChanged(gl: GL10?, width: Int, height: Int) {
        GLES20.glViewport(0, 0, width, height)
    }

    override fun onDrawFrame(gl: GL10?) {
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT)
    }
}
