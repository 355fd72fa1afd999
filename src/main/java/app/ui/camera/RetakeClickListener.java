/*
 * On click, disables the activity's shutter button and restarts its preview, returning the camera
 * screen to the live preview.
 */
package app.ui.camera;

import android.view.View;

import com.valrobex.androidscanner.moudle.tools.CameraActivity;

public final class RetakeClickListener implements View.OnClickListener {
    // Camera activity
    public final CameraActivity activity;

    public RetakeClickListener(CameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.shutterButton.setEnabled(false);
        activity.restartPreview();
    }
}
