/*
 * Shows one chosen plan on the VIP payment sheet and sends the user's tap to the chosen payment
 * method. The plan's name and price fill the header. The agreement and privacy lines become
 * tappable spans built with this dialog. The WeChat and Alipay buttons get listeners bound to the
 * hosting VipActivity, and the close button only dismisses.
 */
package com.valrobex.androidscanner.moudle.vip.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import com.valrobex.androidscanner.R;
import com.valrobex.androidscanner.common.entity.VipBean;
import com.valrobex.androidscanner.moudle.vip.VipActivity;

import app.vip.pay.AliPayClickListener;
import app.vip.pay.WeChatPayClickListener;
import app.vip.pay.span.PaymentAgreementSpan;
import app.vip.pay.span.PaymentPrivacySpan;

/**
 * Confirms the chosen plan and its price, links the payment agreements, and pays by WeChat or
 * Alipay.
 */
public class ConfirmPaymentDialog extends Dialog {
    public final VipActivity activity;
    private final VipBean plan;

    public ConfirmPaymentDialog(VipActivity activity, VipBean plan) {
        super(activity, R.style.NoBackGroundDialog);
        this.activity = activity;
        this.plan = plan;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_confirm_payment);
        ((TextView) findViewById(R.id.confirm_plan_tv)).setText(plan.getName() + "  ¥" + plan.getPrice());
        link(R.id.confirm_agreement_tv, new PaymentAgreementSpan(this));
        link(R.id.confirm_privacy_tv, new PaymentPrivacySpan(this));
        findViewById(R.id.confirm_wechat_tv).setOnClickListener(new WeChatPayClickListener(activity));
        findViewById(R.id.confirm_alipay_tv).setOnClickListener(new AliPayClickListener(activity));
        findViewById(R.id.confirm_close).setOnClickListener(v -> dismiss());
    }

    /**
     * The span covers the view's whole current text, so the label from the layout must already be
     * in place when onCreate calls this.
     */
    private void link(int id, Object span) {
        TextView view = findViewById(id);
        SpannableString text = new SpannableString(view.getText());
        text.setSpan(span, 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        view.setText(text);
        // Without LinkMovementMethod, taps on the text are not passed to its spans.
        view.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
