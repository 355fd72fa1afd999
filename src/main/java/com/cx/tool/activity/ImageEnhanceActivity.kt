/*
 * Shows the image at NewBaseApplication.ImagePath and lets one of three repair modes be chosen.
 * Start runs PhotoRepair.repair with that mode through loadData. The original and the repaired
 * bitmap then go into the application's LruCache, and the result screen opens in RESULT mode while
 * this screen closes. The example button opens the same screen in SHOWTIME mode.
 */
package com.cx.tool.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.cx.tool.R
import com.valrobex.base.NewBaseApplication
import com.valrobex.base.util.BitmapLoadUtil
import com.valrobex.base.util.DimensionUtil
import repair.PhotoRepair

/**
 * 老照片修复: the cropped photo and the three repairs (清晰修复, 黑白上色, 划痕修复); 开始修复
 * sends it to the repair service and shows original against repaired in EnhanceResultActivity,
 * 查看示例 shows its examples.
 */
class ImageEnhanceActivity : MBaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_image_enhance)
        val photo = BitmapLoadUtil.getImageFromFile(NewBaseApplication.ImagePath, DimensionUtil.bmpW, DimensionUtil.bmpH)
        findViewById<ImageView>(R.id.enhance_photo).setImageBitmap(photo)
        findViewById<View>(R.id.enhance_back).setOnClickListener { finish() }
        findViewById<View>(R.id.enhance_example).setOnClickListener {
            startActivity(Intent(this, EnhanceResultActivity::class.java)
                .putExtra(EnhanceResultActivity.EnhanceResultKey, EnhanceResultActivity.SHOWTIME))
        }
        val modes = mapOf(R.id.gq_mode to "GQRepair", R.id.hb_mode to "HBRepair", R.id.hh_mode to "HHRepair")
        // mode starts as GQRepair to match gq_mode, which is marked selected below; the click
        // listeners reassign this captured variable.
        var mode = "GQRepair"
        modes.forEach { (id, value) ->
            findViewById<TextView>(id).setOnClickListener {
                mode = value
                // Only the tapped mode stays selected.
                modes.keys.forEach { other -> findViewById<View>(other).isSelected = other == id }
            }
        }
        findViewById<View>(R.id.gq_mode).isSelected = true
        findViewById<View>(R.id.enhance_start).setOnClickListener {
            // If no bitmap was loaded, no repair is run.
            photo ?: return@setOnClickListener
            loadData({ PhotoRepair.repair(photo, mode) }) { repaired ->
                NewBaseApplication.mLruCache.put("YUAN_TU", photo)
                NewBaseApplication.mLruCache.put("XIU_FU_TU", repaired)
                startActivity(Intent(this, EnhanceResultActivity::class.java)
                    .putExtra(EnhanceResultActivity.EnhanceResultKey, EnhanceResultActivity.RESULT))
                finish()
            }
        }
    }
}
