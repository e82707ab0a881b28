/*
 * Adapts EaseUI's image loader interface to Glide, sending every request through the context given
 * at construction. The URL and resource-id overloads differ only in the source they load. The
 * variants that take defaultImageId pass it to Glide's error(), so that drawable appears when
 * loading fails, and the plain variants set no fallback.
 */
package cn.melvirio.ggft.chat;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.hyphenate.easeui.model.EaseImageLoader;

public class MyEaseImageLoader implements EaseImageLoader {

    /**
     * Glide.with binds each load to this context's lifecycle.
     */
    private Context context;

    public MyEaseImageLoader(Context context) {
        this.context = context;
    }

    @Override
    public void loadImage(String imageUrl, final ImageView imageView) {
        Glide.with(context).load(imageUrl).into(imageView);
    }

    @Override
    public void loadImage(String imageUrl, final ImageView imageView, int defaultImageId) {
        Glide.with(context).load(imageUrl).error(defaultImageId).into(imageView);
    }

    @Override
    public void loadImage(Integer imageId, ImageView imageView) {
        Glide.with(context).load(imageId).into(imageView);
    }

    @Override
    public void loadImage(Integer imageId, ImageView imageView, int defaultImageId) {
        Glide.with(context).load(imageId).error(defaultImageId).into(imageView);
    }

}
