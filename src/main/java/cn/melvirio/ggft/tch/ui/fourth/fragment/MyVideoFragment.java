/*
 * Shows video sessions in a vertical RecyclerView through MyVideoAdapter, which is bound to the
 * base class's dataList. setUrl and setParams both return null. filterResponse ignores its
 * response text and builds the entries locally: three VideoBeans, each holding six GridviewBean
 * items with fixed picture and video addresses and a random viewer count. Its results accumulate
 * in the list field, which this class never clears.
 */
package cn.melvirio.ggft.tch.ui.fourth.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import cn.melvirio.ggft.base.AbsBaseRecyclerFragment;
import cn.melvirio.ggft.tch.adapter.MyVideoAdapter;
import cn.melvirio.ggft.tch.bean.VideoBean;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * 视频课堂
 */
public class MyVideoFragment extends AbsBaseRecyclerFragment<VideoBean> {


    /**
     * Kept across calls. Each filterResponse call adds three more beans and returns this same
     * instance.
     */
    private List<VideoBean> list = new ArrayList<>();
    private List<VideoBean.GridviewBean> list2 = new ArrayList<>();

    @Override
    public RecyclerView.LayoutManager initLayoutManager() {
        return new LinearLayoutManager(mActivity);
    }

    @Override
    public BaseQuickAdapter<VideoBean, BaseViewHolder> initAdapter() {
        MyVideoAdapter adapter = new MyVideoAdapter(0, dataList);
        return adapter;
    }

    @Override
    public String setUrl() {
        return null;
    }

    @Override
    public Map<String, String> setParams() {
        return null;
    }

    @Override
    public List<VideoBean> filterResponse(String response) {
        // Bean ids run "1" to "3", from i + 1, and each bean gets a fresh list2 so the beans don't
        // share grid items.
        for (int i = 0; i < 3; i++) {
            VideoBean videoBean=new VideoBean();
            videoBean.id=(i + 1) + "";
            videoBean.status="true";
            videoBean.title="2018.8.2"+i;
            list2 = new ArrayList<>();
            for (int j=0;j<6;j++){
                VideoBean.GridviewBean viewbean=new VideoBean.GridviewBean();
                viewbean.name="学生"+(j+1);
                // nextInt(50) gives 0 to 49, and adding 10 happens before the string join, so the
                // count ranges from 10 to 59. For example, 37 becomes "47".
                viewbean.personnum=new Random().nextInt(50)+10+"";
                viewbean.title="雅思英语202"+j;
                viewbean.pic="https://mc.qcloudimg.com/static/img/c635908bebbdf8fb747388a83902886e/mlvb_basic_function+(2).jpeg";
                viewbean.url="http://200024424.vod.myqcloud.com/200024424_670222d0bdf811e6ad39991f76a4df69.f30.mp4";
                list2.add(viewbean);
            }
            // Each bean carries its own six items, named 学生1 to 学生6.
            videoBean.result=list2;
            list.add(videoBean);
        }
        return list;
    }

}
