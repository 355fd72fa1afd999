/*
 * Shows an OCR parse error's message as a long toast, as a Runnable that the OCR callback posts to
 * the UI thread.
 */
package app.main.topdf;

import android.widget.Toast;

import com.ocr.sdk.client.error.ParseException;

import tools.android.util.helper.ToastUtil;

public final class ErrorToastTask implements Runnable {
    public final ParseException error;

    public ErrorToastTask(ParseException error) {
        this.error = error;
    }

    @Override
    public final void run() {
        Toast toast = ToastUtil.toast;
        // A null message still shows a toast, because String.valueOf turns null into the text
        // "null".
        ToastUtil.show(String.valueOf(error.getMessage()), Toast.LENGTH_LONG);
    }
}
