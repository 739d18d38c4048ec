/*
 * Central data access for a wallpaper app: flags and ad settings live in SharedPreferences, the
 * chosen server and ad id lists in Hawk, and loaded categories, wallpapers and a component in
 * memory. Network loaders return Rx Singles that answer from the in-memory copy when there is one,
 * otherwise call WallpaperService or NetService and store the result in a map step; each runs on
 * the io scheduler and is observed on the Android main thread. Downloads go through PRDownloader,
 * wrapped in a Flowable that reports state changes of the Wallpaper object itself. The constructor
 * calls Hawk, so Hawk must be initialized before a repository is built.
 */
package app.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import app.api.NetService;
import app.api.WallpaperService;
import app.crypto.DataProtector;
import app.wallpaper.AppUtilsKt;

import com.eldalin.uaeproxy.R;
import com.eldalin.uaeproxy.model.Category;
import com.eldalin.uaeproxy.model.Component;
import com.eldalin.uaeproxy.model.ProxyConfig;
import com.eldalin.uaeproxy.model.Server;
import com.eldalin.uaeproxy.model.Wallpaper;
import com.google.gson.Gson;

import com.orhanobut.hawk.Hawk;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.random.Random;
import kotlin.ranges.IntRange;
import kotlin.ranges.RangesKt;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import okhttp3.ResponseBody;

import com.downloader.PRDownloader;

public final class WallpaperRepository {
    public static final Companion Companion = new Companion(null);
    private static final String TAG = WallpaperRepository.class.getSimpleName();
    private final Context context;
    private final SharedPreferences prefs;
    private final WallpaperService wallpaperService;
    private final NetService netService;
    /**
     * Keyed by the exact link passed to getWallpapers; written by WallpapersMapper and handed out
     * live by getWallpaperCache, so outside changes affect later cache hits.
     */
    private final HashMap<String, Wallpaper[]> wallpaperCache = new HashMap();
    /**
     * Null until the first successful "live" category load; getCategories treats null as not
     * cached.
     */
    private Category[] liveCategories;
    /**
     * Filled by a load for any link other than "live", but only the "static" link reads it back.
     */
    private Category[] staticCategories;
    private Component component;
    /**
     * Filled lazily by getServers; selectServer only updates entries already in this list.
     */
    private final ArrayList<Server> servers = new ArrayList<>();

    public static final class Companion {
        private Companion() {
            super();
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    public WallpaperRepository(Context context, NetService netService, WallpaperService wallpaperService) {
        super();
        this.context = context;
        this.netService = netService;
        this.wallpaperService = wallpaperService;
        // The private file named "default" backs every flag, timer and ad setting read below.
        SharedPreferences shared = context.getSharedPreferences("default", Context.MODE_PRIVATE);
        this.prefs = shared;


        // Called before selectServer so the list is populated; otherwise the selection loop would
        // have no entries to mark.
        List<Server> server = getServers();

        // A new repository keeps the stored server, else selects the first listed one. This needs
        // Server.Companion.getServers() to be non-empty, or get(0) throws.
        selectServer(Hawk.contains("server") ? getServer() : server.get(0));

        Log.d("11111", "Repository");
    }

    public final Component getComponent() {
        return component;
    }

    public final HashMap getWallpaperCache() {
        return wallpaperCache;
    }

    public final void setLiveCategories(Category[] category) {
        liveCategories = category;
    }

    public final void setStaticCategories(Category[] category) {
        staticCategories = category;
    }

    public final void setComponent(Component component) {
        this.component = component;
    }

    public final Context getContext() {
        return context;
    }

    /**
     * Defaults to true, so a fresh install reads as onboard until setOnboard(false) is stored.
     */
    public final boolean isOnboard() {
        return prefs.getBoolean("onboard", true);
    }

    public final void setOnboard(boolean status) {
        prefs.edit().putBoolean("onboard", status).apply();
    }

    public final boolean isPublication() {
        return prefs.getBoolean("publication", true);
    }

    public final void setPublication(boolean status) {
        prefs.edit().putBoolean("publication", status).apply();
    }

    public final boolean isPrivacyShowed() {
        return prefs.getBoolean("privacy_showed", false);
    }

    public final void setPrivacyShowed(boolean status) {
        prefs.edit().putBoolean("privacy_showed", status).apply();
    }

    /**
     * With nothing stored, Gson parses "{}" into a Wallpaper with default field values, so this
     * returns an object rather than null.
     */
    public final Wallpaper getLiveWallpaper() {
        String liveWallpaperStr = prefs.getString("live_wallpaper", "{}");
        return new Gson().fromJson(liveWallpaperStr, Wallpaper.class);
    }

    public final void setLiveWallpaper(Wallpaper wallpaper) {
        String liveWallpaperStr = new Gson().toJson(wallpaper);
        prefs.edit().putString("live_wallpaper", liveWallpaperStr).apply();
    }

    public final String getSecret() {
        String string = prefs.getString("secret", "");
        return string;
    }

    public final void setSecret(String secret) {
        prefs.edit().putString("secret", secret).apply();
    }

    public final String getProxyId() {
        String string = prefs.getString("proxy_id", "");
        return string;
    }

    public final void setProxyId(String id) {
        prefs.edit().putString("proxy_id", id).apply();
    }

    public final int getCountSeconds() {
        return prefs.getInt("count_seconds", 3600);
    }

    public final void setCountSeconds(int seconds) {
        prefs.edit().putInt("count_seconds", seconds).apply();
    }

    public final int getCloseAlpha() {
        return prefs.getInt("close_alpha", 100);
    }

    public final void setCloseAlpha(int alpha) {
        prefs.edit().putInt("close_alpha", alpha).apply();
    }

    public final int getInterStatus() {
        return prefs.getInt("inter_status", 2);
    }

    /**
     * Default 100 makes shouldShowInter always pass until a smaller percent is stored; the same
     * holds for the native and welcome native no-click getters.
     */
    public final int getInterStatusNoClick() {
        return prefs.getInt("inter_status_no_click", 100);
    }

    public final void setInterStatus(int status) {
        prefs.edit().putInt("inter_status", status).apply();
    }

    public final void setInterStatusNoClick(int status) {
        prefs.edit().putInt("inter_status_no_click", status).apply();
    }

    public final int getNativeStatus() {
        return prefs.getInt("native_status", 2);
    }

    public final int getNativeStatusNoClick() {
        return prefs.getInt("native_status_no_click", 100);
    }

    public final void setNativeStatus(int status) {
        prefs.edit().putInt("native_status", status).apply();
    }

    public final void setNativeStatusNoClick(int status) {
        prefs.edit().putInt("native_status_no_click", status).apply();
    }

    public final int getWelcomeNativeStatus() {
        return prefs.getInt("welcome_native_status", 2);
    }

    public final int getWelcomeNativeStatusNoClick() {
        return prefs.getInt("welcome_native_status_no_click", 100);
    }

    public final void setWelcomeNativeStatus(int status) {
        prefs.edit().putInt("welcome_native_status", status).apply();
    }

    public final void setWelcomeNativeStatusNoClick(int status) {
        prefs.edit().putInt("welcome_native_status_no_click", status).apply();
    }

    /**
     * The range 0..99 has 100 values. For percent 30 the roll passes on 0..29, which is 30 of 100.
     */
    private final boolean rollPercent(int percent) {
        // Без случайности при 0 и 100.
        return percent != 0 && (percent == 100 || RangesKt.random(new IntRange(0, 99), Random.Default) < percent);
    }

    /**
     * Rolls only against the no-click percent; inter_status is checked separately through
     * isInterActive.
     */
    public final boolean shouldShowInter() {
        return rollPercent(getInterStatusNoClick());
    }

    /**
     * A status of 2, which is also the default, counts as inactive; any other value, including 0,
     * counts as active.
     */
    public final boolean isInterActive() {
        return getInterStatus() != 2;
    }

    public final boolean shouldShowNative() {
        return rollPercent(getNativeStatusNoClick());
    }

    public final boolean isNativeActive() {
        return getNativeStatus() != 2;
    }

    public final boolean shouldShowWelcomeNative() {
        return rollPercent(getWelcomeNativeStatusNoClick());
    }

    public final boolean isWelcomeNativeActive() {
        return getWelcomeNativeStatus() != 2;
    }

    /**
     * Hawk stores the whole list under one key; getInterIds falls back to a new empty list when
     * the key is absent.
     */
    public final void setInterIds(ArrayList<String> ids) {
        Hawk.put("inter_ids", ids);
    }

    public final ArrayList<String> getInterIds() {
        Object result = Hawk.get("inter_ids", new ArrayList());
        return (ArrayList) result;
    }

    public final void setNativeIds(ArrayList<String> ids) {
        Hawk.put("native_ids", ids);
    }

    public final ArrayList<String> getNativeIds() {
        Object result = Hawk.get("native_ids", new ArrayList());
        return (ArrayList) result;
    }

    /**
     * When no server is stored, each call returns a new default Server("all", 4, true); that
     * default is not written back to Hawk.
     */
    public final Server getServer() {
        Object result = Hawk.get("server", new Server("all", 4, true));
        return (Server) result;
    }

    public final void setServer(Server server) {
        Hawk.put("server", server);
    }

    /**
     * The first call copies Server.Companion.getServers() into the field and marks the first entry
     * selected; later calls return the same mutable list, so selection changes from selectServer
     * show up for callers.
     */
    public final List<Server> getServers() {
        if (servers.isEmpty()) {
            CollectionsKt.addAll(servers, Server.Companion.getServers());
            (servers.get(0)).setSelected(true);
        }
        return servers;
    }

    /**
     * The returned Flowable is cold: nothing is checked or downloaded until a subscriber arrives,
     * and then the body runs on an io thread. The link joins ServerConfig.baseUrl() with the
     * wallpaper's relative URL.
     */
    public final Flowable<Wallpaper> createWallpaperDownload(Wallpaper wallpaper) {
        String link = ServerConfig.baseUrl() + wallpaper.getUrl();
        Log.d("11111", link);

        Flowable<Wallpaper> result = Flowable.create((FlowableEmitter<Wallpaper> emitter) -> {

                    String filePath = AppUtilsKt.getWallpaperPath(wallpaper);

                    // A file already in the app's files directory is reported at once with state 3
                    // and its path, and no download starts.
                    if (AppUtilsKt.isFileInFilesDir(context, filePath)) {
                        wallpaper.setSavedFile(filePath);
                        wallpaper.setState(3);
                        emitter.onNext(wallpaper);
                    } else {
                        // Parent folders must exist before the download writes; for a full path
                        // "/f/live/1.mp4" the substring up to the last slash is "/f/live", which
                        // mkdirs creates together with any missing ancestors.
                        String fullPath = context.getFilesDir().getAbsolutePath() + filePath;
                        String dirPath = fullPath.substring(0, fullPath.lastIndexOf("/"));
                        new File(dirPath).mkdirs();

                        // The tag is the wallpaper's relative URL, the key cancelDownload expects;
                        // start and every progress tick emit state 0, and DROP discards these when
                        // the subscriber has no outstanding demand.
                        PRDownloader.download(link, context.getFilesDir().getAbsolutePath(), filePath)
                                .setTag(wallpaper.getUrl())
                                .build()
                                .setOnStartOrResumeListener(() -> {
                                    wallpaper.setState(0);
                                    emitter.onNext(wallpaper);
                                })
                                .setOnProgressListener(progress -> {
                                    wallpaper.setState(0);
                                    emitter.onNext(wallpaper);
                                })
                                .start(new WallpaperDownloadCallback(wallpaper, emitter, filePath));
                    }
                }, BackpressureStrategy.DROP)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        return result;
    }

    /**
     * Cancels by tag, so url must be the wallpaper's relative URL as given to setTag, not the full
     * link.
     */
    public final void cancelDownload(String url) {
        PRDownloader.cancel(url);
    }

    /**
     * Persists the choice, then marks selected exactly the list entries whose locale equals the
     * chosen server's locale, so the passed object need not be one taken from the list.
     */
    public final void selectServer(Server server) {
        setServer(server);
        for (Server s : servers) {
            s.setSelected(Intrinsics.areEqual(s.getLocale(), server.getLocale()));
        }
    }

    /**
     * Returns the held component without a request when there is one; otherwise ComponentMapper
     * stores the fetched value and returns it from the field.
     */
    public final Single<Component> loadComponent() {
        final class ComponentMapper extends Lambda<Component> implements Function1<Component, Component> {
            ComponentMapper() {
                super(1);
            }

            @Override
            public final Component invoke(Component it) {
                WallpaperRepository.this.setComponent(it);
                return WallpaperRepository.this.getComponent();
            }
        }

        Component comp = component;
        Single result;
        if (comp != null) {
            // Single.just captures the component at call time, so a later setComponent does not
            // change what this Single emits.
            result = Single.just(component);

        } else {
            ComponentMapper mapper = new ComponentMapper();

            Single components = wallpaperService.getComponent();
            result = components.map(o -> mapper.invoke((Component) o));
        }


        Single mainThreadResult = result.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        return mainThreadResult;
    }

    /**
     * Worked cases: "live" with liveCategories set returns them, and "static" with
     * staticCategories set returns those; anything else, or an empty slot, requests
     * R.string.url_live for "live" and R.string.url_4k for every other link.
     */
    public final Single<Category[]> getCategories(final String link) {

        Category[] categories;

        Single result;
        if (Intrinsics.areEqual(link, "live") && (categories = liveCategories) != null) {
            result = Single.just(categories);

        } else {
            Category[] cachedStatic = staticCategories;
            if (Intrinsics.areEqual(link, "static") && cachedStatic != null) {
                result = Single.just(cachedStatic);

            } else {
                String categoriesUrl;
                if (Intrinsics.areEqual(link, "live")) {
                    categoriesUrl = context.getString(R.string.url_live);

                } else {
                    categoriesUrl = context.getString(R.string.url_4k);

                }

                String url = categoriesUrl;


                // The callback caches into the static slot for any non-"live" link, so a load for
                // such a link also answers later "static" calls.
                CategoriesCallback mapper = new CategoriesCallback(link, this);

                Single categoryRequest = wallpaperService.getCategories(url);
                result = categoryRequest.map(o -> mapper.invoke((Category[]) o));
            }

        }

        Single mainThreadResult = result.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        return mainThreadResult;
    }

    /**
     * Cache hits need the exact same link; a miss requests that link from WallpaperService, and
     * the mapper unwraps and caches the array.
     */
    public final Single<Wallpaper[]> getWallpapers(final String link) {

        final class WallpapersMapper extends Lambda<Wallpaper[]> implements Function1<Category, Wallpaper[]> {
            WallpapersMapper() {
                super(1);
            }

            @Override
            public final Wallpaper[] invoke(Category it) {
                // The array inside the Category is numbered and cached as is, with no copy made.
                Wallpaper[] result = it.getArray();
                int position = 0;

                // Each wallpaper gets its array index as real position; three wallpapers get 0, 1
                // and 2.
                for (Wallpaper el : result) {
                    el.setRealPosition(position++);
                }
                getWallpaperCache().put(link, result);
                return result;
            }
        }

        Single<Wallpaper[]> result;
        if (wallpaperCache.containsKey(link)) {
            Wallpaper[] wallpaper = wallpaperCache.get(link);
            result = Single.just(wallpaper);

        } else {


            WallpapersMapper mapper = new WallpapersMapper();

            Single<Category> category = wallpaperService.getWallpapers(link);
            result = category.map(o -> mapper.invoke(o));
        }

        Single mainThreadResult = result.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        return mainThreadResult;
    }

    /**
     * Always goes to the network, with no caching: the response body is decrypted with the stored
     * secret, then parsed into a ProxyConfig through ProxyConfigToken's type.
     */
    public final Single<ProxyConfig> getProxyConfig(String id) {
        class ProxyConfigMapper extends Lambda<ProxyConfig> implements Function1<ResponseBody, ProxyConfig> {
            ProxyConfigMapper() {
                super(1);
            }

            @Override
            public ProxyConfig invoke(ResponseBody responseBody) {
                ProxyConfigToken token = new ProxyConfigToken();

                String bodyString;
                // Function1 can't declare the checked IOException.
                try {
                    bodyString = responseBody.string();
                } catch (IOException e) {
                    throw new RuntimeException(e);
                }

                DataProtector dataProtector = new DataProtector();

                // getSecret is read when the response arrives, not when getProxyConfig is called.
                bodyString = dataProtector.decrypt(bodyString, getSecret());

                Gson gson = new Gson();

                ProxyConfig config = gson.fromJson(bodyString, token.getType());

                return config;
            }
        }

        ProxyConfigMapper mapper = new ProxyConfigMapper();

        // The locale comes from the server stored in Hawk at call time, so a server selected later
        // does not affect this request.
        Single proxyConfig = netService.getProxyConfig(id, getServer().getLocale());

        Single result = proxyConfig.map(o -> mapper.invoke((ResponseBody) o));

        Single mainThreadResult = result.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        return mainThreadResult;
    }

    // The last native id is the one tried first; "" when none is stored.
    public final String getNativeAdUnitId() { List<String> ids = getNativeIds(); return ids.isEmpty() ? "" : ids.get(ids.size() - 1); }
}
