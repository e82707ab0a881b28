/*
 * Checks BitmapUtils.calculateInSampleSize against this device's screen size. An image much larger
 * than the screen must be scaled down, and one that fits must be kept at full size.
 */
package com.tencent.boardsdk.utils;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BitmapUtilsTest {

    @Test
    public void sampleSizeDividesByTheLongerScreenSideAndKeepsSmallImagesWhole() {
        Context context = RuntimeEnvironment.getApplication();
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // The longer screen side is the measure both cases are built from.
        int largeSide = Math.max(metrics.widthPixels, metrics.heightPixels);

        BitmapFactory.Options big = new BitmapFactory.Options();
        big.outWidth = largeSide * 3;
        big.outHeight = largeSide * 4;
        // The image's longer side is 4 × largeSide, and the expected sample size is 4.
        assertEquals(4, BitmapUtils.calculateInSampleSize(context, big));

        BitmapFactory.Options small = new BitmapFactory.Options();
        small.outWidth = metrics.widthPixels / 2;
        small.outHeight = metrics.heightPixels / 2;
        // Both sides are half the screen's, so the image fits and the sample size stays 1.
        assertEquals(1, BitmapUtils.calculateInSampleSize(context, small));
    }
}
