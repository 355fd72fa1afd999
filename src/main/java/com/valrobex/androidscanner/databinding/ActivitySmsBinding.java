/*
 * Holds the SMS step's phone label, the VerifyCodeView code input, a ProgressBar and the next
 * view, found by id in the root, and stores an SmsVM through setVariable. Nothing is observed or
 * listened to here, so showing smsWait and reading smsCode are left to the binding's user.
 */
package com.valrobex.androidscanner.databinding;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.chad.library.BR;
import com.valrobex.androidscanner.R;
import com.valrobex.androidscanner.fromwjm.widget.VerifyCodeView;
import com.valrobex.androidscanner.moudle.sms.module.SmsVM;

/**
 * Binding of layout activity_sms, as the data-binding generator writes it.
 */
public class ActivitySmsBinding extends ViewDataBinding {
    public final TextView smsPhone;
    public final VerifyCodeView smsCode;
    public final ProgressBar smsWait;
    public final TextView smsNext;
    protected SmsVM mViewModel;

    public ActivitySmsBinding(View root) {
        super(root);
        smsPhone = root.findViewById(R.id.sms_phone);
        smsCode = root.findViewById(R.id.sms_code);
        smsWait = root.findViewById(R.id.sms_wait);
        smsNext = root.findViewById(R.id.sms_next);
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        if (variableId != BR.viewModel) {
            return false;
        }
        // Cast to SmsVM, so a value of another type with this id throws here.
        mViewModel = (SmsVM) value;
        return true;
    }
}
