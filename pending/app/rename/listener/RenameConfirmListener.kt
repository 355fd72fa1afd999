/*
 * Dismisses the rename popup, then hides the soft keyboard that was opened for the rename input
 * inside targetView.
 */
package app.rename.listener

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import com.sanren.androidsaomiaoyi.R

class RenameConfirmListener(
    private val popupWindow: RenamePopupWindow,
    private val targetView: View
) : View.OnClickListener {
    override fun onClick(v: View?) {
        // 关闭PopupWindow
        popupWindow.dismiss()

        // 隐藏软键盘
        val etRename = targetView.findViewById<EditText>(R.id.mRenameInput)
        val imm = etRename.context.getSystemService(
            Context.INPUT_METHOD_SERVICE
        ) as InputMethodManager
        // Hiding needs the input's own window token.
        imm.hideSoftInputFromWindow(etRename.windowToken, 0)
    }
}
