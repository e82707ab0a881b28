/*
 * Holds one point of a freehand stroke: its coordinates and its sequence number. compareTo orders
 * points by sequence only, while equals also requires equal coordinates. Two points with the same
 * sequence but different positions therefore sort as equal, yet a contains check treats them as
 * different.
 */
package com.tencent.boardsdk.board.shape;

import android.graphics.Canvas;
import android.support.annotation.NonNull;
import android.util.Log;

public class StrokePoint extends BaseShape implements Comparable {

    public StrokePoint(long shapeSequence, float startX, float startY) {
        super(shapeSequence, startX, startY);
    }

    public StrokePoint(@NonNull long shapeSequence, float startX, float startY, int scale, int strokeWidth, @NonNull String owner) {
        super(shapeSequence, startX, startY, scale, strokeWidth, owner);
    }

    public long getSequence() {
        return getShapeSequence();
    }

    public float getX() {
        return startX;
    }

    public float getY() {
        return startY;
    }

    /**
     * Only the coordinates change; the sequence argument is ignored, so a moved point keeps its
     * original sequence.
     */
    @Override
    public void moveTo(float startX, float startY, long shapeSequence) {
        this.startX = startX;
        this.startY = startY;
    }


    /**
     * Intentionally empty: the owning stroke renders its points as one path.
     */
    @Override
    public void draw(Canvas canvas, float offsetX, float offsetY, float scale) {

    }


    @Override
    public int compareTo(@NonNull Object o) {
        // A null argument is logged and compares as 0.
        if (o == null) {
            Log.e(TAG, "compareTo: empty object");
        } else {
            StrokePoint obj = (StrokePoint) o;
            if (this.getShapeSequence() > obj.getShapeSequence()) {
                return 1;
            } else if (this.getShapeSequence() < obj.getShapeSequence()) {
                return -1;
            }
        }
        return 0;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof StrokePoint) {
            StrokePoint otherPoint = (StrokePoint) obj;

            // The coordinates are floats compared exactly with ==, so only identical values match.
            if (this.shapeSequence == otherPoint.getShapeSequence() && this.startX == otherPoint.startX && this.startY == otherPoint.startY) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    @Override
    public String toString() {
        return "Point{" +
                "startX=" + startX +
                ", startY=" + startY +
                ", shapeSequence=" + shapeSequence +
                '}';
    }

}
