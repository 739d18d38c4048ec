package app.feed;

import a1.d_2;

import androidx.lifecycle.t_2;

import app.data.WallpaperRepository;

import java.util.concurrent.ExecutorService;

import vc.k_2;

/**
 * Builds a fresh NativeAdDataSource each time the paging library asks, and publishes it so
 * observers can reach its state and retry.
 */
public final class ContentDataSourceFactory extends d_2.a_2<Integer, Object> {
    private final WallpaperRepository repository;
    private final ExecutorService executor;

    private String type;
    private String link;

    private int pageSize;

    private final t_2<NativeAdDataSource> sourceLiveData;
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

        this.sourceLiveData = new t_2<>();

    }

    @Override
    public d_2<Integer, Object> a() {
        // A new source is created per call because an invalidated source is never reused;
        // currentSource always points at the newest one.
        currentSource = new NativeAdDataSource(repository, executor, type, link, pageSize);
        sourceLiveData.l(currentSource);

        NativeAdDataSource source = currentSource;
        k_2.c(source);
        return source;
    }

    public final NativeAdDataSource getCurrentSource() {
        return currentSource;
    }

    /**
     * Emits every source created by this factory, newest last.
     */
    public final t_2<NativeAdDataSource> getSourceLiveData() {
        return sourceLiveData;
    }
}
