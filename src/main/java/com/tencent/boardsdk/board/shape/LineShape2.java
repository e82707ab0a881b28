/*
 * Draws a straight line between the start and end points, which are stored in units of 0..10000 of
 * the surface size, and tests whether an eraser touches it. Both draw and isHitByLine map the
 * endpoints the same way: normalized units to surface pixels, to screen, then to the current view
 * scale and offset.
 */
package com.tencent.boardsdk.board.shape;

import android.graphics.Canvas;
import android.support.annotation.NonNull;

import com.tencent.boardsdk.board.WhiteboardManager;

public class LineShape2 extends BaseShape {

    public LineShape2(@NonNull long shapeSequence, @NonNull float offsetX, float offsetY, @NonNull float endX, float endY,
                      @NonNull int scale, @NonNull int paintColor, @NonNull float paintSize, @NonNull String id) {
        super(shapeSequence, offsetX, offsetY, endX, endY, scale, paintColor, paintSize, id);
    }

    @Override
    public void draw(Canvas canvas, float offsetX, float offsetY, float scale) {
        // Example for deltaX: a recorded offset of 10, a stored scale of 1, a view scale of 2 and
        // a view offset of 5 give 10 * 2 - 5 = 15.
        float deltaScale = scale / this.scale;
        float deltaX = this.offsetX * deltaScale - offsetX;
        float deltaY = this.offsetY * deltaScale - offsetY;
        float surfaceWidth = getSurfaceWidth2();
        float surfaceHeight = getSurfaceHeight2();
        // Width is in units of surface height / 10000, scaled by the view scale.
        paint.setStrokeWidth(strokeWidth * surfaceHeight / 10000.0F * scale);
        canvas.drawLine(toScreenX(startX * surfaceWidth / 10000.0F) * deltaScale - deltaX,
                toScreenY(startY * surfaceHeight / 10000.0F) * deltaScale - deltaY,
                toScreenX(endX * surfaceWidth / 10000.0F) * deltaScale - deltaX,
                toScreenY(endY * surfaceHeight / 10000.0F) * deltaScale - deltaY,
                paint);
        // Bounds are recomputed only while the enabled flag is set; otherwise the selection uses
        // the last computed box.
        if (getEnabled().get()) {
            updateBounds();
        }
        drawSelection(canvas, deltaScale, deltaX, deltaY);
    }

    @Override
    public boolean isHitByLine(float x, float offsetX, float y, float offsetY, float width, float scale) {
        float deltaScale = scale / this.scale;
        float deltaX = this.offsetX * deltaScale - offsetX;
        float deltaY = this.offsetY * deltaScale - offsetY;
        float surfaceWidth = WhiteboardManager.getInstance().getConfig().getSurfaceWidth();
        float surfaceHeight = WhiteboardManager.getInstance().getConfig().getSurfaceHeight();
        float x1 = toScreenX(startX * surfaceWidth / 10000.0F) * deltaScale - deltaX;
        float y1 = toScreenY(startY * surfaceHeight / 10000.0F) * deltaScale - deltaY;
        float x2 = toScreenX(endX * surfaceWidth / 10000.0F) * deltaScale - deltaX;
        float y2 = toScreenY(endY * surfaceHeight / 10000.0F) * deltaScale - deltaY;
        // The eraser width is scaled by deltaScale so it matches the transformed endpoints.
        return isSegmentHit(x1, y1, x2, y2, x, y, width * deltaScale);
    }

    @Override
    public String toString() {
        return "Line{" +
                "startX=" + startX +
                ", startY=" + startY +
                ", stopX=" + endX +
                ", stopY=" + endY +
                ", scale=" + scale +
                ", paintColor=" + color +
                ", paintSize=" + strokeWidth +
                '}';
    }
}
