/*
 * Binds in both directions. Under BR.vm, setVariable registers observers so changes to the view
 * model's phone and code are written into the two EditTexts. It also adds text watchers that copy
 * what the user types back into those fields. The other views are only cached for the screen to
 * wire itself.
 */
package com.valrobex.androidscanner.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.chad.library.BR;
import com.valrobex.androidscanner.R;
import com.valrobex.androidscanner.moudle.bind_phone.module.BindPhoneVM;

/**
 * Binding of layout activity_bind_phone, as the data-binding generator writes it.
 */
public class ActivityBindPhoneBinding extends ViewDataBinding {
    public final TextView backTv;
    public final EditText bindPhoneEt;
    public final EditText bindCodeEt;
    public final FrameLayout rlVerify;
    public final TextView loginGetVerificationCode;
    public final TextView loginBtn;
    public final ImageView ivAgree;
    public final TextView xieyi;
    public final TextView yinsi;
    protected BindPhoneVM mViewModel;

    public ActivityBindPhoneBinding(View root) {
        super(root);
        backTv = root.findViewById(R.id.back_tv);
        bindPhoneEt = root.findViewById(R.id.bind_phone_et);
        bindCodeEt = root.findViewById(R.id.bind_code_et);
        rlVerify = root.findViewById(R.id.rl_verify);
        loginGetVerificationCode = root.findViewById(R.id.login_get_verification_code);
        loginBtn = root.findViewById(R.id.login_btn);
        ivAgree = root.findViewById(R.id.iv_agree);
        xieyi = root.findViewById(R.id.xieyi);
        yinsi = root.findViewById(R.id.yinsi);
    }

    /**
     * Inflated with no parent, so the layout root's layout_ attributes are not turned into layout
     * params until the caller attaches the root.
     */
    public static ActivityBindPhoneBinding inflate(LayoutInflater inflater) {
        return new ActivityBindPhoneBinding(inflater.inflate(R.layout.activity_bind_phone, null, false));
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        // Any id other than BR.vm is refused with false, and nothing is bound.
        if (variableId != BR.vm) {
            return false;
        }
        mViewModel = (BindPhoneVM) value;
        clearObservers();
        // Copied to a local so the lambdas below keep this view model even if mViewModel is later
        // replaced.
        BindPhoneVM vm = mViewModel;
        // Model to view: each change to phone or code is passed to setIfChanged along with its
        // EditText.
        observe(vm.getPhone(), () -> setIfChanged(bindPhoneEt, vm.getPhone().get()));
        observe(vm.getCode(), () -> setIfChanged(bindCodeEt, vm.getCode().get()));
        // View to model: after each edit the field's text is written into phone or code, so the
        // model holds what the user typed.
        bindPhoneEt.addTextChangedListener(new AfterTextChanged(s -> vm.getPhone().set(s)));
        bindCodeEt.addTextChangedListener(new AfterTextChanged(s -> vm.getCode().set(s)));
        return true;
    }
}
