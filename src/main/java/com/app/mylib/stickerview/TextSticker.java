/*
 * The text is laid out in a StaticLayout that is built lazily and cached; setText and setTypeface
 * drop it, and getWidth, getHeight and drawContent rebuild it through getLayout. Colour, alpha,
 * drawable and shadow are used only when drawing, so changing them keeps the layout. The sticker's
 * box is the layout plus padding on every side, and the text is drawn inside that padding.
 */
package com.app.mylib.stickerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.TypedValue;

/**
 * Text drawn over a background drawable. The text sets the size: its widest line and its lines,
 * plus a margin; the drawable is stretched to that box.
 */
public class TextSticker extends Sticker {

    private final TextPaint paint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
    /**
     * Half the starting text size, fixed at construction; a later size change on the paint would
     * not change it.
     */
    private final float padding;
    private String text = "";
    private Drawable drawable;
    private int textColor = Color.BLACK;
    private int textAlpha = 255;
    private StaticLayout layout;

    public TextSticker(Context context) {
        // 32 sp converted to pixels, so it follows the display density and the user's font scale.
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 32, context.getResources().getDisplayMetrics()));
        paint.setTypeface(Typeface.DEFAULT);
        padding = paint.getTextSize() / 2;
    }

    public void setText(String text) {
        this.text = text;
        // Dropping the layout makes the next size query or draw measure the new text.
        layout = null;
    }

    public String getText() {
        return text;
    }

    public void setTypeface(Typeface typeface) {
        paint.setTypeface(typeface);
        layout = null;
    }

    public Typeface getTypeface() {
        return paint.getTypeface();
    }

    public void setTextColor(int color) {
        // Colour does not change the layout, so the cached layout is kept.
        this.textColor = color;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextAlpha(int alpha) {
        // Applied after the colour when drawing, so this value, from 0 to 255, replaces the
        // colour's own alpha.
        this.textAlpha = alpha;
    }

    public int getTextAlpha() {
        return textAlpha;
    }

    public void setDrawable(Drawable drawable) {
        this.drawable = drawable;
    }

    /**
     * Shadow offset dx, dy and blur radius in pixels; a radius of 0 draws no shadow.
     */
    public void setShadowLayer(float dx, float dy, float radius, int color) {
        paint.setShadowLayer(radius, dx, dy, color);
    }

    /**
     * Measures the text now; otherwise a change of text or typeface is measured when the sticker is
     * next sized or drawn.
     */
    public void resizeText() {
        // Starting at 1 keeps the layout width positive for empty text.
        float width = 1;
        for (String line : text.split("\n")) {
            // Each line between newlines is measured on its own, so the layout is as wide as the
            // widest line.
            width = Math.max(width, paint.measureText(line));
        }
        // Rounded up so the widest line fits inside the layout width.
        layout = StaticLayout.Builder.obtain(text, 0, text.length(), paint, (int) Math.ceil(width))
                .setAlignment(Layout.Alignment.ALIGN_CENTER).build();
    }

    private StaticLayout getLayout() {
        if (layout == null) {
            resizeText();
        }
        return layout;
    }

    @Override
    public int getWidth() {
        // Worked example: a layout of 200x90 with 96-pixel text gives 48 pixels of padding, so the
        // sticker is 200 + 96 = 296 wide and 90 + 96 = 186 high.
        return getLayout().getWidth() + Math.round(2 * padding);
    }

    @Override
    public int getHeight() {
        return getLayout().getHeight() + Math.round(2 * padding);
    }

    @Override
    protected void drawContent(Canvas canvas) {
        if (drawable != null) {
            // The drawable is stretched to the full box, padding included, behind the text.
            drawable.setBounds(0, 0, getWidth(), getHeight());
            drawable.draw(canvas);
        }
        paint.setColor(textColor);
        // Must come after setColor, which also sets the alpha from the colour.
        paint.setAlpha(textAlpha);
        // Sticker.draw restores the canvas afterwards, so this shift does not reach other
        // stickers.
        canvas.translate(padding, padding);
        getLayout().draw(canvas);
    }
}
