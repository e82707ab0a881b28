/*
 * Draws an ellipse inscribed in the box spanned by the start and end points, which are stored in
 * units of 0..10000 of the surface size. isHitByLine tests whether an eraser point touches that
 * ellipse. A filled oval is hit anywhere inside the ellipse grown by the eraser width; a stroked
 * oval is hit only in a ring around its outline.
 */
package com.tencent.boardsdk.board.shape;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.NonNull;

import com.tencent.boardsdk.board.WhiteboardManager;

public class OvalShape extends BaseShape {
    /**
     * Reused on every draw, so no new RectF is created per frame.
     */
    RectF bounds2 = new RectF(0, 0, 0, 0);

    public OvalShape(@NonNull long shapeSequence, @NonNull float offsetX, float offsetY, @NonNull float x, float y,
                     @NonNull int scale, @NonNull int paintColor, @NonNull float paintSize, @NonNull String id) {
        super(shapeSequence, offsetX, offsetY, x, y, scale, paintColor, paintSize, id);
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
        // The corners are swapped so the rect passed to drawOval is ordered, whichever direction
        // the oval was dragged.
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
        bounds2.set(left, top, right, bottom);
        canvas.drawOval(bounds2, paint);
        // Bounds are refreshed only while the enabled flag is set.
        if (getEnabled().get()) {
            updateBounds();

        }
        drawSelection(canvas, deltaScale, deltaX, deltaY);

    }

    @Override
    public boolean isHitByLine(float x, float offsetX, float y, float offsetY, float width, float scale) {
        float deltaScale = scale / this.scale;
        width = width * deltaScale;
        float deltaX = this.offsetX * deltaScale - offsetX;
        float deltaY = this.offsetY * deltaScale - offsetY;
        float surfaceWidth = WhiteboardManager.getInstance().getConfig().getSurfaceWidth();
        float surfaceHeight = WhiteboardManager.getInstance().getConfig().getSurfaceHeight();
        // The corners are converted to pixels, then ordered and mapped into view space below.
        float X1 = (toScreenX(startX)) * surfaceWidth / 10000.0F;
        float X2 = surfaceWidth * (toScreenX(endX)) / 10000.0F;
        float Y1 = (toScreenY(startY)) * surfaceHeight / 10000.0F;
        float Y2 = (toScreenY(endY)) * surfaceHeight / 10000.0F;
        float x1, y1;
        float x2, y2;
        if (X1 <= X2) {
            x1 = X1 * deltaScale - deltaX;
            x2 = X2 * deltaScale - deltaX;
        } else {
            x1 = X2 * deltaScale - deltaX;
            x2 = X1 * deltaScale - deltaX;
        }
        if (Y1 <= Y2) {
            y1 = Y1 * deltaScale - deltaY;
            y2 = Y2 * deltaScale - deltaY;
        } else {
            y1 = Y2 * deltaScale - deltaY;
            y2 = Y1 * deltaScale - deltaY;
        }
        // a and b are the semi-axes and (X0, Y0) is the centre.
        float a = (x2 - x1) / 2;
        float b = (y2 - y1) / 2;
        float X0 = (x2 + x1) / 2;
        float Y0 = (y2 + y1) / 2;
        boolean isInOval = false;
        // Tests whether the point lies inside the ellipse grown by width on both semi-axes.
        // Example: a = 50, b = 30 and width 5 test against semi-axes 55 and 35.
        if (Math.pow(x - X0, 2) / (Math.pow(a + width, 2)) + Math.pow(y - Y0, 2) / (Math.pow((b + width), 2)) <= 1)
            isInOval = true;
        // For stroke style, the point must also lie outside the shrunken ellipse (45 and 25 in the
        // example), leaving a ring about twice the width across.
        if (style == Paint.Style.STROKE && isInOval) {
            if (Math.pow(x - X0, 2) / (Math.pow(a - width, 2)) + Math.pow(y - Y0, 2) / (Math.pow((b - width), 2)) >= 1)
                isInOval = true;
            else
                isInOval = false;
        }
        return isInOval;
    }
}
