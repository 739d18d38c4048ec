/*
 * Drives one LiveWallpaperService engine through its lifecycle against a live wallpaper stored in
 * the repository. Before the service is built, Robolectric's metadata retriever is primed for both
 * video files so the renderer can read rotation and size, and a GLES 2 device configuration is
 * installed. The engine's private player and renderer are then read by reflection to check that
 * the player is muted, loops, is shared with the renderer and points at the saved file under the
 * app's files directory. A refresh broadcast swaps the source, and visibility and surface
 * callbacks release and recreate the player.
 */
package com.eldalin.uaeproxy.live;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ConfigurationInfo;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Looper;
import android.service.wallpaper.WallpaperService;

import com.eldalin.uaeproxy.App;
import com.eldalin.uaeproxy.model.Wallpaper;
import com.google.android.exoplayer2.SimpleExoPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The live wallpaper engine plays the stored live wallpaper's saved video into its renderer and lets it go when hidden. */
@RunWith(RobolectricTestRunner.class)
public class LiveWallpaperServiceTest {
    @Test
    public void engineStartsAPlayerForTheStoredVideoAndReleasesItWhenHidden() throws Exception {
        App app = (App) RuntimeEnvironment.getApplication();
        Wallpaper live = new Wallpaper();
        live.setUrl("files/live_fire_1.mp4");
        live.setSavedFile("/lives/live_fire_1.mp4");
        app.getRepository().setLiveWallpaper(live);
        // The saved file "/lives/live_fire_1.mp4" resolves under getFilesDir(), so the expected
        // URI ends in files/lives/live_fire_1.mp4, which differs from the url field.
        Uri video = Uri.fromFile(new File(app.getFilesDir(), "lives/live_fire_1.mp4"));
        Uri next = Uri.fromFile(new File(app.getFilesDir(), "lives/live_rain_1.mp4"));
        // Both sources are registered before the engine exists, because the second one is read
        // only after the refresh further down.
        for (Uri uri : new Uri[] {video, next}) {
            DataSource source = DataSource.toDataSource(app, uri);
            ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION, "90");
            ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "720");
            ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "1280");
        }
        ConfigurationInfo gles2 = new ConfigurationInfo();
        // reqGlEsVersion keeps the major version in the high 16 bits, so 0x20000 reports OpenGL ES
        // 2.0.
        gles2.reqGlEsVersion = 0x20000;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setDeviceConfigurationInfo(gles2);

        LiveWallpaperService service = Robolectric.buildService(LiveWallpaperService.class).create().get();
        WallpaperService.Engine engine = service.onCreateEngine();
        // Calls follow the framework's lifecycle order: the engine is created first, then its
        // surface, and the player is expected to exist after the surface step.
        engine.onCreate(engine.getSurfaceHolder());
        engine.onSurfaceCreated(engine.getSurfaceHolder());

        WallpaperRenderer renderer = ReflectionHelpers.getField(engine, "renderer");
        SimpleExoPlayer player = ReflectionHelpers.getField(engine, "player");
        assertNotNull(player);
        assertEquals(player, ReflectionHelpers.getField(renderer, "player"));
        assertEquals(0f, player.getVolume(), 0f);
        // Repeat mode 2 is ExoPlayer's REPEAT_MODE_ALL, so the video loops, and volume 0 keeps the
        // wallpaper silent.
        assertEquals(2, player.getRepeatMode());
        assertEquals(video, player.getCurrentMediaItem().playbackProperties.uri);
        // Width 720 and rotation 90 come straight from the metadata primed above, which shows the
        // renderer read the stored file.
        assertEquals(720, (int) ReflectionHelpers.getField(renderer, "videoWidth"));
        assertEquals(90, (int) ReflectionHelpers.getField(renderer, "videoRotation"));

        // Shown, the engine plays a newly stored video once the refresh broadcast arrives.
        live.setSavedFile("/lives/live_rain_1.mp4");
        app.getRepository().setLiveWallpaper(live);
        // The framework engine's visibility flag is set by reflection so that the engine counts as
        // shown without a real window.
        ReflectionHelpers.setField(engine, "mReportedVisible", true);
        app.sendBroadcast(new Intent("com.your.package.REFRESH"));
        // Idling the main looper delivers the broadcast, and the player field is read again
        // because the engine holds the new one there.
        shadowOf(Looper.getMainLooper()).idle();
        player = ReflectionHelpers.getField(engine, "player");
        assertEquals(next, player.getCurrentMediaItem().playbackProperties.uri);

        // Hiding the engine drops the player to null, showing it builds a new player, and
        // destroying the surface drops it again.
        engine.onVisibilityChanged(false);
        assertNull(ReflectionHelpers.getField(engine, "player"));
        engine.onVisibilityChanged(true);
        assertNotNull(ReflectionHelpers.getField(engine, "player"));
        engine.onSurfaceDestroyed(engine.getSurfaceHolder());
        assertNull(ReflectionHelpers.getField(engine, "player"));
    }
}
