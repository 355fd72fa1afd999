/*
 * Turns a touch into a 3D pose: the point is unprojected to the near and far planes through the
 * inverse view-projection matrix, and the pose sits DEPTH metres along that ray from the near
 * point.
 */
package com.ixravo.module_ruler.manager;

import android.opengl.Matrix;

import com.huawei.hiar.ARPose;

/** Screen points to AR poses. */
public class CommonUtil {
    /** How far in front of the camera a screen point is put when nothing was hit, in metres. */
    private static final float DEPTH = 0.5f;

    /** The pose DEPTH metres along the ray through the screen point (x, y) of a w x h view. */
    public static ARPose screenToPose(float x, float y, float[] projection, float[] view, int w, int h) {
        float[] viewProjection = new float[16];
        float[] inverse = new float[16];
        Matrix.multiplyMM(viewProjection, 0, projection, 0, view, 0);
        // A singular matrix has no inverse, so the pose falls back to the origin.
        if (!Matrix.invertM(inverse, 0, viewProjection, 0)) {
            return ARPose.makeTranslation(0, 0, 0);
        }
        float ndcX = 2 * x / w - 1;
        // Screen y grows downward and NDC y grows upward: on a 1080 x 1920 view the point (540, 0)
        // maps to (0, 1).
        float ndcY = 1 - 2 * y / h;
        float[] near = unproject(inverse, ndcX, ndcY, -1);
        float[] far = unproject(inverse, ndcX, ndcY, 1);
        float[] dir = {far[0] - near[0], far[1] - near[1], far[2] - near[2]};
        float length = Matrix.length(dir[0], dir[1], dir[2]);
        return ARPose.makeTranslation(near[0] + dir[0] / length * DEPTH, near[1] + dir[1] / length * DEPTH,
                near[2] + dir[2] / length * DEPTH);
    }

    private static float[] unproject(float[] inverse, float x, float y, float z) {
        float[] world = new float[4];
        Matrix.multiplyMV(world, 0, inverse, 0, new float[]{x, y, z, 1}, 0);
        // Dividing by w undoes the perspective divide.
        return new float[]{world[0] / world[3], world[1] / world[3], world[2] / world[3]};
    }
}
