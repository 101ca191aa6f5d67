/*
 * Stateless numeric helpers for clamping, interpolation, colour conversion and decibel scaling.
 * Each is static; remapBipolar delegates to remap and randomVariation uses clampFloat.
 */
package unnamed;

import android.graphics.Color;

import java.util.Random;

public class MathUtils {


    public static boolean isAllZero(byte[] data) {
        for (byte b : data) {
            if (b != 0) {
                return false;
            }
        }
        return true;
    }

    public static float clampFloat(float x, float min, float max) {
        // If min exceeds max, the result is min, because the outer max is applied last.
        return Math.max(Math.min(x, max), min);
    }


    public static int clampInt(int x, int min, int max) {
        return Math.max(Math.min(x, max), min);
    }

    public static float[] colorToFloats(int color) {
        float[] values = new float[4];
        // Channels in 0–255 are scaled to 0–1 in RGBA order; for example, a red value of 128
        // becomes about 0.502.
        values[0] = Color.red(color) / 255f;
        values[1] = Color.green(color) / 255f;
        values[2] = Color.blue(color) / 255f;
        values[3] = Color.alpha(color) / 255f;
        return values;
    }

    public static float mix(float a, float b, float alpha) {
        return a * (1.0f - alpha) + b * alpha;
    }

    public static float toDecibels(float value) {
        // Zero returns 0 instead of the negative infinity log10 would give; for example, 0.5 gives
        // about -6.02.
        if (value == 0f) {
            return 0f;
        }
        return (float) (20d * Math.log10((double) value));
    }

    public static float remap(float value, float inMin, float inMax, float outMin, float outMax) {
        // Linear mapping: remap(0, -1, 1, 0, 100) gives 50. Equal inMin and inMax make the divisor
        // zero.
        return (outMax - outMin) * ((value - inMin) / (inMax - inMin)) + outMin;
    }

    public static float remapBipolar(float value, float outMin, float outMax) {
        return remap(value, -1.0f, 1.0f, outMin, outMax);
    }

    public static float quadraticBezier(float t, float p0, float p1, float p2) {
        return (float) (p0 * Math.pow(1.0f - t, 2) + (2.0f * p1 * t * (1.0f - t)) + p2 * t * t);
    }

    public static float randomVariation(float value, Random random) {
        // nextInt(100) gives 70–169, which becomes 0.70–1.69 and is then clamped to 0.7–1.3, so
        // any draw at or above 130 yields 1.3.
        return value * MathUtils.clampFloat(((float) (70 + random.nextInt(100))) / 100, 0.7f, 1.3f);
    }
}
