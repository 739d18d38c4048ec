// Stand-in for PRDownloader (not served): download progress, reported on the main thread.
package com.downloader;

public interface OnProgressListener {
    void onProgress(Progress progress);
}
