package app.ruler.click;

import android.media.Image;
import android.media.ImageReader;
import android.view.TextureView;

import com.ixravo.module_ruler.ui.activity.CycleRulerActivity;
import com.sanren.androidsaomiaoyi.R;

import java.nio.ByteBuffer;

import kotlin.jvm.internal.Intrinsics;

public final class CycleImageListener implements ImageReader.OnImageAvailableListener {
    public final CycleRulerActivity activity;

    public CycleImageListener(CycleRulerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onImageAvailable(ImageReader img) {
        CycleRulerActivity this0 = activity;
        Intrinsics.checkNotNullParameter(this0, "this$0");
        // The camera is closed first, so no further frames follow this one.
        if (this0.cameraDevice != null) {
            this0.cameraDevice.close();
        }
        TextureView textureView = (TextureView) this0.findCachedViewById(R.id.textureView);
        if (textureView != null) {
            // 8 is View.GONE: the preview is hidden and takes no layout space.
            textureView.setVisibility(8);
        }
        Image image = img.acquireNextImage();
        Image.Plane plane = image.getPlanes()[0];
        ByteBuffer buffer = plane.getBuffer();
        // Sized to the bytes left, so get copies all of plane 0.
        byte[] data = new byte[buffer.remaining()];
        buffer.get(data);
        image.close();
    }
}
