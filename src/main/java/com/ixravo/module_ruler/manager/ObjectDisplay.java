/*
 * Stand-in for a GL renderer of the AR measuring view (a renderer is not rebuilt here): it takes
 * what the measuring code hands it and draws nothing.
 */
package com.ixravo.module_ruler.manager;

import android.content.Context;

/** The points: placed ones and the aiming cursor. */
public class ObjectDisplay {
    public void init(Context context) {
    }

    public void setSize(int width, int height) {
    }

    /**
     * The object carries both what is drawn and how: getArPose follows the anchor when there is
     * one, and getColor gives the selected colour while it is selected.
     */
    public void onDrawFrame(float[] viewMatrix, float[] projectionMatrix, float lightIntensity, VirtualObject object) {
    }
}
