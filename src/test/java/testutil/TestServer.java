package testutil;

import com.sun.net.httpserver.HttpServer;

import java.net.URI;
import java.nio.file.Paths;

import server.StubServer;

/**
 * Starts the stub server once per test JVM on the port that the app.server.url setting names. The
 * running server is kept in the system properties, which every Robolectric sandbox shares.
 */
public final class TestServer {
    public static final String URL = System.getProperty("app.server.url", "http://127.0.0.1:8089/");
    private static final String KEY = "testutil.TestServer";

    private TestServer() {
    }

    public static void start() throws Exception {
        synchronized (System.getProperties()) {
            if (System.getProperties().get(KEY) == null) {
                System.getProperties().put(KEY, StubServer.start(URI.create(URL).getPort(), Paths.get("stubs/server/data")));
            }
        }
    }

    public static void stop() {
        synchronized (System.getProperties()) {
            Object server = System.getProperties().remove(KEY);
            if (server != null) {
                ((HttpServer) server).stop(0);
            }
        }
    }
}
