/*
 * Runs a camera2 preview on a TextureView, with an ImageView on top for the fallback photo from
 * the camera app. onResume starts a handler thread. open, reached from onResume or
 * onSurfaceTextureAvailable, creates a JPEG ImageReader and opens the back camera; its callback
 * starts a session that feeds both the preview and the reader. Preview frames only begin repeating
 * through setFlashMode, once the session is configured. takePicture either captures a still into
 * the reader, whose save callback writes the file, or, with no session, compresses the fallback
 * photo. Both routes set the shared image path and then call the host's listener.
 */
package com.valrobex.base.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureRequest;
import android.media.Image;
import android.media.ImageReader;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.valrobex.base.NewBaseApplication;
import com.valrobex.base.util.CustomFileUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.function.Consumer;

/**
 * The live camera of the shooting screens (camera2): a preview of the back camera, a torch, the
 * current frame (getBitmap), pausing and resuming the preview, and a still JPEG written to
 * DocumentManage.imageSavePath as NewBaseApplication.ImagePath, after which the host's
 * CaseListener is told. On a device whose camera2 has no back camera, the frame is a photo from
 * the phone's camera app instead.
 */
public class Camera2Fragment extends Fragment implements TextureView.SurfaceTextureListener {
    public static final int FLASH_MODE_OFF = 0;
    public static final int FLASH_MODE_TORCH = 1;

    public interface CaseListener {
        void takePictureListener();
    }

    /**
     * Must be set before takePicture, which calls it without a null check.
     */
    private CaseListener caseListener;
    /**
     * Handed to getUsuallyImagePath for every new picture file.
     */
    private String fileName = "";
    private int flashMode = FLASH_MODE_OFF;
    private TextureView textureView;
    private HandlerThread thread;
    private Handler handler;
    private CameraDevice device;
    private CameraCaptureSession session;
    private ImageReader reader;
    private CaptureRequest.Builder preview;
    private static final int CAMERA_APP = 21;
    private ImageView stillView;
    private Bitmap frame;
    /**
     * True while a camera-app request is outstanding, so onResume does not launch a second one.
     */
    private boolean asking;

    public static Camera2Fragment newInstance() {
        return new Camera2Fragment();
    }

    public void setCaseListener(CaseListener caseListener) {
        this.caseListener = caseListener;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setFlashMode(int flashMode) {
        this.flashMode = flashMode;
        // Before the session exists, the mode is only stored; onConfigured applies it, and that is
        // also what starts the preview.
        if (preview != null && session != null) {
            preview.set(CaptureRequest.FLASH_MODE, flashMode == FLASH_MODE_TORCH ? CaptureRequest.FLASH_MODE_TORCH : CaptureRequest.FLASH_MODE_OFF);
            // repeat() replaces the running request, so the torch change takes effect on the live
            // preview.
            repeat();
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(inflater.getContext());
        textureView = new TextureView(inflater.getContext());
        textureView.setSurfaceTextureListener(this);
        stillView = new ImageView(inflater.getContext());
        root.addView(textureView);
        // stillView is added last, so the fallback photo draws over the texture.
        root.addView(stillView);
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        // A fresh thread is created on every resume, because onPause quits the previous one.
        // Camera callbacks and image saving run on this thread.
        thread = new HandlerThread("camera2");
        thread.start();
        handler = new Handler(thread.getLooper());
        if (backCamera(requireContext()) == null) {
            // A photo already taken is kept, and a pending request is not sent again.
            if (frame == null && !asking) {
                askCameraApp();
            }
        } else if (textureView.isAvailable()) {
            open(textureView.getSurfaceTexture());
        }
    }

    @Override
    public void onPause() {
        if (device != null) {
            // Closing the device also ends its session, so session is cleared and getBitmap falls
            // back to frame.
            device.close();
            device = null;
            session = null;
        }
        thread.quitSafely();
        super.onPause();
    }

    /** The back camera's id, or null when camera2 has none. */
    public static String backCamera(Context context) {
        CameraManager manager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
        try {
            // Takes the first id whose lens faces back; an access error is logged and treated as
            // having no back camera.
            for (String id : manager.getCameraIdList()) {
                Integer facing = manager.getCameraCharacteristics(id).get(CameraCharacteristics.LENS_FACING);
                if (facing != null && facing == CameraCharacteristics.LENS_FACING_BACK) {
                    return id;
                }
            }
        } catch (CameraAccessException e) {
            e.printStackTrace();
        }
        return null;
    }

    private void open(SurfaceTexture texture) {
        String id = backCamera(requireContext());
        if (id == null) {
            return;
        }
        // The reader holds at most two images; save closes each one it acquires, which frees its
        // slot.
        reader = ImageReader.newInstance(1920, 1440, ImageFormat.JPEG, 2);
        // save runs on the camera thread whenever a still capture lands in the reader.
        reader.setOnImageAvailableListener(this::save, handler);
        openCamera(requireContext(), id, handler, camera -> {
            device = camera;
            // This runs on the handler thread, where openCamera's callbacks are delivered.
            startPreview(new Surface(texture));
        });
    }

    /** Opens the camera; onOpened gets it, and it is closed again when lost or failing. */
    @SuppressLint("MissingPermission")
    public static void openCamera(Context context, String id, Handler handler, Consumer<CameraDevice> onOpened) {
        // Callers must hold the camera permission; without it, the SecurityException is caught and
        // logged and onOpened is never called.
        try {
            ((CameraManager) context.getSystemService(Context.CAMERA_SERVICE)).openCamera(id, new CameraDevice.StateCallback() {
                @Override
                public void onOpened(@NonNull CameraDevice camera) {
                    onOpened.accept(camera);
                }

                @Override
                public void onDisconnected(@NonNull CameraDevice camera) {
                    camera.close();
                }

                @Override
                public void onError(@NonNull CameraDevice camera, int error) {
                    camera.close();
                }
            }, handler);
        } catch (CameraAccessException | SecurityException e) {
            e.printStackTrace();
        }
    }

    private File cameraAppFile() {
        return new File(requireContext().getCacheDir(), "camera_app.jpg");
    }

    private void askCameraApp() {
        asking = true;
        // The authority is the package name plus ".fileprovider", so a FileProvider with that
        // authority, covering the cache directory, must be declared for this call to work.
        Uri uri = FileProvider.getUriForFile(requireContext(), requireContext().getPackageName() + ".fileprovider", cameraAppFile());
        // The camera app writes the full-size photo into cameraAppFile through the granted URI,
        // instead of returning it in the Intent.
        startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, uri)
                .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION), CAMERA_APP);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == CAMERA_APP) {
            asking = false;
            if (resultCode == Activity.RESULT_OK) {
                // The photo is kept as frame and shown over the empty preview; a cancelled request
                // leaves frame null.
                frame = BitmapFactory.decodeFile(cameraAppFile().getPath());
                stillView.setImageBitmap(frame);
            }
        }
    }

    /** The frame on screen now, or null when there is none. */
    public Bitmap getBitmap() {
        // With a live session, this copies the preview's current pixels; otherwise it returns the
        // camera-app photo.
        return session != null ? textureView.getBitmap() : frame;
    }

    public void pauseCamera() {
        if (session != null) {
            try {
                // Freezes the preview on its last frame; the session stays open, so resumeCamera
                // can restart it.
                session.stopRepeating();
            } catch (CameraAccessException e) {
                e.printStackTrace();
            }
        }
    }

    public void resumeCamera() {
        if (session != null) {
            repeat();
        } else {
            // Without a session, resuming means discarding the fallback photo and asking the
            // camera app for a new one.
            frame = null;
            stillView.setImageBitmap(null);
            askCameraApp();
        }
    }

    private void startPreview(Surface surface) {
        try {
            preview = device.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW);
            preview.addTarget(surface);
            // The preview request targets only the screen surface, while still captures target the
            // reader surface, so the session must include both.
            device.createCaptureSession(Arrays.asList(surface, reader.getSurface()), new CameraCaptureSession.StateCallback() {
                @Override
                public void onConfigured(@NonNull CameraCaptureSession captureSession) {
                    session = captureSession;
                    // Starts the repeating preview with the stored flash mode.
                    setFlashMode(flashMode);
                }

                @Override
                public void onConfigureFailed(@NonNull CameraCaptureSession captureSession) {
                }
            }, handler);
        } catch (CameraAccessException e) {
            e.printStackTrace();
        }
    }

    private void repeat() {
        try {
            session.setRepeatingRequest(preview.build(), null, handler);
        } catch (CameraAccessException e) {
            e.printStackTrace();
        }
    }

    public void takePicture() {
        if (session == null) {
            // With no frame either, nothing is saved and the listener is not called.
            if (frame != null) {
                File file = newPictureFile();
                try (FileOutputStream out = new FileOutputStream(file)) {
                    // The photo is compressed at quality 90 out of 100. On a write error, the path
                    // is not updated and the listener is not called.
                    frame.compress(Bitmap.CompressFormat.JPEG, 90, out);
                } catch (IOException e) {
                    e.printStackTrace();
                    return;
                }
                NewBaseApplication.setImagePath(file.getPath());
                caseListener.takePictureListener();
            }
            return;
        }
        try {
            CaptureRequest.Builder still = device.createCaptureRequest(CameraDevice.TEMPLATE_STILL_CAPTURE);
            still.addTarget(reader.getSurface());
            // The JPEG arrives in reader, which calls save on the camera thread.
            session.capture(still.build(), null, handler);
        } catch (CameraAccessException e) {
            e.printStackTrace();
        }
    }

    /** A new picture file of this shooting mode, in the image folder. */
    private File newPictureFile() {
        File file = new File(CustomFileUtil.INSTANCE.getUsuallyImagePath(fileName));
        // Creates any missing parent folders so the FileOutputStream can open the file.
        file.getParentFile().mkdirs();
        return file;
    }

    private void save(ImageReader imageReader) {
        File file = newPictureFile();
        // Try-with-resources closes both the Image, returning its buffer to the reader, and the
        // stream.
        try (Image image = imageReader.acquireLatestImage(); FileOutputStream out = new FileOutputStream(file)) {
            // A JPEG Image has one plane that holds the whole encoded file, so its bytes go to
            // disk unchanged.
            ByteBuffer buffer = image.getPlanes()[0].getBuffer();
            byte[] bytes = new byte[buffer.remaining()];
            buffer.get(bytes);
            out.write(bytes);
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        NewBaseApplication.setImagePath(file.getPath());
        // save runs on the camera thread, so the listener call is posted to the UI thread.
        textureView.post(() -> caseListener.takePictureListener());
    }

    @Override
    public void onSurfaceTextureAvailable(@NonNull SurfaceTexture surface, int width, int height) {
        // handler is null until the first onResume, so the camera opens only after the fragment
        // has resumed.
        if (handler != null) {
            open(surface);
        }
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
}
