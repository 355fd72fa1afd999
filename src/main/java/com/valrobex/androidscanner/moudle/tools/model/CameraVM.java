/*
 * A view model for the tools camera screen that passes the application and repository to
 * BaseViewModel and adds nothing else.
 */
package com.valrobex.androidscanner.moudle.tools.model;

import android.app.Application;

import androidx.annotation.NonNull;

import com.valrobex.androidscanner.logic.data.repositor.AASDataRepository;

import me.goldze.mvvmhabit.base.BaseViewModel;

/**
 * Model of the tools camera screen.
 */
public class CameraVM extends BaseViewModel<AASDataRepository> {
    public CameraVM(@NonNull Application application, AASDataRepository model) {
        super(application, model);
    }
}
