/*
 * Stand-in servers for runs and tests on this machine (the real ones can't be had here):
 * - the app's backend (https://opros.portal.example:443/service/v1.0/...): JSON over POST with the envelope
 *   {errorCode, errorMessage, result, session_id}, see Backend;
 * - the identity provider (sso.portal.example: /oauth/auth, /oauth/token, /oauth/profile), a plain sign-in
 *   service on the accounts it keeps, see IdentityProvider.
 * Both answer on one local port; the app is pointed at it with the system property server.url (or the
 * environment variable SERVER_URL), e.g. http://127.0.0.1:8080. Seed data: stubs/server/seed.json.
 * Alone: java -cp <classes> server.StandInServer [port]
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;

public class StandInServer {
    public Backend backend;
    public IdentityProvider sso;
    private final HttpServer http;

    public StandInServer(int port) throws IOException, JSONException {
        reset();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(Executors.newFixedThreadPool(4));
        http.start();
        backend.base = url();
    }

    /** Forgets all that happened: the state is the seed's again. */
    public synchronized void reset() throws IOException, JSONException {
        String seedPath = System.getProperty("server.seed", "stubs/server/seed.json");
        JSONObject seed = new JSONObject(new String(Files.readAllBytes(Paths.get(seedPath)), StandardCharsets.UTF_8));
        sso = new IdentityProvider(seed);
        backend = new Backend(seed, sso);
        if (http != null) {
            backend.base = url();
        }
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            String body = read(exchange.getRequestBody());
            Reply reply;
            if (path.startsWith("/pages/")) {
                String html = backend.page(path.substring("/pages/".length()));
                reply = new Reply(html == null ? 404 : 200, "text/html; charset=utf-8", html == null ? "" : html, null);
            } else if (path.startsWith("/oauth/")) {
                reply = sso.handle(exchange.getRequestMethod(), path.substring("/oauth/".length()),
                        form(exchange.getRequestURI().getRawQuery()), form(body),
                        exchange.getRequestHeaders().getFirst("Authorization"), url());
            } else {
                String apiPath = path.replaceFirst("^/service", "").replaceFirst("^/v1\\.0/", "");
                JSONObject json = body.isEmpty() ? new JSONObject() : new JSONObject(body);
                reply = Reply.json(backend.handle(apiPath, json).toString());
            }
            log(exchange.getRequestMethod() + " " + path + " -> " + reply.status);
            if (reply.location != null) {
                exchange.getResponseHeaders().add("Location", reply.location);
            }
            exchange.getResponseHeaders().add("Content-Type", reply.contentType);
            byte[] bytes = reply.body.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(reply.status, bytes.length == 0 ? -1 : bytes.length);
            if (bytes.length > 0) {
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(bytes);
                }
            }
        } catch (Exception e) {
            log("error: " + e);
            exchange.sendResponseHeaders(500, -1);
        } finally {
            exchange.close();
        }
    }

    static void log(String line) {
        if (Boolean.getBoolean("server.log")) {
            System.out.println("[server] " + line);
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toString("UTF-8");
    }

    static Map<String, String> form(String encoded) throws IOException {
        Map<String, String> values = new LinkedHashMap<>();
        if (encoded == null || encoded.isEmpty() || encoded.startsWith("{")) {
            return values;
        }
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            values.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return values;
    }

    static final class Reply {
        final int status;
        final String contentType;
        final String body;
        final String location;

        Reply(int status, String contentType, String body, String location) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
            this.location = location;
        }

        static Reply json(String body) {
            return new Reply(200, "application/json; charset=utf-8", body, null);
        }
    }

    public static void main(String[] args) throws Exception {
        System.setProperty("server.log", "true");
        StandInServer server = new StandInServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("server.url=" + server.url());
    }
}
