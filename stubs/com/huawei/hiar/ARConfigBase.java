/*
 * Stand-in for Huawei AR Engine (com.huawei.hiar; not served), see ARSession.java.
 */
package com.huawei.hiar;

public class ARConfigBase {
    public enum FocusMode { AUTO_FOCUS, FIXED_FOCUS }

    private FocusMode focusMode = FocusMode.FIXED_FOCUS;
    private int semanticMode;
    private int lightingMode;

    public FocusMode getFocusMode() {
        return focusMode;
    }

    public void setFocusMode(FocusMode focusMode) {
        this.focusMode = focusMode;
    }

    public int getSemanticMode() {
        return semanticMode;
    }

    public void setSemanticMode(int semanticMode) {
        this.semanticMode = semanticMode;
    }

    public int getLightingMode() {
        return lightingMode;
    }

    public void setLightingMode(int lightingMode) {
        this.lightingMode = lightingMode;
    }
}
