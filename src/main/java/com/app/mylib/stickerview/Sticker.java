/*
 * The matrix maps the sticker's own box, from 0 to getWidth across and 0 to getHeight down, onto
 * the view. StickerView changes matrix and flipped directly and uses getCorners, getCenter and
 * contains for hit tests and handles. Subclasses only give their size and draw in their own
 * coordinates.
 */
package com.app.mylib.stickerview;

import android.graphics.Canvas;
import android.graphics.Matrix;

/**
 * Something drawn on a StickerView: content of its own size, placed by a matrix (move, scale,
 * rotate) and optionally mirrored left to right.
 */
public abstract class Sticker {

    /**
     * Package-private and final, so StickerView edits this same instance in place instead of
     * replacing it.
     */
    final Matrix matrix = new Matrix();
    boolean flipped;

    public abstract int getWidth();

    public abstract int getHeight();

    protected abstract void drawContent(Canvas canvas);

    void draw(Canvas canvas) {
        int save = canvas.save();
        canvas.concat(matrix);
        if (flipped) {
            // Mirrors about the content's vertical centre line inside its own box, so corners,
            // centre and hit tests are the same flipped or not.
            canvas.scale(-1, 1, getWidth() / 2f, getHeight() / 2f);
        }
        drawContent(canvas);
        // Undoes the matrix, the flip and any translation a subclass made in drawContent.
        canvas.restoreToCount(save);
    }

    /**
     * The four corners on the view: top-left, top-right, bottom-left, bottom-right.
     */
    float[] getCorners() {
        float[] points = {0, 0, getWidth(), 0, 0, getHeight(), getWidth(), getHeight()};
        // Each x, y pair is mapped in place, so index 0 and 1 hold the top-left corner in view
        // coordinates, and so on in the order given.
        matrix.mapPoints(points);
        return points;
    }

    float[] getCenter() {
        float[] point = {getWidth() / 2f, getHeight() / 2f};
        matrix.mapPoints(point);
        return point;
    }

    /**
     * Maps the touch point back into the sticker's own box and tests it there, which also works
     * once the sticker is rotated. A matrix that cannot be inverted, such as one with zero scale,
     * never contains a point.
     */
    boolean contains(float x, float y) {
        Matrix inverse = new Matrix();
        if (!matrix.invert(inverse)) {
            return false;
        }
        float[] point = {x, y};
        inverse.mapPoints(point);
        return point[0] >= 0 && point[1] >= 0 && point[0] <= getWidth() && point[1] <= getHeight();
    }
}
