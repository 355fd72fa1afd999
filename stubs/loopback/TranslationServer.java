package loopback;

import static loopback.LoopbackServers.md5;
import static loopback.LoopbackServers.quote;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.Map;

/**
 * Stand-in for the outside text translation server (api/trans/vip/translate): checks the
 * request's signature with the key of the app's text or picture translation client and answers each line of the text marked with the
 * target language; no served package translates.
 */
public final class TranslationServer {
    /** The placeholder app ids and keys of the app's two clients: text and picture translation. */
    private static final Map<String, String> KEYS = Map.of("YOUR_BAIDU_APPID", "YOUR_BAIDU_SECRET_KEY", "YOUR_APP_ID", "YOUR_SECRET_KEY");

    private TranslationServer() {
    }

    static void translate(HttpExchange exchange) throws IOException {
        Map<String, String> form = LoopbackServers.form(exchange);
        String q = form.getOrDefault("q", "");
        String json;
        String appId = String.valueOf(form.get("appid"));
        if (!KEYS.containsKey(appId) || !md5(appId + q + form.get("salt") + KEYS.get(appId)).equals(form.get("sign"))) {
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
