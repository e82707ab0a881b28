/*
 * Picks the COS handler for a bucket type: TYPE_PRIVATE gives a PrivateCosHandler, and any other
 * value, including unknown ones, gives a PublicCosHandler.
 */
package com.tencent.boardsdk.cos;

/**
 * Description: Cos操作工厂方法类
 */

public class CosHandlerFactory
{
    public static final int TYPE_PUBLIC = 1;
    public static final int TYPE_PRIVATE = 2;

    public static CosHandler createHandler(int cosType)
    {
        if (cosType == TYPE_PRIVATE)
        {
            return new PrivateCosHandler();
        }
        return new PublicCosHandler();
    }
}
