/*
 * Handles a general OCR result and forwards its raw JSON response string to the JsonFieldParser.
 * On failure it forwards the SDK error message through the same onText call, so the receiver gets
 * both outcomes through one method.
 */
package app.discern.callback;

import com.baidu.ocr.sdk.OnResultListener;
import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.GeneralResult;
import com.baidu.ocr.sdk.model.WordSimple;

public class ListResultCallback implements OnResultListener
{
    public final JsonFieldParser callback;

    public ListResultCallback(JsonFieldParser callback)
    {
        this.callback = callback;
    }

    @Override
    public void onResult(Object result)
    {
        // The cast assumes the SDK passes a GeneralResult; any other type throws
        // ClassCastException.
        GeneralResult obj = (GeneralResult) result;
        String text = obj.getJsonRes();

        StringBuilder sb = new StringBuilder();
        for (WordSimple item : obj.getWordList())
        {
            String itemText = item.getWords();
            sb.append(itemText);
            sb.append("\n");
        }
        callback.onText(text);
    }

    @Override
    public void onError(OCRError exception)
    {
        callback.onText(exception.getMessage());
    }

}
