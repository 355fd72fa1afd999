package com.valrobex.androidscanner.testing;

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

/**
 * The servers the app talks to, on this machine at the app's API_BASE_URL (127.0.0.1:18080).
 * Translation (api/trans/vip/translate): checks the request's signature with the app's key and
 * answers each line of the text marked with the target language; no served package translates.
 */
public final class LoopbackServers {
    public static final int PORT = 18080;
    private static final String APP_ID = "YOUR_BAIDU_APPID";
    private static final String SECRET = "YOUR_BAIDU_SECRET_KEY";
    private static HttpServer server;

    private LoopbackServers() {
    }

    public static synchronized void start() throws IOException {
        if (server != null) {
            return;
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
        server.createContext("/api/trans/vip/translate", LoopbackServers::translate);
        server.start();
    }

    private static void translate(HttpExchange exchange) throws IOException {
        Map<String, String> form = form(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        String q = form.getOrDefault("q", "");
        String json;
        if (!md5(APP_ID + q + form.get("salt") + SECRET).equals(form.get("sign")) || !APP_ID.equals(form.get("appid"))) {
            json = "{\"error_code\":\"54001\",\"error_msg\":\"Invalid Sign\"}";
        } else {
            StringBuilder results = new StringBuilder();
            for (String line : q.split("\n")) {
                if (results.length() > 0) {
                    results.append(',');
                }
                results.append("{\"src\":").append(quote(line)).append(",\"dst\":")
                        .append(quote("[" + form.get("to") + "] " + line)).append('}');
            }
            json = "{\"from\":" + quote(form.get("from")) + ",\"to\":" + quote(form.get("to"))
                    + ",\"trans_result\":[" + results + "]}";
        }
        byte[] body = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, String> form(String body) {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            String[] kv = pair.split("=", 2);
            if (kv.length == 2) {
                form.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    private static String quote(String text) {
        return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
