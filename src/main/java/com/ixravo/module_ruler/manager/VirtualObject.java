/*
 * Holds a point's pose and colours. An anchored object reads its pose from the anchor on every
 * call; a free one returns whatever setArPose last stored. An anchored object's selected colour is
 * its normal colour, so selecting it changes nothing.
 */
package com.ixravo.module_ruler.manager;

import com.huawei.hiar.ARAnchor;
import com.huawei.hiar.ARPose;

/**
 * A point drawn in the AR scene: either held by an anchor (a placed point) or at a free pose
 * (the aiming cursor, drawn in its selected colour while it rests on a surface).
 */
public class VirtualObject {
    private final ARAnchor anchor;
    private ARPose arPose;
    private final float[] color;
    private final float[] selectedColor;
    private boolean isSelected;

    public VirtualObject(ARPose arPose, float[] color, float[] selectedColor) {
        this.anchor = null;
        this.arPose = arPose;
        this.color = color;
        this.selectedColor = selectedColor;
    }

    public VirtualObject(ARAnchor anchor, float[] color) {
        this.anchor = anchor;
        this.color = color;
        this.selectedColor = color;
    }

    public ARAnchor getAnchor() {
        return anchor;
    }

    public ARPose getArPose() {
        return anchor != null ? anchor.getPose() : arPose;
    }

    public void setArPose(ARPose arPose) {
        // On an anchored object this value is stored but never returned.
        this.arPose = arPose;
    }

    public void setIsSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    /** The colour to draw in, channels 0-255. */
    public float[] getColor() {
        return isSelected ? selectedColor : color;
    }

    /**
     * Free objects have no anchor to release; getAnchor still returns the detached anchor
     * afterwards.
     */
    public void detachAnchor() {
        if (anchor != null) {
            anchor.detach();
        }
    }
}
