/*
 * Stand-in for Huawei AR Engine (com.huawei.hiar; not served), see ARSession.java.
 * The floor holds no targets, so none is ever tracked.
 */
package com.huawei.hiar;

public class ARTarget extends ARTrackable {
    public enum TargetShapeType { TARGET_SHAPE_INVALID, TARGET_SHAPE_BOX, TARGET_SHAPE_CIRCLE, TARGET_SHAPE_RECT }

    public TargetShapeType getShapeType() {
        // Always invalid here, whereas AR Engine reports the detected target's shape.
        return TargetShapeType.TARGET_SHAPE_INVALID;
    }

    public ARPose getCenterPose() {
        return ARPose.makeTranslation(0, 0, 0);
    }
}
