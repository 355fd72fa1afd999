/*
 * View model that binds an AASDataRepository to its screen through the base class; it adds no
 * state, and onDestroy only defers to the base.
 */
package com.valrobex.androidscanner.moudle.aas.model;

import android.app.Application;

import androidx.annotation.NonNull;

import com.valrobex.androidscanner.logic.data.repositor.AASDataRepository;

import me.goldze.mvvmhabit.base.BaseViewModel;

public class AasVM extends BaseViewModel<AASDataRepository> {
    public AasVM(@NonNull Application application, AASDataRepository model) {
        super(application, model);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
