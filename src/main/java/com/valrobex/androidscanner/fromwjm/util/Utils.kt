/*
 * Top-level helpers that format a Date with a given SimpleDateFormat and hide or show the soft
 * keyboard for an EditText.
 */
package com.valrobex.androidscanner.fromwjm.util

import android.app.Activity
import android.content.Context
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import java.text.SimpleDateFormat
import java.util.Date

/**
 * SimpleDateFormat is not thread-safe, so one format instance must not be used by several threads
 * at once.
 */
fun date2String(date: Date, format: SimpleDateFormat): String = format.format(date)

fun hideKeyboard(editText: EditText) {
    val imm = editText.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    // Uses the field's window token, so this has effect only while the field is attached to a
    // window.
    imm.hideSoftInputFromWindow(editText.windowToken, 0)
}

fun showSoftInput(activity: Activity, editText: EditText) {
    // Focus comes first because showSoftInput acts on the focused view; SHOW_IMPLICIT lets the
    // system decline to show the keyboard.
    editText.requestFocus()
    val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT)
}
