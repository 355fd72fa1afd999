/*
 * Returns a new 2 m cube centred on the origin on every call, so callers may change the array.
 */
package com.ixravo.module_ruler.huawei_ar.util;

/** The box the environment texture probe covers. */
public class ObjectUtil {
    /** Minimum x, y, z then maximum x, y, z, in metres around the origin. */
    public static float[] getBoundingBox() {
        return new float[]{-1f, -1f, -1f, 1f, 1f, 1f};
    }
}
