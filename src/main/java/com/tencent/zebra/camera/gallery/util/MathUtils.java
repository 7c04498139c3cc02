/*
 * Float helpers.
 */
package com.tencent.zebra.camera.gallery.util;

public class MathUtils {
    /**
     * max is tested first. A NaN input fails both tests and comes back as NaN.
     */
    public static float clamp(float x, float min, float max) {
        if (x > max) {
            return max;
        }
        if (x < min) {
            return min;
        }
        return x;
    }
}
