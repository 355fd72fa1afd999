/*
 * Overwrites the current image file with the crop view's bitmap as a full-quality JPEG on the IO
 * dispatcher, then notifies the activity's adapter of the change.
 */
package app.main.topdf

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.widget.ImageView
import com.sanren.androidsaomiaoyi.R
import com.valrobex.androidscanner.moudle.main.PictureActivity
import java.io.File
import java.io.FileOutputStream
import kotlinx.coroutines.Dispatchers.IO
import kotlinx.coroutines.withContext

class SaveCropCoroutine(private val activity: PictureActivity) {

    suspend fun saveCrop() {
        withContext(IO) {
            val paths = activity.imagePaths
            if (paths != null) {
                // This line is outside the try, so a currentIndex outside paths throws out of
                // saveCrop.
                val file: File = File(paths[activity.currentIndex])
                try {
                    // The bitmap is taken before the file is opened, so a crop view without one
                    // leaves the image as it was.
                    val mCropViewContainer = activity.findViewById<ImageView>(R.id.mCropViewContainer)
                    val bd: BitmapDrawable = mCropViewContainer.drawable as BitmapDrawable
                    val bitmap: Bitmap = bd.bitmap
                    FileOutputStream(file).use { outputStream ->
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream)
                    }
                } catch (e: Exception) {
                    // Failures are only printed, and saveCrop still goes on to notify the adapter.
                    e.printStackTrace()
                }
            }
        }
        // Runs after withContext returns, back on the caller's context, whether or not anything
        // was written.
        activity.adapter.notifyDataSetChanged()
    }

}
