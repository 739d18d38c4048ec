// Stand-in for PRDownloader (not served): one download, run with OkHttp on a background thread. The body
// goes to "<file>.temp" and is renamed to the file when complete; callbacks are posted to the main thread
// and dropped once the request is cancelled.
package com.downloader;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public final class DownloadRequest {
    private static final AtomicInteger nextId = new AtomicInteger(1);

    private final String url;
    private final File file;
    final Object tag;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private OnStartOrResumeListener onStartOrResumeListener;
    private OnProgressListener onProgressListener;
    private Call call;
    private volatile boolean cancelled;

    DownloadRequest(String url, String dirPath, String fileName, Object tag) {
        this.url = url;
        // A fileName such as "/wallpapers/x.jpg" is resolved under dirPath.
        this.file = new File(dirPath, fileName);
        this.tag = tag;
    }

    public DownloadRequest setOnStartOrResumeListener(OnStartOrResumeListener listener) {
        onStartOrResumeListener = listener;
        return this;
    }

    public DownloadRequest setOnProgressListener(OnProgressListener listener) {
        onProgressListener = listener;
        return this;
    }

    /** Starts the download and returns its id. */
    public int start(OnDownloadListener listener) {
        call = PRDownloader.client.newCall(new Request.Builder().url(url).build());
        PRDownloader.running.add(this);
        PRDownloader.executor.execute(() -> run(listener));
        // Ids here count up with each call. PRDownloader derives the id from the url, dirPath and
        // fileName, so it gives a repeated request the same id.
        return nextId.getAndIncrement();
    }

    void cancel() {
        cancelled = true;
        call.cancel();
    }

    private void run(OnDownloadListener listener) {
        post(() -> {
            if (onStartOrResumeListener != null) {
                onStartOrResumeListener.onStartOrResume();
            }
        });
        File temp = new File(file.getPath() + ".temp");
        try (Response response = call.execute()) {
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code() + " for " + url);
            }
            ResponseBody body = response.body();
            long total = body.contentLength();
            long written = 0;
            try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(temp)) {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                    written += read;
                    Progress progress = new Progress(written, total);
                    post(() -> {
                        if (onProgressListener != null) {
                            onProgressListener.onProgress(progress);
                        }
                    });
                }
            }
            if (!temp.renameTo(file)) {
                throw new IOException("Cannot move " + temp + " to " + file);
            }
            post(listener::onDownloadComplete);
        } catch (IOException e) {
            temp.delete();
            // The Error carries no detail in this stub, whereas PRDownloader's Error tells whether
            // it was a server or a connection error.
            post(() -> listener.onError(new Error()));
        } finally {
            PRDownloader.running.remove(this);
        }
    }

    private void post(Runnable callback) {
        mainHandler.post(() -> {
            if (!cancelled) {
                callback.run();
            }
        });
    }
}
