package testutil;

import java.nio.file.Paths;

import server.StubServer;

/** Starts the stub server once per test JVM on the port that the app.server.url setting names. */
public final class TestServer {
    public static final String URL = System.getProperty("app.server.url", "http://127.0.0.1:8089/");
    private static com.sun.net.httpserver.HttpServer server;

    private TestServer() {
    }

    public static synchronized void start() throws Exception {
        if (server == null) {
            server = StubServer.start(java.net.URI.create(URL).getPort(), Paths.get("stubs/server/data"));
        }
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }
}
