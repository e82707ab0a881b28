/*
 * Records a freehand stroke as a list of points stored in units of 0..10000 of the surface width
 * and height, and renders those points as one cached Path. moveTo converts each incoming screen
 * position and appends it. It then either extends the path or, when the point's sequence is not
 * newer than the last one, sorts all points by sequence and rebuilds the path. draw rebuilds from
 * the stored points only when the view offset, the scale or the enabled flag changed; moveBy
 * shifts the stored points and sets that flag. Work on the point lists and on rebuilds happens
 * under one static lock shared by every stroke.
 */
package com.tencent.boardsdk.board.shape;

import android.graphics.Canvas;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.support.annotation.NonNull;
import android.util.Log;

import com.tencent.boardsdk.board.WhiteboardManager;
import com.tencent.boardsdk.log.Logger;

import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

public class FreehandStroke extends BaseShape {

    /**
     * Cached path. moveTo extends it for in-order points and rebuilds it for out-of-order ones,
     * draw rebuilds it on change, and otherwise it is redrawn as is.
     */
    private Path path;
    /**
     * Points in normalized units, kept in sequence order by moveTo's sort when needed. A point
     * equal by StrokePoint.equals to one already stored is not added again.
     */
    List<StrokePoint> points = new LinkedList<>();
    /**
     * Scratch copy filled under the lock for a rebuild and cleared right after it, so it is empty
     * between calls.
     */
    List<StrokePoint> pendingPoints = new LinkedList<>();
    private PointComparator comparator;
    /**
     * Static, so this single monitor serializes point-list access across all FreehandStroke
     * instances.
     */
    private static final byte[] lock = new byte[1];

    /**
     * View offset and scale used for the last path rebuild. draw skips rebuilding while they are
     * unchanged.
     */
    private float lastX = 0;
    private float lastY = 0;
    /**
     * Starts at 0, so the first draw with a nonzero scale always rebuilds the path.
     */
    private float lastScale = 0;

    public FreehandStroke(@NonNull long shapeSequence, float offsetX, float offsetY, float pressure, float radius, int scale, int paintColor, @NonNull float paintSize, @NonNull String id) {
        super(shapeSequence, offsetX, offsetY, pressure, radius, scale, paintColor, paintSize, id);

        Logger.i(TAG, String.format(Locale.getDefault(), "start current position:::::(%f, %f)", offsetX, pressure));

        path = new Path();

        paint.setDither(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        // A corner radius of 80 rounds the joints between the straight lineTo segments.
        paint.setPathEffect(new CornerPathEffect(80));

        comparator = new PointComparator();
        // When both start coordinates are at or below zero, no first point is stored and the path
        // stays empty; later moveTo calls still add points.
        if (startX <= 0 && startY <= 0) {
            Log.e(TAG, "Path: invalid position");
            return;
        }
        StrokePoint point = new StrokePoint(shapeSequence, startX, startY);
        points.add(point);
        path.reset();
        path.moveTo(offsetX, pressure);
    }

    /**
     * Orders points by sequence alone through StrokePoint.compareTo; moveTo uses it for its sort.
     */
    class PointComparator implements Comparator<StrokePoint> {

        public int comparePoints(StrokePoint p1, StrokePoint p2) {
            return p1.compareTo(p2);
        }

        @Override
        public int compare(StrokePoint strokePoint, StrokePoint t1) {
            return comparePoints(strokePoint, t1);
        }
    }

    /**
     * Returns the live list rather than a copy, so callers share it with the lock-guarded code.
     */
    public List<StrokePoint> getPoints() {
        return points;
    }

    @Override
    public void moveBy(float deltaX, float deltaY, float scale) {
        super.moveBy(deltaX, deltaY, scale);
        // Example: a stored scale of 1 and a view scale of 2 give deltaScale 2, so a drag of 20
        // view pixels becomes 10 unscaled pixels.
        float deltaScale = scale / this.scale;
        deltaX = deltaX / deltaScale;
        deltaY = deltaY / deltaScale;
        float surfaceWidth = getSurfaceWidth2();
        float surfaceHeight = getSurfaceHeight2();
        for (int i = 0; i < points.size(); i++) {
            StrokePoint stroke = points.get(i);
            // Each point goes from normalized units to surface pixels to screen coordinates, is
            // shifted, then is converted back to normalized units and written in place.
            float x = stroke.startX * surfaceWidth / 10000.0F;
            float y = stroke.startY * surfaceHeight / 10000.0F;
            x = toScreenX(x);
            y = toScreenY(y);
            x = x + deltaX;
            y = y + deltaY;

            // Bounds restart at the first moved point and grow with a 12-pixel margin, so they
            // follow the stroke to its new position.
            if (i == 0) {
                bounds.set(x, y, x, y);
            }
            stroke.moveTo(toNormalizedX(x) * 10000.0F / surfaceWidth, toNormalizedY(y) * 10000.0F / surfaceHeight, stroke.getShapeSequence());

            float left = x < bounds.left ? x - 12 : bounds.left;
            float right = x > bounds.right ? x + 12 : bounds.right;
            float top = y < bounds.top ? y - 12 : bounds.top;
            float bottom = y > bounds.bottom ? y + 12 : bounds.bottom;
            bounds.set(left, top, right, bottom);
        }
        // Forces the next draw to rebuild the cached path from the moved points.
        setEnabled(true);
    }

    @Override
    public void moveTo(float x, float y, long shapeSequence) {
        float surfaceWidth = getSurfaceWidth2();
        float surfaceHeight = getSurfaceHeight2();
        // Example: a surface width of 1000 and a normalized position of 250 pixels give 2500.
        float normalizedX = toNormalizedX(x) * 10000.0F / surfaceWidth;
        float normalizedY = toNormalizedY(y) * 10000.0F / surfaceHeight;
        StrokePoint stroke = new StrokePoint(shapeSequence, normalizedX, normalizedY);
        synchronized (lock) {
            // A point repeated with the same sequence and coordinates is stored only once.
            if (!points.contains(stroke)) {
                points.add(stroke);
            }
        }
        // A moveSequence of 0 means nothing has been appended yet, so the first call takes the
        // append path.
        if ((moveSequence != 0) && shapeSequence <= moveSequence) {
            // a point arrived out of order: rebuild the whole path sorted by sequence
            synchronized (lock) {
                Collections.sort(points, comparator);
                pendingPoints.addAll(points);
                for (int i = 0; i < pendingPoints.size(); i++) {
                    StrokePoint stroke2 = pendingPoints.get(i);
                    float pointX = stroke2.startX * surfaceWidth / 10000.0F;
                    float pointY = stroke2.startY * surfaceHeight / 10000.0F;
                    pointX = toScreenX(pointX);
                    pointY = toScreenY(pointY);
                    if (i == 0) {
                        path.reset();
                        path.moveTo(pointX, pointY);
                    }
                    // The first point gets both moveTo and lineTo, a zero-length segment that the
                    // round cap renders as a dot.
                    path.lineTo(pointX, pointY);
                }
                pendingPoints.clear();
                // After the sort, this is the largest sequence in the list.
                moveSequence = points.get(points.size() - 1).getShapeSequence();
            }
        } else {
            // Append path: extend in raw screen coordinates and record this call's sequence as the
            // latest.
            path.lineTo(x, y);
            moveSequence = points.get(points.size() - 1).getShapeSequence();
            moveSequence = shapeSequence;
        }
        // Example: with bounds.left at 100, x = 90 makes left 78; a point already inside the
        // bounds leaves them unchanged.
        float left = x < bounds.left ? x - 12 : bounds.left;
        float top = y < bounds.top ? y - 12 : bounds.top;
        float right = x > bounds.right ? x + 12 : bounds.right;
        float bottom = y > bounds.bottom ? y + 12 : bounds.bottom;
        bounds.set(left, top, right, bottom);
    }

    @Override
    public void draw(Canvas canvas, float offsetX, float offsetY, float scale) {
        // deltaX and deltaY shift the stroke's recorded offset, scaled to the view, onto the
        // current view offset.
        float deltaScale = scale / this.scale;
        float deltaX = this.offsetX * deltaScale - offsetX;
        float deltaY = this.offsetY * deltaScale - offsetY;
        // Rebuild only when the view offset or scale changed or the flag is set. Otherwise the cached
        // path is redrawn.
        if (offsetX != lastX || offsetY != lastY || scale != lastScale || getEnabled().get()) {
            int surfaceWidth = WhiteboardManager.getInstance().getConfig().getSurfaceWidth();
            int surfaceHeight = WhiteboardManager.getInstance().getConfig().getSurfaceHeight();
            synchronized (lock) {
                pendingPoints.addAll(points);
                for (int i = 0; i < pendingPoints.size(); i++) {
                    StrokePoint stroke = pendingPoints.get(i);
                    float x = stroke.startX * surfaceWidth / 10000.0F;
                    float y = stroke.startY * surfaceHeight / 10000.0F;
                    x = toScreenX(x);
                    y = toScreenY(y);
                    // The path uses view-space coordinates, while the bounds below use unscaled
                    // screen coordinates.
                    float drawX = x * deltaScale - deltaX;
                    float drawY = y * deltaScale - deltaY;
                    if (i == 0) {
                        path.reset();
                        path.moveTo(drawX, drawY);
                        bounds.set(x, y, x, y);
                    }
                    path.lineTo(drawX, drawY);
                    float left = x < bounds.left ? x - 12 : bounds.left;
                    float right = x > bounds.right ? x + 12 : bounds.right;
                    float top = y < bounds.top ? y - 12 : bounds.top;
                    float bottom = y > bounds.bottom ? y + 12 : bounds.bottom;
                    bounds.set(left, top, right, bottom);
                }
                pendingPoints.clear();
            }

            // Width is in units of surface height / 10000. Example: width 20, height 1000 and
            // scale 1 give 2 pixels.
            paint.setStrokeWidth(strokeWidth * surfaceHeight / 10000.0F * scale);
            lastX = offsetX;
            lastY = offsetY;
            lastScale = scale;
            // Clearing the flag lets later draws reuse the path until the offset or scale changes
            // or moveBy sets the flag again.
            setEnabled(false);
        }

        canvas.drawPath(path, paint);
        drawSelection(canvas, deltaScale, deltaX, deltaY);
    }

    @Override
    public boolean isHitByLine(float x, float offsetX, float y, float offsetY, float width, float scale) {
        float deltaScale = scale / this.scale;
        float deltaX = this.offsetX * deltaScale - offsetX;
        float deltaY = this.offsetY * deltaScale - offsetY;
        float surfaceWidth = WhiteboardManager.getInstance().getConfig().getSurfaceWidth();
        float surfaceHeight = WhiteboardManager.getInstance().getConfig().getSurfaceHeight();
        // Tests consecutive pairs, so a stroke with fewer than two points is never hit.
        for (int i = 0; i < points.size() - 1; i++) {
            StrokePoint point1 = points.get(i);
            StrokePoint point2 = points.get(i + 1);
            float x1 = toScreenX(point1.startX * surfaceWidth / 10000.0F);
            float y1 = toScreenY(point1.startY * surfaceHeight / 10000.0F);
            float x2 = toScreenX(point2.startX * surfaceWidth / 10000.0F);
            float y2 = toScreenY(point2.startY * surfaceHeight / 10000.0F);
            // An equal pair ends the scan with the result of a distance test around that one
            // point, using the width scaled to the view.
            if (point1.equals(point2)) {
                return Math.pow(x1 * deltaScale - deltaX - x, 2) + Math.pow(y1 * deltaScale - deltaY - y, 2) < Math.pow(width * deltaScale, 2);
            } else if (isSegmentHit(x1 * deltaScale - deltaX, y1 * deltaScale - deltaY, x2 * deltaScale - deltaX, y2 * deltaScale - deltaY, x, y, width * deltaScale)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setColor(int color) {
        super.setColor(color);
    }
}
