/*
 * Gives the guide screen a view model bound to the shared AASDataRepository, with nothing of its
 * own beyond the base class.
 */
package com.valrobex.androidscanner.moudle.guide;

import android.app.Application;

import androidx.annotation.NonNull;

import com.valrobex.androidscanner.logic.data.repositor.AASDataRepository;

import me.goldze.mvvmhabit.base.BaseViewModel;

/**
 * Model of the guide screen.
 */
public class GuideVM extends BaseViewModel<AASDataRepository> {
    public GuideVM(@NonNull Application application, AASDataRepository model) {
        super(application, model);
    }
}
