/*
 * Base activity that can tint the status bar white and gives subclasses a prompt for storage
 * permission.
 */
package com.valrobex.base.activity

import android.Manifest
import android.graphics.Color
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.example.module_base.utils.permission.PermissionUtils
import crossoverone.statuslib.StatusUtil

/**
 * Base of the full screens that set their status bar: setBlack(true), called before onCreate,
 * gives a white bar with dark icons. checkPower runs its action once storage may be written.
 */
open class StatusBarActivity : AppCompatActivity() {
    /**
     * Read only in onCreate, so setting it after that has no effect.
     */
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

    fun checkPower(granted: () -> Unit) {
        // Requests MANAGE_EXTERNAL_STORAGE, the all-files access permission, passing the Chinese
        // prompt text and the callback to PermissionUtils.
        PermissionUtils.askPermission(
            this, "我们将向您申请存储权限以保存图片，是否前往授权",
            listOf(Manifest.permission.MANAGE_EXTERNAL_STORAGE), granted
        )
    }
}
