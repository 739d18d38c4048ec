package app.data;

import android.content.Context;

import com.eldalin.uaeproxy.R;

// The content, proxy-config and remote-config server's base URL: the system property
// app.server.url if set, else R.string.server_url (code without a Context: DEFAULT_URL, the same value).
public final class ServerConfig {
    public static final String PROPERTY = "app.server.url";
    public static final String DEFAULT_URL = "http://203.0.113.10/";

    private ServerConfig() {
    }

    public static String baseUrl(Context context) {
        return read(context.getString(R.string.server_url));
    }

    public static String baseUrl() {
        return read(DEFAULT_URL);
    }

    private static String read(String defaultUrl) {
        String url = System.getProperty(PROPERTY, defaultUrl);
        return url.endsWith("/") ? url : url + "/";
    }
}
