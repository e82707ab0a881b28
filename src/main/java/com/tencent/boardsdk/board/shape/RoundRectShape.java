/*
 * Draws a rounded rectangle spanned by the start and end points, which are stored in units of
 * 0..10000 of the surface size, and can overlay a bitmap on its top-right corner while the shape
 * is dashed. isHitByLine checks the four edges for a stroked rectangle and the box grown by the
 * eraser width for a filled one. Both methods map the corners from normalized units to surface
 * pixels, to screen, then to the current view.
 */
package com.tencent.boardsdk.board.shape;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.NonNull;

import com.tencent.boardsdk.board.WhiteboardManager;

public class RoundRectShape extends BaseShape {
    /**
     * Passed unchanged as both x and y radius to drawRoundRect, so it is in view pixels and does
     * not scale with zoom; 0 gives square corners.
     */
    float cornerRadius = 0;
    /**
     * Drawn only while the shape is dashed and the bitmap is non-null and not recycled.
     */
    Bitmap bitmap;
    RectF bounds3 = new RectF(0, 0, 0, 0);

    public RoundRectShape(@NonNull long shapeSequence, @NonNull float offsetX, float offsetY, @NonNull float x, float y,
                          @NonNull int scale, @NonNull int paintColor, @NonNull float paintSize, @NonNull String id) {
        super(shapeSequence, offsetX, offsetY, x, y, scale, paintColor, paintSize, id);
    }

    public float getCornerRadius() {
        return cornerRadius;
    }

    public void setCornerRadius(float cornerRadius) {
        this.cornerRadius = cornerRadius;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    @Override
    public void draw(Canvas canvas, float offsetX, float offsetY, float scale) {
        float deltaScale = scale / this.scale;
        float deltaX = this.offsetX * deltaScale - offsetX;
        float deltaY = this.offsetY * deltaScale - offsetY;
        float surfaceWidth = WhiteboardManager.getInstance().getConfig().getSurfaceWidth();
        float surfaceHeight = WhiteboardManager.getInstance().getConfig().getSurfaceHeight();
        paint.setStrokeWidth(strokeWidth * surfaceHeight / 10000.0F * scale);
        float left = toScreenX(startX * surfaceWidth / 10000.0F) * deltaScale - deltaX;
        float top = toScreenY(startY * surfaceHeight / 10000.0F) * deltaScale - deltaY;
        float right = toScreenX(endX * surfaceWidth / 10000.0F) * deltaScale - deltaX;
        float bottom = toScreenY(endY * surfaceHeight / 10000.0F) * deltaScale - deltaY;
        // The corners are swapped so the rect is ordered, whichever direction it was dragged.
        if (left > right) {
            float x = left;
            left = right;
            right = x;
        }
        if (top > bottom) {
            float y = top;
            top = bottom;
            bottom = y;
        }
        bounds3.set(left, top, right, bottom);
        canvas.drawRoundRect(bounds3, cornerRadius, cornerRadius, paint);

        if (isDashed() && bitmap != null && !bitmap.isRecycled()) {
            // Subtracting half the bitmap's size centres it on the top-right corner.
            canvas.drawBitmap(bitmap, right - bitmap.getWidth() * 0.5f, top - bitmap.getHeight() * 0.5f, paint);
        }

        // Bounds are refreshed only while the enabled flag is set.
        if (getEnabled().get()) {
            updateBounds();
        }

        drawSelection(canvas, deltaScale, deltaX, deltaY);
    }

    @Override
    public boolean isHitByLine(float x, float offsetX, float y, float offsetY, float width, float scale) {
        float deltaScale = scale / this.scale;
        // The eraser width is scaled to view space, like the corners below.
        width *= deltaScale;

        float deltaX = this.offsetX * deltaScale - offsetX;
        float deltaY = this.offsetY * deltaScale - offsetY;
        float surfaceWidth = WhiteboardManager.getInstance().getConfig().getSurfaceWidth();
        float surfaceHeight = WhiteboardManager.getInstance().getConfig().getSurfaceHeight();
        float x1 = toScreenX(this.startX * surfaceWidth / 10000.0F);
        float y1 = toScreenY(this.startY * surfaceHeight / 10000.0F);
        float x2 = toScreenX(endX * surfaceWidth / 10000.0F);
        float y2 = toScreenY(endY * surfaceHeight / 10000.0F);
        // Stroke style: a hit is any point within width of one of the four edges, traced top,
        // right, bottom, then left from the two stored corners.
        if (style == Paint.Style.STROKE) {
            return isSegmentHit(
                    x1 * deltaScale - deltaX,
                    y1 * deltaScale - deltaY,
                    x2 * deltaScale - deltaX,
                    y1 * deltaScale - deltaY,
                    x, y, width) ||
                    isSegmentHit(
                            x2 * deltaScale - deltaX,
                            y1 * deltaScale - deltaY,
                            x2 * deltaScale - deltaX,
                            y2 * deltaScale - deltaY,
                            x, y, width) ||
                    isSegmentHit(
                            x2 * deltaScale - deltaX,
                            y2 * deltaScale - deltaY,
                            x1 * deltaScale - deltaX,
                            y2 * deltaScale - deltaY,
                            x, y, width) ||
                    isSegmentHit(
                            x1 * deltaScale - deltaX,
                            y2 * deltaScale - deltaY,
                            x1 * deltaScale - deltaX,
                            y1 * deltaScale - deltaY,
                            x, y, width);
        } else {
            // Fill style: the ordered box is grown by width on every side. Example: a box from 100
            // to 200 with width 5 becomes 95 to 205.
            float minX = x1 < x2 ? (x1 * deltaScale - deltaX) : (x2 * deltaScale - deltaX);
            minX -= width;
            float maxX = x2 > x1 ? (x2 * deltaScale - deltaX) : (x1 * deltaScale - deltaX);
            maxX += width;
            float minY = y1 > y2 ? (y2 * deltaScale - deltaY) : (y1 * deltaScale - deltaY);
            minY -= width;
            float maxY = y2 > y1 ? (y2 * deltaScale - deltaY) : (y1 * deltaScale - deltaY);
            maxY += width;
            // The comparisons are strict, so a point exactly on the grown edge misses.
            return x > minX && x < maxX && y > minY && y < maxY;
        }
    }
}
