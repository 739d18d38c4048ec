// Stand-in for Firebase Remote Config (not served): fetches its key/values as one JSON object from
// the stub server (<ServerConfig.baseUrl()>remote_config.json) and answers with real play-services Tasks,
// so a fetch succeeds or fails the way the server does.
package com.google.firebase.remoteconfig;

import app.data.ServerConfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class FirebaseRemoteConfig {
    private static final FirebaseRemoteConfig INSTANCE = new FirebaseRemoteConfig();

    private final Executor executor = Executors.newSingleThreadExecutor();
    private final OkHttpClient client = new OkHttpClient();
    private volatile FirebaseRemoteConfigSettings settings = new FirebaseRemoteConfigSettings.Builder().build();
    private volatile Map<String, String> values = new HashMap<>();
    /**
     * Values and fetch time live only in memory, so a new process always fetches again; Firebase
     * keeps them on disk across restarts.
     */
    private volatile long fetchedAtMillis = -1;

    /**
     * Works without Firebase being initialized, unlike Firebase, whose getInstance throws
     * IllegalStateException when no default FirebaseApp exists.
     */
    public static FirebaseRemoteConfig getInstance() {
        return INSTANCE;
    }

    public Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        return Tasks.call(executor, () -> {
            this.settings = settings;
            return null;
        });
    }

    // A fetch younger than the minimum interval is reused; the result tells whether new values were activated.
    public Task<Boolean> fetchAndActivate() {
        return Tasks.call(executor, () -> {
            long now = System.currentTimeMillis();
            if (fetchedAtMillis >= 0 && now - fetchedAtMillis < settings.getMinimumFetchIntervalInSeconds() * 1000L) {
                return false;
            }
            Map<String, String> fetched = fetch();
            boolean changed = !fetched.equals(values);
            values = fetched;
            fetchedAtMillis = now;
            return changed;
        });
    }

    private Map<String, String> fetch() throws IOException {
        Request request = new Request.Builder().url(ServerConfig.baseUrl() + "remote_config.json").build();
        try (Response response = client.newCall(request).execute()) {
            if (!response.isSuccessful()) {
                throw new IOException("Remote config fetch failed: HTTP " + response.code());
            }
            Map<String, String> fetched = new HashMap<>();
            for (Map.Entry<String, JsonElement> entry : JsonParser.parseString(response.body().string()).getAsJsonObject().entrySet()) {
                JsonElement value = entry.getValue();
                fetched.put(entry.getKey(), value.isJsonPrimitive() ? value.getAsString() : value.toString());
            }
            return fetched;
        }
    }

    // Missing keys read as "", 0 and 0.0, as in Remote Config.
    public String getString(String key) {
        String value = values.get(key);
        return value == null ? "" : value;
    }

    public long getLong(String key) {
        try {
            return Long.parseLong(getString(key));
        } catch (NumberFormatException e) {
            return 0L;
        }
    }

    public double getDouble(String key) {
        try {
            return Double.parseDouble(getString(key));
        } catch (NumberFormatException e) {
            return 0.0;
        }
    }
}
