package com.ixravo.module_ruler.widget

import android.util.TypedValue

import me.goldze.mvvmhabit.base.BaseApplication

/**
 * Pixels per millimetre on this display, computed once when this file is first loaded. This needs
 * the application context.
 */
val mm = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_MM, 1F, BaseApplication.getContext().resources.displayMetrics)
