/*
 * Home-screen base fragment built on the user grid. It swaps in its own title bar and puts a
 * header above the user list; the header holds a banner carousel and a menu grid. On the first
 * page it requests banner and menu data before the parent loads users. Each init call removes the
 * previous title bar or header before rebuilding it, so repeated calls don't stack views.
 * Subclasses fill the header content, load the menu and pass it back through setMenu. Menu grid
 * taps come to this fragment as its AdapterView.OnItemClickListener.
 */
package cn.melvirio.ggft.fragment;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.melvirio.aframework.listener.VolleyDatasListener;
import cn.melvirio.aframework.listener.VolleyErrorListener;
import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.ggft.AbsMainActivity;
import cn.melvirio.ggft.R;
import cn.melvirio.ggft.activity.SearchResultActivity;
import cn.melvirio.ggft.activity.WebViewActivity;
import cn.melvirio.ggft.adapter.MainMenuAdapter;
import cn.melvirio.ggft.bean.MainMenu;
import cn.melvirio.ggft.bean.UserList;
import cn.melvirio.ggft.net.API;
import cn.melvirio.ggft.utils.BannerImageLoader;
import cn.melvirio.ggft.utils.MyDepthPageTransformer;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.view.BannerViewPager;

import java.util.List;
import java.util.Map;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

public abstract class AbsMainFragment extends MoreUserGridFragment implements AdapterView.OnItemClickListener {

    protected DefaultTitlebar topView;
    protected View headerView;
    protected Banner mBanner;
    protected BannerViewPager viewPager;
    protected LinearLayout indicator;
    protected GridView gv_menu;
    protected MainMenuAdapter menuAdapter;
    protected List<MainMenu> menuList;

    @Override
    public void initData() {
        if (pageindex == 1) {// 只在第一页刷新广告信息
            // Both requests are asynchronous. setBanner later dereferences indicator and
            // viewPager, which only initHeaderView assigns, so the header has to exist by the time
            // the response arrives.
            getBanner();
            getMenu();
        }
        super.initData();
    }

    @Override
    public void initTopView() {
        // Without this removal, every call would add another title bar to topLayout.
        if (topView != null) {
            topLayout.removeView(topView);
            topView = null;
        }
        // The left slot shows a message icon and the right slot a search icon, each wired to its
        // own listener below.
        topView = new DefaultTitlebar.Builder(mActivity)
                .setTitle(getString(R.string.main_title))
                .setTitleBold()
                .setLineHeight(0)
                .setBackImage(R.drawable.ic_sys_msg_normal)
                .setBackListener(new BaseTitlebar.OnClickBackListener() {
                    // Switches the host to tab index 2. The cast requires the hosting activity to
                    // be an AbsMainActivity.
                    @Override
                    public void onClickBack(View v) {
                        // 消息
                        ((AbsMainActivity) getActivity()).setCheckIndex(2);
                    }
                })
                .setMenuImage(R.drawable.ic_search)
                .setMenuListener(new BaseTitlebar.OnClickMenuListener() {
                    @Override
                    public void onClickMenu(View v) {
                        // 搜索
                        startActivity(new Intent(mActivity, SearchResultActivity.class));
                    }
                })
                .create();
        topLayout.addView(topView);
    }

    @Override
    public void initHeaderView(BaseQuickAdapter<UserList, BaseViewHolder> mAdapter) {
        // Same rebuild pattern as the title bar: the old header is detached so the adapter never
        // carries two headers.
        if (headerView != null) {
            mAdapter.removeHeaderView(headerView);
            headerView = null;
        }
        headerView = View.inflate(mActivity, R.layout.fragment_abs_main_header, null);
        mBanner = (Banner) headerView.findViewById(R.id.mBanner);
        // The pager and the indicator are looked up inside the banner's own view tree, not the
        // header's.
        viewPager = (BannerViewPager) mBanner.findViewById(R.id.bannerViewPager);
        indicator = (LinearLayout) mBanner.findViewById(R.id.circleIndicator);
        indicator.setGravity(Gravity.RIGHT);
        gv_menu = (GridView) headerView.findViewById(R.id.gv_menu);
        gv_menu.setOnItemClickListener(this);
        // Subclass content is added while the header is still detached, before it goes into the
        // adapter.
        initHeaderContentView();
        mAdapter.addHeaderView(headerView);
    }

    protected abstract void initHeaderContentView();

    // 首页轮播图
    private void getBanner() {
        String url = "http://app-server.example/api/app/appCommon/bannerList";
        Map<String, String> params = API.getParams();
        params.put("bannerType", "1");// 广告类型 1 首页banner
        // Parses the response into Banner beans. The request uses REQUEST_TAG, the tag shared with
        // this fragment's other requests.
        ZmVolley.request(new ZmStringRequest(url, params, new VolleyDatasListener<cn.melvirio.ggft.bean.Banner>(this, "首页轮播图", cn.melvirio.ggft.bean.Banner.class) {
            @Override
            public void onDatasResponse(List<cn.melvirio.ggft.bean.Banner> banners) {
                setBanner(banners);
            }
        }, new VolleyErrorListener(this, "首页轮播图")), REQUEST_TAG);
    }

    private void setBanner(final List<cn.melvirio.ggft.bean.Banner> banners) {
        // A null or empty result leaves the banner as it was.
        if (banners != null && banners.size() > 0) {
            // Integer math on the screen width. For example, 1080 px gives 1080 * 31 / 640 = 52
            // (52.3 truncated), and the page margin below becomes 26.
            int margin = AtyUtils.getScreenWidth(mActivity)
                    * 31 / 640;// 间距
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) indicator
                    .getLayoutParams();
            params.setMargins(0, 0, margin, 0);
            indicator.setLayoutParams(params);
            // Insetting the pager by the margin on both sides, with a gap of half the margin
            // between pages, shapes the carousel layout that the depth transformer animates.
            params = (RelativeLayout.LayoutParams) viewPager.getLayoutParams();
            params.setMargins(margin, 0, margin, 0);
            viewPager.setLayoutParams(params);
            // Sets the offscreen page limit to the banner count; with 5 banners the limit is 5.
            viewPager.setOffscreenPageLimit(banners.size());
            viewPager.setPageMargin(margin / 2);
            viewPager.setPageTransformer(false, new MyDepthPageTransformer());
            mBanner.setImages(banners).setImageLoader(
                    new BannerImageLoader(R.layout.item_banner_main))
                    .setOnBannerListener(new OnBannerListener() {
                        @Override
                        public void OnBannerClick(int position) {
                            // position indexes the final banners list captured here.
                            // WebViewActivity receives type 18 and that banner's content.
                            startActivity(new Intent(mActivity,
                                    WebViewActivity.class).putExtra("type", 18).putExtra("content", banners.get(position).content));
                        }
                    }).start();
        }
    }

    /**
     * Implementations fetch the menu items and deliver them through setMenu.
     */
    protected abstract void getMenu();

    /**
     * The column count is applied on every call. The first call creates the adapter, and later
     * calls swap its list and attach it to a rebuilt grid.
     */
    protected void setMenu(int numColumns, List<MainMenu> datas) {
        gv_menu.setNumColumns(numColumns);
        // menuList keeps the caller's list reference rather than a copy made here.
        menuList = datas;
        if (menuAdapter == null) {
            menuAdapter = new MainMenuAdapter(mActivity, menuList, R.layout.item_main_menu);
            gv_menu.setAdapter(menuAdapter);
        } else {
            menuAdapter.setList(menuList);
            // initHeaderView creates a new gv_menu each time it runs. This check gives the fresh
            // grid the existing adapter without calling setAdapter again on a grid that already
            // has it.
            if (gv_menu.getAdapter() != menuAdapter) {
                gv_menu.setAdapter(menuAdapter);
            }
        }
    }

}
