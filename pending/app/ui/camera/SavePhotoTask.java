package app.ui.camera;

import com.valrobex.androidscanner.moudle.tools.CameraActivity;

import app.ui.common.util.ToastUtil;
import kotlin.jvm.internal.Ref;

/**
 * Runs after a photo save attempt; the loader is dismissed first, whatever the outcome.
 */
public final class SavePhotoTask implements Runnable {
    // Camera activity
    public final CameraActivity activity;
    // Whether saving the photo succeeded
    public final Ref.BooleanRef saveResult;

    public SavePhotoTask(CameraActivity activity, Ref.BooleanRef saveResult) {
        this.activity = activity;
        this.saveResult = saveResult;
    }

    @Override
    public final void run() {
        // Dismiss loader
        activity.getPresenter().dismissLoading();

        // Only a true result shows the saved file; otherwise the shutter is disabled, a toast is
        // shown and the preview restarts.
        if (saveResult.element) {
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
