package app.data;

// The content, proxy-config and remote-config server's base URL: the system property
// app.server.url if set, else the default address.
public final class ServerConfig {
    public static final String PROPERTY = "app.server.url";
    public static final String DEFAULT_URL = "http://203.0.113.10/";

    private ServerConfig() {
    }

    public static String baseUrl() {
        String url = System.getProperty(PROPERTY, DEFAULT_URL);
        return url.endsWith("/") ? url : url + "/";
    }
}
