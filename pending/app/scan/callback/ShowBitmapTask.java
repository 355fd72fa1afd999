/*
 * Displays a bitmap that LoadBitmapTask posts to the UI thread: it dismisses the loading dialog,
 * shows the image in the preview and caches it under the image path.
 */
package app.scan.callback;

import android.graphics.Bitmap;

import com.cx.tool.activity.scan.FileScannerActivity;

import app.common.base.AppContext;

/**
 * 显示图片信息回调
 */
public final class ShowBitmapTask implements Runnable {

    public final FileScannerActivity activity;
    public final Bitmap bitmap;

    public ShowBitmapTask(FileScannerActivity activity, Bitmap bitmap) {
        this.activity = activity;
        this.bitmap = bitmap;
    }

    @Override
    public final void run() {
        activity.loadingHelper.dialog.dismissLoading();
        activity.previewImage.setImageBitmap(bitmap);

        // Keyed by imagePath, so a later SaveScanTask for this path finds the bitmap and
        // compresses it instead of copying the file.
        AppContext.bitmapCache.put(activity.imagePath, bitmap);
    }
}
