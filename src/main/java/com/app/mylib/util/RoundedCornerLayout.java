/*
 * Clips only what dispatchDraw draws, the children, so the layout's own background is not rounded.
 */
package com.app.mylib.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A FrameLayout that clips its children to a rounded rectangle of the radius set in pixels.
 */
public class RoundedCornerLayout extends FrameLayout {

    private float cornerRadius;
    private final Path clipPath = new Path();

    public RoundedCornerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Stored as a float for the path; invalidate redraws the children with the new clip.
     */
    public void setCornerRadius(int radius) {
        this.cornerRadius = radius;
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // A radius of zero or less draws the children with no clip at all.
        if (cornerRadius <= 0) {
            super.dispatchDraw(canvas);
            return;
        }
        // The path is rebuilt on every draw, so it always follows the current size.
        clipPath.reset();
        clipPath.addRoundRect(0, 0, getWidth(), getHeight(), cornerRadius, cornerRadius, Path.Direction.CW);
        // The save and restore limit the clip to the children drawn in between.
        int save = canvas.save();
        canvas.clipPath(clipPath);
        super.dispatchDraw(canvas);
        canvas.restoreToCount(save);
    }
}
