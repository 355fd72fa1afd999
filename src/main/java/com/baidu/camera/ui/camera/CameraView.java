/*
 * Stand-in for the document camera's preview view. The camera device is not rebuilt: under the
 * host there is no camera that gives frames, so no picture is ever taken here (takePicture says
 * so); the view draws the capture mask and its title, keeps the flash setting and asks for the
 * camera permission as the real view does.
 */
package com.baidu.camera.ui.camera;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;

import com.valrobex.base.util.MToastUtil;

import java.io.File;

public class CameraView extends FrameLayout {
    /**
     * The host gets this object through getCameraControl. It holds the flash setting and the
     * camera side, and it calls back into this view's start.
     */
    private final CameraControl cameraControl = new CameraControl();
    /**
     * A value of 0 draws no frame; any other value picks a frame ratio in onDraw.
     */
    private int maskType = 0;
    private String titleText;
    private final Paint maskPaint = new Paint();
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A FrameLayout, like any ViewGroup, skips onDraw by default, so without this call the
        // mask and the title would never be drawn.
        setWillNotDraw(false);
        setBackgroundColor(Color.BLACK);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        // The size is 16 scaled by the screen density, so the title is about 16 dp on every
        // screen.
        textPaint.setTextSize(getResources().getDisplayMetrics().density * 16);
    }

    public void initCamera(boolean frontCamera) {
        // 1 marks the front camera and 0 the back one, the same two values that
        // changeCameraLocation switches between.
        cameraControl.cameraLocation = frontCamera ? 1 : 0;
    }

    public CameraControl getCameraControl() {
        return cameraControl;
    }

    public void setOrientation(int orientation) {
    }

    public void start() {
        // The callback is asked only when the permission is missing and a callback is set; with
        // the permission granted, or with no callback, this call does nothing.
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
                && cameraControl.permissionCallback != null) {
            cameraControl.permissionCallback.onRequestPermission();
        }
    }

    public void stop() {
    }

    public void setMaskType(int maskType) {
        this.maskType = maskType;
        // invalidate schedules onDraw, so the new frame shows on the next draw.
        invalidate();
    }

    public void setTitleText(String text) {
        titleText = text;
        invalidate();
    }

    public void nextTitleText(String text) {
        setTitleText(text);
    }

    public void takePicture(File outputFile, OnTakePictureCallback callback) {
        MToastUtil.show(getContext(), "相机不可用");
    }

    /**
     * Card-shaped frames for the card masks (661 a small strip for a signature, 665/666 a licence
     * page), an A4 frame for the rest; 0 shows the whole preview.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (maskType == 0) return;
        float ratio;
        switch (maskType) {
            case 661: ratio = 0.4f; break;
            case 665: case 666: ratio = 0.7f; break;
            case 1: case 2: case 11: case 21: case 211: ratio = 0.63f; break;
            default: ratio = 1.414f; break;
        }
        // The frame is 85% of the view's width, and its height is that width times the ratio,
        // capped at 80% of the view's height. For a 1000x2000 view with mask 1: w = 850, h =
        // min(535.5, 1600) = 535.5, and the frame is centred with its top at 732.25.
        float w = getWidth() * 0.85f, h = Math.min(w * ratio, getHeight() * 0.8f);
        RectF frame = new RectF((getWidth() - w) / 2, (getHeight() - h) / 2, (getWidth() + w) / 2, (getHeight() + h) / 2);
        maskPaint.setStyle(Paint.Style.STROKE);
        maskPaint.setStrokeWidth(4);
        maskPaint.setColor(Color.WHITE);
        canvas.drawRect(frame, maskPaint);
        if (titleText != null) {
            // The title sits one text size above the frame's top edge, inside the capture prompt;
            // titleText "一" gives 请拍摄第一面.
            canvas.drawText("请拍摄第" + titleText + "面", getWidth() / 2f, frame.top - textPaint.getTextSize(), textPaint);
        }
    }

    public interface OnTakePictureCallback {
        void onPictureTaken(Bitmap bitmap);
    }

    public class CameraControl {
        private int flashMode = 0;
        private int cameraLocation = 0;
        private PermissionCallback permissionCallback;

        public int getFlashMode() {
            return flashMode;
        }

        public void setFlashMode(int flashMode) {
            this.flashMode = flashMode;
        }

        public void setPermissionCallback(PermissionCallback permissionCallback) {
            this.permissionCallback = permissionCallback;
        }

        public void resume() {
            // resume and refreshPermission both call the outer view's start, so each one only
            // repeats the permission check.
            start();
        }

        public void refreshPermission() {
            start();
        }

        /**
         * Switches between the back (0) and the front (1) camera and gives the one now in use.
         */
        public int changeCameraLocation() {
            // 1 - x turns 0 into 1 and 1 into 0; the value stays within 0 and 1 because those are
            // the only values ever assigned to it.
            cameraLocation = 1 - cameraLocation;
            return cameraLocation;
        }
    }
}
