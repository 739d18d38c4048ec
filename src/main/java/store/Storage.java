/*
 * Lazily creates one shared instance and forwards each WallpaperService call, with its argument
 * untouched, to a Retrofit service built by ServiceFactory; errors and threading are whatever the
 * returned Single carries.
 */
package store;

import app.api.WallpaperService;

import com.eldalin.uaeproxy.model.Category;
import com.eldalin.uaeproxy.model.Component;

import io.reactivex.Single;

// The repository's WallpaperService: the content API on the server's base URL.
public final class Storage implements WallpaperService {
    private static Storage instance;
    /**
     * Built once at construction, so the singleton keeps one Retrofit service for its whole
     * lifetime.
     */
    private final WallpaperService service = ServiceFactory.create(WallpaperService.class);

    public static synchronized Storage getInstance() {
        if (instance == null) {
            instance = new Storage();
        }
        return instance;
    }

    @Override
    public Single<Component> getComponent() {
        return service.getComponent();
    }

    @Override
    public Single<Category[]> getCategories(String url) {
        return service.getCategories(url);
    }

    @Override
    public Single<Category> getWallpapers(String link) {
        return service.getWallpapers(link);
    }
}
