package app.logging.interceptor;

import IIIiliIIIi.I1IIl1lilI;
import IIIiliIIIi.I1iIi11l1i;
import IIIiliIIIi.iI1ill1lil;
import IIIiliIIIi.lilIl1Il11;
import IIIiliIIIi.lli1ll1iI1;
import IIIiliIIIi.lllil11lil;
import IIIiliIIIi.IiIi1IIIIi.IIiiiliIli.IliIiii1ll_2;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.util.text.TextUtils2;

/**
 * a logging interceptor
 *
 */
public class LoggingInterceptor implements I1iIi11l1i {

    public static class Config {
        public boolean enabled;//Ignore all logs unless true

        public int indent = 4;

        public Level level = Level.BASIC;

        public String tag;

        public String fallbackTag;

        /**
         * Request logs use tag and other logs use fallbackTag. Either one falls back to "LoggingI"
         * when it is null or empty.
         */
        public String getTag(boolean isRequest) {
            if (isRequest) {
                return TextUtils2.isEmpty(tag) ? "LoggingI" : tag;
            }
            return TextUtils2.isEmpty(fallbackTag) ? "LoggingI" : fallbackTag;
        }

        public final HashMap<String, String> headers = new HashMap<>();
        public final HashMap<String, String> queryParams = new HashMap<>();
    }

    public final boolean logBody;
    public final Config config;

    public LoggingInterceptor(Config config, AccessMarker marker) {
        this.config = config;
        // Read once here, so changing config.enabled later has no effect on this interceptor.
        logBody = config.enabled;
    }

    @Override
    public lllil11lil intercept(iI1I1ilI1i chain) throws IOException {
        IliIiii1ll_2 interceptorChain = (IliIiii1ll_2) chain;

        I1IIl1lilI request = interceptorChain.IliIiii1ll;
        // Configured headers and query parameters are added to every request, even when logging is
        // off.
        HashMap<String, String> headers = config.headers;
        if (headers.size() > 0) {
            I1IIl1lilI.iI1I1ilI1i requestBuild = new I1IIl1lilI.iI1I1ilI1i(request);
            for (String key : headers.keySet()) {
                requestBuild.iI1I1ilI1i(key, headers.get(key));
            }
            request = requestBuild.lIliii1iii();
        }

        HashMap<String, String> queryParams = config.queryParams;
        if (queryParams.size() > 0) {
            lli1ll1iI1 httpUrl = request.iI1I1ilI1i_4;
            lli1ll1iI1.iI1I1ilI1i urlBuild = httpUrl.il1III1iII(httpUrl.l1lIillll1);
            for (String key : queryParams.keySet()) {
                urlBuild.iI1I1ilI1i(key, queryParams.get(key));
            }
            I1IIl1lilI.iI1I1ilI1i requestBuild = new I1IIl1lilI.iI1I1ilI1i(request);
            requestBuild.IIiiiliIli(urlBuild.lIliii1iii());
            request = requestBuild.lIliii1iii();
        }

        // At NONE level, or when disabled, the modified request is forwarded without printing or
        // timing.
        if (!logBody || config.level == Level.NONE)
            return interceptorChain.iI1I1ilI1i(request);

        // A request with no body or no content type is treated as not readable and is printed as
        // binary.
        String requestType = request.IIil111llI != null && request.IIil111llI.contentType() != null
                ? request.IIil111llI.contentType().I1i1I1I1I1 : null;
        if (isReadableType(requestType))
            LogPrinter.printTextRequest(config, request);
        else
            LogPrinter.printBinaryRequest(config, request);

        // Timed with nanoTime. toMillis truncates, so 2,500,000 ns elapsed gives tookMs 2.
        long startMs = System.nanoTime();
        lllil11lil response = interceptorChain.lIliii1iii(request, interceptorChain.lIliii1iii_4, interceptorChain.I1i1I1I1I1, interceptorChain.IIil111llI);
        long tookMs = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - startMs);

        List<String> segmentList = request.iI1I1ilI1i_4.IIiiiliIli();
        String responseTime = response.IIllIIIllI.toString();
        int code = response.IIIiliIIIi_3;
        boolean isSuccessful = response.IIil111llI();
        String message = response.lIliIiIIiI;
        lilIl1Il11 responseBody = response.l1liIlI1ll;
        iI1ill1lil mediaType = responseBody.contentType();
        String mediaTypeString = mediaType != null ? mediaType.I1i1I1I1I1 : null;

        //PrintLog
        if (isReadableType(mediaTypeString)) {
            //Reading the body consumes it
            String bodyString = LogPrinter.formatBody(responseBody.string());
            String url = response.ll11Ilii1i.iI1I1ilI1i_4.l1lIillll1;
            LogPrinter.printTextResponse(config, tookMs, isSuccessful, code, responseTime, bodyString, segmentList, message, url);

            //Rebuild the response with a fresh body
            responseBody = lilIl1Il11.create(mediaType, bodyString);
            // Copies every other field from the original response, whose body has already been
            // read.
            lllil11lil.iI1I1ilI1i responseBuilder = new lllil11lil.iI1I1ilI1i(response);
            responseBuilder.IIiiiliIli = responseBody;
            return responseBuilder.iI1I1ilI1i();
        } else {
            // Binary bodies are never read, so the original response passes through unchanged.
            LogPrinter.printBinaryResponse(config, tookMs, isSuccessful, code, responseTime, segmentList, message);
            return response;
        }
    }

    /**
     * A case-sensitive substring check, and null is never readable. "application/json;
     * charset=utf-8" matches through "json".
     */
    public final boolean isReadableType(String contentType) {
        return contentType != null && (contentType.contains("json") || contentType.contains("xml") || contentType.contains("plain") || contentType.contains("html"));
    }
}
