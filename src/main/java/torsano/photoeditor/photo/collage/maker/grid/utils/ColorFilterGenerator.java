/*
 * Builds Android ColorMatrix filters for brightness, contrast, hue and saturation and sets them on
 * an ImageView. Each apply method clamps its level to a symmetric range, returns early at zero,
 * builds one matrix and replaces the view's filter with it. The adjustments therefore do not
 * stack: applying contrast after brightness discards the brightness matrix. Only contrast maps its
 * positive levels through the CURVE_VALUES table.
 */
package torsano.photoeditor.photo.collage.maker.grid.utils;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.widget.ImageView;

public class ColorFilterGenerator {
    /**
     * Holds 101 entries, so every index from 1 to 100 that applyContrast can produce after
     * clamping is in range; index 50 holds 1.0, and the steps grow larger toward the end.
     */
    private final static double CURVE_VALUES[] = {0.0,
            0.01,
            0.02,
            0.04,
            0.05,
            0.06,
            0.07,
            0.08,
            0.1,
            0.11,
            0.12,
            0.14,
            0.15,
            0.16,
            0.17,
            0.18,
            0.2,
            0.21,
            0.22,
            0.24,
            0.25,
            0.27,
            0.28,
            0.3,
            0.32,
            0.34,
            0.36,
            0.38,
            0.4,
            0.42,
            0.44,
            0.46,
            0.48,
            0.5,
            0.53,
            0.56,
            0.59,
            0.62,
            0.65,
            0.68,
            0.71,
            0.74,
            0.77,
            0.8,
            0.83,
            0.86,
            0.89,
            0.92,
            0.95,
            0.98,
            1.0,
            1.06,
            1.12,
            1.18,
            1.24,
            1.3,
            1.36,
            1.42,
            1.48,
            1.54,
            1.6,
            1.66,
            1.72,
            1.78,
            1.84,
            1.9,
            1.96,
            2.0,
            2.12,
            2.25,
            2.37,
            2.5,
            2.62,
            2.75,
            2.87,
            3.0,
            3.2,
            3.4,
            3.6,
            3.8,
            4.0,
            4.3,
            4.7,
            4.9,
            5.0,
            5.5,
            6.0,
            6.5,
            6.8,
            7.0,
            7.3,
            7.5,
            7.8,
            8.0,
            8.4,
            8.7,
            9.0,
            9.4,
            9.6,
            9.8,
            10.0
    };

    /**
     * Limits value to the range -limit to limit.
     */
    private static float clamp(float value, float limit) {
        return Math.min(limit, Math.max(-limit, value));
    }

    public static void applyBrightness(ImageView imageView, float level) {

        ColorMatrix colorMatrix = new ColorMatrix();

        float brightness = clamp(level, 100);

        // A zero level returns without touching the view, so any earlier filter stays in place.
        if (brightness == 0)
            return;

        // Brightness goes into the offset column on the 0 to 255 channel scale, so a level of 100
        // adds 100 to each of red, green and blue and leaves alpha unchanged.
        float[] mat = new float[]{1, 0, 0, 0, brightness,
                0, 1, 0, 0, brightness,
                0, 0, 1, 0, brightness,
                0, 0, 0, 1, 0,
                0, 0, 0, 0, 1};

        // Concatenating onto a fresh identity matrix leaves mat as it is, and the resulting filter
        // replaces whatever the view had.
        colorMatrix.postConcat(new ColorMatrix(mat));
        imageView.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
    }

    public static void applyContrast(ImageView imageView, int level) {

        ColorMatrix colorMatrix = new ColorMatrix();

        int contrast = (int) clamp(level, 100);

        if (contrast == 0)
            return;

        float value;
        // Negative levels scale linearly: -50 gives 63.5, so the matrix below halves each channel
        // (63.5 / 127) and adds 31.75.
        if (contrast < 0) {
            value = (contrast / 100f) * 127 + 127;
        } else {

            float fraction = contrast % 1;

            if (fraction == 0) {
                value = (float) CURVE_VALUES[contrast];
            } else {
                value = (float) (CURVE_VALUES[contrast << 0] * (1 - fraction) +
                        CURVE_VALUES[(contrast << 0) + 1] * fraction);
            }
            // Positive levels come from the table: contrast 50 reads 1.0, giving value 254, a
            // channel scale of 2 and an offset of -63.5.
            value = value * 127 + 127;
        }

        // Red, green and blue are each multiplied by value / 127 and shifted by half of 127 -
        // value, while alpha keeps its identity row.
        float[] mat = new float[]{value / 127, 0, 0, 0, 0.5f * (127 - value),
                0, value / 127, 0, 0, 0.5f * (127 - value),
                0, 0, value / 127, 0, 0.5f * (127 - value),
                0, 0, 0, 1, 0,
                0, 0, 0, 0, 1};

        colorMatrix.postConcat(new ColorMatrix(mat));
        imageView.setColorFilter(new ColorMatrixColorFilter(colorMatrix));

    }

    public static void applyHue(ImageView imageView, float level) {

        ColorMatrix colorMatrix = new ColorMatrix();

        // The level is taken in degrees, clamped to ±180 and converted to radians, so 90 becomes
        // π/2 with cos 0 and sin 1.
        float hue = clamp(level, 180) / 180 * (float) Math.PI;

        if (hue == 0)
            return;

        float cosVal = (float) Math.cos(hue);
        float sinVal = (float) Math.sin(hue);
        // These three weights sum to 1, and in every row below the cos terms and the sin terms
        // each sum to zero, so each row sums to 1 and gray pixels stay gray at any angle.
        float lumR = 0.213f;
        float lumG = 0.715f;
        float lumB = 0.072f;

        float[] mat = new float[]{lumR + cosVal * (1 - lumR) + sinVal * (-lumR), lumG + cosVal * (-lumG) + sinVal * (-lumG), lumB + cosVal * (-lumB) + sinVal * (1 - lumB), 0, 0,
                lumR + cosVal * (-lumR) + sinVal * (0.143f), lumG + cosVal * (1 - lumG) + sinVal * (0.140f), lumB + cosVal * (-lumB) + sinVal * (-0.283f), 0, 0,
                lumR + cosVal * (-lumR) + sinVal * (-(1 - lumR)), lumG + cosVal * (-lumG) + sinVal * (lumG), lumB + cosVal * (1 - lumB) + sinVal * (lumB), 0, 0,
                0, 0, 0, 1, 0,
                0, 0, 0, 0, 1};

        colorMatrix.postConcat(new ColorMatrix(mat));
        imageView.setColorFilter(new ColorMatrixColorFilter(colorMatrix));

    }

    public static void applySaturation(ImageView imageView, float level) {

        ColorMatrix colorMatrix = new ColorMatrix();

        float saturation = clamp(level, 100);

        if (saturation == 0)
            return;

        if (saturation > 0) {
            // Tripling positive levels makes the factor run from 0 at -100, through 1 at 0, to 4
            // at 100, and a level of 50 gives 2.5.
            saturation *= 3;
        }

        saturation = (saturation / 100) + 1;

        // The three weights sum to 1, so each row sums to 1 and grays are kept; at factor 0 all
        // three rows equal the weights, and every pixel becomes a single gray value.
        float invSat = 1 - saturation;
        float R = 0.3086f * invSat;
        float G = 0.6094f * invSat;
        float B = 0.0820f * invSat;

        float[] mat = new float[]{R + saturation, G, B, 0, 0,
                R, G + saturation, B, 0, 0,
                R, G, B + saturation, 0, 0,
                0, 0, 0, 1, 0,
                0, 0, 0, 0, 1};

        colorMatrix.postConcat(new ColorMatrix(mat));
        imageView.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
    }

}
