/*
 * Helpers for a wallpaper app: unit conversion, building a share chooser for a saved image file,
 * resolving string resources by name, mapping a wallpaper to a local path, toggling the status
 * bar, and enabling or tinting views. Each method is static and keeps no state between calls. The
 * methods do not call each other, except that the defaults wrapper forwards to the share builder
 * and the view-tree toggle recurses into itself.
 */
package app.wallpaper;

import android.app.Activity;
import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowInsetsController;
import android.widget.ImageView;

import androidx.core.content.FileProvider;
import androidx.core.view.ViewGroupKt;
import androidx.core.widget.ImageViewCompat;

import com.eldalin.uaeproxy.R;
import com.eldalin.uaeproxy.model.Wallpaper;

import java.io.File;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Objects;

public final class AppUtilsKt {
    /**
     * Scales by the system display density and truncates toward zero, so 3 dp at density 2.75
     * gives 8.25, which becomes 8 px.
     */
    public static final int dpToPx(int dpValue) {
        return (int) (((float) dpValue) * Resources.getSystem().getDisplayMetrics().density);
    }

    // Bit 4 of the mask means packageTo was left out and defaults to "".
    public static /* synthetic */ Intent createShareIntentWithDefaults(Context context, String filePath, String packageTo, int mask, Object marker) {
        if ((mask & 4) != 0) {
            packageTo = "";
        }
        return createShareIntent(context, filePath, packageTo);
    }

    public static final Intent createShareIntent(Context context, String filePath, String packageTo) {
        File file = new File(filePath);
        // The authority is the package name plus a fixed suffix. FileProvider throws
        // IllegalArgumentException when the file is outside the paths its provider is configured
        // to share.
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".MyFileProvider", file);
        Intent shareIntent = new Intent("android.intent.action.SEND");
        shareIntent.setType("image/jpg");
        // An empty packageTo leaves the intent unbound, so the chooser lists every app that
        // accepts the send; otherwise only the named package is targeted.
        if (packageTo.length() > 0) {
            shareIntent.setPackage(packageTo);
        }
        String string = context.getString(R.string.wallpaper_share_text);
        // The share text template receives two arguments, the app's display name first and then
        // its package name.
        String shareText = String.format(string, Arrays.copyOf(new Object[]{context.getString(R.string.app_name), context.getPackageName()}, 2));
        shareIntent.putExtra("android.intent.extra.TEXT", shareText);
        shareIntent.putExtra("android.intent.extra.STREAM", uri);
        // The flag grants read permission on the content URI to the receiving app; without it the
        // receiver cannot open the stream.
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // Wraps the send intent in a system chooser titled with the share string, and the chooser
        // is what the caller starts.
        Intent createChooser = Intent.createChooser(shareIntent, context.getString(R.string.wallpaper_share));
        return createChooser;
    }

    public static final String getStringByName(Context resContext, String name) {
        // getIdentifier returns 0 when no string resource has that name, and getString(0) then
        // throws Resources.NotFoundException rather than returning null.
        String string = resContext.getString(resContext.getResources().getIdentifier(name, "string", resContext.getPackageName()));
        return string;
    }

    public static final String getWallpaperPath(Wallpaper wallpaper) {
        // lastIndexOf gives -1 when the URL has no slash, so startIndex becomes 0 and the whole
        // URL is kept as the file name.
        int startIndex = wallpaper.getUrl().lastIndexOf("/") + 1;
        String url = wallpaper.getUrl();
        // Keeps only the last URL segment under a folder chosen by type: "media/img/sea.jpg" gives
        // "/wallpapers/sea.jpg", or "/lives/sea.jpg" for a video.
        return (wallpaper.isVideo() ? "/lives/" : "/wallpapers/") + url.substring(startIndex, url.length());
    }

    public static final void setFullscreen(Activity activity, boolean fullScreen) {
        if (fullScreen) {
            int i = Build.VERSION.SDK_INT;
            Window window = activity.getWindow();
            // From API 30 the status bar is hidden through the insets controller. If the window
            // returns no controller, nothing changes.
            if (i >= 30) {
                WindowInsetsController insetsController = window.getInsetsController();
                if (insetsController != null) {
                    insetsController.hide(WindowInsets.Type.statusBars());
                }
            } else {
                // Below API 30 the same value is passed as both flag and mask, which sets just
                // that one window flag.
                window.setFlags(1024, 1024);
            }
        } else {
            int i = Build.VERSION.SDK_INT;
            Window window = activity.getWindow();
            if (i >= 30) {
                WindowInsetsController insetsController = window.getInsetsController();
                if (insetsController != null) {
                    insetsController.show(WindowInsets.Type.statusBars());
                }
            } else {
                // Clears only the flag set in the fullscreen branch above and leaves every other
                // window flag intact.
                window.clearFlags(1024);
            }
        }
    }

    public static final boolean isWallpaperApplied(Context context) {
        // getWallpaperInfo returns null when a static image is the wallpaper, so the result is
        // true only when the current live wallpaper belongs to this package.
        WallpaperInfo wallpaperInfo = WallpaperManager.getInstance(context).getWallpaperInfo();
        return wallpaperInfo != null && Objects.equals(wallpaperInfo.getPackageName(), context.getPackageName());
    }

    public static final boolean isFileInFilesDir(Context context, String fileName) {
        // Checks the name against the app's internal files directory. A name containing separators
        // resolves into subfolders of that directory.
        return new File(context.getFilesDir().getAbsolutePath(), fileName).exists();
    }

    public static final void setViewTreeEnabled(View treeRoot, boolean enable) {
        // The root is set before its children, and the recursion walks depth-first, so every
        // descendant view ends up with the same enabled state.
        treeRoot.setEnabled(enable);
        if (treeRoot instanceof ViewGroup) {
            Iterator<View> it = ViewGroupKt.getChildren((ViewGroup) treeRoot).iterator();
            while (it.hasNext()) {
                View child = it.next();
                setViewTreeEnabled(child, enable);
            }
        }
    }

    public static final void setTint(ImageView tintedView, Integer color) {
        // A null color clears the tint. Otherwise the single color applies to every view state.
        ImageViewCompat.setImageTintList(tintedView, color == null ? null : ColorStateList.valueOf(color.intValue()));
    }
}
