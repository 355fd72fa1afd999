/*
 * Stand-in for Huawei AR Engine (com.huawei.hiar; not served), see ARSession.java.
 */
package com.huawei.hiar;

public class ARHitResult {
    private final ARTrackable trackable;
    private final ARPose hitPose;

    ARHitResult(ARTrackable trackable, ARPose hitPose) {
        this.trackable = trackable;
        this.hitPose = hitPose;
    }

    public ARTrackable getTrackable() {
        return trackable;
    }

    public ARPose getHitPose() {
        return hitPose;
    }

    /**
     * Unlike AR Engine's, this anchor ignores the trackable.
     */
    public ARAnchor createAnchor() {
        return new ARAnchor(hitPose);
    }
}
