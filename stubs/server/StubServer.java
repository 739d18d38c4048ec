// Stand-in for the app's content, proxy-config and remote-config servers (not reachable here): a small
// HTTP server on 127.0.0.1 that answers from the plain files in its data folder.
// Run: java stubs/server/StubServer.java [PORT] [DATA_DIR]   (defaults: 8089, the data folder beside this file)
//   GET /component            {"<name>": [categories...]} for each data/component/<name>.txt
//   GET /lists/<name>         [categories...] from data/lists/<name>.txt
//   GET /proxy?id=&locale=<locale> data/proxy/<locale>.json encrypted with remote_config.json's secret_key
//   GET /<path>               the file data/<path> (categories/<id>.json, files/..., remote_config.json)
// A .txt list names one category per line; the category is data/categories/<id>.json. The proxy id is not used.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.*;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.security.*;
import java.util.*;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class StubServer {
    private static final Pattern SECRET = Pattern.compile("\"secret_key\"\\s*:\\s*\"([^\"\\\\]*)\"");
    private static final SecureRandom RANDOM = new SecureRandom();

    private final Path data;

    private StubServer(Path data) {
        this.data = data.toAbsolutePath().normalize();
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        Path data = args.length > 1 ? Paths.get(args[1]) : defaultDataDir();
        start(port, data);
        System.out.println("Stub server on http://127.0.0.1:" + port + "/ serving " + data.toAbsolutePath());
    }

    // Starts the server on 127.0.0.1:port; stop it with HttpServer.stop(0).
    public static HttpServer start(int port, Path data) throws IOException {
        // Listens on the loopback address only, so unlike the app's real remote servers it can be
        // reached just from the same machine or through a port forwarded to it.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", new StubServer(data)::handle);
        server.start();
        return server;
    }

    // Beside this file when run from source, else the project's stubs/server/data.
    private static Path defaultDataDir() throws Exception {
        String location = StubServer.class.getProtectionDomain().getCodeSource().getLocation().toString();
        return location.endsWith(".java") ? Paths.get(new URI(location)).resolveSibling("data") : Paths.get("stubs", "server", "data");
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().replaceFirst("^/+", "");
        try {
            if (path.equals("component")) {
                send(exchange, 200, "application/json", component().getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("lists/")) {
                send(exchange, 200, "application/json", list(file(path + ".txt")).getBytes(StandardCharsets.UTF_8));
            } else if (path.equals("proxy")) {
                String config = read(file("proxy/" + query(exchange, "locale") + ".json"));
                send(exchange, 200, "text/plain", encrypt(config, secret()).getBytes(StandardCharsets.UTF_8));
            } else {
                send(exchange, 200, contentType(path), Files.readAllBytes(file(path)));
            }
        } catch (IOException e) {
            send(exchange, 404, "text/plain", ("Not found: /" + path).getBytes(StandardCharsets.UTF_8));
        } catch (GeneralSecurityException e) {
            send(exchange, 500, "text/plain", e.toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    private static String query(HttpExchange exchange, String name) {
        String query = exchange.getRequestURI().getRawQuery();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            if (pair.startsWith(name + "=")) {
                return URLDecoder.decode(pair.substring(name.length() + 1), StandardCharsets.UTF_8);
            }
        }
        return "";
    }

    // A path inside the data folder that names an existing regular file.
    private Path file(String relative) throws IOException {
        Path file = data.resolve(relative).normalize();
        if (!file.startsWith(data) || !Files.isRegularFile(file)) {
            throw new IOException("No file " + relative);
        }
        return file;
    }

    private static String read(Path file) throws IOException {
        return new String(Files.readAllBytes(file), StandardCharsets.UTF_8).trim();
    }

    private String component() throws IOException {
        List<String> parts = new ArrayList<>();
        try (Stream<Path> lists = Files.list(data.resolve("component"))) {
            for (Path list : lists.filter(p -> p.toString().endsWith(".txt")).sorted().collect(Collectors.toList())) {
                String name = list.getFileName().toString().replaceFirst("\\.txt$", "");
                parts.add("\"" + name + "\":" + list(list));
            }
        }
        return "{" + String.join(",", parts) + "}";
    }

    private String list(Path list) throws IOException {
        List<String> categories = new ArrayList<>();
        for (String id : Files.readAllLines(list, StandardCharsets.UTF_8)) {
            if (!id.trim().isEmpty()) {
                categories.add(read(file("categories/" + id.trim() + ".json")));
            }
        }
        return "[" + String.join(",", categories) + "]";
    }

    private String secret() throws IOException {
        Matcher matcher = SECRET.matcher(read(file("remote_config.json")));
        if (!matcher.find()) {
            throw new IOException("No secret_key in remote_config.json");
        }
        return matcher.group(1);
    }

    // Base64 of a 12-byte IV followed by AES-256/GCM ciphertext (128-bit tag), keyed by SHA-256 of the secret.
    static String encrypt(String plain, String secret) throws GeneralSecurityException {
        byte[] key = MessageDigest.getInstance("SHA-256").digest(secret.getBytes(StandardCharsets.UTF_8));
        byte[] iv = new byte[12];
        RANDOM.nextBytes(iv);
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new GCMParameterSpec(128, iv));
        byte[] sealed = cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8));
        return Base64.getEncoder().encodeToString(ByteBuffer.allocate(iv.length + sealed.length).put(iv).put(sealed).array());
    }

    private static String contentType(String path) {
        return path.endsWith(".json") ? "application/json" : path.endsWith(".png") ? "image/png"
                : path.endsWith(".mp4") ? "video/mp4" : "application/octet-stream";
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
