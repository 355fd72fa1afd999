/*
 * Copies the activity's edit-field text to the system clipboard with leading and trailing blanks
 * removed, then shows a toast saying whether anything was copied.
 */
package app.discern.card

import android.content.ClipboardManager
import android.content.Context
import android.view.View
import com.valrobex.androidscanner.discern.activity.CardDiscernActivity
import app.common.util.ui.ManifestUtils

class CardCopyListener(private val activity: CardDiscernActivity) : View.OnClickListener {

    override fun onClick(v: View) {
        val text = activity.binding.editText.text.toString()
        // Replaced by the success message only when the field is non-empty.
        var summary = "没有可复制的文本!"
        if (text.isNotEmpty()) {
            val cm = activity.mContext.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            // Strip leading and trailing whitespace / control characters before copying
            var starIndex = 0
            var endIndex = text.length - 1
            var isCheckStart = true
            var isCheckEnd = true
            // Any char at or below the space counts as blank, and the start is trimmed before the
            // end. For "  ab \n", starIndex stops at 2 and endIndex at 3, so "ab" is copied. Text
            // that is all blanks leaves starIndex past endIndex, so an empty string is copied and
            // success is still shown.
            while (starIndex <= endIndex) {
                val charToCheck = if (isCheckStart) text[starIndex] else text[endIndex]
                val isEmpty = charToCheck <= ' '
                if (isCheckStart) {
                    if (!isEmpty) {
                        isCheckStart = false
                    } else {
                        starIndex++
                    }
                } else {
                    if (!isEmpty) {
                        isCheckEnd = false
                    } else {
                        endIndex--
                    }
                }
                if (!isCheckStart && !isCheckEnd) break
            }
            cm.text = text.subSequence(starIndex, endIndex + 1).toString()
            summary = "复制成功!"
        }
        ManifestUtils.showToast(activity.mContext, summary)
    }
}
