/*
 * The pen stroke shape; it adds nothing to FreehandStroke and passes every constructor argument
 * through unchanged, in the same order.
 */
package com.tencent.boardsdk.board.shape;

import android.support.annotation.NonNull;

/**
 * The freehand pen stroke.
 */
public class LineShape extends FreehandStroke {

    public LineShape(@NonNull long shapeSequence, float startX, float offsetX, float startY, float offsetY,
                     int color, int size, float scale, @NonNull String owner) {
        super(shapeSequence, startX, offsetX, startY, offsetY, color, size, scale, owner);
    }
}
