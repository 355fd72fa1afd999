/*
 * Stand-in for Huawei AR Engine (com.huawei.hiar; not served). The engine and its camera are not
 * rebuilt: this session models a phone held still 1 m above a flat floor (the plane y = 0),
 * looking straight down. The host's phone cannot move, so a drag across the screen moves it over
 * the floor instead (the floor follows the finger). Hit tests are answered for real from that
 * geometry: the ray through the asked screen point meets the floor at a feature point whose
 * normal is the floor's.
 */
package com.huawei.hiar;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.Window;

import java.lang.reflect.Proxy;
import java.util.Collection;
import java.util.Collections;

public class ARSession {
    public enum EnvironmentTextureUpdateMode { AUTO }

    static final float HEIGHT = 1.0f;
    /** The camera's vertical field of view, in degrees. */
    static final float FOV_Y = 60f;

    float cameraX;
    float cameraZ;
    int viewWidth = 1080;
    int viewHeight = 1920;
    private boolean resumed;
    private final ARPlane floor = new ARPlane();
    private float lastX = Float.NaN;
    private float lastY = Float.NaN;

    public ARSession(Context context) {
        if (context instanceof Activity) {
            Window window = ((Activity) context).getWindow();
            Window.Callback callback = window.getCallback();
            window.setCallback((Window.Callback) Proxy.newProxyInstance(Window.Callback.class.getClassLoader(),
                    new Class<?>[]{Window.Callback.class}, (proxy, method, args) -> {
                        if (method.getName().equals("dispatchTouchEvent")) {
                            follow((MotionEvent) args[0]);
                        }
                        return method.invoke(callback, args);
                    }));
        }
    }

    /** A drag moves the phone over the floor by the floor's distance under the finger. */
    private void follow(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE && !Float.isNaN(lastX)) {
            float metresPerPixel = HEIGHT / focalLength();
            cameraX -= (event.getX() - lastX) * metresPerPixel;
            cameraZ -= (event.getY() - lastY) * metresPerPixel;
        }
        boolean up = event.getActionMasked() == MotionEvent.ACTION_UP || event.getActionMasked() == MotionEvent.ACTION_CANCEL;
        lastX = up ? Float.NaN : event.getX();
        lastY = up ? Float.NaN : event.getY();
    }

    float focalLength() {
        return viewHeight / 2f / (float) Math.tan(Math.toRadians(FOV_Y / 2));
    }

    /**
     * Ignores the config, so focus, semantic and lighting modes change nothing, unlike the engine,
     * which applies them.
     */
    public void configure(ARConfigBase config) {
    }

    public void resume() {
        resumed = true;
    }

    public void pause() {
        resumed = false;
    }

    public void stop() {
        resumed = false;
    }

    /**
     * The rotation is ignored and only the size counts, unlike the engine, which uses it to orient
     * the camera image.
     */
    public void setDisplayGeometry(int displayRotation, int widthPx, int heightPx) {
        viewWidth = widthPx;
        viewHeight = heightPx;
    }

    public void setCameraTextureName(int textureId) {
    }

    public void setEnvironmentTextureProbe(float[] boundingBox) {
    }

    public void setEnvironmentTextureUpdateMode(EnvironmentTextureUpdateMode mode) {
    }

    /** The frame of this moment; null while the session is paused. */
    public ARFrame update() {
        return resumed ? new ARFrame(this) : null;
    }

    @SuppressWarnings("unchecked")
    public <T extends ARTrackable> Collection<T> getAllTrackables(Class<T> type) {
        // The floor is there from the first frame and no other type is ever found, unlike the
        // engine, which finds planes while tracking.
        return type == ARPlane.class ? (Collection<T>) Collections.singletonList(floor) : Collections.emptyList();
    }
}
