/*
 * An immutable text style made only through its Builder: set colour, size and style on the
 * builder, then build() copies them into a new TextConfig.
 */
package com.tencent.boardsdk.config;

/**
 * Colour, size (px) and style (Typeface style) of the text input.
 */
public class TextConfig {
    private int textColor;
    private int textSize;
    private int fontStyle;

    /**
     * The builder's textStyle becomes fontStyle here; any value never set on the builder stays 0.
     */
    private TextConfig(Builder builder) {
        textColor = builder.textColor;
        textSize = builder.textSize;
        fontStyle = builder.textStyle;
    }

    public int getTextColor() {
        return textColor;
    }

    public int getTextSize() {
        return textSize;
    }

    public int getFontStyle() {
        return fontStyle;
    }

    @Override
    public String toString() {
        return "TextConfig{textColor=" + textColor + ", textSize=" + textSize + ", fontStyle=" + fontStyle + "}";
    }

    public static class Builder {
        private int textColor;
        private int textSize;
        private int textStyle;

        public Builder textColor(int textColor) {
            this.textColor = textColor;
            return this;
        }

        public Builder textSize(int textSize) {
            this.textSize = textSize;
            return this;
        }

        public Builder textStyle(int textStyle) {
            this.textStyle = textStyle;
            return this;
        }

        /**
         * Each call makes a new object, so later builder changes don't reach configs already
         * built.
         */
        public TextConfig build() {
            return new TextConfig(this);
        }
    }
}
