/*
 * Stand-in for Huawei AR Engine (com.huawei.hiar; not served), see ARSession.java.
 */
package com.huawei.hiar;

import android.opengl.Matrix;

public class ARCamera {
    private final ARSession session;

    ARCamera(ARSession session) {
        this.session = session;
    }

    public ARTrackable.TrackingState getTrackingState() {
        // Always TRACKING here, unlike the engine, whose camera reports PAUSED or STOPPED when
        // tracking is lost or the session stops.
        return ARTrackable.TrackingState.TRACKING;
    }

    /** Where the phone is, looking straight down (its up is the floor's -z). */
    public ARPose getPose() {
        // A quarter turn about x takes the camera's forward (-z) to the floor's -y.
        float s = (float) Math.sqrt(0.5);
        return new ARPose(new float[]{session.cameraX, ARSession.HEIGHT, session.cameraZ}, new float[]{-s, 0, 0, s});
    }

    public void getProjectionMatrix(float[] dest, int offset, float near, float far) {
        Matrix.perspectiveM(dest, offset, ARSession.FOV_Y, session.viewWidth / (float) session.viewHeight, near, far);
    }

    public void getViewMatrix(float[] dest, int offset) {
        Matrix.setLookAtM(dest, offset, session.cameraX, ARSession.HEIGHT, session.cameraZ,
                session.cameraX, 0, session.cameraZ, 0, 0, -1);
    }
}
