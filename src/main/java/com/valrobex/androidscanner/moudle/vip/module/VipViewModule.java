package com.valrobex.androidscanner.moudle.vip.module;

import android.app.Application;

import androidx.annotation.NonNull;

import com.valrobex.androidscanner.logic.data.repositor.AASDataRepository;

import me.goldze.mvvmhabit.base.BaseViewModel;

/**
 * Model of the VIP screen.
 */
public class VipViewModule extends BaseViewModel<AASDataRepository> {
    public VipViewModule(@NonNull Application application, AASDataRepository model) {
        super(application, model);
    }
}
