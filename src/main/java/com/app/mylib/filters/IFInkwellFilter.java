/*
 * Turns the pixel grey before the curve, so all three lookups read the same x position in the
 * curve texture.
 */
package com.app.mylib.filters;

import android.content.Context;

import torsano.photoeditor.photo.collage.maker.grid.R;

/**
 * Black and white (grey, then the tone curve if_inkwell_curve) with added contrast.
 */
public class IFInkwellFilter extends IFCurveFilter {

    public IFInkwellFilter(Context context) {
        super(context, R.drawable.if_inkwell_curve, "c = " + GREY + ";\n", "");
    }
}
