/*
 * Shows a list of image URLs in square grid cells. Tapping a cell opens the full-screen image
 * viewer with the whole list and the tapped index.
 */
package cn.melvirio.ggft.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import cn.melvirio.aframework.adapter.ZmAdapter;
import cn.melvirio.aframework.adapter.ZmHolder;
import cn.melvirio.aframework.app.AfApplication;
import cn.melvirio.ggft.R;
import cn.melvirio.wximageselector.ShowBigImageListActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 网格图片显示适配器
 */
public class GridImageAdapter extends ZmAdapter<String> {

    /**
     * Kept as an ArrayList because putStringArrayListExtra needs one. When it is null, taps do
     * nothing.
     */
    private ArrayList<String> images;

    public GridImageAdapter(Context mContext, List<String> itemList) {
        super(mContext, itemList);
        try {
            // A list that is not an ArrayList throws ClassCastException here, which is printed and
            // leaves images null.
            images = (ArrayList<String>) itemList;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int setLayout() {
        return R.layout.item_center_square_image;
    }

    @Override
    public void setList(List<String> itemList) {
        super.setList(itemList);
        // setList follows the same rule as the constructor, using instanceof instead of catching.
        images = itemList instanceof ArrayList ? (ArrayList<String>) itemList : null;
        notifyDataSetChanged();
    }

    @Override
    public void init(ZmHolder zmHolder, String t, final int position) {
        ImageView iv_image = (ImageView) zmHolder.getView(R.id.iv_image);
        AfApplication.imageLoader.loadImage(t, iv_image);
        iv_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tapped position becomes the viewer's starting page; for example, the third
                // cell opens page 2.
                if (images != null && images.size() > 0) {
                    // 显示大图
                    mContext.startActivity(new Intent(mContext, ShowBigImageListActivity.class)
                            .putExtra("page", position).putStringArrayListExtra("images", images));
                }
            }
        });
    }
}
