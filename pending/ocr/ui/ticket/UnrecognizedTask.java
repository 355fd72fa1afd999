/*
 * Runs on the UI thread to show a short toast, then calls dismissDialog on the activity it was
 * built with.
 */
package ocr.ui.ticket;

import com.valrobex.androidscanner.moudle.ocr.CompanyTicketOcrActivity;

import android.widget.Toast;

import java.util.Objects;

import app.common.base.util.ToastUtil;

/**
 * CompanyOcrResultHandler posts this through runOnUiThread when recognition returns an empty
 * string.
 */
public final class UnrecognizedTask implements Runnable {
    public final CompanyTicketOcrActivity activity;

    public UnrecognizedTask(CompanyTicketOcrActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // A null activity throws here, before any toast appears.
        Objects.requireNonNull(activity);

        ToastUtil.show("无法识别", Toast.LENGTH_SHORT);
        activity.dismissDialog();
    }
}
