package com.valrobex.androidscanner.moudle.main.model;

import androidx.lifecycle.ViewModel;

/**
 * Model of the document list.
 */
public class FileViewModel extends ViewModel {
}
