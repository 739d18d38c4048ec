// Stand-in for PRDownloader (not served): bytes written so far and the total (-1 when unknown).
package com.downloader;

public final class Progress {
    public final long currentBytes;
    public final long totalBytes;

    Progress(long currentBytes, long totalBytes) {
        this.currentBytes = currentBytes;
        this.totalBytes = totalBytes;
    }
}
