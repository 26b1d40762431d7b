/*
 * Applies the curve, then a vignette of strength 0.4, which leaves about 60% of the brightness at
 * the corners.
 */
package com.app.mylib.filters;

import android.content.Context;

import torsano.photoeditor.photo.collage.maker.grid.R;

/**
 * Cross-processed (tone curve if_xpro_curve): contrasty reds and greens, flat lifted blues, vignette.
 */
public class IFXprollFilter extends IFCurveFilter {

    public IFXprollFilter(Context context) {
        super(context, R.drawable.if_xpro_curve, "", vignette(0.4f));
    }
}
