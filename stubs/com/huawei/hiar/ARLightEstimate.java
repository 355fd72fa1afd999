/*
 * Stand-in for Huawei AR Engine (com.huawei.hiar; not served), see ARSession.java.
 * The host's camera sees no light, so no estimate is valid.
 */
package com.huawei.hiar;

import java.nio.ByteBuffer;

public class ARLightEstimate {
    public enum State { NOT_VALID, VALID }

    public State getState() {
        return State.NOT_VALID;
    }

    public float getPixelIntensity() {
        return 1.0f;
    }

    public ByteBuffer acquireEnvironmentTexture() {
        return null;
    }
}
