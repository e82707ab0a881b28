/*
 * Base class for lesson lists. It loads LessonList items through the recycler base and builds a
 * LessonListAdapter from item_lesson_list, dataList and the subclass's initType. It registers
 * itself as that adapter's item listener. Item clicks open LessonDetailsActivity with type 1 and
 * the lesson id. Evaluate and delete do nothing here, and filterResponseFinish is an empty hook
 * that subclasses can override.
 */
package cn.melvirio.ggft.fragment;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import cn.melvirio.ggft.R;
import cn.melvirio.ggft.activity.LessonDetailsActivity;
import cn.melvirio.ggft.adapter.LessonListAdapter;
import cn.melvirio.ggft.base.AbsBaseRecyclerFragment;
import cn.melvirio.ggft.bean.LessonList;
import cn.melvirio.ggft.listener.OnLessonListListener;
import cn.melvirio.ggft.net.API;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public abstract class LessonListFragment extends AbsBaseRecyclerFragment<LessonList> implements OnLessonListListener {

    /**
     * Defaults to 0; subclasses override it to change the adapter's mode, and it is read once when
     * the adapter is built.
     */
    public int initType() {
        return 0;
    }

    @Override
    public RecyclerView.LayoutManager initLayoutManager() {
        return new LinearLayoutManager(mActivity);
    }

    @Override
    public BaseQuickAdapter<LessonList, BaseViewHolder> initAdapter() {
        LessonListAdapter mAdapter = new LessonListAdapter(R.layout.item_lesson_list, dataList, initType());
        mAdapter.setOnLessonListListener(this);
        return mAdapter;
    }

    @Override
    public List<LessonList> filterResponse(String response) {
        // Starts as an empty list, so a rejected response returns an empty list rather than null.
        List<LessonList> data = new ArrayList<>();
        if (API.filterJson(response)) {
            data = API.parseJson(response, LessonList.class);
            // Called only for an accepted response. It receives the current dataList size plus the
            // parsed page size; for example, 10 shown plus 10 parsed gives 20.
            filterResponseFinish(dataList.size() + data.size());
        }
        return data;
    }

    public void filterResponseFinish(int size) {

    }

    @Override
    public void onItemEvaluate(int position, LessonList item) {

    }

    @Override
    public void onItemDelete(int position, LessonList item) {

    }

    @Override
    public void onItemClick(int position, LessonList item) {
        startActivity(new Intent(mActivity, LessonDetailsActivity.class)
                .putExtra("type", 1)
                .putExtra("id", item.id)
        );
    }
}
