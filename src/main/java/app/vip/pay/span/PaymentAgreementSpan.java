/*
 * Makes a span of text in the payment confirmation dialog clickable. A click opens WebViewActivity
 * from the dialog's activity with "type_key" set to 6. The dialog reference is kept only to reach
 * that activity.
 */
package app.vip.pay.span;

import android.content.Intent;
import android.text.style.ClickableSpan;
import android.view.View;

import com.example.module_base.WebViewActivity;
import com.valrobex.androidscanner.moudle.vip.dialog.ConfirmPaymentDialog;

// 点击弹出支付的下方文字提示
public final class PaymentAgreementSpan extends ClickableSpan {
    public final ConfirmPaymentDialog dialog; // 传入的Dialog对象引用，用于获取或操作与该Dialog相关的数据或方法

    public PaymentAgreementSpan(ConfirmPaymentDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View widget) {
        Intent intent = new Intent(dialog.activity, WebViewActivity.class); // 创建Intent并指定跳转页面
        // This value is what tells this page apart from the privacy span, which sends 2 under the
        // same key.
        intent.putExtra("type_key", 6); // 向Intent附加额外数据，键为"type_key"，值为6
        dialog.activity.startActivity(intent); // 启动Intent，跳转到指定页面
    }
}
