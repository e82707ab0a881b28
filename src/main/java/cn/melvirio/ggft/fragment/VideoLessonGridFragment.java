/*
 * Shows video lessons in a two-column grid on a white background, with white gaps between the
 * cells. A tap opens the lesson's details. The class fills the `AbsBaseRecyclerFragment` hooks for
 * layout, decoration, adapter and response parsing, and being abstract, it leaves whatever it does
 * not override to subclasses.
 */
package cn.melvirio.ggft.fragment;

import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.melvirio.ggft.R;
import cn.melvirio.ggft.activity.LessonDetailsActivity;
import cn.melvirio.ggft.adapter.VideoLessonGridAdapter;
import cn.melvirio.ggft.base.AbsBaseRecyclerFragment;
import cn.melvirio.ggft.bean.VideoLessonList;
import cn.melvirio.ggft.net.API;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.scwang.smartrefresh.layout.divider.GridItemDecoration2;

import java.util.List;

public abstract class VideoLessonGridFragment extends AbsBaseRecyclerFragment<VideoLessonList> implements BaseQuickAdapter.OnItemClickListener {

    @Override
    public void setRefreshView() {
        // Paints the base layout's `rootLayout` white so that it matches the white gaps between
        // the cells.
        rootLayout.setBackgroundColor(ContextCompat.getColor(mActivity, R.color.colorWhite));
    }

    @Override
    public RecyclerView.LayoutManager initLayoutManager() {
        return new GridLayoutManager(mActivity, 2);
    }

    @Override
    public RecyclerView.ItemDecoration initItemDecoration() {
        GridItemDecoration2 decor = new GridItemDecoration2(mActivity, adapter, true);
        // The gap is 12, in the unit `GridItemDecoration2` uses, and it is painted white like the
        // background.
        decor.setDecorationHeight(12);
        decor.setDecorationColorRes(R.color.colorWhite);
        return decor;
    }

    @Override
    public BaseQuickAdapter<VideoLessonList, BaseViewHolder> initAdapter() {
        VideoLessonGridAdapter mAdapter = new VideoLessonGridAdapter(R.layout.item_video_lesson_grid, dataList);
        // Item taps come back to this fragment's `onItemClick`.
        mAdapter.setOnItemClickListener(this);
        return mAdapter;
    }

    @Override
    public List<VideoLessonList> filterResponse(String result) {
        // Only a response that passes `API.filterJson` is parsed. Any other response returns null
        // to the base class.
        if (API.filterJson(result)) {
            return API.parseJson(result, VideoLessonList.class);
        }
        return null;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The position indexes `dataList`, the same list the adapter was built on. The details
        // screen opens with `type` 3 and the lesson id.
        VideoLessonList item = dataList.get(position);
        startActivity(new Intent(mActivity, LessonDetailsActivity.class).putExtra("type", 3).putExtra("id", item.id));
    }

}
