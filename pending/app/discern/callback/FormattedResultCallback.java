/*
 * Receives a bank card recognition result from the OCR SDK and passes one text string to the
 * JsonFieldParser, built from the card number, card type name and bank name. On failure it passes
 * the SDK error message instead.
 */
package app.discern.callback;

import com.baidu.ocr.sdk.OnResultListener;
import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.BankCardResult;

public class FormattedResultCallback implements OnResultListener
{
    public final JsonFieldParser callback;

    public FormattedResultCallback(JsonFieldParser callback)
    {
        this.callback = callback;
    }

    @Override
    public void onResult(Object result)
    {
        // The cast assumes the SDK delivers a BankCardResult here; any other result type throws
        // ClassCastException.
        BankCardResult obj = (BankCardResult) result;
        String format = "";
        String text = String.format(format,
                obj.getBankCardNumber(), obj.getBankCardType().name(), obj.getBankName());
        callback.onText(text);
    }

    @Override
    public void onError(OCRError exception)
    {
        callback.onText(exception.getMessage());
    }

}
