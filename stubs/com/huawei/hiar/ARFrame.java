/*
 * Stand-in for Huawei AR Engine (com.huawei.hiar; not served), see ARSession.java.
 */
package com.huawei.hiar;

import java.util.ArrayList;
import java.util.List;

public class ARFrame {
    private final ARSession session;
    private final ARCamera camera;

    ARFrame(ARSession session) {
        this.session = session;
        camera = new ARCamera(session);
    }

    public ARCamera getCamera() {
        return camera;
    }

    /** The floor's feature point on the ray through the screen point (x, y). */
    public List<ARHitResult> hitTest(float x, float y) {
        // Every screen point hits the floor here, so the list is never empty, unlike the engine,
        // which returns an empty list when the ray meets nothing.
        float f = session.focalLength();
        float px = session.cameraX + (x - session.viewWidth / 2f) / f * ARSession.HEIGHT;
        float pz = session.cameraZ + (y - session.viewHeight / 2f) / f * ARSession.HEIGHT;
        List<ARHitResult> hits = new ArrayList<>();
        hits.add(new ARHitResult(new ARPoint(), ARPose.makeTranslation(px, 0, pz)));
        return hits;
    }

    public ARPointCloud acquirePointCloud() {
        return new ARPointCloud();
    }

    public ARLightEstimate getLightEstimate() {
        return new ARLightEstimate();
    }
}
