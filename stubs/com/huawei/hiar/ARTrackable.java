/*
 * Stand-in for Huawei AR Engine (com.huawei.hiar; not served), see ARSession.java.
 */
package com.huawei.hiar;

public abstract class ARTrackable {
    public enum TrackingState { TRACKING, PAUSED, STOPPED }

    public TrackingState getTrackingState() {
        // Always TRACKING here, whereas AR Engine reports each trackable's current state.
        return TrackingState.TRACKING;
    }
}
