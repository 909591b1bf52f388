// Stands in for the game's update host (version.json, app.apk) and its auth server (anonymous sign-up, token refresh).
// By hand: java stubs/server/StandInServer.java PORT stubs/updates
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.util.HexFormat;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class StandInServer {
    private static final Pattern REFRESH_TOKEN = Pattern.compile("\"refresh_token\"\\s*:\\s*\"([^\"]*)\"");
    private final HttpServer http;
    private final File folder;
    private final Map<String, String> userOfRefreshToken = new ConcurrentHashMap<>();
    private final SecureRandom random = new SecureRandom();

    public StandInServer(int port, File folder) throws IOException {
        this.folder = folder;
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", exchange -> {
            try (exchange) {
                handle(exchange);
            }
        });
    }

    /** Starts serving; returns the bound port. */
    public int start() {
        http.start();
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) throws IOException {
        System.out.println("Serving on 127.0.0.1:" + new StandInServer(Integer.parseInt(args[0]), new File(args[1])).start());
    }

    private void handle(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod(), path = exchange.getRequestURI().getPath();
        File file = new File(folder, path);
        if (method.equals("GET") && (path.equals("/version.json") || path.equals("/app.apk")) && file.isFile()) {
            send(exchange, 200, Files.readAllBytes(file.toPath()));
        } else if (method.equals("POST") && path.equals("/auth/v1/signup")) {
            send(exchange, 200, issue(UUID.randomUUID().toString()));
        } else if (method.equals("POST") && path.equals("/auth/v1/token")
                && "grant_type=refresh_token".equals(exchange.getRequestURI().getQuery())) {
            Matcher token = REFRESH_TOKEN.matcher(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            String user = token.find() ? userOfRefreshToken.remove(token.group(1)) : null; // single use
            if (user == null) {
                send(exchange, 400, "{\"error\":\"invalid_grant\",\"error_description\":\"Invalid Refresh Token\"}".getBytes());
            } else {
                send(exchange, 200, issue(user));
            }
        } else {
            send(exchange, 404, "{\"error\":\"not found\"}".getBytes());
        }
    }

    private byte[] issue(String user) {
        String refresh = hex();
        userOfRefreshToken.put(refresh, user);
        long now = System.currentTimeMillis() / 1000;
        return ("{\"access_token\":\"" + hex() + "\",\"token_type\":\"bearer\",\"expires_in\":3600,\"expires_at\":" + (now + 3600)
                + ",\"refresh_token\":\"" + refresh + "\",\"user\":{\"id\":\"" + user + "\"}}").getBytes();
    }

    private String hex() {
        byte[] bytes = new byte[24];
        random.nextBytes(bytes);
        return HexFormat.of().formatHex(bytes);
    }

    private static void send(HttpExchange exchange, int code, byte[] body) throws IOException {
        exchange.sendResponseHeaders(code, body.length);
        exchange.getResponseBody().write(body);
    }
}
