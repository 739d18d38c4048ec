/*
 * Builds the paging source for one feed, fixed to the repository, executor, type, link and page
 * size given at construction. Each create() call makes a new NativeAdDataSource, keeps it as the
 * current source and publishes it through a LiveData, so observers can reach that source's state
 * LiveData and its retry().
 */
package app.feed;

import androidx.paging.DataSource;

import androidx.lifecycle.MutableLiveData;

import app.data.WallpaperRepository;

import java.util.concurrent.ExecutorService;

import kotlin.jvm.internal.Intrinsics;

public final class ContentDataSourceFactory extends DataSource.Factory<Integer, Object> {
    private final WallpaperRepository repository;
    private final ExecutorService executor;

    private String type;
    private String link;

    private int pageSize;

    private final MutableLiveData<NativeAdDataSource> sourceLiveData;
    private NativeAdDataSource currentSource;

    public ContentDataSourceFactory(WallpaperRepository repository,
                                    ExecutorService executor,
                                    String type,
                                    String link,
                                    int pageSize) {
        this.repository = repository;
        this.executor = executor;

        this.type = type;
        this.link = link;

        this.pageSize = pageSize;

        this.sourceLiveData = new MutableLiveData<>();

    }

    @Override
    public DataSource<Integer, Object> create() {
        // A fresh source is built on every call, so a source that was invalidated is never reused.
        currentSource = new NativeAdDataSource(repository, executor, type, link, pageSize);
        // postValue hands the value to observers later on the main thread, while
        // getCurrentSource() returns the new source at once.
        sourceLiveData.postValue(currentSource);

        NativeAdDataSource source = currentSource;
        Intrinsics.checkNotNull(source);
        return source;
    }

    public final NativeAdDataSource getCurrentSource() {
        return currentSource;
    }

    public final MutableLiveData<NativeAdDataSource> getSourceLiveData() {
        return sourceLiveData;
    }
}
