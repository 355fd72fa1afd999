/*
 * Loads the photo named by FilePathKey off the main thread, cuts the person out and shows the
 * result in IdentificationView. The pixel size comes from the shared photoInfo, which the size
 * screen sets before this screen opens. The background buttons recolour the view. The save button
 * takes the view's current photo and, off the main thread, writes it both to the papers folder and
 * to the gallery. If loading or cutting gives no person, the screen shows a message and closes.
 */
package com.cx.tool.activity

import android.graphics.Color
import android.os.Bundle
import android.view.View
import com.cx.tool.R
import com.cx.tool.bean.PhotoInfo
import com.cx.tool.view.IdentificationView
import com.valrobex.base.manage.DocumentManage
import com.valrobex.base.util.BitmapLoadUtil
import com.valrobex.base.util.CustomFileUtil
import com.valrobex.base.util.DimensionUtil
import com.valrobex.base.util.GalleryFileSaver
import com.valrobex.base.util.MToastUtil
import com.valrobex.base.util.TimeUtils
import com.valrobex.base.util.camera.CameraThreadPool
import segment.PersonSegmentation
import java.io.File

/**
 * 制作证件照: the person is cut out of the photo (FilePathKey) and set on the chosen background
 * colour at the chosen size; 保存 writes it to the papers folder and the gallery. A photo with no
 * person, or several, ends the screen with a message.
 */
class CreateIndentPhotoActivity : MBaseActivity() {
    /**
     * Indexes 0, 1 and 2 pair with bg_blue, bg_red and bg_white in the listener loop below; index
     * 0 is also the starting background.
     */
    val colorBg = listOf(Color.parseColor("#FF438EDB"), Color.parseColor("#FFD9001B"), Color.WHITE)
    var savedPath = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_create_identification)
        val identificationView = findViewById<IdentificationView>(R.id.identification_view)
        findViewById<View>(R.id.create_back).setOnClickListener { finish() }
        intArrayOf(R.id.bg_blue, R.id.bg_red, R.id.bg_white).forEachIndexed { i, id ->
            findViewById<View>(id).setOnClickListener { identificationView.setBackgroundColor(colorBg[i]) }
        }
        findViewById<View>(R.id.create_save).setOnClickListener {
            // The photo is read on the main thread before the background task starts, so the saved
            // image is what the view held at the moment of the tap.
            val photo = identificationView.photo
            CameraThreadPool.execute {
                File(DocumentManage.papersPhotoSavePath).mkdirs()
                val name = "证件照" + TimeUtils.getSaveName() + ".jpg"
                savedPath = DocumentManage.papersPhotoSavePath + File.separator + name
                CustomFileUtil.saveFile(photo, savedPath)
                GalleryFileSaver.saveBitmapToGallery(this, name, photo)
                runOnUiThread { MToastUtil.show(this, "证件照已保存") }
            }
        }
        val path = intent.getStringExtra("FilePathKey")
        loadingDialog.show()
        CameraThreadPool.execute {
            val photo = BitmapLoadUtil.getImageFromFile(path, DimensionUtil.bmpW, DimensionUtil.bmpH)
            // person stays null both when the file gives no bitmap and when cutPerson returns
            // none.
            val person = photo?.let { PersonSegmentation.cutPerson(it) }
            runOnUiThread {
                loadingDialog.dismiss()
                if (person == null) {
                    MToastUtil.show(this, "没有检测到人物图像或头像数量大于1")
                    finish()
                    return@runOnUiThread
                }
                // "295x413px": width and height in pixels.
                val size = photoInfo.size.replace("px", "").split("x")
                // With "413x579px" the rect runs from 0,0 to 413,579; a size not in the "WxHpx"
                // form would throw here.
                identificationView.rect.set(0, 0, size[0].toInt(), size[1].toInt())
                identificationView.setImageBitmap(person)
                identificationView.setBackgroundColor(colorBg[0])
            }
        }
    }

    /**
     * photoInfo is static so that IndentPhotoActivity can set it before the camera starts. It
     * keeps the last choice and starts at 一寸.
     */
    companion object {
        /** The size chosen on the size screen. */
        @JvmStatic
        var photoInfo = PhotoInfo("一寸", "295x413px")
    }
}
