/*
 * Puts text boxes on the page at FilePathKey and keeps the EditText in step with the chosen box.
 * Choosing a box copies its text into the field, adding a box clears the field, and typing writes
 * back into the chosen box. Saving leaves edit mode, renders the view to a bitmap and passes it to
 * savePageAndFinish, the same save path that ImageAddLabelActivity uses.
 */
package com.cx.tool.activity

import android.app.Activity
import android.graphics.Bitmap
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import com.cx.tool.R
import com.cx.tool.view.ImageAddTextView
import com.valrobex.base.activity.StatusBarActivity
import com.valrobex.base.util.BitmapLoadUtil
import com.valrobex.base.util.CustomFileUtil
import com.valrobex.base.util.DimensionUtil
import com.valrobex.base.util.camera.CameraThreadPool

/**
 * 图片加文字: text boxes over the page (FilePathKey); the field edits the chosen box. 完成 writes
 * the page back to its file and answers result 67.
 */
class ImageAddTextActivity : StatusBarActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        setBlack(true)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_photo_add_text)
        val photoPath = intent.getStringExtra("FilePathKey") ?: return finish()
        val addTextView = findViewById<ImageAddTextView>(R.id.add_text_view)
        val textEt = findViewById<EditText>(R.id.add_text_et)
        addTextView.setImageBitmap(BitmapLoadUtil.getImageFromFile(photoPath, DimensionUtil.bmpW, DimensionUtil.bmpH))
        addTextView.setOnStateCallBack(object : ImageAddTextView.StateCallBack {
            override fun selectEditCallBack(nowText: String) = textEt.setText(nowText)
            override fun cancelEditCallBack() {}
            override fun clickSelectEditCallBack() {}
            // Clearing the field fires afterTextChanged with empty text, which is ignored, so the
            // new box is not blanked.
            override fun addEditTextCallBack(nowText: String) = textEt.setText("")
        })
        textEt.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable) {
                // Empty text is skipped, so deleting every character leaves the box with its last
                // non-empty text.
                if (s.isNotEmpty()) addTextView.changeText(s.toString())
            }
        })
        findViewById<android.view.View>(R.id.add_text_back).setOnClickListener { finish() }
        findViewById<android.view.View>(R.id.add_text_btn).setOnClickListener { addTextView.addOneEditText() }
        findViewById<android.view.View>(R.id.add_text_save).setOnClickListener {
            // Edit mode is cleared before buildBitmap, so the bitmap is taken with no box in edit
            // state.
            addTextView.clearEditState()
            val bitmap = addTextView.buildBitmap()
            savePageAndFinish(bitmap, photoPath)
        }
    }
}

/**
 * Writes the marked page back over its file off the main thread, then answers 67 and closes.
 */
internal fun Activity.savePageAndFinish(page: Bitmap, path: String) {
    // The write runs on CameraThreadPool, while setResult and finish return to the main thread, so
    // the caller gets 67 only after the file has been written over.
    CameraThreadPool.execute {
        CustomFileUtil.saveFile(page, path)
        runOnUiThread {
            setResult(67)
            finish()
        }
    }
}
