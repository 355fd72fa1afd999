/*
 * Stand-in for a GL renderer of the AR measuring view (a renderer is not rebuilt here): it takes
 * what the measuring code hands it and draws nothing.
 */
package com.ixravo.module_ruler.manager.rendering;

import com.huawei.hiar.ARTarget;

/** The outline of a recognised target (box, circle, rectangle) with its size. */
public class TargetRenderer {
    /**
     * Empty until the first updateParameters call.
     */
    private String targetInfo = "";

    public void updateParameters(ARTarget target) {
        // Keeps only the name of the shape type's enum constant and replaces any earlier target's;
        // a null target throws.
        targetInfo = target.getShapeType().name();
    }

    public void draw(float[] viewMatrix, float[] projectionMatrix) {
    }

    public String getTargetInfo() {
        return targetInfo;
    }
}
