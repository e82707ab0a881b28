/*
 * Abstract base for lesson list screens that filter by category and by language. initView fills
 * two top containers from subclass hooks, the second being optional, and sets up a horizontal
 * category strip. initData fetches the categories, puts an "all" entry at the front, selects it
 * and asks the subclass to build its fragment for it. Choices come back through onCallback: type
 * -1 carries a LessonLanguage from the language popup, and any other type is treated as a
 * LessonCategory. Each choice goes to the matching abstract refresh method.
 */
package cn.melvirio.ggft.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import cn.melvirio.aframework.listener.OnCallbackListener;
import cn.melvirio.aframework.listener.VolleyDatasListener;
import cn.melvirio.aframework.listener.VolleyErrorListener;
import cn.melvirio.ggft.R;
import cn.melvirio.ggft.adapter.LessonCategoryAdapter;
import cn.melvirio.ggft.base.AbsBaseActivity;
import cn.melvirio.ggft.bean.LessonCategory;
import cn.melvirio.ggft.bean.LessonLanguage;
import cn.melvirio.ggft.net.API;
import cn.melvirio.ggft.pop.LessonLanguagePop;

import com.android.volley.VolleyError;
import com.scwang.smartrefresh.layout.divider.ListItemDecoration;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

// 课程列表(分类)
public abstract class CategoryLessonListActivity extends AbsBaseActivity implements
        OnCallbackListener {

    protected FrameLayout fl_top, fl_top2;
    protected RecyclerView rv_category;
    /**
     * Built on the first showLanguagePop call and reused afterwards.
     */
    private LessonLanguagePop popLanguage;

    @Override
    public void initContent(Bundle savedInstanceState) {
        setContent(R.layout.activity_category_lesson_list);
    }

    @Override
    public void initView() {
        fl_top = (FrameLayout) findViewById(R.id.fl_top);
        View topView = initTopView();
        // A null top view leaves the container empty.
        if (topView != null) {
            fl_top.addView(topView);
        }
        fl_top2 = (FrameLayout) findViewById(R.id.fl_top2);
        View topView2 = initTopView2();
        if (topView2 != null) {
            fl_top2.addView(topView2);
        }

        rv_category = (RecyclerView) findViewById(R.id.rv_category);
        rv_category.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false));
        // Items in the strip are separated by a white divider 24 high.
        ListItemDecoration decor = new ListItemDecoration(mActivity, 1);
        decor.setDecorationHeight(24);
        decor.setDecorationColorRes(R.color.colorWhite);
        rv_category.addItemDecoration(decor);
    }

    public void showLanguagePop(View v) {
        // Created once; its dismiss listener sets the background alpha back to 1.
        if (popLanguage == null) {
            popLanguage = new LessonLanguagePop(mActivity, this);
            popLanguage.setOnDismissListener(new PopupWindow.OnDismissListener() {

                @Override
                public void onDismiss() {
                    popLanguage.setBackAlpha(mActivity, 1f);
                }
            });
        }
        popLanguage.showAsDown(v);
        // Dims the background to 0.6 while the popup is open; dismissing it undoes this.
        popLanguage.setBackAlpha(mActivity, 0.6f);
    }

    @Override
    public void initData() {
        getLessonCategory();
    }

    protected void getLessonCategory() {
        Map<String, String> params = API.getParams();
        ZmVolley.request(new ZmStringRequest("https://api.example/service/app/appCommon/courseCategory", params, new VolleyDatasListener<LessonCategory>(this, "课程分类", LessonCategory.class) {
            @Override
            public void onDatasResponse(List<LessonCategory> datas) {
                setLessonCategory(datas);
            }
        }, new VolleyErrorListener(this, "课程分类") {
            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
                // On failure null is passed on, so the strip still shows the "all" entry and the
                // subclass still gets its fragment.
                setLessonCategory(null);
            }
        }), REQUEST_TAG);
    }

    protected void setLessonCategory(List<LessonCategory> datas) {
        // A null list becomes an empty one so the "all" entry can still be inserted.
        if (datas == null) {
            datas = new ArrayList<LessonCategory>();
        }
        // Inserted at index 0, so every server category shifts back by one. Its first argument is
        // empty and its second holds the drawable resource id as text.
        datas.add(0, new LessonCategory("", String.valueOf(R.drawable.icon_all), getString(R.string.all_category)));
        datas.get(0).isSelected = true;
        rv_category.setAdapter(new LessonCategoryAdapter(0, datas, this));
        // initFragment always receives the "all" entry, whatever the server returned.
        initFragment(datas.get(0));
    }

    @Override
    public void onCallback(int type, Object... obj) {
        // -1 marks a language choice from the popup; every other type value is cast to a category.
        if (type == -1) {
            LessonLanguage data = (LessonLanguage) obj[0];
            refreshByLanguage(data);
        } else {
            LessonCategory data = (LessonCategory) obj[0];
            refreshByCategory(data);
        }
    }

    /**
     * 初始化顶部布局1
     */
    public abstract View initTopView();

    /**
     * 初始化顶部布局2
     */
    public View initTopView2() {
        // Returns null by default, so fl_top2 stays empty unless a subclass overrides this.
        return null;
    }

    /**
     * 初始化Fragment
     */
    public abstract void initFragment(LessonCategory category);

    /**
     * 根据分类刷新列表
     */
    public abstract void refreshByCategory(LessonCategory data);

    /**
     * 根据语言刷新列表
     */
    public abstract void refreshByLanguage(LessonLanguage data);

}
