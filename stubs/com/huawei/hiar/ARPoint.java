/*
 * Stand-in for Huawei AR Engine (com.huawei.hiar; not served), see ARSession.java.
 * A feature point on the floor, whose normal is the floor's.
 */
package com.huawei.hiar;

public class ARPoint extends ARTrackable {
    public enum OrientationMode { INITIALIZED_TO_IDENTITY, ESTIMATED_SURFACE_NORMAL }

    public OrientationMode getOrientationMode() {
        return OrientationMode.ESTIMATED_SURFACE_NORMAL;
    }
}
