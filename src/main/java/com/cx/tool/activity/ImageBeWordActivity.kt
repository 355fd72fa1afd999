/*
 * Sends the image at NewBaseApplication.ImagePath to text recognition and joins the returned
 * lines. If there are any, it writes them to a new .doc file and shows both the text and the
 * file's path. The share button works only once such a file exists.
 */
package com.cx.tool.activity

import android.os.Bundle
import android.view.View
import android.widget.TextView
import app.scan.listener.WordRecognizeResultTask
import com.cx.tool.R
import com.valrobex.androidscanner.common.app.CacheManager
import com.valrobex.androidscanner.moudle.ocr.RecognizeService
import com.valrobex.base.NewBaseApplication
import com.valrobex.base.manage.DocumentManage
import com.valrobex.base.manage.ShareManage
import com.valrobex.base.util.TimeUtils
import org.json.JSONObject
import java.io.File

/**
 * 图片转Word: recognises the page's text and writes it into a Word document, which the screen
 * shows and shares.
 */
class ImageBeWordActivity : MBaseActivity() {
    private var docPath = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_image_be_word)
        findViewById<View>(R.id.be_word_back).setOnClickListener { finish() }
        findViewById<View>(R.id.be_word_share).setOnClickListener {
            if (docPath.isNotEmpty()) ShareManage.getInstant().shareFile(this, docPath, "application/msword")
        }
        loadingDialog.show()
        // docPath stays empty when nothing is recognised, so the share button then does nothing.
        RecognizeService.recGeneralBasic(this, NewBaseApplication.ImagePath) { json ->
            val text = words(json)
            if (text.isNotEmpty()) {
                File(DocumentManage.fileSavePath).mkdirs()
                docPath = DocumentManage.fileSavePath + "/图片转Word" + TimeUtils.getSaveName() + ".doc"
                CacheManager.writeToDoc(this, text, docPath)
                findViewById<TextView>(R.id.be_word_text).text = text
                findViewById<TextView>(R.id.be_word_path).text = docPath
            }
            // This runs whether or not text came back; the flag tells the task which case it is.
            runOnUiThread(WordRecognizeResultTask(this, text.isNotEmpty(), this))
        }
    }

    /** The recognised lines, one a line. */
    private fun words(json: String): String {
        if (json.isEmpty()) return ""
        // For {"words_result":[{"words":"A"},{"words":"B"}]} this returns A and B on two lines; a
        // reply without words_result makes getJSONArray throw JSONException.
        val lines = JSONObject(json).getJSONArray("words_result")
        return (0 until lines.length()).joinToString("\n") { lines.getJSONObject(it).getString("words") }
    }
}
