package com.ixtafen.common.util;

public class MathUtil {

    public static float clamp(float value, float min, float max) {
        return Math.max(min, Math.min(max, value));
    }

    /**
     * Maps x linearly from [inMin, inMax] to [outMin, outMax]; values outside the input range are
     * extrapolated, not clamped.
     */
    public static double mapRange(double x, double inMin, double inMax, double outMin, double outMax) {
        return outMin + (x - inMin) * (outMax - outMin) / (inMax - inMin);
    }
}
