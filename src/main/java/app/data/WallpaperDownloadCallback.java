package app.data;

import android.os.Handler;
import android.util.Log;

import com.eldalin.uaeproxy.model.Wallpaper;

import ob.e_2;

import z3.a_2;
import z3.c_2;

// Reports the result of a wallpaper download to the emitter.
public final class WallpaperDownloadCallback implements c_2 {
    final Wallpaper wallpaper;
    final e_2<Wallpaper> emitter;
    final String fileName;

    WallpaperDownloadCallback(Wallpaper wallpaper, e_2<Wallpaper> emitter, String fileName) {
        this.wallpaper = wallpaper;
        this.emitter = emitter;
        this.fileName = fileName;
    }

    @Override
    public void a(a_2 error) {
        Log.d("11111", "onError");
        // State 1 marks a failed download.
        wallpaper.setState(1);
        emitter.b(wallpaper);
    }

    @Override
    public void b() {
        Log.d("11111", "onDownloadComplete");
        // Success is reported 500 ms later, on the looper of the thread that built this callback,
        // in state 3 with the saved path.
        new Handler().postDelayed(() -> {
            wallpaper.setState(3);
            wallpaper.setSavedFile(fileName);
            emitter.b(wallpaper);
        }, 500);
    }
}
