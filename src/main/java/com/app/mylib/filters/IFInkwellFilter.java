package com.app.mylib.filters;

import android.content.Context;
import android.graphics.BitmapFactory;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageTwoInputFilter;
import torsano.photoeditor.photo.collage.maker.grid.R;

/**
 * Black and white with added contrast. Each channel goes through the tone curve in the
 * 256x1 texture if_inkwell_curve (red, green and blue curves in its channels).
 */
public class IFInkwellFilter extends GPUImageTwoInputFilter {

    private static final String SHADER =
            "varying highp vec2 textureCoordinate;\n"
            + "uniform sampler2D inputImageTexture;\n"
            + "uniform sampler2D inputImageTexture2;\n"
            + "void main() {\n"
            + "lowp vec4 pixel = texture2D(inputImageTexture, textureCoordinate);\n"
            + "lowp vec3 c = pixel.rgb;\n"
            + "c = vec3(dot(c, vec3(0.299, 0.587, 0.114)));\n"
            + "c = vec3(texture2D(inputImageTexture2, vec2(c.r, 0.5)).r, texture2D(inputImageTexture2, vec2(c.g, 0.5)).g, texture2D(inputImageTexture2, vec2(c.b, 0.5)).b);\n"
            + "gl_FragColor = vec4(c, pixel.a);\n"
            + "}\n";

    public IFInkwellFilter(Context context) {
        super(SHADER);
        setBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.if_inkwell_curve));
    }
}
