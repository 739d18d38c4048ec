package app.api;

import io.reactivex.Single;
import okhttp3.ResponseBody;
import retrofit2.http.GET;
import retrofit2.http.Query;

// Proxy-config API: the body is the encrypted config that DataProtector.decrypt opens.
public interface NetService {
    @GET("proxy")
    Single<ResponseBody> getProxyConfig(@Query("id") String id, @Query("locale") String locale);
}
