/*
 * Copies the given text to the clipboard, then shares it as plain text straight to one fixed
 * package's jump activity when that package is installed, or shows a long toast otherwise. The
 * context always comes from the dialog.
 */
package app.dialog.share

import android.content.ClipboardManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.Toast
import app.file.helper.PackageChecker
import com.valrobex.base.dialog.FileShareDialog

class ShareTextClickListener(
    private val msg: String,  // 要分享的文本内容
    private val dialog: FileShareDialog  // 对话框引用（用于获取Context）
) : View.OnClickListener {

    override fun onClick(v: View?) {
        // 1. 复制文本到剪贴板
        val context = dialog.context
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // The clipboard gets the text with leading and trailing spaces and control characters
        // stripped, while the share intent below carries the untrimmed msg.
        clipboard.setText(msg.trim { it <= ' ' })

        // 2. 检查QQ是否安装
        if (PackageChecker.isPackageInstalled(context, "com.tencent.mobileqq")) {
            // 3. QQ已安装：构造分享意图并调用QQ JumpActivity
            val intent = Intent(Intent.ACTION_SEND).apply {
                type = "text/plain"  // 分享文本类型
                putExtra(Intent.EXTRA_SUBJECT, "分享")
                putExtra(Intent.EXTRA_TEXT, msg)  // 传递文本内容

                // 设置QQ JumpActivity作为跳转目标
                flags = Intent.FLAG_ACTIVITY_NEW_TASK  // 新任务栈启动
                // An explicit component skips the chooser; the install check above is what guards
                // this start against a missing target.
                component = ComponentName(
                    "com.tencent.mobileqq",
                    "com.tencent.mobileqq.activity.JumpActivity"
                )
            }

            // 4. 启动QQ分享
            context.startActivity(intent)
        } else {
            // 5. QQ未安装：提示用户安装
            Toast.makeText(context, "您需要安装QQ客户端", Toast.LENGTH_LONG).show()
        }
    }
}
