/*
 * Passes the raw JSON of any OCR response to the JsonFieldParser unchanged, or the SDK error
 * message when recognition fails. Both outcomes reach the same onText method.
 */
package app.discern.callback;

import com.baidu.ocr.sdk.OnResultListener;
import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.OcrResponseResult;

public class SingleResultCallback implements OnResultListener
{
    public final JsonFieldParser callback;

    public SingleResultCallback(JsonFieldParser callback)
    {
        this.callback = callback;
    }

    @Override
    public void onResult(Object result)
    {
        OcrResponseResult obj = (OcrResponseResult) result;

        String text = obj.getJsonRes();
        callback.onText(text);
    }

    @Override
    public void onError(OCRError exception)
    {
        callback.onText(exception.getMessage());
    }

}
