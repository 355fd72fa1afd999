/*
 * A numeric EditText capped at CODE_LENGTH characters that reports every edit to the listener. It
 * calls inputComplete when the text reaches full length and invalidContent on every other change,
 * including deletions.
 */
package com.valrobex.androidscanner.fromwjm.widget

import android.content.Context
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText

/**
 * A field for a six-digit SMS code; the listener hears when all six are in, and when they no
 * longer are.
 */
class VerifyCodeView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatEditText(context, attrs) {

    interface InputCompleteListener {
        fun inputComplete()
        fun invalidContent()
    }

    private var listener: InputCompleteListener? = null

    init {
        inputType = InputType.TYPE_CLASS_NUMBER
        // The filter stops the text from going past six characters, so reaching exactly six is the
        // only way to complete.
        filters = arrayOf(InputFilter.LengthFilter(CODE_LENGTH))
        addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // Runs after every change, so invalidContent fires again on each partial
                // keystroke; with no listener set, the edit goes unreported.
                if ((s?.length ?: 0) == CODE_LENGTH) listener?.inputComplete() else listener?.invalidContent()
            }
        })
    }

    fun setInputCompleteListener(listener: InputCompleteListener) {
        this.listener = listener
    }

    /**
     * Gives an empty string rather than null when the field has no text.
     */
    fun getEditContent(): String = text?.toString() ?: ""

    companion object {
        const val CODE_LENGTH = 6
    }
}
