/*
 * Stand-in for a GL renderer of the AR measuring view (a renderer is not rebuilt here): it takes
 * what the measuring code hands it and draws nothing.
 */
package com.ixravo.module_ruler.manager.rendering;

import android.content.Context;

/** The feature points the engine sees. */
public class PointCloudRenderer {
    /**
     * Takes a context at set-up, as ObjectDisplay.init does; nothing here holds it.
     */
    public void init(Context context) {
    }
}
