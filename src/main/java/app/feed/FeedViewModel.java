/*
 * Builds a paged feed and two status streams from one data-source factory, fetching pages on a
 * shared five-thread executor. load must run before the getters, which return null until then;
 * each new load replaces the factory and all three LiveData, so observers must subscribe again.
 * refresh reaches the current source through the factory, and onCleared shuts the executor down.
 */
package app.feed;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModel;
import androidx.paging.LivePagedListBuilder;
import androidx.paging.PagedList;

import app.data.WallpaperRepository;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Pages one feed ("categories", "wallpapers" or "servers") through ContentDataSourceFactory. Each
 * page holds pageSize - 1 items plus its native ad slot.
 */
public final class FeedViewModel extends ViewModel {
    private static final int PAGE_SIZE = 10;

    private final WallpaperRepository repository;
    private final ExecutorService executor = Executors.newFixedThreadPool(5);

    private ContentDataSourceFactory factory;
    private LiveData<Integer> status;
    private LiveData<PagedList<Object>> items;
    private LiveData<Integer> loadingMode;

    public FeedViewModel(WallpaperRepository repository) {
        this.repository = repository;
    }

    public final void load(String type, String link) {
        factory = new ContentDataSourceFactory(repository, executor, type, link, PAGE_SIZE);
        // switchMap follows the factory's newest source, so when the paged list makes a fresh
        // source, status and loadingMode report that source instead of the old one.
        status = Transformations.switchMap(factory.getSourceLiveData(), NativeAdDataSource::getInitialState);
        loadingMode = Transformations.switchMap(factory.getSourceLiveData(), NativeAdDataSource::getNetworkState);
        PagedList.Config config = new PagedList.Config.Builder()
                .setPageSize(PAGE_SIZE)
                .setEnablePlaceholders(false)
                .build();
        // Page fetches run on the shared executor, not the builder's default fetch executor.
        items = new LivePagedListBuilder<>(factory, config).setFetchExecutor(executor).build();
    }

    /**
     * Initial state: 0 loading, 1 error, 3 loaded.
     */
    public final LiveData<Integer> getStatus() {
        return status;
    }

    public final LiveData<PagedList<Object>> getItems() {
        return items;
    }

    /**
     * Network state: 0 loading, 1 error, 3 loaded, 7 all loaded.
     */
    public final LiveData<Integer> getLoadingMode() {
        return loadingMode;
    }

    /**
     * Runs a failed initial load again.
     */
    public final void refresh() {
        // Does nothing before load, or before the factory has made a source.
        if (factory != null && factory.getCurrentSource() != null) {
            factory.getCurrentSource().retry();
        }
    }

    @Override
    protected void onCleared() {
        executor.shutdown();
    }
}
