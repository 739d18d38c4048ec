package app.api;

import com.eldalin.uaeproxy.model.Category;
import com.eldalin.uaeproxy.model.Component;

import io.reactivex.Single;
import retrofit2.http.GET;
import retrofit2.http.Url;

// Content API; the list and category links are paths relative to the server's base URL.
public interface WallpaperService {
    @GET("component")
    Single<Component> getComponent();

    @GET
    Single<Category[]> getCategories(@Url String url);

    @GET
    Single<Category> getWallpapers(@Url String link);
}
