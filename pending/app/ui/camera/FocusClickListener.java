/*
 * Starts an autofocus lock when the view is clicked. It sets the autofocus trigger on the
 * activity's shared preview request builder and marks the activity as waiting for the lock. It
 * then sends one capture built from that builder, with the activity's capture callback running on
 * its background handler.
 */
package app.ui.camera;

import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraMetadata;
import android.hardware.camera2.CaptureRequest;
import android.util.Log;
import android.view.View;

import com.valrobex.androidscanner.moudle.tools.CameraActivity;

public final class FocusClickListener implements View.OnClickListener {
    // Camera activity
    public final CameraActivity activity;

    public FocusClickListener(CameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        try {
            // Set camera for focus
            activity.previewRequestBuilder
                    .set(CaptureRequest.CONTROL_AF_TRIGGER, CameraMetadata.CONTROL_AF_TRIGGER_START);
            activity.captureState = CameraActivity.STATE_WAITING_LOCK;

            CameraCaptureSession session = activity.captureSession;
            // With no open session, the trigger and the waiting state stay set on the activity,
            // but no capture is sent.
            if (session == null)
                return;

            session.capture(activity.previewRequestBuilder.build(),
                    activity.captureCallback, activity.backgroundHandler);
        } catch (CameraAccessException e) {
            Log.e(CameraActivity.TAG, e.toString());
        }
    }
}
