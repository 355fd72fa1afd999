/*
 * Runnable that decodes the activity's image at screen width and height. It filters the image
 * unless the mode is YtBitmap, then posts a ShowBitmapTask through runOnUiThread to display the
 * result.
 */
package app.scan.callback;

import android.graphics.Bitmap;

import com.cx.tool.activity.scan.FileScannerActivity;

import app.common.base.util.BitmapUtils;
import app.common.base.util.ScreenUtils;
import app.scan.core.model.option.FilterMode;

public final class LoadBitmapTask implements Runnable {

    public final FileScannerActivity activity;
    public final FilterMode mode;

    public LoadBitmapTask(FileScannerActivity activity, FilterMode mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public final void run() {

        Bitmap bitmap = BitmapUtils.decode(
                activity.imagePath,
                ScreenUtils.width,
                ScreenUtils.height);

        if (mode != FilterMode.YtBitmap) {
            // 非YtBitmap模式时对图片进行处理
            Bitmap temp = activity.bitmapFilter.apply(mode, bitmap);

            // The source is recycled only after apply has used it, so only the filtered bitmap is
            // passed on.
            bitmap.recycle();

            bitmap = temp;
        }

        // View updates go through runOnUiThread, so this run method does no view work itself.
        activity.runOnUiThread(new ShowBitmapTask(activity, bitmap));
    }
}
