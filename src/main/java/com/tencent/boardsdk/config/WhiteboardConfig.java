/*
 * Mutable per-user drawing settings with defaults: a red path pen of size 6, black text of size 32
 * and style 0, outline-only shapes with no corner radius, a white background and the default fill
 * mode. The surface size is 0 by 0 until setSurfaceSize is called. The class only stores values;
 * nothing here draws or schedules.
 */
package com.tencent.boardsdk.config;

import android.graphics.Color;
import android.graphics.Paint;

/**
 * Drawing settings of one user: surface size, pen, text, fill and background, and the render and
 * send periods (ms).
 */
public class WhiteboardConfig {
    private String userId;
    /**
     * Both are 0 until setSurfaceSize, which writes them together so width and height always come
     * from the same call.
     */
    private int surfaceWidth;
    private int surfaceHeight;
    private int paintColor = Color.RED;
    private int paintSize = 6;
    private PaintType paintType = PaintType.PATH;
    private int textColor = Color.BLACK;
    private int textSize = 32;
    private int fontStyle = 0;
    /**
     * STROKE draws outlines only; by Paint.Style, FILL and FILL_AND_STROKE paint the inside as
     * well.
     */
    private Paint.Style fillStyle = Paint.Style.STROKE;
    private float cornerRadius = 0;
    private int backgroundColor = Color.WHITE;
    private FillMode fillMode = FillMode.FILL_DEFAULT;
    /**
     * Render period in ms; the default of 50 is 20 periods a second.
     */
    private int invalidatePeriod = 50;
    /**
     * Send period in ms; the default of 200 is five periods a second.
     */
    private int timePeriod = 200;
    /**
     * Off by default; in this class it is read back only by toString.
     */
    private boolean dottedEnable = false;

    /**
     * Only the user id is required; every other field keeps its default until set.
     */
    public WhiteboardConfig(String userId) {
        this.userId = userId;
    }

    public int getSurfaceWidth() {
        return surfaceWidth;
    }

    public int getSurfaceHeight() {
        return surfaceHeight;
    }

    /**
     * No check is made, so 0 or negative sizes are stored as given.
     */
    public void setSurfaceSize(int width, int height) {
        this.surfaceWidth = width;
        this.surfaceHeight = height;
    }

    public int getPaintColor() {
        return paintColor;
    }

    public void setPaintColor(int paintColor) {
        this.paintColor = paintColor;
    }

    public int getPaintSize() {
        return paintSize;
    }

    public void setPaintSize(int paintSize) {
        this.paintSize = paintSize;
    }

    public PaintType getPaintType() {
        return paintType;
    }

    public void setPaintType(PaintType paintType) {
        this.paintType = paintType;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public int getTextSize() {
        return textSize;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    public int getFontStyle() {
        return fontStyle;
    }

    public void setFontStyle(int fontStyle) {
        this.fontStyle = fontStyle;
    }

    public Paint.Style getFillStyle() {
        return fillStyle;
    }

    /**
     * Returns the same field as getFillStyle.
     */
    public Paint.Style getStyle() {
        return fillStyle;
    }

    public void setFillStyle(Paint.Style fillStyle) {
        this.fillStyle = fillStyle;
    }

    public float getCornerRadius() {
        return cornerRadius;
    }

    public void setCornerRadius(float cornerRadius) {
        this.cornerRadius = cornerRadius;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public FillMode getFillMode() {
        return fillMode;
    }

    public void setFillMode(FillMode fillMode) {
        this.fillMode = fillMode;
    }

    public int getInvalidatePeriod() {
        return invalidatePeriod;
    }

    public void setInvalidatePeriod(int invalidatePeriod) {
        this.invalidatePeriod = invalidatePeriod;
    }

    public int getTimePeriod() {
        return timePeriod;
    }

    public void setTimePeriod(int timePeriod) {
        this.timePeriod = timePeriod;
    }

    public void setDottedEnable(boolean dottedEnable) {
        this.dottedEnable = dottedEnable;
    }

    public String getUserId() {
        return userId;
    }

    /**
     * Changing the id leaves every other setting as it is.
     */
    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Lists every field for logs, e.g. surface=1080x720; colours print as signed ints, so the
     * default red shows as -65536.
     */
    @Override
    public String toString() {
        return "WhiteboardConfig{userId='" + userId + "', surface=" + surfaceWidth + "x" + surfaceHeight
                + ", paintColor=" + paintColor + ", paintSize=" + paintSize + ", paintType=" + paintType
                + ", textColor=" + textColor + ", textSize=" + textSize + ", fontStyle=" + fontStyle
                + ", fillStyle=" + fillStyle + ", cornerRadius=" + cornerRadius + ", backgroundColor=" + backgroundColor
                + ", fillMode=" + fillMode + ", invalidatePeriod=" + invalidatePeriod + ", timePeriod=" + timePeriod
                + ", dotted=" + dottedEnable + "}";
    }
}
