/*
 * A view model for the tools tab that keeps the selected tool list index as LiveData starting at
 * 0; the application and repository go straight to BaseViewModel.
 */
package com.valrobex.androidscanner.moudle.main.model;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.valrobex.androidscanner.logic.data.repositor.AASDataRepository;

import me.goldze.mvvmhabit.base.BaseViewModel;

/**
 * Model of the tools tab: the chosen tool list.
 */
public class ToolsVM extends BaseViewModel<AASDataRepository> {
    /** The engineering list (0) first. */
    public final MutableLiveData<Integer> toolType = new MutableLiveData<>(0);

    public ToolsVM(@NonNull Application application, AASDataRepository model) {
        super(application, model);
    }
}
