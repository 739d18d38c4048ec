/*
 * Pages a feed of categories, servers or wallpapers and appends a native ad entry to each page.
 * loadInitial fetches the whole set once and stores it in items. Page 0 and every later page from
 * loadAfter are then cut from items by sliceItems and finished by loadAds. That method either
 * loads an ad on the main thread, which hands the page over through AdLoadCallback, or calls
 * dispatchResult directly with no ad. Progress is reported through two integer LiveData values. A
 * failed fetch keeps its params so retry() can run loadInitial again.
 */
package app.feed;

import androidx.paging.PageKeyedDataSource;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.lifecycle.MutableLiveData;

import app.ads.AdLoadManager;
import app.ads.NativeAdLoaderCallback;
import app.data.WallpaperRepository;
import app.paging.InitialLoadRequest;

import com.eldalin.uaeproxy.model.Category;
import com.eldalin.uaeproxy.model.Server;
import com.eldalin.uaeproxy.model.Wallpaper;
import com.google.android.gms.ads.nativead.NativeAd;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;

import io.reactivex.Single;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import kotlin.Unit;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class NativeAdDataSource extends PageKeyedDataSource<Integer, Object> {
    public static final Companion Companion = new Companion(null);
    private static final String TAG = NativeAdDataSource.class.getSimpleName();

    private final WallpaperRepository repository;
    private final ExecutorService executor;
    /**
     * Holds the subscription for the initial fetch, and invalidate() disposes it.
     */
    private CompositeDisposable disposables;
    /**
     * Set only by invalidate() and read by AdLoadCallback, so an ad that arrives after
     * invalidation is released instead of delivered.
     */
    private boolean invalidated;
    /**
     * Set only when the initial fetch fails, and cleared by loadAds and dispatchResult; while it
     * is non-null, retry() has something to rerun.
     */
    private InitialLoadRequest adRequest;

    private String type;
    private String link;

    private int pageSize;

    private final MutableLiveData<Integer> networkState;
    private final MutableLiveData<Integer> initialState;
    /**
     * Keeps the whole fetched set that every page is sliced from: Category or Server elements as
     * returned, or Wallpaper[2] pairs for wallpapers.
     */
    private final ArrayList<Object> items;

    /**
     * Bound to the main looper, so posted ad loads run on the main thread.
     */
    private final Handler handler;

    public NativeAdDataSource(WallpaperRepository repository,
                              ExecutorService executor,
                              String type,
                              String link,
                              int pageSize) {
        this.repository = repository;
        this.executor = executor;

        this.type = type;
        this.link = link;

        this.pageSize = pageSize;

        this.disposables = new CompositeDisposable();
        this.initialState = new MutableLiveData<>();
        this.networkState = new MutableLiveData<>();
        this.items = new ArrayList<>();
        this.handler = new Handler(Looper.getMainLooper());
    }

    public final MutableLiveData<Integer> getNetworkState() {
        return this.networkState;
    }

    public final MutableLiveData<Integer> getInitialState() {
        return this.initialState;
    }

    /**
     * Stops a pending initial fetch and marks the source so that late ads are discarded.
     */
    public final void invalidate() {
        disposables.dispose();
        invalidated = true;
    }

    public final void retry() {
        // adRequest is non-null only after a failed initial fetch, so retry() does nothing at any
        // other time.
        if (this.adRequest != null) {
            executor.execute(() -> reloadAdRequest(this));
        }
    }

    /**
     * Pages only move forward: the initial result passes null as its previous key.
     */
    @Override
    public void loadBefore(LoadParams<Integer> params, LoadCallback<Integer,
            Object> callback) {
        Intrinsics.checkNotNullParameter(params, "params");
        Intrinsics.checkNotNullParameter(callback, "callback");
    }

    @Override
    public void loadAfter(LoadParams<Integer> params, LoadCallback<Integer, Object> callback) {
        Intrinsics.checkNotNullParameter(params, "params");
        Intrinsics.checkNotNullParameter(callback, "callback");
        initialState.postValue(0);
        // The key is the nextPosition that dispatchResult passed with the previous page.
        int index = params.key;
        loadAds(index, callback, null);
    }

    @Override
    public void loadInitial(PageKeyedDataSource.LoadInitialParams<Integer> params,
                  PageKeyedDataSource.LoadInitialCallback<Integer, Object> callback) {
        Intrinsics.checkNotNullParameter(params, "params");
        Intrinsics.checkNotNullParameter(callback, "callback");

        // Both states start at 0, and later the error handler or dispatchResult overwrites them.
        networkState.postValue(0);
        initialState.postValue(0);

        Single source;
        Function mapper;
        String currentType = type;

        // areEqual is null-safe, so a null type or any type other than the two literals falls
        // through to wallpapers.
        if (Intrinsics.areEqual(currentType, "categories")) {
            source = repository.getCategories(link);
            final class CategoriesMapper extends Lambda<Category[]> implements Function1<Category[], Category[]> {
                CategoriesMapper() {
                    super(1);
                }

                @Override
                public final Category[] invoke(Category[] it) {
                    Intrinsics.checkNotNullParameter(it, "it");
                    // Clearing first means a retried fetch replaces the stored set instead of
                    // adding to it.
                    items.clear();
                    CollectionsKt.addAll(items, it);
                    return it;
                }

            }
            Function1 function = new CategoriesMapper();
            mapper = o -> mapCategories(function, o);

        } else if (Intrinsics.areEqual(currentType, "servers")) {
            NativeAdDataSource dataSource = this;
            // fromCallable defers the repository call until the Single is subscribed.
            source = Single.fromCallable(() -> getServers(dataSource));
            final class ServersMapper extends Lambda implements Function1 {

                ServersMapper() {
                    super(1);
                }

                public final List<Server> invoke(List<Server> it) {
                    Intrinsics.checkNotNullParameter(it, "it");

                    items.clear();
                    items.addAll(it);
                    return it;
                }

                @Override
                public Object invoke(Object o) {
                    return invoke((List) o);
                }

            }
            Function1 function = new ServersMapper();
            mapper = o -> mapServers(function, o);
        } else {
            source = repository.getWallpapers(link);

            final class WallpapersMapper extends Lambda<Wallpaper[]> implements Function1<Wallpaper[], Wallpaper[]> {

                WallpapersMapper() {
                    super(1);
                }

                @Override
                public final Wallpaper[] invoke(Wallpaper[] it) {
                    Intrinsics.checkNotNullParameter(it, "it");

                    // Wallpapers are grouped in twos: for five of them, items becomes [w0,w1],
                    // [w2,w3], [w4,null].
                    Wallpaper[] wallpapers = new Wallpaper[] { null, null };
                    items.clear();
                    for (int index = 0; index < it.length; index++) {
                        Wallpaper wallpaper = it[index];
                        if (wallpapers[0] == null) {
                            wallpapers[0] = wallpaper;
                        } else {
                            wallpapers[1] = wallpaper;
                        }
                        // A pair is stored once its second slot is filled, or at the last element,
                        // so an odd final wallpaper is still added.
                        if (wallpapers[1] != null || index == it.length - 1) {
                            items.add(wallpapers);
                            wallpapers = new Wallpaper[] { null, null };
                        }
                    }
                    // The input array is returned unchanged, and the paired form exists only in
                    // items.
                    return it;
                }

            }
            Function1 function = new WallpapersMapper();
            mapper = o -> mapWallpapers(function, o);
        }

        // The mapper runs on success before the consumer, so items is filled by the time onSuccess
        // builds page 0.
        Single<Object> single = source.map(mapper);
        Intrinsics.checkNotNullExpressionValue(single, "override fun loadInitial\u2026le.add(displosable)\n    }");

        NativeAdDataSource dataSource = this;
        // The mapped value is ignored, and page 0 is cut from items instead.
        Consumer onSuccess = o -> retryLoad(dataSource, callback, o);

        final class ErrorHandler extends Lambda implements Function1 {

            ErrorHandler() {
                super(1);
            }

            public final void handleError(Throwable error) {
                // Keeps the original params and callback so that retry() can rerun loadInitial
                // with them.
                NativeAdDataSource.this.adRequest = new InitialLoadRequest(params, callback);
                NativeAdDataSource.this.getNetworkState().postValue(1);
                NativeAdDataSource.this.getInitialState().postValue(1);

            }

            @Override
            public Object invoke(Object o) {
                this.handleError((Throwable) o);
                return Unit.INSTANCE;
            }

        }
        Function1<Throwable, Unit> errorHandler = new ErrorHandler();

        // Errors go through accept into ErrorHandler; the Disposable is added to disposables so
        // invalidate() can cancel it.
        Disposable displosable = single.subscribe(onSuccess, o -> accept(errorHandler, o));
        Intrinsics.checkNotNullExpressionValue(displosable, "override fun loadInitial\u2026le.add(displosable)\n    }");
        disposables.add(displosable);
    }

    private final void loadAds(int position, LoadCallback<Integer, Object> callback,
                               PageKeyedDataSource.LoadInitialCallback<Integer, Object> initialCallback) {
        // Starting a page clears any saved failed request.
        this.adRequest = null;

        ArrayList<Object> listShort = sliceItems(position);

        // An ad is requested only when native ads are active and the slice has at least three
        // items; smaller slices are delivered without one.
        if (repository.isNativeActive() && listShort.size() > 2) {
            NativeAdDataSource dataSource = NativeAdDataSource.this;
            // The ad load runs on the main thread via handler, and the page is delivered later
            // from AdLoadCallback.
            handler.post(() -> fetchNativeAds(dataSource, listShort, position, callback, initialCallback));
        } else {
            // Posted first, so the end-of-data value 7 that dispatchResult posts for an empty
            // slice is the one that stays.
            networkState.postValue(3);
            dispatchResult(null, listShort, position, callback, initialCallback);
        }
    }

    private static final void fetchNativeAds(NativeAdDataSource self,
                                             ArrayList<Object> listShort,
                                             int position,
                                             LoadCallback<Integer, Object> callback,
                                             LoadInitialCallback<Integer, Object> initialCallback) {
        // Each page gets its own AdLoadManager; the result arrives at an AdLoadCallback bound to
        // this page's slice, key and callbacks.
        new AdLoadManager(new ArrayList(), self.repository.getContext(), false)
                .loadNativeAd(self.repository.getNativeAdUnitId(),
                        new AdLoadCallback(self, listShort, position, callback, initialCallback));
    }

    private final void reloadAdRequest(NativeAdDataSource self) {
        Intrinsics.checkNotNullParameter(self, "this$0");
        InitialLoadRequest request = NativeAdDataSource.this.adRequest;
        // Throws if adRequest was cleared between the check in retry() and this task running on
        // the executor.
        Intrinsics.checkNotNull(request);
        PageKeyedDataSource.LoadInitialParams<Integer> params = request.getParams();
        InitialLoadRequest callbackRequest = NativeAdDataSource.this.adRequest;
        Intrinsics.checkNotNull(callbackRequest);
        PageKeyedDataSource.LoadInitialCallback<Integer, Object> callback = callbackRequest.getCallback();
        // Reruns the whole initial fetch, not only the failed page.
        NativeAdDataSource.this.loadInitial(params, callback);
    }

    private final ArrayList<Object> sliceItems(int position) {
        // With pageSize 10: page 0 gives range [0,10), page 1 gives [9,19), page 2 gives [18,28),
        // and each end is then lowered by one.
        int firstIndex, lastIndex;

        // Each page takes pageSize - 1 items, leaving one slot for the native ad.
        if (position == 0) {
            firstIndex = 0;
            lastIndex = pageSize;
        } else {
            final int nativeSize = pageSize;
            firstIndex = (nativeSize - 1) + (nativeSize - 1) * (position - 1);
            lastIndex = firstIndex + nativeSize;
        }
        // After this step the pages are [0,9), [9,18) and [18,27), so each holds nine items and
        // none overlap.
        lastIndex -= 1;

        ArrayList<Object> listShort = new ArrayList<>();
        try {
            // The end is clamped to items.size(); when firstIndex passes the end, for example
            // [18,12) with 12 items, subList throws and the empty list is returned.
            listShort.addAll(items.subList(firstIndex, Math.min(lastIndex, items.size())));
        } catch (Exception e) {

        }
        return listShort;
    }

    private final void dispatchResult(NativeAd nativeAd,
                                      ArrayList<Object> shortList,
                                      int position,
                                      LoadCallback<Integer, Object> callback,
                                      PageKeyedDataSource.LoadInitialCallback<Integer, Object> initialCallback) {
        adRequest = null;

        MutableLiveData<Integer> state;
        Integer value;
        // An empty slice ends the feed: no callback is called, initialState gets 3 and
        // networkState gets 7.
        if (shortList.isEmpty()) {
            initialState.postValue(3);
            state = networkState;
            value = 7;

        } else {
            // Page n passes n + 1 as its next key, and loadAfter receives it as params.key.
            int nextPosition = (position + 1);

            // Servers pages get the ad entry only when they hold more than three items; other
            // types always get one, which is null when no ad loaded. An ad left out is released.
            if (!Intrinsics.areEqual(type, "servers") || shortList.size() > 3) {
                shortList.add(nativeAd);
            } else if (nativeAd != null) {
                nativeAd.destroy();
            }
            Log.d("11111", shortList.toString());
            // Only one of the two callbacks is non-null: loadAfter passes callback, and retryLoad
            // passes initialCallback.
            if (callback != null) {
                callback.onResult(shortList, nextPosition);
            }
            if (initialCallback != null) {
                // No previous key, so loadBefore is never asked for a page.
                initialCallback.onResult(shortList, null, nextPosition);
            }
            state = initialState;
            value = 3;
        }

        state.postValue(value);
        Log.e(TAG, "callback.onResult");
    }

    private static final Category[] mapCategories(Function1 function,
                                                  Object value) {
        Intrinsics.checkNotNullParameter(function, "$tmp0");
        return (Category[]) function.invoke(value);
    }

    private static final List getServers(NativeAdDataSource self) {
        Intrinsics.checkNotNullParameter(self, "this$0");
        return self.repository.getServers();
    }

    private static final List mapServers(Function1 function,
                                         Object value) {
        Intrinsics.checkNotNullParameter(function, "$tmp0");
        return (List) function.invoke(value);
    }

    private static final Wallpaper[] mapWallpapers(Function1 function,
                                                   Object value) {
        Intrinsics.checkNotNullParameter(function, "$tmp0");
        return (Wallpaper[]) function.invoke(value);
    }

    /**
     * Ignores the fetched value and delivers page 0 from items through the initial callback.
     */
    private static final void retryLoad(NativeAdDataSource self,
                                        PageKeyedDataSource.LoadInitialCallback callback,
                                        Object it) {
        Intrinsics.checkNotNullParameter(self, "this$0");
        Intrinsics.checkNotNullParameter(callback, "$callback");
        self.loadAds(
                0, null, callback);
    }

    /**
     * Adapts the Kotlin function to the RxJava error consumer and drops its Unit result.
     */
    private static final void accept(Function1 function, Object value) {
        Intrinsics.checkNotNullParameter(function, "$tmp0");

        function.invoke(value);
    }

    /**
     * Carries one page's slice, key and callbacks until its ad load finishes.
     */
    static private final class AdLoadCallback implements NativeAdLoaderCallback {
        final NativeAdDataSource dataSource;
        final ArrayList<Object> shortList;
        final int index;
        final LoadCallback<Integer, Object> callback;
        final LoadInitialCallback<Integer, Object> initialCallback;

        AdLoadCallback(NativeAdDataSource dataSource, ArrayList<Object> shortList, int index, LoadCallback<Integer, Object> callback, LoadInitialCallback<Integer, Object> initialCallback) {
            this.dataSource = dataSource;
            this.shortList = shortList;
            this.index = index;
            this.callback = callback;
            this.initialCallback = initialCallback;
        }

        @Override
        public void onNativeAdFailed() {
            // The page is still delivered, with a null ad entry; the slice has more than two
            // items, so networkState ends at 3, not 7.
            dataSource.dispatchResult(null, shortList, index, callback, initialCallback);
            dataSource.getNetworkState().postValue(3);
        }

        @Override
        public void onNativeAdLoaded(NativeAd nativeAd) {
            Intrinsics.checkNotNullParameter(nativeAd, "nativeAd");
            // After invalidation the ad is released and the page is not delivered.
            if (dataSource.invalidated) {
                nativeAd.destroy();
            } else {
                dataSource.dispatchResult(nativeAd, shortList, index, callback, initialCallback);
                dataSource.getNetworkState().postValue(3);
            }

        }
    }

    /**
     * Has no members beyond its constructors.
     */
    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker constructorMarker) {
            this();
        }
    }
}
