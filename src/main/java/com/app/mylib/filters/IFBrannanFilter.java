/*
 * Applies the tone curve, then blends the result with its own grey and keeps 80% of the colour,
 * which pulls it 20% towards grey.
 */
package com.app.mylib.filters;

import android.content.Context;

import torsano.photoeditor.photo.collage.maker.grid.R;

/**
 * Strong contrast, a little desaturated, with a metallic tint (tone curve if_brannan_curve).
 */
public class IFBrannanFilter extends IFCurveFilter {

    public IFBrannanFilter(Context context) {
        super(context, R.drawable.if_brannan_curve, "", "c = mix(" + GREY + ", c, 0.8);\n");
    }
}
