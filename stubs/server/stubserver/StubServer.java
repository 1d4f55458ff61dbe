/*
 * Stand-in for the app's four servers, which can't be had here: the more-apps catalogue, the ads
 * timer, the marketing slide's server and the icon host. A plain HTTP server on 127.0.0.1:80 that
 * answers from the files in stubs/data and stubs/icons; stubs/hosts points the servers' hostnames
 * at it (-Djdk.net.hosts.file). Started by the tests that need it and by the start. See README.md.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class StubServer {

    private static final Path DATA = Paths.get("stubs", "data");
    private static final Path ICONS = Paths.get("stubs", "icons");

    private static HttpServer server;
    /** e-mail address -> name of each subscriber of the marketing slide */
    private static final Map<String, String> subscribers = new ConcurrentHashMap<>();

    public static synchronized void start() throws IOException {
        if (server != null) {
            return;
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        server.createContext("/moreApps/index.php", exchange -> {
            String lang = query(exchange).getOrDefault("lang", "en");
            JsonObject catalogue = JsonParser.parseString(read(DATA.resolve("moreapps.json"))).getAsJsonObject();
            JsonElement groups = catalogue.has(lang) ? catalogue.get(lang) : catalogue.get("en");
            send(exchange, 200, "application/json", groups.toString().getBytes(StandardCharsets.UTF_8));
        });
        server.createContext("/adsTimer/index.php", exchange ->
                send(exchange, 200, "application/json", Files.readAllBytes(DATA.resolve("adstimer.json"))));
        server.createContext("/mktSlideProj/index.php", exchange ->
                send(exchange, 200, "application/json", Files.readAllBytes(DATA.resolve("mkt_slide.json"))));
        server.createContext("/mktSlideProj/enterSubscribers.php", exchange -> {
            Map<String, String> query = query(exchange);
            String name = query.get("userNames");
            String email = query.get("emailAddress");
            JsonObject reply = new JsonObject();
            if (name == null || email == null) {
                reply.addProperty("error", "userNames and emailAddress are required");
            } else if (subscribers.putIfAbsent(email.toLowerCase(), name) == null) {
                reply.addProperty("urlresponse", "Subscribed successfully, thank you " + name + "!");
            } else {
                reply.addProperty("urlresponse", "This e-mail address is already subscribed.");
            }
            JsonArray answer = new JsonArray();
            answer.add(reply);
            send(exchange, 200, "application/json", answer.toString().getBytes(StandardCharsets.UTF_8));
        });
        server.createContext("/apps/marketing/", exchange -> {
            Path icon = ICONS.resolve(Paths.get(exchange.getRequestURI().getPath()).getFileName().toString());
            if (Files.isRegularFile(icon)) {
                send(exchange, 200, "image/png", Files.readAllBytes(icon));
            } else {
                send(exchange, 404, "text/plain", "no such icon".getBytes(StandardCharsets.UTF_8));
            }
        });
        server.start();
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    /** The subscribers stored so far, by e-mail address. */
    public static Map<String, String> subscribers() {
        return subscribers;
    }

    private static String read(Path file) throws IOException {
        return new String(Files.readAllBytes(file), StandardCharsets.UTF_8);
    }

    private static Map<String, String> query(HttpExchange exchange) throws UnsupportedEncodingException {
        Map<String, String> values = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int equals = pair.indexOf('=');
                if (equals > 0) {
                    values.put(URLDecoder.decode(pair.substring(0, equals), "UTF-8"),
                            URLDecoder.decode(pair.substring(equals + 1), "UTF-8"));
                }
            }
        }
        return values;
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
