/*
 * Shared helpers for Android screens: short toast messages, dialog builders, activity launching
 * with string extras, bulk view visibility changes, an installed-package check, and image sharing
 * to one of two messaging apps. All three toast overloads share the top-level toast field, so each
 * new message cancels the previous one. The share helpers first confirm the target package is
 * installed, then wrap the file path in a FileProvider content URI and send it to an explicit
 * activity.
 */
package com.valrobex.base.util

import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.content.ComponentName
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.view.View
import android.view.WindowManager
import android.widget.Toast
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import com.valrobex.base.NewBaseApplication
import java.io.File

/**
 * 吐司
 */
var toast: Toast? = null
/**
 * Uses the application context, so it can be called from any object, including ones with no
 * Context of their own.
 */
fun Any.toast(msg: String) {
    toast?.cancel()
    toast = Toast.makeText(NewBaseApplication.getContext(), msg, Toast.LENGTH_SHORT)
    toast?.show()
}
fun Fragment.toast(text: String) {
    // A detached fragment has no context, so the message is dropped silently.
    if (context == null) {
        return
    }
    toast?.cancel()
    toast = Toast.makeText(context, text, Toast.LENGTH_SHORT)
    toast?.show()
}
fun Context.toast(text: String) {
    toast?.cancel()
    toast = Toast.makeText(this, text, Toast.LENGTH_SHORT)
    toast?.show()
}

/**
 * 创建一个基础级别的自定义Dialog
 */
fun Activity.createDialog(resId: Int): Dialog {
    // The dialog is returned unshown. Its window gets a transparent, unpadded background and full
    // width before the layout is inflated.
    val dialog = Dialog(this)
    dialog.window?.decorView?.setBackgroundColor(Color.TRANSPARENT)
    dialog.window?.decorView?.setPadding(0, 0, 0, 0)
    dialog.window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
    dialog.setContentView(resId)
    return dialog
}

/**
 * 创建一个带确定和取消按钮的基础提示Dialog
 */
fun Context.basicDialog(
        title: String = "提示",
        msg: String = "",
        confirm: String = "前往",
        cancel: String = "取消",
        positiveButton: (() -> Unit)? = null,
        negativeButton: ((DialogInterface) -> Unit)? = null
): AlertDialog {
    // Builds without showing. Tapping either button also dismisses the dialog, even when its
    // callback is null.
    return AlertDialog.Builder(this)
            .setTitle(title)
            .setMessage(msg)
            .setPositiveButton(confirm) { _, _ ->
                positiveButton?.invoke()
            }
            .setNegativeButton(cancel) { di, _ ->
                negativeButton?.invoke(di)
            }.create()
}

/**
 * 跳转界面方法
 */
fun Context.basicStartActivity(obj: Class<out Activity>, msgMap: Map<String, String>? = null) {
    val intent = Intent(this, obj)
    // SINGLE_TOP reuses an instance already at the top of the task, which then receives the intent
    // through onNewIntent instead of being created again.
    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
    if (msgMap != null) {
        for (key in msgMap.keys) {
            intent.putExtra(key, msgMap[key])
        }
    }
    startActivity(intent)
}

/**
 * From an Activity receiver, Kotlin picks this more specific overload, so the result returns to
 * onActivityResult with the given code (default 0).
 */
fun Activity.basicStartActivity(obj: Class<out Activity>, msgMap: Map<String, String>? = null, code: Int = 0) {
    val intent = Intent(this, obj)
    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
    if (msgMap != null) {
        for (entry in msgMap) {
            intent.putExtra(entry.key, entry.value)
        }
    }
    startActivityForResult(intent, code)

}

/**
 * 隐藏View方法
 */
fun hideView(views: Array<View>, isGone: Boolean = true) {
    for (view in views) {
        // Only visible views are changed, so a view that is already INVISIBLE stays INVISIBLE even
        // when isGone is true.
        if (view.visibility == View.VISIBLE) {
            if (isGone) {
                view.visibility = View.GONE
            } else {
                view.visibility = View.INVISIBLE
            }
        }
    }
}

/**
 * 展示View方法
 */
fun showView(vararg views: View) {
    for (view in views) {
        if (view.visibility != View.VISIBLE) {
            view.visibility = View.VISIBLE
        }
    }
}

/**
 * 判断是否安装了某个应用
 */
fun Context.isInstallApp(appPackage: String): Boolean {
    // Flag 0 requests basic package info only; the loop stops at the first name that matches
    // exactly.
    val infoList = packageManager.getInstalledPackages(0)
    for (i in infoList) {
        if (appPackage == i.packageName)
            return true
    }
    return false
}

/**
 * 分享图片到微信（好友或朋友圈）
 */
fun Context.setShareWxIntent(isFriend: Boolean, imagePath: String?) {
    val intent = Intent()
    if (!isInstallApp("com.tencent.mm")) {
        toast("您需要安装微信客户端")
        return
    }

    // The authority must match a FileProvider declared in the manifest under this app's package
    // name. getUriForFile throws if the file lies outside that provider's configured paths.
    val imageUri = FileProvider.getUriForFile(
            this, "$packageName.fileprovider", File(imagePath)
    )
    // isFriend true selects the single-chat share screen; false selects the timeline share screen.
    val className = if (isFriend) {
        "com.tencent.mm.ui.tools.ShareImgUI"
    } else {
        "com.tencent.mm.ui.tools.ShareToTimeLineUI"
    }
    if (imageUri != null) {
        intent.action = Intent.ACTION_SEND
        intent.putExtra(Intent.EXTRA_STREAM, imageUri)
        intent.component = ComponentName("com.tencent.mm", className)
        // Assigning flags replaces any earlier ones. A new task is required when this receiver is
        // not an Activity.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        intent.type = "image/*"
        startActivity(intent)
    }
}

/**
 * 分享图片到QQ
 */
fun Context.setShareQQIntent(imagePath: String?) {
    val intent = Intent()
    if (!isInstallApp("com.tencent.mobileqq")) {
        toast("您需要安装QQ客户端")
        return
    }

    val imageUri = FileProvider.getUriForFile(
            this, "$packageName.fileprovider", File(imagePath)
    )
    if (imageUri != null) {
        intent.action = Intent.ACTION_SEND
        intent.putExtra(Intent.EXTRA_STREAM, imageUri)
        intent.component = ComponentName("com.tencent.mobileqq", "com.tencent.mobileqq.activity.JumpActivity")
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        intent.type = "image/*"
        startActivity(intent)
    }
}
