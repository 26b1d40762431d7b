/*
 * Applies the curve, then the vignette, so the curved colour is darkened towards the corners by up
 * to half.
 */
package com.app.mylib.filters;

import android.content.Context;

import torsano.photoeditor.photo.collage.maker.grid.R;

/**
 * Warm, faded tones (tone curve if_earlybird_curve) with a vignette.
 */
public class IFEarlybirdFilter extends IFCurveFilter {

    public IFEarlybirdFilter(Context context) {
        super(context, R.drawable.if_earlybird_curve, "", vignette(0.5f));
    }
}
