/*
 * Stand-in for a GL renderer of the AR measuring view (a renderer is not rebuilt here): it takes
 * what the measuring code hands it and draws nothing.
 */
package com.ixravo.module_ruler.manager.rendering;

import android.graphics.Bitmap;

import com.huawei.hiar.ARTarget;

import java.util.List;

/** One target renderer for every shape, and the label beside it. */
public class TargetRenderManager {
    /**
     * One renderer and one label display are built with the manager and shared by every caller.
     */
    private final TargetRenderer targetRenderer = new TargetRenderer();
    private final LabelDisplay targetLabelDisplay = new LabelDisplay();

    public void init() {
    }

    /**
     * The label bitmaps go straight to the shared label display.
     */
    public void initTargetLabelDisplay(List<Bitmap> labelBitmaps) {
        targetLabelDisplay.init(labelBitmaps);
    }

    /**
     * Every shape type gets the same instance, so updateParameters for one target replaces the
     * info from the previous one.
     */
    public TargetRenderer getTargetRenderByType(ARTarget.TargetShapeType shapeType) {
        return targetRenderer;
    }

    public LabelDisplay getTargetLabelDisplay() {
        return targetLabelDisplay;
    }
}
