/*
 * A view model for the SMS screen that only passes the application and repository to BaseViewModel
 * and holds no state.
 */
package com.valrobex.androidscanner.moudle.sms.module;

import android.app.Application;

import androidx.annotation.NonNull;

import com.valrobex.androidscanner.logic.data.repositor.AASDataRepository;

import me.goldze.mvvmhabit.base.BaseViewModel;

/**
 * Model of the SMS code screen.
 */
public class SmsVM extends BaseViewModel<AASDataRepository> {
    public SmsVM(@NonNull Application application, AASDataRepository model) {
        super(application, model);
    }
}
