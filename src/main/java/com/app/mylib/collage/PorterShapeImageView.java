/*
 * An ImageView subclass that only adds the constructor used when the view is inflated from layout
 * XML.
 */
package com.app.mylib.collage;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class PorterShapeImageView extends ImageView {

    public PorterShapeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
