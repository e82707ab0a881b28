/*
 * Decodes an image file into a bitmap shrunk to roughly screen size: a bounds-only decode reads
 * the image dimensions, calculateInSampleSize turns them into a sample factor, and a second decode
 * applies it.
 */
package com.tencent.boardsdk.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;

import java.io.File;

public class BitmapUtils {

    static final String TAG = "BitmapUtils";

    public static int calculateInSampleSize(Context context, BitmapFactory.Options options) {

        final int height = options.outHeight;
        final int width = options.outWidth;

        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int reqHeight = metrics.heightPixels;
        int reqWidth = metrics.widthPixels;

        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {

            // Both ratios divide by the larger screen side, so the result is the same in either
            // orientation; e.g. a 4000x3000 image on a 1920x1080 screen gives round(2.08)=2 and
            // round(1.56)=2, so sample size 2.
            final int largeSide = Math.max(reqHeight, reqWidth);
            final int heightRatio = Math.round((float) height / (float) largeSide);
            final int widthRatio = Math.round((float) width / (float) largeSide);

            inSampleSize = Math.max(heightRatio, widthRatio);
        }

        return inSampleSize;
    }

    public static Bitmap decodeSampleBitmapFromFilePath(Context context, String path) {

        if (TextUtils.isEmpty(path)) {
            Log.e(TAG, "invalid file path");
            return null;
        }

        File file = new File(path);

        if (!file.exists()) {
            Log.e(TAG, "decodeSampleBitmapFromFilePath: file not exits");
            return null;
        }

        final BitmapFactory.Options options = new BitmapFactory.Options();

        // This pass fills only outWidth and outHeight and allocates no pixels, which the next step
        // needs.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);

        options.inSampleSize = calculateInSampleSize(context, options);

        options.inJustDecodeBounds = false;

        Bitmap bitmap;
        try {
            // An OutOfMemoryError is caught here so the caller gets null.
            bitmap = BitmapFactory.decodeFile(path, options);
        } catch (OutOfMemoryError e) {
            bitmap = null;
            e.printStackTrace();
        }

        return bitmap;
    }
}
