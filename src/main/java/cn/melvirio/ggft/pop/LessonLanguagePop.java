/*
 * Popup listing lesson languages fetched from the server when the popup is built. initPop sets up
 * the RecyclerView and calls getLessonLanguage, which sends a Volley string request tagged with
 * the host's request tag. On success the parsed list fills the adapter; on error nine placeholder
 * entries are shown instead. Tapping a row passes the chosen LessonLanguage to the callback with
 * code -1 and dismisses the popup.
 */
package cn.melvirio.ggft.pop;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.melvirio.aframework.listener.OnCallbackListener;
import cn.melvirio.aframework.listener.VolleyDatasListener;
import cn.melvirio.aframework.listener.VolleyErrorListener;
import cn.melvirio.aframework.popwin.BasePopWin;
import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.ggft.R;
import cn.melvirio.ggft.bean.LessonLanguage;
import cn.melvirio.ggft.net.API;

import com.android.volley.VolleyError;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

public class LessonLanguagePop extends BasePopWin {

    private RecyclerView rv_language;

    public LessonLanguagePop(Context context, OnCallbackListener onCallbackListener) {
        super(context, onCallbackListener);
    }

    @Override
    public PopupWindow initPop(Context context) {
        View view = View.inflate(context, R.layout.pop_lesson_language, null);
        view.setOnClickListener(this);
        rv_language = (RecyclerView) view.findViewById(R.id.rv_language);
        rv_language.setLayoutManager(new LinearLayoutManager(context));
        // The request is asynchronous, so the list starts empty and the adapter is set later from
        // a response callback.
        getLessonLanguage();
        return initWrapPop(view);
    }

    @Override
    public void onClick(View v) {
        // Only the root view uses this listener; row taps are handled inside the adapter.
        dismissPop();
    }

    /**
     * 获取课程语言
     */
    private void getLessonLanguage() {
        // Casts the context, so the host must implement IBaseView or this throws
        // ClassCastException; the view is passed to both listeners and supplies the request tag.
        final IBaseView mView = (IBaseView) context;
        ZmStringRequest zsr = new ZmStringRequest("http://lessons.example/api/app/appCommon/languageList", API.getParams(), new VolleyDatasListener<LessonLanguage>(mView, "课程语言", LessonLanguage.class) {

            @Override
            public void onDatasResponse(List<LessonLanguage> datas) {
                setLessonLanguage(datas);
            }
        }, new VolleyErrorListener(mView, "课程语言") {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Runs the base error handling first, then substitutes a local list.
                super.onErrorResponse(error);
                List<LessonLanguage> datas = new ArrayList<LessonLanguage>();
                // Builds ids "1" to "9" with matching names; for example, i = 0 gives id "1" and
                // name 语言1, because i + 1 is added before the empty string turns it into text.
                for (int i = 0; i < 9; i++) {
                    datas.add(new LessonLanguage(i + 1 + "", "语言" + (i + 1)));
                }
                setLessonLanguage(datas);
            }
        });
        // Queues the request under the host view's request tag.
        ZmVolley.request(zsr, mView.getRequestTag());
    }

    /**
     * 设置课程语言
     */
    private void setLessonLanguage(List<LessonLanguage> datas) {
        // A null or empty list leaves the RecyclerView without an adapter, so the popup shows no
        // rows.
        if (datas != null && datas.size() != 0) {
            rv_language.setAdapter(new BaseQuickAdapter<LessonLanguage, BaseViewHolder>(R.layout.item_lesson_language, datas) {
                @Override
                protected void convert(BaseViewHolder helper, final LessonLanguage item) {
                    TextView tv_language_name = helper.getView(R.id.tv_language_name);
                    // Null items still take up a row but get no text and no click handler.
                    if (item != null) {
                        tv_language_name.setText(item.name);
                        tv_language_name.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (onCallbackListener != null) {
                                    // Code -1 here carries the whole LessonLanguage object rather
                                    // than an index.
                                    onCallbackListener.onCallback(-1, item);
                                }
                                dismissPop();
                            }
                        });
                    }
                }
            });
        }
    }
}
