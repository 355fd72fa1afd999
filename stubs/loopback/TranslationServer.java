package loopback;

import static loopback.LoopbackServers.md5;
import static loopback.LoopbackServers.quote;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.Map;

/**
 * Stand-in for the outside text translation server (api/trans/vip/translate): checks the
 * request's signature with the app's key and answers each line of the text marked with the
 * target language; no served package translates.
 */
public final class TranslationServer {
    private static final String APP_ID = "YOUR_BAIDU_APPID";
    private static final String SECRET = "YOUR_BAIDU_SECRET_KEY";

    private TranslationServer() {
    }

    static void translate(HttpExchange exchange) throws IOException {
        Map<String, String> form = LoopbackServers.form(exchange);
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
        LoopbackServers.respond(exchange, json);
    }
}
