/*
 * A capture callback whose completion handler does nothing, so finished captures are ignored; the
 * other CaptureCallback methods keep the framework's empty defaults.
 */
package app.ui.camera;

import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.TotalCaptureResult;

import androidx.annotation.NonNull;

public final class CaptureCompletedCallback
        extends CameraCaptureSession.CaptureCallback {

    @Override
    public void onCaptureCompleted(@NonNull CameraCaptureSession session,
                                   @NonNull CaptureRequest request,
                                   @NonNull TotalCaptureResult result) {
        // Nothing to do when a capture completes
    }
}
