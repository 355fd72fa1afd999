/*
 * Opens with a loading dialog and shows the caller's title if one is given. It then recognises
 * each non-empty image path from DataProvider in turn, starting the next request only from the
 * callback of the one before. The words of each reply are appended to one buffer. After the last
 * page the dialog closes on the UI thread and the buffer fills the editable field. The copy button
 * reads the field, not the buffer, so any edits the user made are what gets copied.
 */
package com.valrobex.androidscanner.discern.activity

import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.cx.tool.manage.DataProvider
import com.valrobex.androidscanner.R
import com.valrobex.androidscanner.moudle.ocr.RecognizeService
import com.valrobex.base.activity.StatusBarActivity
import com.valrobex.base.dialog.LoadingDialog
import com.valrobex.base.manage.TextCopyManage
import com.valrobex.base.util.MToastUtil
import org.json.JSONObject

/**
 * 证件识别 and 文字识别: recognises the text of the pages in hand (the multi-page list while
 * shooting several pages, else the single page), one page after the other, into an editable field
 * that 复制 copies. The caller's title, if it gives one, heads the screen.
 */
class CardDiscernActivity : StatusBarActivity() {
    private val mContext by lazy { this }

    override fun onCreate(savedInstanceState: Bundle?) {
        setBlack(true)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_card_discern)
        val editText = findViewById<EditText>(R.id.card_text_et)
        findViewById<View>(R.id.card_back).setOnClickListener { finish() }
        findViewById<View>(R.id.card_copy).setOnClickListener {
            // Trimmed before the empty check, so a field holding only spaces or newlines counts as
            // empty and shows the toast instead of copying.
            val text = editText.text.toString().trim()
            if (text.isEmpty()) MToastUtil.show(mContext, "没有可复制的文本!") else TextCopyManage.copy(text, mContext)
        }
        val loadingDialog = LoadingDialog(mContext)
        loadingDialog.show()
        intent.getStringExtra("title")?.let { findViewById<TextView>(R.id.card_title).text = it }
        // Empty paths are dropped first, so an empty list goes straight to the end: index 0 is not
        // below size 0, the dialog closes, and the no-text toast shows.
        val paths = DataProvider.getImgPathList().filter { it.isNotEmpty() }
        val lines = StringBuilder()
        // Local recursive function that keeps the requests in sequence, so replies append in page
        // order and lines is never written by two requests at once.
        fun recognise(index: Int) {
            // Example with two paths: recognise(0) and recognise(1) send requests, and
            // recognise(2) meets 2 >= 2 and finishes.
            if (index >= paths.size) {
                // The dialog and field are touched only inside runOnUiThread, so finishing works
                // whichever thread the recognition callback runs on.
                runOnUiThread {
                    loadingDialog.dismiss()
                    // Trimmed so the newline appended after the last line is not shown.
                    editText.setText(lines.toString().trim())
                    if (lines.isBlank()) MToastUtil.show(mContext, "未识别到文字")
                }
                return
            }
            RecognizeService.recGeneralBasic(mContext, paths[index]) { json ->
                if (json.isNotEmpty()) {
                    val words = JSONObject(json).optJSONArray("words_result")
                    // Each entry's words field becomes one line. A reply without words_result
                    // makes optJSONArray return null and the loop runs zero times, so the !! is
                    // reached only when words is non-null.
                    for (i in 0 until (words?.length() ?: 0)) lines.append(words!!.getJSONObject(i).getString("words")).append('\n')
                }
                recognise(index + 1)
            }
        }
        recognise(0)
    }
}
