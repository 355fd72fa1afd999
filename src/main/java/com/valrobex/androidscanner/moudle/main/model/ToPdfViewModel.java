package com.valrobex.androidscanner.moudle.main.model;

import androidx.lifecycle.ViewModel;

/**
 * Model of the to-PDF screen.
 */
public class ToPdfViewModel extends ViewModel {
}
