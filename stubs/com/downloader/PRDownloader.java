// Stand-in for PRDownloader (not served): a small downloader on OkHttp; downloads run on background
// threads, callbacks come on the main thread, and cancel(tag) stops every running download with that tag.
package com.downloader;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.OkHttpClient;

public final class PRDownloader {
    static final OkHttpClient client = new OkHttpClient();
    static final Set<DownloadRequest> running = ConcurrentHashMap.newKeySet();
    static final ExecutorService executor = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, "PRDownloader");
        thread.setDaemon(true);
        return thread;
    });

    private PRDownloader() {
    }

    public static DownloadRequestBuilder download(String url, String dirPath, String fileName) {
        return new DownloadRequestBuilder(url, dirPath, fileName);
    }

    public static void cancel(Object tag) {
        for (DownloadRequest request : running) {
            if (tag.equals(request.tag)) {
                request.cancel();
            }
        }
    }
}
