/*
 * Stand-in for a GL renderer of the AR measuring view (a renderer is not rebuilt here): it takes
 * what the measuring code hands it and draws nothing.
 */
package com.ixravo.module_ruler.manager.rendering;

import com.huawei.hiar.ARPose;

/** A line between two poses. */
public class LineXRender {
    public void createOnGlThread() {
    }

    /**
     * Poses and matrices come in separate calls, and this class keeps neither between them.
     */
    public void setPoses(ARPose start, ARPose end) {
    }

    public void draw(float[] viewMatrix, float[] projectionMatrix) {
    }
}
