package com.valrobex.androidscanner.moudle.main.model;

import androidx.lifecycle.ViewModel;

/**
 * Model of the OCR screen.
 */
public class OrcViewModel extends ViewModel {
}
