/*
 * Shows the page at FilePathKey in a LabelView for drawing, with three buttons that set the pen
 * colour. Saving asks the view for the marked bitmap and hands it to savePageAndFinish, which
 * writes over the same file and closes the screen with result 67.
 */
package com.cx.tool.activity

import android.graphics.Color
import android.os.Bundle
import android.view.View
import com.cx.tool.R
import com.cx.tool.view.LabelView
import com.valrobex.base.activity.StatusBarActivity
import com.valrobex.base.util.BitmapLoadUtil
import com.valrobex.base.util.DimensionUtil

/**
 * 图片标注: draw on the page (FilePathKey) in the chosen colour. 完成 writes the page back to its
 * file as JPEG and answers result 67.
 */
class ImageAddLabelActivity : StatusBarActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        setBlack(true)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_image_add_label)
        // Without a path, the screen closes before any view is wired.
        val photoPath = intent.getStringExtra("FilePathKey") ?: return finish()
        val labelView = findViewById<LabelView>(R.id.label_view)
        labelView.setImageBitmap(BitmapLoadUtil.getImageFromFile(photoPath, DimensionUtil.bmpW, DimensionUtil.bmpH))
        mapOf(R.id.color_red to Color.RED, R.id.color_black to Color.BLACK, R.id.color_blue to Color.BLUE)
            .forEach { (id, color) -> findViewById<View>(id).setOnClickListener { labelView.setPenColor(color) } }
        findViewById<View>(R.id.label_back).setOnClickListener { finish() }
        findViewById<View>(R.id.label_save).setOnClickListener {
            // The bitmap is built on the main thread; only the file write runs in the background.
            val bitmap = labelView.buildBitmap()
            savePageAndFinish(bitmap, photoPath)
        }
    }
}
