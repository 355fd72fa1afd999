package com.valrobex.androidscanner.moudle.pwd.module;

import android.app.Application;

import androidx.annotation.NonNull;

import com.valrobex.androidscanner.logic.data.repositor.AASDataRepository;

import me.goldze.mvvmhabit.base.BaseViewModel;

/**
 * Model of the set-password screen.
 */
public class SettingPwdVM extends BaseViewModel<AASDataRepository> {
    public SettingPwdVM(@NonNull Application application, AASDataRepository model) {
        super(application, model);
    }
}
