/*
 * OkHttp interceptor that first adds the configured headers and query parameters to each outgoing
 * request. Then, if logging is on and the level is not NONE, it prints the request, times the call
 * and prints the response through LogPrinter. Text-like response bodies are read in full,
 * formatted and printed. The response is then rebuilt around the formatted string, because reading
 * consumes the original body. Other content types are logged without their body.
 */
package app.logging.interceptor;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.util.text.TextUtils2;

/**
 * a logging interceptor
 *
 */
public class LoggingInterceptor implements Interceptor {

    public static class Config {
        public boolean enabled;//Ignore all logs unless true

        public int indent = 4;

        public Level level = Level.BASIC;

        public String tag;

        public String fallbackTag;

        /**
         * Requests log under tag and responses under fallbackTag; a null or empty value falls back
         * to "LoggingI".
         */
        public String getTag(boolean isRequest) {
            if (isRequest) {
                return TextUtils2.isEmpty(tag) ? "LoggingI" : tag;
            }
            return TextUtils2.isEmpty(fallbackTag) ? "LoggingI" : fallbackTag;
        }

        /**
         * Set on every request with header(), which replaces any existing value of the same name.
         */
        public final HashMap<String, String> headers = new HashMap<>();
        /**
         * Appended with addQueryParameter, so a name already in the URL gets a second value rather
         * than being replaced.
         */
        public final HashMap<String, String> queryParams = new HashMap<>();
    }

    /**
     * Copied from config.enabled once at construction, so toggling enabled later has no effect on
     * this instance.
     */
    public final boolean logBody;
    public final Config config;

    public LoggingInterceptor(Config config, AccessMarker marker) {
        this.config = config;
        logBody = config.enabled;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        HashMap<String, String> headers = config.headers;
        if (headers.size() > 0) {
            Request.Builder requestBuild = request.newBuilder();
            for (String key : headers.keySet()) {
                requestBuild.header(key, headers.get(key));
            }
            request = requestBuild.build();
        }

        HashMap<String, String> queryParams = config.queryParams;
        if (queryParams.size() > 0) {
            HttpUrl.Builder urlBuild = request.url().newBuilder();
            for (String key : queryParams.keySet()) {
                urlBuild.addQueryParameter(key, queryParams.get(key));
            }
            request = request.newBuilder().url(urlBuild.build()).build();
        }

        if (!logBody || config.level == Level.NONE)
            return chain.proceed(request);

        // A missing body or content type gives null, which isReadableType rejects, so such
        // requests take the binary path.
        String requestType = request.body() != null && request.body().contentType() != null
                ? request.body().contentType().toString() : null;
        if (isReadableType(requestType))
            LogPrinter.printTextRequest(config, request);
        else
            LogPrinter.printBinaryRequest(config, request);

        // Holds nanoseconds despite its name; for example, a difference of 2,500,000 ns becomes 2
        // ms after the truncating conversion below.
        long startMs = System.nanoTime();
        Response response = chain.proceed(request);
        long tookMs = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - startMs);

        List<String> segmentList = request.url().encodedPathSegments();
        // Holds the full response header block as text, not a time.
        String responseTime = response.headers().toString();
        int code = response.code();
        boolean isSuccessful = response.isSuccessful();
        String message = response.message();
        ResponseBody responseBody = response.body();
        MediaType mediaType = responseBody.contentType();
        String mediaTypeString = mediaType != null ? mediaType.toString() : null;

        //PrintLog
        if (isReadableType(mediaTypeString)) {
            //Reading the body consumes it
            String bodyString = LogPrinter.formatBody(responseBody.string());
            String url = response.request().url().toString();
            LogPrinter.printTextResponse(config, tookMs, isSuccessful, code, responseTime, bodyString, segmentList, message, url);

            //Rebuild the response with a fresh body
            responseBody = ResponseBody.create(mediaType, bodyString);
            return response.newBuilder().body(responseBody).build();
        } else {
            LogPrinter.printBinaryResponse(config, tookMs, isSuccessful, code, responseTime, segmentList, message);
            return response;
        }
    }

    /**
     * Plain substring test: "application/json; charset=utf-8" and "text/html" pass, while
     * "image/png" and null do not.
     */
    public final boolean isReadableType(String contentType) {
        return contentType != null && (contentType.contains("json") || contentType.contains("xml") || contentType.contains("plain") || contentType.contains("html"));
    }
}
