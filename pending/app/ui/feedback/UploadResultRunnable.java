/*
 * Runs after an image upload finishes. It toasts success, builds the image's full URL from
 * objectKey, stores it on the activity, logs it, and hides the loading view.
 */
package app.ui.feedback;

import android.util.Log;

import com.valrobex.androidscanner.moudle.aas.FeedBackActivity;

import com.example.module_base.utils.ToastUtil;

public final class UploadResultRunnable implements Runnable {
    public final int index;
    public final FeedBackActivity activity;

    @Override
    public final void run() {
        ToastUtil.showToast("上传成功");
        String path;
        // Index 1 fills image1Url. Any other index, not only 2, fills image2Url.
        if (index == 1) {
            path = "https://feedback-images.storage.example/" + objectKey;
            activity.image1Url = path;
        } else {
            path = "https://feedback-images.storage.example/" + objectKey;
            activity.image2Url = path;
        }
        Log.e("LogUtils", "---------------------" + path);
        // The loading view is dismissed last, after the URL is already stored on the activity.
        activity.loadingView.dismissLoading();
    }

    public final String objectKey;

    public UploadResultRunnable(int index, FeedBackActivity activity, String objectKey) {
        this.index = index;
        this.activity = activity;
        this.objectKey = objectKey;
    }
}
