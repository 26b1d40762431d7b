/*
 * Rebuilds a rounded-rectangle path at the view's current size on each draw and clips the canvas
 * to it before ImageView draws its drawable.
 */
package torsano.photoeditor.photo.collage.maker.grid.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView whose content is clipped to a rectangle with rounded corners.
 */
public class RoundCornersImageView extends ImageView {
    private final Path path = new Path();
    /**
     * Ten density-independent pixels, so 20 px on a density of 2.
     */
    private final float radius = 10 * getResources().getDisplayMetrics().density;

    public RoundCornersImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        path.reset();
        path.addRoundRect(new RectF(0, 0, getWidth(), getHeight()), radius, radius, Path.Direction.CW);
        // The clip is set in onDraw, after View.draw has painted the background, so only the
        // drawable is rounded.
        canvas.clipPath(path);
        super.onDraw(canvas);
    }
}
