package com.example.module_base.utils.permission

import android.content.Context
import app.util.permission.EmptyPermissionAction
import app.util.permission.PermissionRequestAction

/**
 * Asks for permissions behind a popup that says why; granted runs once all are granted, denied
 * after a refusal.
 */
object PermissionUtils {
    @Suppress("UNCHECKED_CAST")
    @JvmOverloads
    fun askPermission(
        context: Context,
        message: String,
        permissions: List<String>,
        granted: () -> Unit,
        denied: () -> Unit = EmptyPermissionAction.INSTANCE as () -> Unit
    ) {
        PermissionRequestAction(context, message, permissions, granted, denied).invoke()
    }
}
