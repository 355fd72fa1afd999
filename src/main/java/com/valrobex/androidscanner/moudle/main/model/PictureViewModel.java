package com.valrobex.androidscanner.moudle.main.model;

import androidx.lifecycle.ViewModel;

/**
 * Model of the picture screen.
 */
public class PictureViewModel extends ViewModel {
}
