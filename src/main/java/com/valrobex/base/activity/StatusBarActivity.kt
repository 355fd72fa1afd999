package com.valrobex.base.activity

import android.graphics.Color
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import crossoverone.statuslib.StatusUtil

/**
 * Base of the full screens that set their status bar: setBlack(true), called before onCreate,
 * gives a white bar with dark icons.
 */
open class StatusBarActivity : AppCompatActivity() {
    private var black = false

    fun setBlack(black: Boolean) {
        this.black = black
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (black) {
            StatusUtil.setUseStatusBarColor(this, Color.WHITE)
        }
    }
}
