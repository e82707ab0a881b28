/*
 * Enumerates the drawing tools, each tied to a fixed integer code, and maps a code back to its
 * tool by scanning every constant.
 */
package com.tencent.boardsdk.config;

/**
 * Description: 画笔类型
 */
public enum  PaintType
{
    UNKOWN       (-1),
    PATH         (0),
    LINE         (1),
    RECT         (2),
    CIRCLE       (3),
    BOX_SELECTOR (4),
    POINT_SELECTOR (5),
    LINE_ERASER  (6),
    TEXT         (7),
    LASER       (8);


    private int value;

    PaintType(int value)
    {
        this.value = value;
    }

    //遍历pontType实例，如果value相等，则返回。
    public static PaintType getTypeOfValue(int value)
    {
        PaintType paintTypes[] = PaintType.values();
        for (PaintType paintType : paintTypes)
        {
            if(paintType.getValue() == value)
            {
                return paintType;
            }
        }
        // Any code outside -1 to 8, e.g. 9, ends here as UNKOWN, the same result that -1 gives.
        return UNKOWN;
    }

    public int getValue()
    {
        return value;
    }

}
