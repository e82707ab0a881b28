/*
 * Base of drawable whiteboard elements. It stores the start and end points in a device-independent
 * form: the canvas coordinates have the shape's own offset and scale removed and are then scaled
 * to 0..10000 of the surface size read from the global config. The points are turned back into
 * screen pixels to rebuild the bounds rectangle used for hit tests, selection borders and
 * containment. Subclasses supply draw and may override the hit tests. moveTo and moveBy change the
 * stored points and then call updateBounds. Identity is the pair of shape sequence and owner.
 */
package com.tencent.boardsdk.board.shape;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.NonNull;
import android.util.Log;

import com.tencent.boardsdk.board.WhiteboardManager;
import com.tencent.boardsdk.log.Logger;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 图形元素基类
 */
public abstract class BaseShape implements Cloneable{
    protected final String TAG = this.getClass().getSimpleName();
    /**
     * Margin in pixels added around the point extent in bounds, and added again in getScreenBounds
     * and the selection border.
     */
    public static final float PADDING = 12f;
    protected Paint paint;
    protected long shapeSequence;
    /**
     * 归一化系数横轴，用来记录对应元素的大小和位置都是同一个尺寸
     */
    protected float startX;
    /**
     * 归一化系数纵轴
     */
    protected float startY;
    /**
     * End point in the same 0..10000 units as the start; it equals the start until moveTo or
     * moveBy changes it.
     */
    protected float endX;
    protected float endY;
    /**
     * Canvas偏移量
     */
    protected float offsetX = 0;
    /**
     * Canvas offset and scale at creation. All coordinate conversions use these values, so later
     * canvas changes are handled through the ratio canvasScale / scale.
     */
    protected float offsetY = 0;
    protected float xOffset = 0;
    protected float yOffset = 0;
    /**
     * 创建对应条目时Canvas的画笔大小
     */
    protected float strokeWidth;
    /**
     * 缩放系数
     */
    protected float scale = 1.0f;
    protected int color = Color.BLACK;
    /**
     * 是否允许绘制，允许时在画面中显示
     */
    private boolean drawable = true;
    private boolean selectable = false;
    private boolean hidden = false;
    private boolean inside = false;
    private boolean selected = false;
    private boolean dashed = false;
    /**
     * Atomic so it can be set on one thread and read on another; cloneShape gives the copy its own
     * instance.
     */
    private AtomicBoolean enabled = new AtomicBoolean(true);
    private long updateTime;
    private String owner;
    Paint.Style style;
    protected Paint borderPaint;
    protected DashPathEffect dashEffect;
    protected DashPathEffect borderDashEffect;
    protected long moveSequence;
    /**
     * Shape extent in screen pixels at the creation offset and scale, padded by PADDING; the hit
     * tests map it onto the current viewport.
     */
    protected RectF bounds;
    protected RectF selectionBounds;

    /**
     * Stores startX and startY as given and leaves paint, bounds and the effect objects null.
     */
    public BaseShape(long shapeSequence, float startX, float startY) {
        this.shapeSequence = shapeSequence;
        this.startX = startX;
        this.startY = startY;
    }

    public BaseShape(@NonNull long sequence, @NonNull float startX, float offsetX, @NonNull float startY,
                     float offsetY, @NonNull int color, @NonNull float strokeWidth, @NonNull float canvasScale,
                     @NonNull String owner) {
        // The surface size comes from the global config and must be non-zero, because with 0 the
        // float divisions below give Infinity or NaN.
        float surfaceWidth = getSurfaceWidth();
        float surfaceHeight = getSurfaceHeight();
        this.shapeSequence = sequence;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        this.xOffset = offsetX;
        this.yOffset = offsetY;
        scale = canvasScale;
        this.color = color;
        // The width is stored relative to surface height: 4 px on an 800 px-high surface becomes
        // 50, and the paint width below turns it back into 4 * canvasScale.
        this.strokeWidth = 10000 * strokeWidth / surfaceHeight;
        this.owner = owner;

        // 将自己在画布上的绝对坐标转化为相对坐标，再乘以10000，保证在不同设备上的位置是一致的
        this.startX = (toNormalizedX(startX) * 10000) / surfaceWidth;
        this.startY = (toNormalizedY(startY) * 10000) / surfaceHeight;
        // The end starts equal to the start, so a new shape is empty until moved. With offsetX
        // 100, scale 2 and surface width 1000, a touch at x = 500 normalizes to (500 - 100) / 2 =
        // 200 and is stored as 2000.
        this.endX = (toNormalizedX(startX) * 10000) / surfaceWidth;
        this.endY = (toNormalizedY(startY) * 10000) / surfaceHeight;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(this.color);
        paint.setStrokeWidth(surfaceHeight * this.strokeWidth / 10000 * canvasScale);
        paint.setFilterBitmap(true);

        // Both dash patterns are 10 px on and 4 px off; dashEffect reaches the paint only through
        // setDashed.
        dashEffect = new DashPathEffect(new float[]{10, 4, 10, 4}, 0);
        borderDashEffect = new DashPathEffect(new float[]{10, 4, 10, 4}, 0);
        borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        borderPaint.setColor(Color.RED);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(3f);
        borderPaint.setPathEffect(borderDashEffect);

        // Bounds start as a zero-size rectangle at the raw canvas point and get their padding on
        // the first updateBounds.
        bounds = new RectF(startX, startY, startX, startY);
        selectionBounds = new RectF(startX, startY, startX, startY);
    }

    public BaseShape(@NonNull long sequence, @NonNull float startX, @NonNull float startY,
                     @NonNull int color, @NonNull float strokeWidth, @NonNull String owner) {
        // Zero offsets and scale 1, so canvas and normalized coordinates coincide.
        this(sequence, startX, 0, startY, 0f, color, strokeWidth, 1.0f, owner);
    }

    /**
     * 直接克隆自己，生成同类型新对象
     * @return 返回与本对象相同数据的新对象
     * @throws CloneNotSupportedException 不支持克隆时抛出异常
     */
    public BaseShape cloneShape() throws CloneNotSupportedException {
        // Object.clone is shallow, so paint, borderPaint, bounds, selectionBounds and the enabled
        // flag are copied here to keep the copy independent of the original.
        BaseShape copy = (BaseShape) super.clone();
        copy.paint = paint != null ? new Paint(paint) : null;
        copy.borderPaint = borderPaint != null ? new Paint(borderPaint) : null;
        copy.bounds = bounds != null ? new RectF(bounds) : null;
        copy.selectionBounds = selectionBounds != null ? new RectF(selectionBounds) : null;
        copy.enabled = new AtomicBoolean(enabled.get());
        return copy;
    }

    /**
     * @return 返回画面总宽度
     */
    public float getSurfaceWidth() {
        // Read live from the global config on each call, so a surface resize changes how stored
        // 0..10000 values map back to pixels.
        return WhiteboardManager.getInstance().getConfig().getSurfaceWidth();
    }

    /**
     * @return 返回画面总高度
     */
    public float getSurfaceHeight() {
        return WhiteboardManager.getInstance().getConfig().getSurfaceHeight();
    }

    public float getSurfaceWidth2() {
        return getSurfaceWidth();
    }

    public float getSurfaceHeight2() {
        return getSurfaceHeight();
    }

    protected float fromScreenX(float x) {
        return toNormalizedX(x);
    }

    protected float fromScreenY(float y) {
        return toNormalizedY(y);
    }

    /**
     * 将实时的横轴方向canvas坐标转化为与分辨率/缩放无关的标准静态横坐标
     * @param x 实时canvas横坐标
     * @return 标准坐标，保存此数据在其他平台和当前平台都可以保持位置不变
     */
    protected float toNormalizedX(float x) {
        // Inverse of toScreenX. With offsetX 100 and scale 2, canvas 500 gives (500 - 100) / 2 =
        // 200, and toScreenX(200) gives 100 + 200 * 2 = 500.
        return (x - offsetX) / scale;
    }

    public AtomicBoolean getEnabled() {
        return enabled;
    }

    /**
     * 将实时的纵轴方向canvas坐标转化为与分辨率/缩放无关的标准静态纵坐标
     * @param y 实时canvas纵坐标
     * @return 标准坐标，保存此数据在其他平台和当前平台都可以保持不变
     */
    protected float toNormalizedY(float y) {
        return (y - offsetY) / scale;
    }

    /**
     * 将标准静态横坐标转化为实时的横轴方向canvas坐标
     * @param x 标准横坐标
     * @return 实时canvas横坐标
     */
    protected float toScreenX(float x) {
        return offsetX + x * scale;
    }

    /**
     * 将标准静态纵坐标转化为实时的纵轴方向canvas坐标
     * @param y 标准纵坐标
     * @return 实时canvas纵坐标
     */
    protected float toScreenY(float y) {
        return offsetY + y * scale;
    }

    /**
     * 绘制图形元素
     * @param canvas 本次图形元素将绘制到的画板Canvas对象
     * @param canvasOffsetX 对应画板偏移量
     * @param canvasOffsetY 对应画板偏移量
     * @param canvasScale 对应画板缩放系数
     */
    public abstract void draw(Canvas canvas, float canvasOffsetX, float canvasOffsetY, float canvasScale);

    /**
     * 判断本图形在画板中的位置对应的绝对坐标点是否在范围x1,y1和x2,y2确定的画面内
     * @param area 区域确定符
     * @param canvasOffsetX 画板偏移量
     * @param canvasOffsetY 画板偏移量
     * @param canvasScale 画板缩放系数
     * @return true: 图形在画面内
     */
    public boolean isContainedIn(RectF area, float canvasOffsetX, float canvasOffsetY, float canvasScale) {
    	// 对比与当前board的缩放系数
        float scaleRatio = canvasScale / scale;
        // The creation frame is rescaled by canvasScale / scale, and canvasLeftTopX is the gap
        // between that frame and the current view origin. Offset 0, scale 1, canvasScale 2 and
        // canvasOffsetX 50 map bounds.left 100 to 2 * 100 - (0 - 50) = 250.
        float canvasLeftTopX = scaleRatio * offsetX - canvasOffsetX;
        float canvasLeftTopY = scaleRatio * offsetY - canvasOffsetY;
        // True only when all four mapped edges lie within area; the result is also kept in the
        // inside field.
        inside = (scaleRatio * bounds.left - canvasLeftTopX) >= area.left &&
                (scaleRatio * bounds.right - canvasLeftTopX) <= area.right &&
                (scaleRatio * bounds.top - canvasLeftTopY) >= area.top &&
                (scaleRatio * bounds.bottom - canvasLeftTopY) <= area.bottom;
        return inside;
    }

    /**
     * 判断点是否落在图形包裹范围内
     * @param x 点的横坐标
     * @param y 点的纵坐标
     * @param canvasOffsetX 画板偏移量
     * @param canvasOffsetY 画板偏移量
     * @param canvasScale 画板缩放系数
     * @return true: 点在图形范围内
     */
    public boolean containsPoint(float x, float y, float canvasOffsetX, float canvasOffsetY, float canvasScale) {
        float scaleRatio = canvasScale / scale;
        float canvasLeftTopX = offsetX * scaleRatio - canvasOffsetX;
        float canvasLeftTopY = offsetY * scaleRatio - canvasOffsetY;
        // Same mapping as isContainedIn; a point on an edge counts as inside.
        inside = x >= bounds.left * scaleRatio - canvasLeftTopX &&
                x <= bounds.right * scaleRatio - canvasLeftTopX &&
                y >= bounds.top * scaleRatio - canvasLeftTopY &&
                y <= scaleRatio * bounds.bottom - canvasLeftTopY;
        return inside;
    }

    /**
     * 判断线段与图形是否相交，基类默认不相交
     */
    public boolean checkCompact(float startX, float startY, float endX, float endY, float canvasOffsetX,
                                float canvasOffsetY) {
        return false;
    }

    /**
     * 判断点(x,y)是否落在矩形(left,top)-(right,bottom)外扩tolerance的范围内
     */
    public boolean containsPoint(float left, float top, float right, float bottom, float x, float y, float tolerance) {
        // min and max let the corners come in either order: left 10, right 0 and tolerance 2
        // accept x from -2 to 12.
        return x >= Math.min(left, right) - tolerance && x <= Math.max(left, right) + tolerance
                && y >= Math.min(top, bottom) - tolerance && y <= Math.max(top, bottom) + tolerance;
    }

    /**
     * 判断以(x,y)为圆心、width为半径的擦除点是否碰到图形，基类默认不碰到
     */
    public boolean isHitByLine(float x, float offsetX, float y, float offsetY, float width, float scale) {
        return false;
    }

    protected boolean isSegmentHit(float x1, float y1, float x2, float y2, float x, float y, float width) {
        return doCompactChecking(x1, y1, x2, y2, x, y, width);
    }

    /**
     * 判断线段(x1,y1)-(x2,y2)与以(centerX,centerY)为圆心、radius为半径的圆是否相交
     */
    protected boolean doCompactChecking(float x1, float y1, float x2, float y2, float centerX, float centerY,
                                        float radius) {
        // Solves |P1 + u(P2 - P1) - C|^2 = r^2 for u. quadA is the squared segment length, quadB
        // the linear term and delta the discriminant.
        double quadA = Math.pow(x1 - x2, 2.0) + Math.pow(y1 - y2, 2.0);
        // A zero-length segment would divide by zero below, so it is tested as a single point
        // against the circle.
        if (quadA == 0.0) {
            return Math.pow(x1 - centerX, 2.0) + Math.pow(y1 - centerY, 2.0) <= Math.pow(radius, 2.0);
        }
        double quadB = 2.0f * ((x2 - x1) * (x1 - centerX) + (y2 - y1) * (y1 - centerY));
        double delta = quadB * quadB - (Math.pow(centerX, 2.0) + Math.pow(centerY, 2.0) + Math.pow(x1, 2.0)
                + Math.pow(y1, 2.0) - 2.0f * (centerX * x1 + centerY * y1) - Math.pow(radius, 2.0)) * (4.0 * quadA);
        // Both roots are computed before delta is checked; when delta is negative they are NaN and
        // go unused.
        double u1 = (-quadB + Math.sqrt(delta)) / (2.0 * quadA);
        double u2 = (-quadB - Math.sqrt(delta)) / (quadA * 2.0);
        if (delta < 0.0) {
            Logger.i(TAG, "doCompactChecking: no compact: delta > 0");
        } else {
            // Counts as a hit unless both crossings lie before the start (u < 0) or both after the
            // end (u > 1), so a segment wholly inside the circle hits. For (0,0)-(10,0) against
            // centre (5,3) with radius 4: quadA 100, quadB -100, delta 2800, giving u of about
            // 0.76 and 0.24, so it hits.
            if (!(u1 < 0.0 && u2 < 0.0) && !(u1 > 1.0 && u2 > 1.0)) {
                Log.e(TAG, "doCompactChecking: found compact.");
                return true;
            }
            Logger.i(TAG, "doCompactChecking: no compact: (u1 < 0 && u2 < 0) || (u1 > 1 && u2 > 1)");
        }
        return false;
    }

    /**
     * 按指定偏移量移动图形
     * @param byX 对应横坐标移动量
     * @param byY 对应纵坐标移动量
     * @param canvasScale 对应画板缩放系数
     */
    public void moveBy(float byX, float byY, float canvasScale) {
        // Screen deltas are divided by canvasScale / scale, which turns a drag at the current zoom
        // into pixels at the creation scale. Each point is then taken to pixels, shifted and
        // normalized back.
        float surfaceWidth = getSurfaceWidth();
        float surfaceHeight = getSurfaceHeight();
        float scaleRatio = canvasScale / scale;
        byX /= scaleRatio;
        byY /= scaleRatio;

        // The stored x grows by byX * 10000 / (canvasScale * surfaceWidth): a 40 px drag at
        // canvasScale 2 with scale 1 on a 1000 px surface adds 200.
        startX = (toNormalizedX(toScreenX(startX * surfaceWidth / 10000) + byX))
                * 10000 / surfaceWidth;
        startY = (toNormalizedY(toScreenY(startY * surfaceHeight / 10000) + byY)) * 10000 / surfaceHeight;

        endX = (toNormalizedX(toScreenX(endX * surfaceWidth / 10000) + byX)) * 10000 / surfaceWidth;
        endY = (toNormalizedY(toScreenY(endY * surfaceHeight / 10000) + byY)) * 10000 / surfaceHeight;

        updateBounds();
    }

    /**
     * 将图形终点移动到指定位置
     * @param atX 新位置的横坐标
     * @param atY 新位置的纵坐标
     * @param sequence 移动系列seq
     */
    public void moveTo(float atX, float atY, long sequence) {
        // Moves only the end point. An update with a lower sequence than the last accepted one is
        // dropped; an equal sequence is accepted.
        if (sequence < moveSequence) {
            Logger.i(TAG, "onActionMove: wrong seq");
            return;
        }
        float surfaceWidth = getSurfaceWidth();
        float surfaceHeight = getSurfaceHeight();

        // 将board绝对坐标转化为相对坐标，再乘以10000，保证在不同设备上的位置是一致的
        endX = (toNormalizedX(atX) * 10000) / surfaceWidth;
        endY = (toNormalizedY(atY) * 10000) / surfaceHeight;
        moveSequence = sequence;

        updateBounds();
    }

    /**
     * 更新图形包裹范围，用于锁定图形时确定操作对应元素
     */
    protected void updateBounds() {
        float surfaceWidth = getSurfaceWidth();
        float surfaceHeight = getSurfaceHeight();
        // Ordering keeps left <= right and top <= bottom whichever direction the shape was drawn
        // in.
        float left = toScreenX((startX <= endX ? startX : endX) * surfaceWidth / 10000);
        float right = toScreenX((startX < endX ? endX : startX) * surfaceWidth / 10000);
        float top = toScreenY((startY <= endY ? startY : endY) * surfaceHeight / 10000);
        float bottom = toScreenY((startY <= endY ? endY : startY) * surfaceHeight / 10000);
        bounds.set(left - PADDING, top - PADDING, right + PADDING, bottom + PADDING);
    }

    /**
     * 设置样式
     * @param styleType 样式类型，0为画框，其他为填充
     */
    public void setStyle(int styleType) {
        // 0 selects outline drawing and any other value fills.
        if (styleType == 0) {
            style = Paint.Style.STROKE;
        } else {
            style = Paint.Style.FILL;
        }

        paint.setStyle(style);
    }

    public void setShapeSequence(long shapeSequence) {
        this.shapeSequence = shapeSequence;
    }

    public void setStyle(Paint.Style style) {
        this.style = style;
        paint.setStyle(style);
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public void setEnabled(boolean enabled) {
        this.enabled.set(enabled);
    }

    public float getStartX() {
        return startX;
    }

    /**
     * 获取图形在画板上的显示范围（含边距）
     * @param canvasOffsetX 画板偏移量
     * @param canvasOffsetY 画板偏移量
     * @param canvasScale 画板缩放系数
     * @return 显示范围
     */
    public RectF getScreenBounds(float canvasOffsetX, float canvasOffsetY, float canvasScale) {
        float scaleRatio = canvasScale / scale;
        float canvasLeftTopX = offsetX * scaleRatio - canvasOffsetX;
        float canvasLeftTopY = offsetY * scaleRatio - canvasOffsetY;
        float left = bounds.left * scaleRatio - canvasLeftTopX;
        float top = bounds.top * scaleRatio - canvasLeftTopY;
        float right = bounds.right * scaleRatio - canvasLeftTopX;
        float bottom = scaleRatio * bounds.bottom - canvasLeftTopY;
        // Pads the already padded bounds again, so the result reaches 2 * PADDING beyond the point
        // extent; a new RectF is returned on each call.
        return new RectF(left - PADDING, top - PADDING, right + PADDING, bottom + PADDING);
    }

    public RectF getHandleBounds(float canvasOffsetX, float canvasOffsetY, float canvasScale) {
        return getScreenBounds(canvasOffsetX, canvasOffsetY, canvasScale);
    }

    public void setColor(int color) {
        this.color = color;
        paint.setColor(this.color);
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    /**
     * 图形被选中时绘制虚线选择框
     */
    public void drawSelectionBorder(Canvas canvas, float scaleRatio, float canvasLeftTopX, float canvasLeftTopY) {
        // Drawn only while selected; selectionBounds is reused and refreshed on each draw.
        if (selected) {
            float left = bounds.left * scaleRatio - canvasLeftTopX;
            float top = bounds.top * scaleRatio - canvasLeftTopY;
            float right = bounds.right * scaleRatio - canvasLeftTopX;
            float bottom = bounds.bottom * scaleRatio - canvasLeftTopY;
            selectionBounds.set(left - PADDING, top - PADDING, right + PADDING, bottom + PADDING);
            canvas.drawRect(selectionBounds, borderPaint);
        }
    }

    public void drawSelection(Canvas canvas, float scaleRatio, float canvasLeftTopX, float canvasLeftTopY) {
        drawSelectionBorder(canvas, scaleRatio, canvasLeftTopX, canvasLeftTopY);
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public float getStartY() {
        return startY;
    }

    /**
     * 设置画笔大小
     * @param width 画笔宽度
     */
    public void setStrokeWidth(int width) {
        // Stored relative to surface height as in the constructor; the paint width uses the scale
        // field, not the current canvas scale.
        strokeWidth = width * 10000.0f / getSurfaceHeight();
        paint.setStrokeWidth(width * scale);
    }

    public void setDashed(boolean dashed) {
        this.dashed = dashed;
        if (dashed) {
            paint.setPathEffect(dashEffect);
        } else {
            paint.setPathEffect(null);
        }
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return cloneShape();
    }

    public float getEndX() {
        return endX;
    }

    public void setDrawable(boolean drawable) {
        this.drawable = drawable;
        if (!this.drawable) {
            Logger.i(TAG, "setDrawable::false::::" + toString());
        }
    }

    public float getEndY() {
        return endY;
    }

    /**
     * Bounds are not rebuilt here; they change only on the next moveTo, moveBy or updateBounds.
     */
    public void setScale(float scale) {
        this.scale = scale;
    }

    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
    }

    @Override
    public boolean equals(Object o) {
        boolean ret;
        if (this == o) {
            ret = true;
        } else {
            BaseShape shape = (BaseShape) o;
            // Equal when both shape sequence and owner match, which are the same two fields
            // hashCode combines.
            ret = shape != null && shapeSequence == shape.shapeSequence && owner.equals(shape.owner);
        }
        return ret;
    }

    public float getShiftedStartX() {
        return startX - offsetX;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    public float getShiftedStartY() {
        return startY - offsetY;
    }

    public float getShiftedEndX() {
        return endX - offsetX;
    }

    @Override
    public int hashCode() {
        return (int) (shapeSequence ^ (shapeSequence >>> 32)) * 31 + owner.hashCode();
    }

    public float getShiftedEndY() {
        return endY - offsetY;
    }

    public float getScale() {
        return scale;
    }

    public Paint.Style getStyle() {
        return style;
    }

    /**
     * @return 样式类型，1为填充，0为画框
     */
    public int getStyleType() {
        // Any style other than FILL reports 0, including null before any setStyle call and
        // FILL_AND_STROKE.
        return style == Paint.Style.FILL ? 1 : 0;
    }

    public int getFillFlag() {
        return getStyleType();
    }

    /**
     * @return true: 起点与终点重合
     */
    public boolean isEmpty() {
        // Exact float equality, true only while the end coincides with the start, as right after
        // the full constructor.
        return endY - startY == 0 && endX - startX == 0;
    }

    public boolean isDashed() {
        return dashed;
    }

    public float getOffsetX() {
        return offsetX;
    }

    public float getOffsetY() {
        return offsetY;
    }

    public int getColor() {
        return color;
    }

    public float getStrokeWidth() {
        return strokeWidth;
    }

    public boolean isDrawable() {
        return drawable;
    }

    @Override
    public String toString() {
        return "BaseShape{shapeSequence=" + shapeSequence + ", drawable=" + drawable + ", owner='" + owner + "'}";
    }

    public long getShapeSequence() {
        return shapeSequence;
    }

    public long getMoveSequence() {
        return moveSequence;
    }

    public String getOwner() {
        return owner;
    }

    /**
     * Operator and owner are the same value here.
     */
    public String getOperator() {
        return owner;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public boolean isSelectable() {
        return selectable;
    }

    public boolean isHidden() {
        return hidden;
    }
}
