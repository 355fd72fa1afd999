package app.ui.feedback;

import android.util.Log;

import com.valrobex.androidscanner.moudle.aas.FeedBackActivity;

import lIliii1iii.ll11Ilii1i.iI1I1ilI1i.I1i1I1I1I1.I1lIIlilli_2;

import ll11Ilii1i.ilI1I1I1lI.lIliii1iii.IliIiii1ll_2;

/**
 * Stores the uploaded image's address in one of two slots, then ends the loading view.
 */
public final class UploadResultRunnable implements Runnable {
    public final int index;
    public final FeedBackActivity activity;

    @Override
    public final void run() {
        int i = this.index;
        FeedBackActivity activity = this.activity;
        String objectKey = this.objectKey;
        IliIiii1ll_2.I1lIIlilli(activity, "this$0");
        IliIiii1ll_2.I1lIIlilli(objectKey, "$objectKey");
        I1lIIlilli_2.iI1I1ilI1i("上传成功");
        String path;
        // Only index 1 fills image1Url. Any other value, not just 2, fills image2Url.
        if (i == 1) {
            path = IliIiii1ll_2.ll11Ilii1i("https://feedback-images.storage.example/", objectKey);
            activity.image1Url = path;
        } else {
            path = IliIiii1ll_2.ll11Ilii1i("https://feedback-images.storage.example/", objectKey);
            activity.image2Url = path;
        }
        Log.e("LogUtils", IliIiii1ll_2.ll11Ilii1i("---------------------", path));
        int i2 = FeedBackActivity.INIT_FLAG;
        // Loading ends only after the URL field is set, so that field is filled by the time the
        // view is dismissed.
        activity.loadingView.dismissLoading();
    }

    public final String objectKey;

    public UploadResultRunnable(int i, FeedBackActivity activity, String objectKey) {
        this.index = i;
        this.activity = activity;
        this.objectKey = objectKey;
    }
}
