// Stand-in for PRDownloader (not served): a failed download (network error or unsuccessful HTTP status).
package com.downloader;

public final class Error {
    Error() {
    }
}
