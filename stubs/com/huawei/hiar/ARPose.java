/*
 * Stand-in for Huawei AR Engine (com.huawei.hiar; not served), see ARSession.java.
 * A position and a rotation (a unit quaternion x, y, z, w).
 */
package com.huawei.hiar;

public class ARPose {
    private final float[] translation;
    private final float[] rotation;

    public ARPose(float[] translation, float[] rotation) {
        this.translation = translation.clone();
        this.rotation = rotation.clone();
    }

    public static ARPose makeTranslation(float x, float y, float z) {
        return new ARPose(new float[]{x, y, z}, new float[]{0, 0, 0, 1});
    }

    public float tx() {
        return translation[0];
    }

    public float ty() {
        return translation[1];
    }

    public float tz() {
        return translation[2];
    }

    /** The pose's axis (0 x, 1 y, 2 z) in world space, times scale. */
    public void getTransformedAxis(int axis, float scale, float[] dest, int offset) {
        float[] v = new float[3];
        v[axis] = scale;
        float x = rotation[0], y = rotation[1], z = rotation[2], w = rotation[3];
        // v + 2w (q x v) + 2 q x (q x v)
        float cx = y * v[2] - z * v[1], cy = z * v[0] - x * v[2], cz = x * v[1] - y * v[0];
        dest[offset] = v[0] + 2 * (w * cx + y * cz - z * cy);
        dest[offset + 1] = v[1] + 2 * (w * cy + z * cx - x * cz);
        dest[offset + 2] = v[2] + 2 * (w * cz + x * cy - y * cx);
    }
}
