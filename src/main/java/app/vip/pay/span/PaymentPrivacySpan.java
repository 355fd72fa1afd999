/*
 * Clickable text span for the payment confirmation dialog that opens WebViewActivity with
 * "type_key" 2. It follows the same route the agreement span uses with 6.
 */
package app.vip.pay.span;

import android.content.Intent;
import android.text.style.ClickableSpan;
import android.view.View;

import com.example.module_base.WebViewActivity;
import com.valrobex.androidscanner.moudle.vip.dialog.ConfirmPaymentDialog;

public final class PaymentPrivacySpan extends ClickableSpan {

    public final ConfirmPaymentDialog dialog;

    public PaymentPrivacySpan(ConfirmPaymentDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View widget) {
        // The Intent is built from the dialog's activity rather than the widget's context, so the
        // page is started from that activity.
        Intent intent = new Intent(
                dialog.activity, WebViewActivity.class
        );
        intent.putExtra("type_key", 2);
        dialog.activity.startActivity(intent);
    }
}
