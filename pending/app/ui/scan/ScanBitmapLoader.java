/*
 * Decodes the file at the activity's image path into the original bitmap. It decodes the file a
 * second time and passes that copy through BitmapProcessor to get the processed bitmap, then sends
 * message 1 to the activity's handler. With no image path, nothing is decoded and no message is
 * sent.
 */
package app.ui.scan;

import android.graphics.BitmapFactory;
import android.os.Message;

import com.valrobex.androidscanner.moudle.scan.ScanResultActivity;

import app.ui.feature.image.filter.BitmapProcessor;

public final class ScanBitmapLoader implements Runnable {
    public final ScanResultActivity activity;

    public ScanBitmapLoader(ScanResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {

        // Bitmap resample
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inSampleSize = 1;

        // Once both bitmaps exist, a repeat run does nothing; if only one exists, both are decoded
        // again.
        if (activity.processedBitmap != null && activity.originalBitmap != null)
            return;
        if (activity.imagePath != null) {
            activity.originalBitmap = BitmapFactory.decodeFile(activity.imagePath, opt);
            activity.processedBitmap =
                    BitmapProcessor.process(BitmapFactory.decodeFile(activity.imagePath, opt));
            Message result = activity.handler.obtainMessage();
            result.what = 1;
            activity.handler.sendMessage(result);
        }
    }
}
