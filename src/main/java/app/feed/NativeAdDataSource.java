package app.feed;

import a1.f_2;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.lifecycle.t_2;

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

import jc.u_2;

import uc.l_2;

import vc.g_2;
import vc.k_2;

public final class NativeAdDataSource extends f_2<Integer, Object> {
    public static final Companion Companion = new Companion(null);
    private static final String TAG = NativeAdDataSource.class.getSimpleName();

    private final WallpaperRepository repository;
    private final ExecutorService executor;
    private rb.a_2 disposables;
    private boolean invalidated;
    private InitialLoadRequest adRequest;

    private String type;
    private String link;

    private int pageSize;

    private final t_2<Integer> networkState;
    private final t_2<Integer> initialState;
    private final ArrayList<Object> items;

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

        this.disposables = new rb.a_2();
        this.initialState = new t_2<>();
        this.networkState = new t_2<>();
        this.items = new ArrayList<>();
        this.handler = new Handler(Looper.getMainLooper());
    }

    public final t_2<Integer> getNetworkState() {
        return this.networkState;
    }

    public final t_2<Integer> getInitialState() {
        return this.initialState;
    }

    public final void invalidate() {
        disposables.h();
        invalidated = true;
    }

    public final void retry() {
        // Only a failed initial load leaves adRequest set; loadAds and dispatchResult clear it, so
        // retry does nothing after a success.
        if (this.adRequest != null) {
            executor.execute(() -> reloadAdRequest(this));
        }
    }

    @Override
    public void p(f_3<Integer> params, a_2<Integer,
            Object> callback) {
        k_2.f(params, "params");
        k_2.f(callback, "callback");
    }

    @Override
    public void o(f_3<Integer> params, a_2<Integer, Object> callback) {
        k_2.f(params, "params");
        k_2.f(callback, "callback");
        initialState.l(0);
        int index = (int) params.a;
        loadAds(index, callback, null);
    }

    @Override
    public void q(f_2.e_2<Integer> params,
                  f_2.c_2<Integer, Object> callback) {
        k_2.f(params, "params");
        k_2.f(callback, "callback");

        networkState.l(0);
        initialState.l(0);

        ob.m_2 source;
        tb.e_2 mapper;
        String currentType = type;

        if (k_2.a(currentType, "categories")) {
            source = repository.getCategories2(link);
            final class CategoriesMapper extends vc.l_2<Category[]> implements l_2<Category[], Category[]> {
                CategoriesMapper() {
                    super(1);
                }

                @Override
                public final Category[] invoke(Category[] it) {
                    k_2.f(it, "it");
                    // Each successful initial load replaces the whole item list, so later pages
                    // slice from the latest data only.
                    items.clear();
                    kc.k_2.s(items, it);
                    return it;
                }

            }
            l_2 function = new CategoriesMapper();
            mapper = o -> mapCategories(function, o);

        } else if (k_2.a(currentType, "servers")) {
            NativeAdDataSource dataSource = this;
            source = ob.m_2.b(() -> getServers(dataSource));
            final class ServersMapper extends vc.l_2 implements l_2 {

                ServersMapper() {
                    super(1);
                }

                public final List<Server> invoke(List<Server> it) {
                    k_2.f(it, "it");

                    items.clear();
                    items.addAll(it);
                    return it;
                }

                @Override
                public Object invoke(Object o) {
                    return invoke((List) o);
                }

            }
            l_2 function = new ServersMapper();
            mapper = o -> mapServers(function, o);
        } else {
            source = repository.getWallpapers2(link);

            final class WallpapersMapper extends vc.l_2<Wallpaper[]> implements l_2<Wallpaper[], Wallpaper[]> {

                WallpapersMapper() {
                    super(1);
                }

                @Override
                public final Wallpaper[] invoke(Wallpaper[] it) {
                    k_2.f(it, "it");

                    // Wallpapers are grouped into pairs; an odd final wallpaper is stored alone
                    // with a null second slot. Five wallpapers give three items: two full pairs
                    // and one half pair.
                    Wallpaper[] wallpapers = new Wallpaper[] { null, null };
                    items.clear();
                    for (int index = 0; index < it.length; index++) {
                        Wallpaper wallpaper = it[index];
                        if (wallpapers[0] == null) {
                            wallpapers[0] = wallpaper;
                        } else {
                            wallpapers[1] = wallpaper;
                        }
                        if (wallpapers[1] != null || index == it.length - 1) {
                            items.add(wallpapers);
                            wallpapers = new Wallpaper[] { null, null };
                        }
                    }
                    return it;
                }

            }
            l_2 function = new WallpapersMapper();
            mapper = o -> mapWallpapers(function, o);
        }

        ob.m_2<Object> single = source.d(mapper);
        k_2.e(single, "override fun loadInitial\u2026le.add(displosable)\n    }");

        NativeAdDataSource dataSource = this;
        // On success the first page is always built from position 0 and returned through the
        // initial callback.
        tb.d_2 onSuccess = o -> retryLoad(dataSource, callback, o);

        final class ErrorHandler extends vc.l_2 implements l_2 {

            ErrorHandler() {
                super(1);
            }

            public final void handleError(Throwable error) {
                // The failed request is kept so retry() can rerun the initial load with the same
                // params and callback.
                NativeAdDataSource.this.adRequest = new InitialLoadRequest(params, callback);
                NativeAdDataSource.this.getNetworkState().l(1);
                NativeAdDataSource.this.getInitialState().l(1);

            }

            @Override
            public Object invoke(Object o) {
                this.handleError((Throwable) o);
                return u_2.a;
            }

        }
        l_2<Throwable, u_2> errorHandler = new ErrorHandler();

        rb.b_2 displosable = single.f(onSuccess, o -> accept(errorHandler, o));
        k_2.e(displosable, "override fun loadInitial\u2026le.add(displosable)\n    }");
        // Kept so invalidate() can cancel an initial load that is still running.
        disposables.c(displosable);
    }

    private final void loadAds(int position, a_2<Integer, Object> callback,
                               f_2.c_2<Integer, Object> initialCallback) {
        this.adRequest = null;

        ArrayList<Object> listShort = sliceItems(position);

        // An ad is only requested when the page has more than two items; otherwise the page is
        // delivered at once with no ad slot filled.
        if (repository.isNativeActive() && listShort.size() > 2) {
            NativeAdDataSource dataSource = NativeAdDataSource.this;
            // The ad loader is started on the main thread through the handler, while the page
            // result arrives later from AdLoadCallback.
            handler.post(() -> fetchNativeAds(dataSource, listShort, position, callback, initialCallback));
        } else {
            dispatchResult(null, listShort, position, callback, initialCallback);
            networkState.l(3);
        }
    }

    private static final void fetchNativeAds(NativeAdDataSource this$0,
                                             ArrayList<Object> listShort,
                                             int position,
                                             a_2<Integer, Object> callback,
                                             c_2<Integer, Object> initialCallback) {
        new AdLoadManager(new ArrayList(), this$0.repository.getContext(), false, 4, null)
                .loadNativeAd(this$0.repository.getNativeAdUnitId(),
                        new AdLoadCallback(this$0, listShort, position, callback, initialCallback));
    }

    private final void reloadAdRequest(NativeAdDataSource this$0) {
        k_2.f(this$0, "this$0");
        // adRequest is read twice without a lock; it must still be non-null when this task runs on
        // the executor.
        InitialLoadRequest request = NativeAdDataSource.this.adRequest;
        k_2.c(request);
        f_2.e_2<Integer> params = request.getParams();
        InitialLoadRequest request2 = NativeAdDataSource.this.adRequest;
        k_2.c(request2);
        f_2.c_2<Integer, Object> callback = request2.getCallback();
        NativeAdDataSource.this.q(params, callback);
    }

    private final ArrayList<Object> sliceItems(int position) {
        int firstIndex, lastIndex;

        // Each page takes pageSize - 1 items, leaving one slot for the native ad.
        if (position == 0) {
            firstIndex = 0;
            lastIndex = pageSize;
        } else {
            final int nativeSize = pageSize;
            // Page 0 covers indices 0 to pageSize - 2 and each later page advances by pageSize -
            // 1. With pageSize 10, position 2 starts at 9 + 9 = 18 and ends before 27.
            firstIndex = (nativeSize - 1) + (nativeSize - 1) * (position - 1);
            lastIndex = firstIndex + nativeSize;
        }
        // The end index is exclusive, so each page holds at most pageSize - 1 items, leaving room
        // for the ad.
        lastIndex -= 1;

        ArrayList<Object> listShort = new ArrayList<>();
        try {
            // A start past the end of items makes subList throw; the catch then returns an empty
            // list, which dispatchResult treats as the end of data.
            listShort.addAll(items.subList(firstIndex, Math.min(lastIndex, items.size())));
        } catch (Exception e) {

        }
        return listShort;
    }

    private final void dispatchResult(NativeAd nativeAd,
                                      ArrayList<Object> shortList,
                                      int position,
                                      a_2<Integer, Object> callback,
                                      f_2.c_2<Integer, Object> initialCallback) {
        adRequest = null;

        t_2<Integer> state;
        Integer value;
        // An empty slice sets networkState to 7 and delivers nothing to either callback.
        if (shortList.isEmpty()) {
            initialState.l(3);
            state = networkState;
            value = 7;

        } else {
            // The next key is the current position plus one, feeding the slicing in sliceItems.
            int nextPosition = (position + 1);

            // Servers pages get the ad entry only when they hold more than three items; other
            // types always get one, which is null when no ad loaded.
            if (!k_2.a(type, "servers") || shortList.size() > 3) {
                shortList.add(nativeAd);
            }
            Log.d("11111", shortList.toString());
            if (callback != null) {
                callback.a(shortList, nextPosition);
            }
            if (initialCallback != null) {
                initialCallback.a(shortList, null, nextPosition);
            }
            state = initialState;
            value = 3;
        }

        state.l(value);
        Log.e(TAG, "callback.onResult");
    }

    private static final Category[] mapCategories(l_2 function,
                                                  Object value) {
        k_2.f(function, "$tmp0");
        return (Category[]) function.invoke(value);
    }

    private static final List getServers(NativeAdDataSource this$0) {
        k_2.f(this$0, "this$0");
        return this$0.repository.getServers();
    }

    private static final List mapServers(l_2 function,
                                         Object value) {
        k_2.f(function, "$tmp0");
        return (List) function.invoke(value);
    }

    private static final Wallpaper[] mapWallpapers(l_2 function,
                                                   Object value) {
        k_2.f(function, "$tmp0");
        return (Wallpaper[]) function.invoke(value);
    }

    private static final void retryLoad(NativeAdDataSource this$0,
                                        f_2.c_2 callback,
                                        Object it) {
        k_2.f(this$0, "this$0");
        k_2.f(callback, "$callback");
        this$0.loadAds(
                0, null, callback);
    }

    private static final void accept(l_2 function, Object value) {
        k_2.f(function, "$tmp0");

        function.invoke(value);
    }

    static private final class AdLoadCallback implements NativeAdLoaderCallback {
        final NativeAdDataSource dataSource;
        final ArrayList<Object> shortList;
        final int index;
        final a_2<Integer, Object> callback;
        final c_2<Integer, Object> initialCallback;

        AdLoadCallback(NativeAdDataSource dataSource, ArrayList<Object> shortList, int index, a_2<Integer, Object> callback, c_2<Integer, Object> initialCallback) {
            this.dataSource = dataSource;
            this.shortList = shortList;
            this.index = index;
            this.callback = callback;
            this.initialCallback = initialCallback;
        }

        @Override
        public void onLoadFailed() {
            dataSource.dispatchResult(null, shortList, index, callback, initialCallback);
            dataSource.getNetworkState().l(3);
        }

        @Override
        public void onAdLoaded(NativeAd nativeAd) {
            k_2.f(nativeAd, "nativeAd");
            // An ad arriving after invalidation is released instead of being placed in a page
            // nobody will show.
            if (dataSource.invalidated) {
                nativeAd.a();
            } else {
                dataSource.dispatchResult(nativeAd, shortList, index, callback, initialCallback);
                dataSource.getNetworkState().l(3);
            }

        }
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(g_2 $constructor_marker) {
            this();
        }
    }
}
