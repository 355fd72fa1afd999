package app.ui.camera;

import com.valrobex.androidscanner.moudle.tools.CameraActivity;

import app.ui.common.util.ToastUtil;

/**
 * Runs after a photo save attempt; the loader is dismissed first, whatever the outcome.
 */
public final class SavePhotoTask implements Runnable {
    // Camera activity
    public final CameraActivity activity;
    // Whether saving the photo succeeded
    public final ll11Ilii1i.ilI1I1I1lI.lIliii1iii.li11IIlIli_2 saveResult;

    public SavePhotoTask(CameraActivity activity, ll11Ilii1i.ilI1I1I1lI.lIliii1iii.li11IIlIli_2 resultCallback) {
        this.activity = activity;
        this.saveResult = resultCallback;
    }

    @Override
    public final void run() {
        // Dismiss loader
        activity.getPresenter().dismissLoading();

        // Only a true ll11Ilii1i shows the saved file; otherwise the shutter is disabled, a toast
        // is shown and the preview restarts.
        if (saveResult.ll11Ilii1i) {
            String path = activity.getPhotoFile().getAbsolutePath();
            activity.showResult(path);
        } else {
            // Recovery state
            activity.shutterButton.setEnabled(false);
            ToastUtil.showToast(activity, "拍摄失败");
            activity.restartPreview();
        }
    }
}
