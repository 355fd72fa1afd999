package loopback;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in host for the outside servers the app talks to: one HTTP server on this machine at the
 * app's API_BASE_URL (127.0.0.1:18080), serving AccountServer, TranslationServer,
 * TableOcrServer and ObjectCountServer. The start and the tests start it.
 */
public final class LoopbackServers {
    public static final int PORT = 18080;
    private static HttpServer server;

    private LoopbackServers() {
    }

    public static void start() throws IOException {
        // Each Robolectric sandbox loads its own copy of these classes; the JVM's one server, and
        // the state its handlers keep, live in the system properties where every copy finds them.
        synchronized (System.getProperties()) {
            if (System.getProperties().get("loopback.server") != null) {
                return;
            }
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
            server.createContext("/api/trans/vip/translate", TranslationServer::translate);
            server.createContext("/passport/api", AccountServer::passport);
            server.createContext("/form_ocr/request", TableOcrServer::request);
            server.createContext("/form_ocr/get_request_result", TableOcrServer::result);
            server.createContext("/form_ocr/file", TableOcrServer::file);
            server.createContext("/rpc/2.0/ai_custom/v1/detection", ObjectCountServer::detect);
            server.start();
            System.getProperties().put("loopback.server", server);
        }
    }

    /** A map shared by every copy of the servers in this JVM. */
    @SuppressWarnings("unchecked")
    static Map<String, String> shared(String name) {
        return (Map<String, String>) System.getProperties().computeIfAbsent("loopback." + name, k -> new ConcurrentHashMap<String, String>());
    }

    static void respond(HttpExchange exchange, String json) throws IOException {
        byte[] body = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    static Map<String, String> form(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            String[] kv = pair.split("=", 2);
            if (kv.length == 2) {
                form.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    static String quote(String text) {
        return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
