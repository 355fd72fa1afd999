/*
 * Adapts OcrClient callbacks to an OcrCallback, forwarding a parse failure as an empty string and
 * a successful message as the result's text.
 */
package ocr.ui.ticket;

import ocr.sdk.core.api.OcrClient;
import ocr.sdk.core.api.exception.ParseException;
import ocr.sdk.core.api.model.OcrResult;
import app.ocr.request.RequestParams;

public class ScanResultForwarder implements OcrClient {

    public final OcrCallback handler;

    public ScanResultForwarder(OcrCallback handler) {
        this.handler =handler;
    }

    @Override
    public void onResult(ParseException e) {
        // An empty result tells the handler that recognition failed
        handler.onRecognized("");
    }

    @Override
    public void onMessage(Object message) {
        // The message is expected to be a RequestParams and is read through its OcrResult type;
        // any other object throws ClassCastException.
        OcrResult parse = (RequestParams)message;

        handler.onRecognized(parse.text);
    }
}
