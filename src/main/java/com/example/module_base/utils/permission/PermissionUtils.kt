/*
 * Wraps PermissionRequestAction: the full overload builds one from the context, message,
 * permissions and both callbacks and runs it at once.
 */
package com.example.module_base.utils.permission

import android.content.Context
import app.util.permission.EmptyPermissionAction
import app.util.permission.PermissionRequestAction

/**
 * Asks for permissions behind a popup that says why; granted runs once all are granted, denied
 * after a refusal.
 */
object PermissionUtils {
    fun askPermission(
        context: Context,
        message: String,
        permissions: List<String>,
        granted: () -> Unit,
        denied: () -> Unit
    ) {
        PermissionRequestAction(context, message, permissions, granted, denied).invoke()
    }

    /** A refusal does nothing; a trailing lambda is the granted action. */
    @Suppress("UNCHECKED_CAST")
    fun askPermission(context: Context, message: String, permissions: List<String>, granted: () -> Unit) {
        // The cast succeeds only if INSTANCE implements Function0; the suppression covers its
        // unchecked return type.
        askPermission(context, message, permissions, granted, EmptyPermissionAction.INSTANCE as () -> Unit)
    }
}
