package images

import android.app.WallpaperManager
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.widget.ImageView
import app.data.ServerConfig
import com.bumptech.glide.Glide
import java.io.File
import java.io.FileOutputStream

/**
 * Image loading (Glide) and the bitmap jobs of the preview screen: draw, set as wallpaper, save
 * for sharing.
 */
object ImageUtils {

    // Relative urls are served by the content server.
    @JvmStatic
    fun load(imageView: ImageView, url: String) {
        val fullUrl = if (url.startsWith("http")) url else ServerConfig.baseUrl() + url.removePrefix("/")
        Glide.with(imageView).load(fullUrl).into(imageView)
    }

    // savedFile is relative to filesDir, e.g. "/wallpapers/a.jpg".
    @JvmStatic
    fun loadSavedImage(imageView: ImageView, savedFile: String) {
        Glide.with(imageView).load(File(imageView.context.filesDir, savedFile)).into(imageView)
    }

    // Draws the view as it is shown (at least 1x1 px, as a bitmap cannot be empty).
    @JvmStatic
    fun getBitmapFromView(view: ImageView): Bitmap {
        val bitmap = Bitmap.createBitmap(view.width.coerceAtLeast(1), view.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        return bitmap
    }

    @JvmStatic
    fun setWallpaper(context: Context, bitmap: Bitmap) {
        WallpaperManager.getInstance(context).setBitmap(bitmap)
    }

    // Writes filesDir/images/share.png, the file the share intent points at.
    @JvmStatic
    fun saveBitmapForShare(context: Context, bitmap: Bitmap) {
        val dir = File(context.filesDir, "images")
        dir.mkdirs()
        FileOutputStream(File(dir, "share.png")).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
