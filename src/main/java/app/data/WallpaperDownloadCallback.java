/*
 * Turns the downloader's finish or error callback into a state change on the wallpaper and pushes
 * that same wallpaper object to the Flowable emitter, so subscribers see each update on the object
 * they already hold.
 */
package app.data;

import android.os.Handler;
import android.util.Log;

import com.eldalin.uaeproxy.model.Wallpaper;

import com.downloader.Error;
import com.downloader.OnDownloadListener;

import io.reactivex.FlowableEmitter;

// Reports the result of a wallpaper download to the emitter.
public final class WallpaperDownloadCallback implements OnDownloadListener {
    final Wallpaper wallpaper;
    final FlowableEmitter<Wallpaper> emitter;
    final String fileName;

    WallpaperDownloadCallback(Wallpaper wallpaper, FlowableEmitter<Wallpaper> emitter, String fileName) {
        this.wallpaper = wallpaper;
        this.emitter = emitter;
        this.fileName = fileName;
    }

    @Override
    public void onError(Error error) {
        Log.d("11111", "onError");
        wallpaper.setState(1);
        emitter.onNext(wallpaper);
    }

    @Override
    public void onDownloadComplete() {
        Log.d("11111", "onDownloadComplete");
        // new Handler() binds to the calling thread's Looper, so this callback must run on a
        // thread that has one; the update lands 500 ms later, and the saved path is set before
        // onNext so subscribers can read it.
        new Handler().postDelayed(() -> {
            wallpaper.setState(3);
            wallpaper.setSavedFile(fileName);
            emitter.onNext(wallpaper);
        }, 500);
    }
}
