package com.valrobex.androidscanner.moudle.register.model;

import android.app.Application;

import androidx.annotation.NonNull;

import com.valrobex.androidscanner.logic.data.repositor.AASDataRepository;

import me.goldze.mvvmhabit.base.BaseViewModel;

/**
 * Model of the register screen.
 */
public class RegisterVM extends BaseViewModel<AASDataRepository> {
    public RegisterVM(@NonNull Application application, AASDataRepository model) {
        super(application, model);
    }
}
