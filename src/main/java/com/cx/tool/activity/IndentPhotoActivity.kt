/*
 * Builds one row for each photo size. Tapping a row stores that size in
 * CreateIndentPhotoActivity.photoInfo and opens the document camera with UseCamera set to 证件照.
 */
package com.cx.tool.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.baidu.camera.ui.camera.MCameraActivity
import com.cx.tool.R
import com.cx.tool.bean.PhotoInfo

/**
 * 证件照: pick the photo's size, then take or pick the photo in the document camera (证件照 mode),
 * which hands it to CreateIndentPhotoActivity.
 */
class IndentPhotoActivity : MBaseActivity() {
    /**
     * Sizes are "WxHpx" strings, which CreateIndentPhotoActivity splits into the view's pixel
     * size, so any new entry must keep that form.
     */
    private val sizes = listOf(
        PhotoInfo("一寸", "295x413px"), PhotoInfo("二寸", "413x579px"),
        PhotoInfo("小一寸", "260x378px"), PhotoInfo("小二寸", "413x531px")
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_indent_photo)
        findViewById<View>(R.id.indent_back).setOnClickListener { finish() }
        val list = findViewById<LinearLayout>(R.id.indent_size_list)
        for (info in sizes) {
            val item = layoutInflater.inflate(R.layout.item_indent_size, list, false) as TextView
            item.text = "${info.name}  ${info.size}"
            item.setOnClickListener {
                // The size is set before the camera starts, because the create screen reads it
                // from here later, not from the Intent.
                CreateIndentPhotoActivity.photoInfo = info
                startActivity(Intent(this, MCameraActivity::class.java).putExtra("UseCamera", "证件照"))
            }
            list.addView(item)
        }
    }
}
