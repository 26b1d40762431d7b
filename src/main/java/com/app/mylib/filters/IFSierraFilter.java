/*
 * Applies the curve, then a vignette that takes at most 35% of the brightness off the corners.
 */
package com.app.mylib.filters;

import android.content.Context;

import torsano.photoeditor.photo.collage.maker.grid.R;

/**
 * Soft, faded tones (tone curve if_sierra_curve) with a light vignette.
 */
public class IFSierraFilter extends IFCurveFilter {

    public IFSierraFilter(Context context) {
        super(context, R.drawable.if_sierra_curve, "", vignette(0.35f));
    }
}
