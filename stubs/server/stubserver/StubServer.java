/*
 * Stand-in for the app's four servers, which can't be had here: the more-apps catalogue, the ads
 * timer, the marketing slide's server and the icon host. A plain HTTP server on 127.0.0.1:80 that
 * answers from the files in stubs/data and stubs/icons, and an HTTPS one on 127.0.0.1:443 for the
 * marketing slide's subscriptions (certificate for www.kids-apps.example in stub-server.p12, which
 * the tests trust through stub-trust.p12); stubs/hosts points the servers' hostnames at them
 * (-Djdk.net.hosts.file). Started by the tests that need it and by the start. See README.md.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class StubServer {

    private static final Path DATA = Paths.get("stubs", "data");
    private static final Path ICONS = Paths.get("stubs", "icons");

    private static final Path KEY_STORE = Paths.get("stubs", "server", "stub-server.p12");
    private static final char[] KEY_STORE_PASSWORD = "stubserver".toCharArray();

    private static HttpServer server;
    private static HttpsServer tlsServer;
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
        tlsServer = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        tlsServer.setHttpsConfigurator(new HttpsConfigurator(tlsContext()));
        tlsServer.createContext("/mktSlideProj/enterSubscribers.php", exchange -> {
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
        tlsServer.start();
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
            tlsServer.stop(0);
            tlsServer = null;
        }
    }

    /** The subscribers stored so far, by e-mail address. */
    public static Map<String, String> subscribers() {
        return subscribers;
    }

    private static SSLContext tlsContext() throws IOException {
        try (InputStream in = Files.newInputStream(KEY_STORE)) {
            KeyStore keys = KeyStore.getInstance("PKCS12");
            keys.load(in, KEY_STORE_PASSWORD);
            KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keyManagers.init(keys, KEY_STORE_PASSWORD);
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(keyManagers.getKeyManagers(), null, null);
            return context;
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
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
