package com.valrobex.androidscanner.moudle.ocr.model;

import android.app.Application;

import androidx.annotation.NonNull;

import com.valrobex.androidscanner.logic.data.repositor.AASDataRepository;

import me.goldze.mvvmhabit.base.BaseViewModel;

/**
 * Model of the OCR result screens.
 */
public class OcrDataVM extends BaseViewModel<AASDataRepository> {
    public OcrDataVM(@NonNull Application application, AASDataRepository model) {
        super(application, model);
    }
}
