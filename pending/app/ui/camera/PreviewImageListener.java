/*
 * Handles each frame the image reader has ready: it first tells the activity's presenter, then
 * queues an ImageAvailableTask for the reader on the activity's background handler.
 */
package app.ui.camera;

import android.media.ImageReader;
import android.os.Handler;

import com.valrobex.androidscanner.moudle.tools.CameraActivity;

public final class PreviewImageListener implements ImageReader.OnImageAvailableListener {
    // Camera activity
    public final CameraActivity activity;

    public PreviewImageListener(CameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onImageAvailable(ImageReader reader) {
        activity.getPresenter().onFrameAvailable();

        // Enqueue image processing
        Handler handler = activity.backgroundHandler;
        // Without a background handler the frame is not processed, though the presenter was still
        // told.
        if (handler != null) {
            handler.post(new ImageAvailableTask(reader, activity));
        }
    }
}
