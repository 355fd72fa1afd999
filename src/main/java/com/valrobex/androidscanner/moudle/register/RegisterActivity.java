/*
 * A screen that reads the flow type from the add_find_key extra, titles itself by it, and asks
 * RegisterVM to send a code to the typed phone. Once the model reports the code sent, it opens
 * SmsActivity with the phone and the same type, so later steps know which flow they are in. Result
 * messages go to RegisterResultObserver.
 */
package com.valrobex.androidscanner.moudle.register;

import android.content.Intent;
import android.os.Bundle;

import androidx.lifecycle.ViewModelProviders;

import com.valrobex.androidscanner.R;
import com.valrobex.androidscanner.common.app.AppViewModelFactory;
import com.valrobex.androidscanner.databinding.ActivityRegisterBinding;
import com.valrobex.androidscanner.moudle.register.model.RegisterVM;
import com.valrobex.androidscanner.moudle.sms.module.SmsActivity;

import app.ui.register.RegisterResultObserver;
import me.goldze.mvvmhabit.base.BaseActivity;

/**
 * First step of registering ("add_user") or of finding a password ("find_pwd"): the phone number,
 * to which the server sends a code; the SMS screen takes it from there.
 */
public class RegisterActivity extends BaseActivity<ActivityRegisterBinding, RegisterVM> {
    private String type;

    @Override
    public int initContentView(Bundle savedInstanceState) {
        return R.layout.activity_register;
    }

    @Override
    public int initVariableId() {
        return 4;
    }

    @Override
    public RegisterVM initViewModel() {
        AppViewModelFactory factory = AppViewModelFactory.getInstance(getApplication());
        return ViewModelProviders.of(this, factory).get(RegisterVM.class);
    }

    @Override
    public void initData() {
        type = getIntent().getStringExtra("add_find_key");
        // Any type other than find_pwd, including a missing extra, gets the register title.
        binding.registerTitle.setText("find_pwd".equals(type) ? "找回密码" : "注册账号");
    }

    @Override
    @SuppressWarnings("unchecked")
    public void initViewObservable() {
        viewModel.result.observe(this, new RegisterResultObserver(this));
    }

    @Override
    protected void initEvent() {
        binding.registerBack.setOnClickListener(v -> finish());
        binding.registerNext.setOnClickListener(v -> {
            // Trimmed so that surrounding spaces do not count toward the model's length check.
            String phone = binding.registerPhone.getText().toString().trim();
            // The lambda runs only after the server confirms the code was sent, so SmsActivity
            // never opens on a failed request.
            viewModel.getCode(phone, () -> {
                Intent intent = new Intent(this, SmsActivity.class);
                intent.putExtra("phone", phone);
                intent.putExtra("add_find_key", type);
                startActivity(intent);
            });
        });
    }
}
