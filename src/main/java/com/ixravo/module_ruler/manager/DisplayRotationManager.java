/*
 * Keeps a dirty flag: a new viewport size or any display change sets it, and
 * updateArSessionDisplayGeometry clears it after passing the current rotation and size to the
 * session. A frame loop checks getMDeviceRotation and updates the session only when it is set.
 */
package com.ixravo.module_ruler.manager;

import android.content.Context;
import android.hardware.display.DisplayManager;
import android.view.WindowManager;

import com.huawei.hiar.ARSession;

/**
 * Follows the display's rotation and the view's size, and hands both to the AR session on the
 * next frame after either changed.
 */
public class DisplayRotationManager implements DisplayManager.DisplayListener {
    private final Context context;
    private final DisplayManager displayManager;
    private boolean mDeviceRotation;
    private int viewWidth;
    private int viewHeight;

    public DisplayRotationManager(Context context) {
        this.context = context;
        displayManager = (DisplayManager) context.getSystemService(Context.DISPLAY_SERVICE);
    }

    public void registerDisplayListener() {
        // A null handler delivers callbacks on the calling thread's looper, so register from a
        // thread that has one.
        displayManager.registerDisplayListener(this, null);
    }

    public void unregisterDisplayListener() {
        displayManager.unregisterDisplayListener(this);
    }

    /** Whether the session still has to learn the new rotation or size. */
    public boolean getMDeviceRotation() {
        return mDeviceRotation;
    }

    public void updateViewportRotation(int width, int height) {
        viewWidth = width;
        viewHeight = height;
        // Before the first call the sizes are 0, and that is what the session would be given.
        mDeviceRotation = true;
    }

    public void updateArSessionDisplayGeometry(ARSession session) {
        // Rotation is read here rather than kept from onDisplayChanged, so the session gets the
        // latest value.
        int rotation = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRotation();
        session.setDisplayGeometry(rotation, viewWidth, viewHeight);
        mDeviceRotation = false;
    }

    @Override
    public void onDisplayAdded(int displayId) {
    }

    @Override
    public void onDisplayRemoved(int displayId) {
    }

    @Override
    public void onDisplayChanged(int displayId) {
        mDeviceRotation = true;
    }
}
