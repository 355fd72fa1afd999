/*
 * A dialog that edits a file name. customUi fills in the title and the old name, wires cancel and
 * confirm, and shows the dialog. On confirm the callback gets a new DiscernFileBean that carries
 * only the new name and path.
 */
package com.cx.tool.dialog

import android.app.Dialog
import android.content.Context
import android.widget.EditText
import android.widget.TextView
import com.cx.tool.R
import com.valrobex.base.db.DiscernFileBean

/**
 * 描述：修改文件名弹窗。The new name and the path it gives in the file's folder go to the callback.
 */
class UpFileNameDialog(context: Context) : Dialog(context, R.style.MyDialog) {

    init {
        setContentView(R.layout.dialog_up_file_name)
    }

    fun customUi(title: String, oldName: String?, filePath: String?, callBack: OnCallBack) {
        findViewById<TextView>(R.id.dialog_title).text = title
        val nameEt = findViewById<EditText>(R.id.file_name_et)
        nameEt.setText(oldName)
        findViewById<TextView>(R.id.dialog_cancel).setOnClickListener { dismiss() }
        findViewById<TextView>(R.id.dialog_confirm).setOnClickListener {
            val name = nameEt.text.toString()
            // An empty name is ignored and the dialog stays open.
            if (name.isNotEmpty()) {
                val bean = DiscernFileBean()
                bean.fileName = name
                // Keeps everything up to and including the last "/" and appends the name, with no
                // extension added. For example, "/a/b/old.pdf" with "new" gives "/a/b/new", and a
                // path with no "/" gives just the name.
                bean.filePath = filePath?.substring(0, filePath.lastIndexOf("/") + 1) + name
                callBack.onCallBack(bean)
                dismiss()
            }
        }
        show()
    }

    fun interface OnCallBack {
        fun onCallBack(bean: DiscernFileBean)
    }
}
