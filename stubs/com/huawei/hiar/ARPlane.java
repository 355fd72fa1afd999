/*
 * Stand-in for Huawei AR Engine (com.huawei.hiar; not served), see ARSession.java.
 * The floor: an endless upward-facing plane.
 */
package com.huawei.hiar;

public class ARPlane extends ARTrackable {
    public enum PlaneType { HORIZONTAL_UPWARD_FACING, HORIZONTAL_DOWNWARD_FACING, VERTICAL_FACING, UNKNOWN_FACING }

    public PlaneType getType() {
        return PlaneType.HORIZONTAL_UPWARD_FACING;
    }

    public boolean isPoseInPolygon(ARPose pose) {
        return Math.abs(pose.ty()) < 1e-4f;
    }
}
