/*
 * Stand-in for a GL renderer of the AR measuring view (a renderer is not rebuilt here): it takes
 * what the measuring code hands it and draws nothing.
 */
package com.ixravo.module_ruler.manager.rendering;

import android.graphics.Bitmap;

import com.huawei.hiar.ARCamera;
import com.huawei.hiar.ARPose;
import com.huawei.hiar.ARTarget;

import java.util.List;

/** A text picture (a length) standing at a pose. */
public class LabelDisplay {
    public void init(List<Bitmap> labelBitmaps) {
    }

    /**
     * The camera and a matrix come alongside the pose; this class keeps nothing between calls.
     */
    public void onDrawFrame(ARPose pose, Bitmap label, ARCamera camera, float[] matrix) {
    }

    public void onDrawFrame(ARTarget target, Bitmap label, ARCamera camera, float[] matrix) {
        // Forwards the target's centre pose, so a target's label goes through the same call as a
        // label placed at a pose.
        onDrawFrame(target.getCenterPose(), label, camera, matrix);
    }
}
