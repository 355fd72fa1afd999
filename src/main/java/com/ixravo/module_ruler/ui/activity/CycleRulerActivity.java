/*
 * Starts the back camera behind the circle once the preview's surface exists. openCamera creates
 * the still-image reader and opens the camera. Its callback stores the device and starts a session
 * whose outputs are both the preview surface and the reader. takePicture does nothing until that
 * session is configured. Still images go to CycleImageListener, which is given this screen.
 * onDestroy closes the device if one was opened.
 */
package com.ixravo.module_ruler.ui.activity;

import android.graphics.ImageFormat;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CaptureRequest;
import android.media.ImageReader;
import android.os.Bundle;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.sanren.androidsaomiaoyi.R;
import com.valrobex.base.fragment.Camera2Fragment;

import java.util.Arrays;

import app.ruler.click.CycleImageListener;

/**
 * The circle ruler: a true-size circle, widened or narrowed by dragging, over the back camera's
 * preview; 拍照 takes a still, after which the camera closes and the preview hides. Without a back
 * camera the circle works on its own.
 */
public class CycleRulerActivity extends AppCompatActivity {
    /**
     * Public so the image listener can reach it. It stays null until the camera opens, and always
     * when there is no back camera.
     */
    public CameraDevice cameraDevice;
    /**
     * Set only once the capture session is configured; takePicture treats null as not ready.
     */
    private CameraCaptureSession session;
    private ImageReader reader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cycle_ruler);
        findViewById(R.id.cycle_back).setOnClickListener(v -> finish());
        findViewById(R.id.cycle_take).setOnClickListener(v -> takePicture());
        TextureView textureView = (TextureView) findCachedViewById(R.id.textureView);
        textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(@NonNull SurfaceTexture surface, int width, int height) {
                openCamera(surface);
            }

            @Override
            public void onSurfaceTextureSizeChanged(@NonNull SurfaceTexture surface, int width, int height) {
            }

            @Override
            public boolean onSurfaceTextureDestroyed(@NonNull SurfaceTexture surface) {
                // Returning true lets the TextureView release the SurfaceTexture itself.
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(@NonNull SurfaceTexture surface) {
            }
        });
    }

    public View findCachedViewById(int id) {
        return findViewById(id);
    }

    private void openCamera(SurfaceTexture texture) {
        String id = Camera2Fragment.backCamera(this);
        // With no back camera there is no reader and no session, so the take button does nothing.
        if (id == null) {
            return;
        }
        // 1920×1440 JPEG stills, with room for one image at a time.
        reader = ImageReader.newInstance(1920, 1440, ImageFormat.JPEG, 1);
        // A null handler delivers the callback on this thread's looper, which is the main thread
        // here.
        reader.setOnImageAvailableListener(new CycleImageListener(this), null);
        Camera2Fragment.openCamera(this, id, null, camera -> {
            cameraDevice = camera;
            startPreview(new Surface(texture));
        });
    }

    private void startPreview(Surface surface) {
        try {
            CaptureRequest.Builder preview = cameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW);
            preview.addTarget(surface);
            // Both surfaces must be in the session, because a capture request may only target
            // surfaces the session was created with. The preview targets the screen only, and the
            // still targets the reader only.
            cameraDevice.createCaptureSession(Arrays.asList(surface, reader.getSurface()), new CameraCaptureSession.StateCallback() {
                @Override
                public void onConfigured(@NonNull CameraCaptureSession captureSession) {
                    session = captureSession;
                    try {
                        // Repeats the preview request to keep the screen live, with no capture
                        // callback or handler.
                        session.setRepeatingRequest(preview.build(), null, null);
                    } catch (CameraAccessException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onConfigureFailed(@NonNull CameraCaptureSession captureSession) {
                }
            }, null);
        } catch (CameraAccessException e) {
            e.printStackTrace();
        }
    }

    private void takePicture() {
        // Reached when the button is pressed before the session is configured, or when there is no
        // camera.
        if (session == null) {
            return;
        }
        try {
            CaptureRequest.Builder still = cameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_STILL_CAPTURE);
            still.addTarget(reader.getSurface());
            // One still capture into the reader; the preview's repeating request keeps running.
            session.capture(still.build(), null, null);
        } catch (CameraAccessException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        if (cameraDevice != null) {
            cameraDevice.close();
        }
        super.onDestroy();
    }
}
