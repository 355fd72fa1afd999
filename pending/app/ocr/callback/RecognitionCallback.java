/*
 * Turns raw recognition responses into callbacks on an OcrClient. Parse success, parse failure and
 * transport failure are each posted to the dispatcher's handler, so the client's methods run on
 * that handler's thread rather than the caller's.
 */
package app.ocr.callback;

import app.ocr.OcrClient;
import app.ocr.exception.ParseException;

public class RecognitionCallback implements ResultListener {
    public final ResponseParser parser;
    public final OcrClient client;
    public final RequestDispatcher host;

    public RecognitionCallback(RequestDispatcher host, OcrClient client, ResponseParser parser) {
        this.host = host;
        this.client = client;
        this.parser = parser;
    }

    @Override
    public void onResponse(String response) {
        try {
            // If parsing throws, the result post never happens and only onError is posted.
            final Object result = parser.parse(response);
            // Results are delivered through the dispatcher's handler
            host.handler.post(() -> client.onResult(result));
        } catch (ParseException e) {
            host.handler.post(() -> client.onError(e));
        }
    }

    @Override
    public void onError(final Throwable error) {
        // Transport failures go through the dispatcher's static helper with a fixed code and
        // message rather than calling client.onError directly.
        host.handler.post(() -> RequestDispatcher.deliverError(client, 283504, "Network error", error));
    }
}
