/*
 * Holds the login screen's views, each found once by id in the root view, and links two of them to
 * a LoginVM. Once setVariable receives a model, changes to its phone-number and code fields are
 * copied into loginUserEt and loginPwdEt. Each edit in those two fields is written back into the
 * same model field, so view and model follow each other both ways. Any other variable id is
 * refused and leaves the binding as it was.
 */
package com.valrobex.androidscanner.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.chad.library.BR;
import com.valrobex.androidscanner.R;
import com.valrobex.androidscanner.moudle.login.module.LoginVM;

/**
 * Binding of layout activity_login, as the data-binding generator writes it.
 */
public class ActivityLoginBinding extends ViewDataBinding {
    public final TextView backTv;
    public final TextView loginTitle;
    public final EditText loginUserEt;
    public final LinearLayout loginPwdRv;
    public final EditText loginPwdEt;
    public final FrameLayout rlVerify;
    public final TextView loginGetVerificationCode;
    public final TextView loginBtn;
    public final TextView loginRegister;
    public final TextView loginFind;
    public final TextView visitorLogin;
    public final TextView loginQq;
    public final TextView loginWx;
    public final ImageView ivAgree;
    public final TextView xieyi;
    public final TextView yinsi;
    /**
     * Null until setVariable receives the viewModel id, so typed text reaches no model before that
     * call.
     */
    protected LoginVM mViewModel;

    public ActivityLoginBinding(View root) {
        super(root);
        backTv = root.findViewById(R.id.back_tv);
        loginTitle = root.findViewById(R.id.login_title);
        loginUserEt = root.findViewById(R.id.login_user_et);
        loginPwdRv = root.findViewById(R.id.login_pwd_rv);
        loginPwdEt = root.findViewById(R.id.login_pwd_et);
        rlVerify = root.findViewById(R.id.rl_verify);
        loginGetVerificationCode = root.findViewById(R.id.login_get_verification_code);
        loginBtn = root.findViewById(R.id.login_btn);
        loginRegister = root.findViewById(R.id.login_register);
        loginFind = root.findViewById(R.id.login_find);
        visitorLogin = root.findViewById(R.id.visitor_login);
        loginQq = root.findViewById(R.id.login_qq);
        loginWx = root.findViewById(R.id.login_wx);
        ivAgree = root.findViewById(R.id.iv_agree);
        xieyi = root.findViewById(R.id.xieyi);
        yinsi = root.findViewById(R.id.yinsi);
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        if (variableId != BR.viewModel) {
            return false;
        }
        // The cast throws ClassCastException if a value of another type arrives with the viewModel
        // id.
        mViewModel = (LoginVM) value;
        clearObservers();
        LoginVM vm = mViewModel;
        // Model to view: the field is read again inside the callback each time it fires, so
        // loginUserEt shows the latest phone number rather than the value at bind time.
        observe(vm.getUserPhoneNum(), () -> setIfChanged(loginUserEt, vm.getUserPhoneNum().get()));
        observe(vm.getUserCodeNum(), () -> setIfChanged(loginPwdEt, vm.getUserCodeNum().get()));
        // View to model: the text after every edit is stored in the model, and together with the
        // observers above this makes a two-way link for both fields.
        loginUserEt.addTextChangedListener(new AfterTextChanged(s -> vm.getUserPhoneNum().set(s)));
        loginPwdEt.addTextChangedListener(new AfterTextChanged(s -> vm.getUserCodeNum().set(s)));
        return true;
    }
}
