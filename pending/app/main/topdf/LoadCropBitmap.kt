/*
 * Decodes the activity's image file off the main thread and shows the result in the crop view.
 */
package app.main.topdf

import android.graphics.BitmapFactory

import app.util.bitmap.toScrBitmap
import com.baidu.ocr.ui.crop.CropView
import com.sanren.androidsaomiaoyi.R
import com.valrobex.androidscanner.moudle.main.ToPdfActivity

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class LoadCropBitmap(private val activity: ToPdfActivity,private val options: BitmapFactory.Options) {
    suspend fun invokeSuspend() {
        // Decoding runs on the IO dispatcher, then execution returns to the caller's context,
        // which must be allowed to touch views.
        val bitmap=  withContext(Dispatchers.IO){
            BitmapFactory.decodeFile(activity.filePath, options).toScrBitmap()
        }
        // If no bitmap results, the crop view keeps what it already showed.
        if (bitmap!=null){
            (activity.findViewById<CropView>(R.id.mCroView)).setBitmap(bitmap)
        }
    }
}
