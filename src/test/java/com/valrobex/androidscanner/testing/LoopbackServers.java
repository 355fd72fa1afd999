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
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * The servers the app talks to, on this machine at the app's API_BASE_URL (127.0.0.1:18080).
 * Translation (api/trans/vip/translate): checks the request's signature with the app's key and
 * answers each line of the text marked with the target language; no served package translates.
 * Account (passport/api): checks each request's signature, sends SMS codes (printed, as the phone
 * would show them), checks codes, registers accounts and sets their passwords, logs in by code
 * or as a visitor, and binds a phone to an account. It grants no VIP unless a test calls
 * grantVip.
 */
public final class LoopbackServers {
    public static final int PORT = 18080;
    private static final String APP_ID = "YOUR_BAIDU_APPID";
    private static final String SECRET = "YOUR_BAIDU_SECRET_KEY";
    private static final String SIGN_KEY = "YOUR_SIGN_KEY";
    private static HttpServer server;
    private static final Map<String, String> smsCodes = new HashMap<>();
    private static final Map<String, String> vipUntil = new HashMap<>();
    private static final Map<String, String> passwords = new HashMap<>();
    private static final SecureRandom random = new SecureRandom();

    private LoopbackServers() {
    }

    public static synchronized void start() throws IOException {
        if (server != null) {
            return;
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
        server.createContext("/api/trans/vip/translate", LoopbackServers::translate);
        server.createContext("/passport/api", LoopbackServers::passport);
        server.start();
    }

    /** The stored password hash of the phone number's account, or null. */
    public static synchronized String password(String mobile) {
        return passwords.get(mobile);
    }

    /** The SMS code last sent to the phone number, as its owner reads it. */
    public static synchronized String lastSmsCode(String mobile) {
        return smsCodes.get(mobile);
    }

    /** Makes the account of the phone number VIP until the given "yyyy-MM-dd HH:mm:ss"; tests only. */
    public static synchronized void grantVip(String mobile, String until) {
        vipUntil.put(mobile, until);
    }

    private static synchronized void passport(HttpExchange exchange) throws IOException {
        Map<String, String> form = form(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        String method = form.remove("method");
        String timestamp = form.remove("timestamp");
        String nonce = form.remove("nonce");
        String sign = form.remove("sign");
        StringBuilder sorted = new StringBuilder();
        for (Map.Entry<String, String> entry : new TreeMap<>(form).entrySet()) {
            sorted.append(sorted.length() > 0 ? "&" : "").append(entry.getKey()).append('=').append(entry.getValue());
        }
        String json;
        if (!md5(SIGN_KEY + timestamp + nonce + method + sorted).equals(sign)) {
            json = "{\"ret\":403,\"msg\":\"签名错误\"}";
        } else if ("passport.sendms".equals(method) || "passport.regcode".equals(method)) {
            String code = String.format("%06d", random.nextInt(1_000_000));
            smsCodes.put(form.get("mobile"), code);
            System.out.println("(sms to " + form.get("mobile") + ": 验证码 " + code + ")");
            json = "{\"ret\":200,\"msg\":\"发送成功\"}";
        } else if ("passport.smsLogin".equals(method)) {
            String mobile = form.get("mobile");
            json = form.get("code") != null && form.get("code").equals(smsCodes.get(mobile))
                    ? login("m" + mobile, 1, vipUntil.getOrDefault(mobile, ""))
                    : "{\"ret\":400,\"msg\":\"验证码错误\"}";
        } else if ("passport.checkcode".equals(method)) {
            json = form.get("key") != null && form.get("key").equals(smsCodes.get(form.get("mobile")))
                    ? "{\"ret\":200,\"msg\":\"OK\"}" : "{\"ret\":400,\"msg\":\"验证码错误\"}";
        } else if ("passport.registerByMobile".equals(method) || "passport.setPassByFind".equals(method)) {
            String mobile = form.get("mobile");
            boolean known = passwords.containsKey(mobile);
            if (form.get("code") == null || !form.get("code").equals(smsCodes.get(mobile))) {
                json = "{\"ret\":400,\"msg\":\"验证码错误\"}";
            } else if (known == "passport.registerByMobile".equals(method)) {
                json = known ? "{\"ret\":401,\"msg\":\"账号已存在\"}" : "{\"ret\":402,\"msg\":\"账号不存在\"}";
            } else {
                passwords.put(mobile, form.get("password"));
                json = "{\"ret\":200,\"msg\":\"OK\"}";
            }
        } else if ("passport.bindPhone".equals(method)) {
            String mobile = form.get("mobile");
            json = form.get("code") != null && form.get("code").equals(smsCodes.get(mobile))
                    ? login(form.get("user_id"), 1, vipUntil.getOrDefault(mobile, ""))
                    : "{\"ret\":400,\"msg\":\"验证码错误\"}";
        } else if ("passport.visitorLogin".equals(method)) {
            json = login("v" + form.get("openId"), 3, "");
        } else {
            json = "{\"ret\":404,\"msg\":\"未知方法\"}";
        }
        respond(exchange, json);
    }

    private static String login(String id, int type, String vipExpireTime) {
        return "{\"ret\":200,\"msg\":\"OK\",\"data\":{\"id\":" + quote(id) + ",\"type\":" + type
                + ",\"vipexpiretime\":" + quote(vipExpireTime) + "}}";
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
        respond(exchange, json);
    }

    private static void respond(HttpExchange exchange, String json) throws IOException {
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
