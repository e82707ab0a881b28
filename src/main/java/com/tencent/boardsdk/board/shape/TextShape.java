/*
 * Draws a text label on the whiteboard and keeps its layout in step with font settings, text edits
 * and view changes. Positions and sizes are stored in units of 1/10000 of the surface width or
 * height and converted to pixels for drawing and for hit tests. layoutText measures the current
 * text and moves the end corner through moveTo, so every font or text change calls it to keep
 * endX, endY and bounds matching the rendered text. draw re-runs that layout when the view offsets
 * change or the enabled flag requests it.
 */
package com.tencent.boardsdk.board.shape;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.tencent.boardsdk.log.Logger;

/**
 * 文本绘图对象。
 */
public class TextShape extends BaseShape {
    String text;
    /**
     * Stored in 1/10000 of the surface height rather than in pixels; setTextSize does the
     * conversion.
     */
    int textSize;
    int fontStyle = 0;
    String typefaceName = "sans-serif";
    Paint.FontMetricsInt fontMetrics;
    Rect textBound;
    /**
     * Sequence of the last accepted text update; setText ignores older ones.
     */
    private long lastSeq;

    /**
     * View offsets used by the last layout in draw, kept to detect when the layout must be redone.
     */
    private float lastDrawX = 0, lastDrawY = 0;

    /**
     * lastSeq starts at the shape sequence, so a later setText must carry at least that sequence.
     * refresh lays out the initial text with the paint's current text size.
     */
    public TextShape(@NonNull long shapeSequence, @NonNull float inputStartX, float inputStartY,
                     @NonNull float inputStopX, float inputStopY, @NonNull int scale, @NonNull int paintColor,
                     @NonNull float paintSize, @NonNull String uid, String txt) {
        super(shapeSequence, inputStartX, inputStartY, inputStopX, inputStopY, scale, paintColor, paintSize, uid);
        text = txt;
        lastSeq = shapeSequence;
        textBound = new Rect();
        paint.setTypeface(Typeface.create(typefaceName, Typeface.NORMAL));
        refresh();
    }

    @Override
    public void moveTo(float inputStopX, float inputStopY, long moveSequence) {
        // An out-of-order sequence is only logged; the move is still applied.
        if (moveSequence < this.moveSequence) {
            Logger.i(TAG, "onActionMove: wrong seq");
        }
        float screenWidth = getSurfaceWidth2();
        float screenHeight = getSurfaceHeight2();
        // Converts the pixel stop point into 1/10000 units: fromScreenX giving 250 on a
        // 1000-pixel-wide surface stores 2500.
        endX = fromScreenX(inputStopX) * 10000f / screenWidth;
        endY = fromScreenY(inputStopY) * 10000f / screenHeight;
        this.moveSequence = moveSequence;
        // Keeps the left and top of bounds and pads the right and bottom by 12 pixels past the
        // stop point.
        bounds.set(bounds.left, bounds.top, inputStopX + 12, 12 + inputStopY);
    }

    private void refresh() {
        layoutText(scale);
    }

    /**
     * Sums the per-character widths, each rounded up, so the result is never smaller than the
     * plain sum of advances; empty or null text measures 0.
     */
    private int measureTextWidth(String txt) {
        int textWidth = 0;
        if (!TextUtils.isEmpty(txt)) {
            int len = txt.length();
            float[] widths = new float[len];
            paint.getTextWidths(txt, widths);
            for (int j = 0; j < len; j++) {
                textWidth += (int) Math.ceil(widths[j]);
            }
        }
        return textWidth;
    }

    /**
     * Recomputes the end point from the text's measured width and bound height. bounds collapses
     * onto the start point in pixels, and moveTo then extends it by the size divided by scale /
     * this.scale, so a 120-pixel width at twice the stored scale adds 60. When the text is empty,
     * the text bound keeps its previous measurement.
     */
    private void layoutText(float scale) {
        fontMetrics = paint.getFontMetricsInt();
        if (!TextUtils.isEmpty(text)) {
            paint.getTextBounds(text, 0, text.length(), textBound);
        }

        int w = measureTextWidth(text);

        int h = textBound.bottom - textBound.top;
        float factor = scale / this.scale;
        float textStartX = this.startX * getSurfaceWidth2() / 10000f;
        float textStartY = this.startY * getSurfaceHeight2() / 10000f;
        bounds.set(textStartX, textStartY, textStartX, textStartY);
        moveTo(toScreenX(textStartX) + w / factor, toScreenY(textStartY) + h / factor, shapeSequence);
    }


    @Override
    public void draw(Canvas canvas, float xOffset, float yOffset, float scale) {
        float screenWidth = getSurfaceWidth2();
        float screenHeight = getSurfaceHeight2();

        // Ratio between the current view scale and the shape's stored scale, used to scale
        // positions and offsets.
        float factor = scale / this.scale;
        float drawXOffset = this.xOffset * factor - xOffset;
        float drawYOffset = this.yOffset * factor - yOffset;

        // Converts stored 1/10000 sizes back to pixels at the current scale: a textSize of 500 on
        // an 800-pixel-high surface at scale 1 gives 40.
        paint.setStrokeWidth(strokeWidth * screenHeight / 10000f * scale);
        paint.setTextSize(textSize * screenHeight / 10000f * scale);
        fontMetrics = paint.getFontMetricsInt();

        float textStartX = toScreenX(startX * screenWidth / 10000) * factor - drawXOffset;
        float textStartY = (toScreenY(startY * screenHeight / 10000) * factor - drawYOffset);
        // Moves the baseline from the top point by half the text size minus half of the font's
        // bottom and top, each halved with int division; with size 40, top -42 and bottom 11 that
        // is 20 - 5 + 21 = 36 pixels down.
        textStartY = textStartY + paint.getTextSize() / 2 - fontMetrics.bottom / 2 - fontMetrics.top / 2;
        canvas.drawText(text, textStartX, textStartY, paint);

        final boolean resetSize = getEnabled().get();
        // Re-lays out when the offsets have moved since the last layout or when the enabled flag
        // asks for it, then clears the flag so that each request is served once.
        if (xOffset != lastDrawX || yOffset != lastDrawY || resetSize) {
            layoutText(scale);
            lastDrawX = xOffset;
            lastDrawY = yOffset;
            setEnabled(false);
        }
        
        drawSelection(canvas, factor, drawXOffset, drawYOffset);
    }

    public void setText(String txt, long seq, float scale) {
        // Only strictly older sequences are rejected; an equal sequence is accepted and replaces
        // the text.
        if (seq < lastSeq) {
            Logger.w(TAG, "setText error: invalid seq.");
            return;
        }
        text = txt;
        lastSeq = seq;
        layoutText(scale);
    }

    public String getText() {
        return text;
    }

    public int getTextSize() {
        return textSize;
    }

    public int getFontStyle() {
        return fontStyle;
    }

    public String getTypefaceName() {
        return typefaceName;
    }

    /**
     * Builds the pixel rectangle from the stored start and end points at the current scale and
     * offsets, then tests the touch point with the touch width scaled by the same factor.
     */
    @Override
    public boolean isHitByLine(float x, float screenXOffset, float y, float screenYOffset, float touchWidth, float scale) {
        float factor = scale / this.scale;
        float xOffset = this.xOffset - screenXOffset;
        float yOffset = this.yOffset - screenYOffset;
        float screenWidth = getSurfaceWidth2();
        float screenHeight = getSurfaceHeight2();
        
        Rect textBound = new Rect();
        if (!TextUtils.isEmpty(text)) {
            paint.getTextBounds(text, 0, text.length() - 1, textBound);
        }

        float leftTopX = toScreenX(startX * screenWidth / 10000) * factor - xOffset;
        float leftTopY = toScreenY(startY * screenHeight / 10000) * factor - yOffset;
        float rightBottomX = toScreenX(endX * screenWidth / 10000) * factor - xOffset;
        float rightBottomY = toScreenY(endY * screenHeight / 10000) * factor - yOffset;
        
        return containsPoint(leftTopX, leftTopY, rightBottomX, rightBottomY, x, y, touchWidth * factor);
    }

    public void setTypefaceName(String typefaceName) {
        this.typefaceName = typefaceName;
        // Keeps the current fontStyle when changing the family; the constructor starts with
        // Typeface.NORMAL.
        paint.setTypeface(Typeface.create(this.typefaceName, fontStyle));
        refresh();
    }

    public void setTextSize(int textSize) {
        // Stores the size relative to the surface height, so 40 pixels on an 800-pixel-high
        // surface stores 500, while the paint gets the raw pixel size so that refresh measures at
        // the requested size.
        this.textSize = (int) ((textSize * 10000) / getSurfaceHeight2());
        paint.setTextSize(textSize);
        refresh();
    }

    public void setFontStyle(int fontStyle) {
        this.fontStyle = fontStyle;
        // Derives the new face from the paint's current typeface rather than from typefaceName.
        paint.setTypeface(Typeface.create(paint.getTypeface(), this.fontStyle));
        refresh();
    }

    @Override
    public String toString() {
        return "Text{" +
                "lastSeq=" + lastSeq +
                ", text='" + text + '\'' +
                ", textSize=" + textSize +
                ", fontStyle=" + fontStyle +
                ", typeface='" + typefaceName + '\'' +
                ", fmi=" + fontMetrics +
                ", textBound=" + textBound +
                ", startX=" + startX +
                ", startY=" + startY +
                ", stopX=" + endX +
                ", stopY=" + endY +
                ", xOffset=" + xOffset +
                ", yOffset=" + yOffset +
                ", scale=" + scale +
                ", paintColor=" + color +
                ", paintSize=" + strokeWidth +
                ", shapeSequence=" + shapeSequence +
                ", lastPointSequence=" + moveSequence +
                ", outerRectangle=" + bounds +
                ", drawingRect=" + selectionBounds +
                ", style=" + style +
                '}';
    }
}
