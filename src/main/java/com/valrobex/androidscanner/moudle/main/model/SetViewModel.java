package com.valrobex.androidscanner.moudle.main.model;

import androidx.lifecycle.ViewModel;

/**
 * Model of the settings screen.
 */
public class SetViewModel extends ViewModel {
}
