/*
 * Handles a still image arriving from an ImageReader on the cycle ruler screen. It closes the
 * activity's camera device and hides the preview TextureView. Then it copies the bytes of the
 * image's first plane into an array and releases the image back to the reader.
 */
package app.ruler.click;

import android.media.Image;
import android.media.ImageReader;
import android.view.TextureView;
import android.view.View;

import com.ixravo.module_ruler.ui.activity.CycleRulerActivity;
import com.sanren.androidsaomiaoyi.R;

import java.nio.ByteBuffer;

public final class CycleImageListener implements ImageReader.OnImageAvailableListener {
    public final CycleRulerActivity activity;

    public CycleImageListener(CycleRulerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onImageAvailable(ImageReader img) {
        if (activity.cameraDevice != null) {
            // The device is closed before the image is read, so no further frames follow this one.
            activity.cameraDevice.close();
        }
        TextureView textureView = (TextureView) activity.findCachedViewById(R.id.textureView);
        if (textureView != null) {
            textureView.setVisibility(View.GONE);
        }
        Image image = img.acquireNextImage();
        Image.Plane plane = image.getPlanes()[0];
        ByteBuffer buffer = plane.getBuffer();
        // The array is sized to the bytes left between the buffer's position and its limit, so
        // get() fills it exactly.
        byte[] data = new byte[buffer.remaining()];
        buffer.get(data);
        // The image must be closed after copying, because its buffer is invalid once closed and
        // the reader has only a limited number of images to hand out.
        image.close();
    }
}
