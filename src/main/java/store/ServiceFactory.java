/*
 * Each create call builds a new Retrofit with its own OkHttpClient, a Gson converter and an
 * RxJava2 call adapter, so services return Single and parse JSON bodies.
 */
package store;

import app.data.ServerConfig;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

// Builds the Retrofit services on the server's base URL.
final class ServiceFactory {
    /**
     * No instances are made; create is static.
     */
    private ServiceFactory() {
    }

    static <T> T create(Class<T> service) {
        return new Retrofit.Builder()
                .baseUrl(ServerConfig.baseUrl())
                .client(new OkHttpClient())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(service);
    }
}
