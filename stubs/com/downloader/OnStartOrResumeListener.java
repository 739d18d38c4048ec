// Stand-in for PRDownloader (not served): a download has started, reported on the main thread.
package com.downloader;

public interface OnStartOrResumeListener {
    void onStartOrResume();
}
