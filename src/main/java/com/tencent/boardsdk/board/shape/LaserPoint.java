/*
 * Draws a laser pointer as a filled circle at the shape's end position. The radius is stored in
 * units of surface height / 10000 and is turned back into pixels, scaled to the view, each time it
 * is drawn.
 */
package com.tencent.boardsdk.board.shape;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.NonNull;

import com.tencent.boardsdk.log.Logger;

public class LaserPoint extends BaseShape {

    protected float radius;  // 激光笔半径
    float lastScale; // 上一次视图缩放倍数

    public LaserPoint(@NonNull long shapeSequence, @NonNull float startX, @NonNull float startY, @NonNull int scale,
                      @NonNull float strokeWidth, float radius, @NonNull String owner) {
        super(shapeSequence, startX, startY, scale, strokeWidth, owner);
        paint.setStyle(Paint.Style.FILL);
        // Example: a radius of 5 pixels on a surface 1000 high stores 50; the int cast drops
        // fractional units.
        this.radius = (int) (10000.0F * radius / getSurfaceHeight2());
        Logger.i(TAG, "LaserPoint: this.radius: " + this.radius + ", radius: " + radius);

        // Starts equal to the stored scale, so draw applies the view transform when the scale
        // changes or when the flag is clear.
        lastScale = this.scale;
    }

    public void setRadius(float radius) {
        this.radius = (int) (10000.0F * radius / getSurfaceHeight2());
    }

    @Override
    public void moveTo(float endX, float endY, long shapeSequence) {
        super.moveTo(endX, endY, shapeSequence);
        setEnabled(true);
    }

    @Override
    public void draw(Canvas canvas, float deltaX, float deltaY, float scale) {
        float deltaScale = scale / this.scale;
        float deltaOffsetX = offsetX * deltaScale - deltaX;
        float deltaOffsetY = offsetY * deltaScale - deltaY;
        deltaX = deltaOffsetX;
        deltaY = deltaOffsetY;
        float radius = this.radius * getSurfaceHeight2() / 10000.0F * deltaScale;
        float surfaceWidth = getSurfaceWidth2();
        float surfaceHeight = getSurfaceHeight2();
        paint.setStrokeWidth(strokeWidth * surfaceHeight / 10000.0F * scale);
        float endX = toScreenX(this.endX * surfaceWidth / 10000.0F);
        float endY = toScreenY(this.endY * surfaceHeight / 10000.0F);
        // With the flag set and the scale unchanged, the circle is drawn at the untransformed
        // screen position. Otherwise the view scale and offset are applied and the flag is
        // cleared.
        if (lastScale != scale || !getEnabled().get()) {
            endX = toScreenX(this.endX * surfaceWidth / 10000.0F) * deltaScale - deltaX;
            endY = toScreenY(this.endY * surfaceHeight / 10000.0F) * deltaScale - deltaY;
            lastScale = scale;
            setEnabled(false);
        }
        // draw circle
        canvas.drawCircle(endX, endY, radius, paint);
    }
}
