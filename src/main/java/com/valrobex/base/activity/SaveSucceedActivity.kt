/*
 * Shown after a page is saved: it previews the saved image and offers two actions, opening the
 * matching saved record in the file scanner or shooting again in the same mode. Both buttons
 * finish this screen, so pressing back never returns here.
 */
package com.valrobex.base.activity

import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import com.valrobex.base.R
import com.valrobex.base.constant.ClassConstant
import com.valrobex.base.dao.FileDaoManage
import com.valrobex.base.util.BitmapLoadUtil

/**
 * 保存成功页: shows the saved page (FilePathKey). 查看文件 reopens the saved record in the scan
 * editor; 继续拍照 goes back to the camera in the mode that made it (UseCamera).
 */
class SaveSucceedActivity : StatusBarActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        setBlack(true)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_save_succeed)
        val filePath = intent.getStringExtra("FilePathKey")
        BitmapLoadUtil.loadBitmapSkipCache(this, filePath, findViewById<ImageView>(R.id.saved_iv))
        findViewById<android.view.View>(R.id.save_back).setOnClickListener { finish() }
        findViewById<android.view.View>(R.id.show_file_btn).setOnClickListener {
            // The record is the one whose pages include the saved page.
            val record = FileDaoManage().queryAll().lastOrNull { filePath != null && it.filePath?.contains(filePath) == true }
            // Without a matching record or a scanner screen, the button only closes this screen.
            if (record != null && ClassConstant.FileScannerActivity != null) {
                val intent = Intent(this, ClassConstant.FileScannerActivity)
                // Passing TAG as "localLoad" marks this screen as the one that opened the scanner.
                intent.putExtra("localLoad", TAG)
                intent.putExtra("filePath", record.filePath)
                intent.putExtra("fileName", record.fileName)
                intent.putExtra("id", record.id)
                startActivity(intent)
            }
            finish()
        }
        findViewById<android.view.View>(R.id.take_photo_btn).setOnClickListener {
            val intent = Intent(this, Camera2Activity::class.java)
            intent.putExtra("UseCamera", getIntent().getStringExtra("UseCamera"))
            startActivity(intent)
            finish()
        }
    }

    companion object {
        const val TAG = "SaveSucceedActivity"

        /**
         * "ok" when a save screen's 查看 asked for the documents to be shown next.
         */
        @JvmStatic
        var goDocument: String? = null
    }
}
