/*
 * Scales pages vertically and fades them as a ViewPager scrolls: the centred page is full size and
 * opaque, pages more than one page width away are held at 0.8, and pages in between are
 * interpolated linearly from their offset.
 */
package cn.melvirio.ggft.utils;

import android.support.v4.view.ViewPager;
import android.view.View;

public class MyDepthPageTransformer implements ViewPager.PageTransformer {
    private static final float MIN_SCALE = 0.8f;
    private static final float MIN_ALPHA = 0.8f;
    private static final float MAX_SCALE = 1f;
    private static final float MAX_ALPHA = 1f;

    @Override
    public void transformPage(View view, float position) {
        if (position < -1) { // [-Infinity,-1)
            /**
             *此页面已经不可见
             */
            view.setScaleY(MIN_SCALE);
            view.setAlpha(MIN_ALPHA);
        } else if (position == 0) { // [0]
            /**
             *此页面为当前页面
             */
            view.setScaleY(MAX_SCALE);
            view.setAlpha(MAX_ALPHA);
        } else if (position <= 1) { // [-1,0) 或 (0,1]
            /**
             *此页面为左右两侧页面
             */
            float scaleVal = MIN_SCALE + (1- Math.abs(position)) * (1 - MIN_SCALE);
            float alphaVal = MIN_ALPHA +(1- Math.abs(position)) * (1 -MIN_ALPHA);
            view.setScaleY(scaleVal);
            view.setAlpha(alphaVal);
        } else { // (1,+Infinity]
            /**
             *此页面已经不可见
             */
            view.setScaleY(MIN_SCALE);
            view.setAlpha(MIN_ALPHA);
        }
    }
}
