/*
 * Stand-in for Huawei AR Engine (com.huawei.hiar; not served), see ARSession.java.
 * A fixed place on the floor; tracked until detached.
 */
package com.huawei.hiar;

public class ARAnchor {
    private final ARPose pose;
    private boolean detached;

    ARAnchor(ARPose pose) {
        this.pose = pose;
    }

    public ARPose getPose() {
        return pose;
    }

    public ARTrackable.TrackingState getTrackingState() {
        // Never PAUSED here, unlike the engine, which pauses anchors while tracking is lost.
        return detached ? ARTrackable.TrackingState.STOPPED : ARTrackable.TrackingState.TRACKING;
    }

    public void detach() {
        detached = true;
    }
}
