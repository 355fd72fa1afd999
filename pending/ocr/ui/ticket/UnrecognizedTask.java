package ocr.ui.ticket;

import com.valrobex.androidscanner.moudle.ocr.CompanyTicketOcrActivity;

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
        CompanyTicketOcrActivity activity = this.activity;
        Objects.requireNonNull(activity);

        ToastUtil.show("无法识别", 0);
        activity.l1lIillll1();
    }
}
