/*
 * Lazily creates one shared instance whose calls go to a Retrofit-built NetService; getProxyConfig
 * passes its arguments through unchanged and returns that service's Single.
 */
package store;

import app.api.NetService;

import io.reactivex.Single;
import okhttp3.ResponseBody;

// The repository's NetService: the proxy-config API on the server's base URL.
public final class Preferences implements NetService {
    private static Preferences instance;
    private final NetService service = ServiceFactory.create(NetService.class);

    /**
     * synchronized keeps two first callers from building two instances.
     */
    public static synchronized Preferences getInstance() {
        if (instance == null) {
            instance = new Preferences();
        }
        return instance;
    }

    @Override
    public Single<ResponseBody> getProxyConfig(String id, String locale) {
        return service.getProxyConfig(id, locale);
    }
}
