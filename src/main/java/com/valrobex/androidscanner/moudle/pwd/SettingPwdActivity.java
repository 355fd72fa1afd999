/*
 * A screen that collects a new password twice and passes it to SettingPwdVM, along with the phone,
 * code and flow type from its starting Intent. The model's ResultInfo comes back through LiveData.
 * Its message is always toasted, and the screen closes only when the result says so, which
 * SettingPwdVM does only after the server accepts the password.
 */
package com.valrobex.androidscanner.moudle.pwd;

import android.os.Bundle;
import android.widget.Toast;

import androidx.lifecycle.ViewModelProviders;

import com.example.module_base.utils.ToastUtil;
import com.valrobex.androidscanner.R;
import com.valrobex.androidscanner.common.app.AppViewModelFactory;
import com.valrobex.androidscanner.databinding.ActivitySettingPwdBinding;
import com.valrobex.androidscanner.moudle.pwd.module.SettingPwdVM;

import me.goldze.mvvmhabit.base.BaseActivity;

/**
 * Last step of registering or finding a password: the password, twice.
 */
public class SettingPwdActivity extends BaseActivity<ActivitySettingPwdBinding, SettingPwdVM> {

    @Override
    public int initContentView(Bundle savedInstanceState) {
        return R.layout.activity_setting_pwd;
    }

    @Override
    public int initVariableId() {
        return 4;
    }

    @Override
    public SettingPwdVM initViewModel() {
        AppViewModelFactory factory = AppViewModelFactory.getInstance(getApplication());
        return ViewModelProviders.of(this, factory).get(SettingPwdVM.class);
    }

    @Override
    public void initViewObservable() {
        viewModel.result.observe(this, result -> {
            ToastUtil.show(result.message, Toast.LENGTH_SHORT);
            if (result.shouldFinish) {
                finish();
            }
        });
    }

    @Override
    protected void initEvent() {
        binding.settingBack.setOnClickListener(v -> finish());
        // The extras are read at tap time, so any missing one arrives as null; the two password
        // fields are passed untrimmed.
        binding.settingSure.setOnClickListener(v -> viewModel.submit(getIntent().getStringExtra("phone"),
                getIntent().getStringExtra("code"), getIntent().getStringExtra("add_find_key"),
                binding.settingPwd.getText().toString(), binding.settingPwdAgain.getText().toString()));
    }
}
