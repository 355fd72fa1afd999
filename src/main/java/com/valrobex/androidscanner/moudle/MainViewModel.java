/*
 * Gives the main screen a view model bound to the shared AASDataRepository, with nothing of its
 * own beyond the base class.
 */
package com.valrobex.androidscanner.moudle;

import android.app.Application;

import androidx.annotation.NonNull;

import com.valrobex.androidscanner.logic.data.repositor.AASDataRepository;

import me.goldze.mvvmhabit.base.BaseViewModel;

/**
 * Model of the main screen.
 */
public class MainViewModel extends BaseViewModel<AASDataRepository> {
    public MainViewModel(@NonNull Application application, AASDataRepository model) {
        super(application, model);
    }
}
