package com.valrobex.androidscanner.moudle.main.model;

import androidx.lifecycle.ViewModel;

/**
 * Model of the QR code result screen.
 */
public class CodeResultViewModel extends ViewModel {
}
