/*
 * Builds one ColorMatrix from four adjustments and wraps it as a filter. Each adjust method clamps
 * its input, does nothing at 0, and postConcats its own matrix. The steps therefore apply in the
 * order adjustColor calls them: hue, then contrast, then brightness, then saturation.
 */
package app.core2;

import android.graphics.ColorFilter;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;

/**
 * Builds a colour filter from brightness, contrast and saturation (each -100..100, 0 = unchanged)
 * and a hue rotation in degrees (-180..180).
 */
public class ColorFilterGenerator {

    public static ColorFilter adjustColor(int brightness, int contrast, int saturation, int hue) {
        ColorMatrix cm = new ColorMatrix();
        adjustHue(cm, hue);
        adjustContrast(cm, contrast);
        adjustBrightness(cm, brightness);
        adjustSaturation(cm, saturation);
        return new ColorMatrixColorFilter(cm);
    }

    public static float clamp(float value, float limit) {
        // For example, clamp(150, 100) gives 100 and clamp(-250, 180) gives -180.
        return Math.min(limit, Math.max(-limit, value));
    }

    /**
     * Adds up to +-255 to every colour channel.
     */
    public static void adjustBrightness(ColorMatrix cm, int value) {
        // For example, 50 becomes 127.5, which is added to red, green and blue while alpha is
        // untouched.
        float v = clamp(value, 100) * 2.55f;
        if (v == 0) {
            return;
        }
        cm.postConcat(new ColorMatrix(new float[]{
                1, 0, 0, 0, v,
                0, 1, 0, 0, v,
                0, 0, 1, 0, v,
                0, 0, 0, 1, 0}));
    }

    /**
     * Scales the channels around mid-grey: -100 flattens to grey, 100 doubles the spread.
     */
    public static void adjustContrast(ColorMatrix cm, int value) {
        float v = clamp(value, 100);
        if (v == 0) {
            return;
        }
        float scale = 1 + v / 100f;
        // The offset keeps 127.5 fixed. With value 50, scale 1.5 and offset -63.75 turn 200 into
        // 236.25 and leave 127.5 at 127.5.
        float offset = 127.5f * (1 - scale);
        cm.postConcat(new ColorMatrix(new float[]{
                scale, 0, 0, 0, offset,
                0, scale, 0, 0, offset,
                0, 0, scale, 0, offset,
                0, 0, 0, 1, 0}));
    }

    /**
     * -100 gives greyscale, 100 doubles the saturation.
     */
    public static void adjustSaturation(ColorMatrix cm, int value) {
        float v = clamp(value, 100);
        if (v == 0) {
            return;
        }
        ColorMatrix sat = new ColorMatrix();
        // setSaturation(0) gives greyscale and 1 leaves colours as they are, so -100 maps to 0 and
        // 100 maps to 2.
        sat.setSaturation(1 + v / 100f);
        cm.postConcat(sat);
    }

    /**
     * Rotates the hue by the given degrees, keeping the luminance.
     */
    public static void adjustHue(ColorMatrix cm, int degrees) {
        float v = clamp(degrees, 180);
        if (v == 0) {
            return;
        }
        // For example, 90 degrees becomes pi/2, so cos is 0 and sin is 1.
        float angle = (float) (v / 180f * Math.PI);
        float cos = (float) Math.cos(angle);
        float sin = (float) Math.sin(angle);
        // Luminance weights for red, green and blue. Each row of the matrix below sums to 1, so
        // greys come through unchanged at any angle.
        float lr = 0.213f;
        float lg = 0.715f;
        float lb = 0.072f;
        cm.postConcat(new ColorMatrix(new float[]{
                lr + cos * (1 - lr) + sin * -lr, lg + cos * -lg + sin * -lg, lb + cos * -lb + sin * (1 - lb), 0, 0,
                lr + cos * -lr + sin * 0.143f, lg + cos * (1 - lg) + sin * 0.140f, lb + cos * -lb + sin * -0.283f, 0, 0,
                lr + cos * -lr + sin * -(1 - lr), lg + cos * -lg + sin * lg, lb + cos * (1 - lb) + sin * lb, 0, 0,
                0, 0, 0, 1, 0}));
    }
}
