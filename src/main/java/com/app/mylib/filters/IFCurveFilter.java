/*
 * Builds a GLSL fragment shader that runs in a fixed order: read the pixel into c, run the
 * caller's before lines, replace each channel of c by a lookup in the curve texture, run the
 * caller's after lines, then write c with the original alpha. Subclasses choose the curve drawable
 * and pass their shader text as strings, which are pasted into the program as they are. They must
 * therefore be complete statements ending in ";\n" and may use only c, pixel, textureCoordinate
 * and the two samplers. GREY and vignette are ready-made fragments for those slots.
 */
package com.app.mylib.filters;

import android.content.Context;
import android.graphics.BitmapFactory;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageTwoInputFilter;

/**
 * Sends each channel of the picture through the tone curve in a 256x1 texture (red, green and blue
 * curves in its channels). A filter gives its curve and the shader lines that change the colour c
 * before and after the curve.
 */
abstract class IFCurveFilter extends GPUImageTwoInputFilter {

    /**
     * Rec. 601 luma weights; the dot product gives one brightness, which vec3 copies into all
     * three channels, so the colour becomes grey.
     */
    static final String GREY = "vec3(dot(c, vec3(0.299, 0.587, 0.114)))";

    IFCurveFilter(Context context, int curve, String before, String after) {
        // The channel value itself is the x coordinate of the lookup: a red of 0.25 samples the
        // texel a quarter of the way across and keeps that texel's red, and green and blue do the
        // same with their own channels.
        super("varying highp vec2 textureCoordinate;\n"
                + "uniform sampler2D inputImageTexture;\n"
                + "uniform sampler2D inputImageTexture2;\n"
                + "void main() {\n"
                + "lowp vec4 pixel = texture2D(inputImageTexture, textureCoordinate);\n"
                + "lowp vec3 c = pixel.rgb;\n"
                + before
                + "c = vec3(texture2D(inputImageTexture2, vec2(c.r, 0.5)).r, texture2D(inputImageTexture2, vec2(c.g, 0.5)).g, texture2D(inputImageTexture2, vec2(c.b, 0.5)).b);\n"
                + after
                + "gl_FragColor = vec4(c, pixel.a);\n"
                + "}\n");
        // The decoded curve bitmap becomes inputImageTexture2, the second input that the lookup
        // line samples at y 0.5, the middle of its single row.
        setBitmap(BitmapFactory.decodeResource(context.getResources(), curve));
    }

    /**
     * The shader line that darkens the picture towards its corners, by up to strength.
     */
    static String vignette(float strength) {
        // Pixels within 0.3 of the centre are untouched. At a corner the distance is about 0.707,
        // smoothstep gives about 0.975, and a strength of 0.5 keeps about 51% of the colour.
        return "c *= 1.0 - " + strength + " * smoothstep(0.3, 0.75, distance(textureCoordinate, vec2(0.5)));\n";
    }
}
