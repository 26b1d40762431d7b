/*
 * Stickers are kept in a list drawn after the children, so the last one in the list is on top, and
 * hit tests walk it backwards. onInterceptTouchEvent takes a gesture from the children only when
 * its first touch lands on a handle or a sticker. onDown then sets mode and records the down
 * state, and onMove rebuilds the selected sticker's matrix from the downMatrix snapshot. Lifting a
 * finger tells the listener how the gesture ended. currentSticker, mode, moved and the down fields
 * carry the state from one event to the next within a gesture.
 */
package com.app.mylib.stickerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A layout that draws stickers over its children. The selected sticker gets a border with three
 * handles: delete (top left), flip (top right) and scale/rotate (bottom right). A sticker is moved
 * by dragging it, scaled and rotated by its handle or by two fingers, and selected by a tap;
 * a touch elsewhere clears the selection and goes to the children. Locked, it takes no touches and
 * shows no border.
 */
public class StickerView extends FrameLayout {

    public static boolean isTextAdded;

    /**
     * DELETE, FLIP and ZOOM are both gesture modes and the handle ids used by drawIcon and
     * findIcon.
     */
    private static final int NONE = 0, DELETE = 1, FLIP = 2, ZOOM = 3, DRAG = 4;

    private final List<Sticker> stickers = new ArrayList<>();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint iconPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Radius of the handle circles in pixels; a touch within 1.5 times this radius hits a handle.
     */
    private final float iconRadius;
    /**
     * A drag must travel more than this many pixels before the sticker moves; a shorter one counts
     * as a click.
     */
    private final int touchSlop;
    /**
     * The selected sticker's matrix when the gesture began; every move starts again from it
     * instead of adding to the last step.
     */
    private final Matrix downMatrix = new Matrix();
    private Sticker currentSticker;
    private OnStickerOperationListener onStickerOperationListener;
    private boolean locked;
    private boolean constrained;
    private boolean moved;
    private int mode = NONE;
    /**
     * Down point and, for zooms, the pivot with the distance and angle measured at the start of
     * the gesture.
     */
    private float downX, downY, downDistance, downAngle, pivotX, pivotY;

    public StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        // 12 dp in pixels, which is 36 pixels on a screen of density 3.
        iconRadius = 12 * density;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStrokeWidth(2 * density);
        iconPaint.setStrokeWidth(2 * density);
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
        // Redraws because the border and handles are shown only when unlocked.
        invalidate();
    }

    public boolean isLocked() {
        return locked;
    }

    /**
     * Constrained, a dragged sticker keeps its centre inside the view.
     */
    public void setConstrained(boolean constrained) {
        this.constrained = constrained;
    }

    public void setOnStickerOperationListener(OnStickerOperationListener listener) {
        this.onStickerOperationListener = listener;
    }

    /**
     * Adds the sticker on top, centred and scaled to fit half the view, and selects it.
     */
    public void addSticker(final Sticker sticker) {
        stickers.add(sticker);
        currentSticker = sticker;
        // Before layout the size is 0, and place would compute a scale of 0, so placement is
        // posted to run later.
        if (getWidth() == 0 || getHeight() == 0) {
            post(new Runnable() {
                @Override
                public void run() {
                    place(sticker);
                }
            });
        } else {
            place(sticker);
        }
        // Called at once, even when placement has been posted.
        if (onStickerOperationListener != null) {
            onStickerOperationListener.onStickerAdded(sticker);
        }
    }

    private void place(Sticker sticker) {
        // Worked example: in a 1000x800 view a 200x100 sticker gets a scale of 800 / 2 / 200 = 2,
        // so it is drawn at 400x200, and the translation (1000 - 400) / 2 = 300 and (800 - 200) /
        // 2 = 300 centres it.
        float scale = Math.min(getWidth(), getHeight()) / 2f / Math.max(sticker.getWidth(), sticker.getHeight());
        sticker.matrix.setScale(scale, scale);
        sticker.matrix.postTranslate((getWidth() - sticker.getWidth() * scale) / 2, (getHeight() - sticker.getHeight() * scale) / 2);
        invalidate();
    }

    /**
     * Brings a sticker of this view to the top and selects it.
     */
    public void updateSticker(Sticker sticker) {
        // A sticker that is not in the list is neither added nor selected.
        if (stickers.remove(sticker)) {
            stickers.add(sticker);
            currentSticker = sticker;
            invalidate();
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Children are drawn first so that stickers always appear over them.
        super.dispatchDraw(canvas);
        for (Sticker sticker : stickers) {
            sticker.draw(canvas);
        }
        if (currentSticker != null && !locked) {
            float[] c = currentSticker.getCorners();
            // The corners come as top-left (0,1), top-right (2,3), bottom-left (4,5) and
            // bottom-right (6,7); the segments run top-left, top-right, bottom-right, bottom-left
            // and back, so the outline follows rotation.
            canvas.drawLines(new float[]{c[0], c[1], c[2], c[3], c[2], c[3], c[6], c[7],
                    c[6], c[7], c[4], c[5], c[4], c[5], c[0], c[1]}, borderPaint);
            drawIcon(canvas, c[0], c[1], DELETE);
            drawIcon(canvas, c[2], c[3], FLIP);
            drawIcon(canvas, c[6], c[7], ZOOM);
        }
    }

    private void drawIcon(Canvas canvas, float x, float y, int icon) {
        iconPaint.setColor(Color.DKGRAY);
        // The default paint style fills the circle, and the white lines are then stroked over it.
        canvas.drawCircle(x, y, iconRadius, iconPaint);
        iconPaint.setColor(Color.WHITE);
        float r = iconRadius / 2;
        if (icon == DELETE) {
            canvas.drawLines(new float[]{x - r, y - r, x + r, y + r, x - r, y + r, x + r, y - r}, iconPaint);
        } else if (icon == FLIP) {
            canvas.drawLines(new float[]{x - r, y, x + r, y, x - r, y, x - r / 2, y - r / 2, x - r, y, x - r / 2, y + r / 2,
                    x + r, y, x + r / 2, y - r / 2, x + r, y, x + r / 2, y + r / 2}, iconPaint);
        } else {
            // A diagonal with a two-line arrowhead at its bottom-right end.
            canvas.drawLines(new float[]{x - r, y - r, x + r, y + r, x + r, y + r, x, y + r, x + r, y + r, x + r, y}, iconPaint);
        }
    }

    private int findIcon(float x, float y) {
        if (currentSticker == null) {
            return NONE;
        }
        float[] c = currentSticker.getCorners();
        // Sits in the same order as the corners, with NONE for bottom-left, which has no handle.
        // When the handles overlap on a small sticker, the first one in this order wins.
        int[] icons = {DELETE, FLIP, NONE, ZOOM};
        for (int i = 0; i < 4; i++) {
            if (icons[i] != NONE && Math.hypot(x - c[2 * i], y - c[2 * i + 1]) <= iconRadius * 1.5f) {
                return icons[i];
            }
        }
        return NONE;
    }

    private Sticker findSticker(float x, float y) {
        // Searches from the top of the drawing order, so the visible sticker under the finger is
        // the one found.
        for (int i = stickers.size() - 1; i >= 0; i--) {
            if (stickers.get(i).contains(x, y)) {
                return stickers.get(i);
            }
        }
        return null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Only the first touch decides. Returning true takes the whole gesture from the children,
        // and this same down event then reaches onTouchEvent.
        if (locked || event.getActionMasked() != MotionEvent.ACTION_DOWN) {
            return false;
        }
        if (findIcon(event.getX(), event.getY()) != NONE || findSticker(event.getX(), event.getY()) != null) {
            return true;
        }
        // A touch on empty space clears the selection and is left for the children.
        if (currentSticker != null) {
            currentSticker = null;
            invalidate();
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (locked) {
            // A locked view consumes nothing, so its touches go on to the views behind it.
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                return onDown(x, y);
            case MotionEvent.ACTION_POINTER_DOWN:
                // A second finger only takes over a gesture already running, a drag or a handle
                // zoom; delete and flip leave mode at NONE. The pivot is the midpoint of pointers
                // 0 and 1, and a new snapshot makes the two-finger zoom start from the current
                // matrix.
                if (currentSticker != null && mode != NONE && event.getPointerCount() == 2) {
                    mode = ZOOM;
                    pivotX = (x + event.getX(1)) / 2;
                    pivotY = (y + event.getY(1)) / 2;
                    downDistance = (float) Math.hypot(event.getX(1) - x, event.getY(1) - y);
                    downAngle = angle(x, y, event.getX(1), event.getY(1));
                    downMatrix.set(currentSticker.matrix);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                onMove(event);
                break;
            // Lifting either finger ends the gesture: mode becomes NONE, so the finger still down
            // moves nothing.
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_UP:
                if (mode == ZOOM && onStickerOperationListener != null) {
                    onStickerOperationListener.onStickerZoomFinished(currentSticker);
                } else if (mode == DRAG && onStickerOperationListener != null) {
                    if (moved) {
                        onStickerOperationListener.onStickerDragFinished(currentSticker);
                    } else {
                        // A drag that never went past touchSlop is reported as a click.
                        onStickerOperationListener.onStickerClicked(currentSticker);
                    }
                }
                mode = NONE;
                break;
        }
        return true;
    }

    private boolean onDown(float x, float y) {
        int icon = findIcon(x, y);
        // Handles belong to the selection, and findIcon returns NONE when nothing is selected, so
        // sticker is set in every handle branch.
        Sticker sticker = currentSticker;
        mode = NONE;
        if (icon == DELETE) {
            stickers.remove(sticker);
            currentSticker = null;
            if (onStickerOperationListener != null) {
                onStickerOperationListener.onStickerDeleted(sticker);
            }
        } else if (icon == FLIP) {
            // Flip happens on the down itself and leaves mode at NONE, so the following moves
            // change nothing.
            sticker.flipped = !sticker.flipped;
            if (onStickerOperationListener != null) {
                onStickerOperationListener.onStickerFlipped(sticker);
            }
        } else if (icon == ZOOM) {
            mode = ZOOM;
            // The handle scales and rotates about the sticker's centre, measuring from there to
            // the finger.
            float[] center = sticker.getCenter();
            pivotX = center[0];
            pivotY = center[1];
            downDistance = (float) Math.hypot(x - pivotX, y - pivotY);
            downAngle = angle(pivotX, pivotY, x, y);
        } else {
            currentSticker = findSticker(x, y);
            if (currentSticker == null) {
                invalidate();
                // Not consuming the down lets the rest of the gesture go elsewhere.
                return false;
            }
            mode = DRAG;
        }
        // After a delete nothing is selected, so there is no matrix to snapshot.
        if (currentSticker != null) {
            downMatrix.set(currentSticker.matrix);
        }
        downX = x;
        downY = y;
        moved = false;
        invalidate();
        return true;
    }

    private void onMove(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        Matrix matrix = currentSticker == null ? null : currentSticker.matrix;
        if (mode == DRAG) {
            // Once past the slop, moved stays true, so a finger coming back near the down point
            // keeps dragging.
            moved |= Math.hypot(x - downX, y - downY) > touchSlop;
            if (!moved) {
                return;
            }
            matrix.set(downMatrix);
            // The offset is taken from the down point: a down at (100,100) and a move to (130,90)
            // shift the snapshot by (30,-10).
            matrix.postTranslate(x - downX, y - downY);
            if (constrained) {
                float[] center = currentSticker.getCenter();
                // getCenter reads the already translated matrix; a centre at (-20,50) in a
                // 500-wide view gets a further shift of (20,0).
                matrix.postTranslate(Math.max(0, Math.min(getWidth(), center[0])) - center[0],
                        Math.max(0, Math.min(getHeight(), center[1])) - center[1]);
            }
        } else if (mode == ZOOM) {
            float distance, angle;
            // With two fingers both distance and angle come from pointers 0 and 1; otherwise they
            // are measured from the pivot to the one finger.
            if (event.getPointerCount() > 1) {
                distance = (float) Math.hypot(event.getX(1) - x, event.getY(1) - y);
                angle = angle(x, y, event.getX(1), event.getY(1));
            } else {
                distance = (float) Math.hypot(x - pivotX, y - pivotY);
                angle = angle(pivotX, pivotY, x, y);
            }
            // A start distance of 0, with the finger or fingers on the pivot, would make the ratio
            // infinite, so such moves are ignored.
            if (downDistance == 0) {
                return;
            }
            matrix.set(downMatrix);
            // Worked example: a start distance of 100 and a current one of 150 scale by 1.5 about
            // the pivot, and an angle going from 10 to 40 degrees rotates by 30.
            matrix.postScale(distance / downDistance, distance / downDistance, pivotX, pivotY);
            matrix.postRotate(angle - downAngle, pivotX, pivotY);
        } else {
            return;
        }
        invalidate();
    }

    private static float angle(float x1, float y1, float x2, float y2) {
        // View y grows downwards, so a positive change in angle turns the sticker clockwise on
        // screen.
        return (float) Math.toDegrees(Math.atan2(y2 - y1, x2 - x1));
    }

    public interface OnStickerOperationListener {

        void onStickerAdded(Sticker sticker);

        void onStickerClicked(Sticker sticker);

        void onStickerDeleted(Sticker sticker);

        void onStickerDragFinished(Sticker sticker);

        void onStickerZoomFinished(Sticker sticker);

        void onStickerFlipped(Sticker sticker);
    }
}
