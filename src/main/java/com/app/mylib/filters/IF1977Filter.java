/*
 * Applies only the tone curve: both extra shader fragments are empty, so each pixel goes straight
 * through the lookup.
 */
package com.app.mylib.filters;

import android.content.Context;

import torsano.photoeditor.photo.collage.maker.grid.R;

/**
 * Lifted shadows and a red-pink cast, from the tone curve if_1977_curve.
 */
public class IF1977Filter extends IFCurveFilter {

    public IF1977Filter(Context context) {
        super(context, R.drawable.if_1977_curve, "", "");
    }
}
