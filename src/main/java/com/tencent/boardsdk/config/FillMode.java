package com.tencent.boardsdk.config;

/**
 * How a background image fits the board: DEFAULT picks HORIZONTAL or VERTICAL by aspect ratio,
 * FILL stretches it over the whole board.
 */
public enum FillMode {
    FILL_DEFAULT(0),
    FILL_FILL(1),
    FILL_HORIZONTAL(2),
    FILL_VERTICAL(3);

    private final int value;

    FillMode(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
