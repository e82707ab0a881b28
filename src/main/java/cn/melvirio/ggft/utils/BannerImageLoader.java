/*
 * Feeds a banner widget: createImageView inflates the item layout for each page, then displayImage
 * finds iv_banner inside that view and has the shared application image loader fetch the banner's
 * picture into it.
 */
package cn.melvirio.ggft.utils;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import cn.melvirio.aframework.app.AfApplication;
import cn.melvirio.ggft.R;
import cn.melvirio.ggft.bean.Banner;

import com.youth.banner.loader.ImageLoaderInterface;

public class BannerImageLoader implements ImageLoaderInterface<View> {

    private static final long serialVersionUID = 1L;

    private int layoutId;

    public BannerImageLoader() {
        layoutId = R.layout.item_banner;
    }

    public BannerImageLoader(int layoutId) {
        this.layoutId = layoutId;
    }

    @Override
    public void displayImage(Context context, Object path, View imageView) {
		// Each data item must be a Banner, or this cast throws ClassCastException.
		Banner banner = (Banner) path;
		ImageView iv_banner = (ImageView) imageView.findViewById(R.id.iv_banner);
        AfApplication.imageLoader.loadImage("http://app.example" + banner.imgUrl, iv_banner);
    }

    @Override
    public View createImageView(Context context) {
        return View.inflate(context, layoutId, null);
    }
}
