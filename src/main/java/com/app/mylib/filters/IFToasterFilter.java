/*
 * Applies the curve, then a vignette of strength 0.6, so the corners keep only about 40% of their
 * brightness.
 */
package com.app.mylib.filters;

import android.content.Context;

import torsano.photoeditor.photo.collage.maker.grid.R;

/**
 * Burnt orange warmth (tone curve if_toaster_curve) with a strong vignette.
 */
public class IFToasterFilter extends IFCurveFilter {

    public IFToasterFilter(Context context) {
        super(context, R.drawable.if_toaster_curve, "", vignette(0.6f));
    }
}
