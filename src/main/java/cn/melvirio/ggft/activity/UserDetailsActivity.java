/*
 * Shows a user profile whose kind is picked by the intent "type" (0, 1 or 2), which selects the
 * title, the profile endpoint, which header fields are visible and the second tab. initData
 * fetches the profile, and setData stores it in data, builds the three tab fragments, fills the
 * header and only then attaches click listeners. Follow and blacklist toggles send requests and,
 * on success, write the returned record id back into data, where an empty value means "not
 * followed" or "not blacked". Menu choices from UserMenuPop arrive through onCallback. Every
 * handler reads data, which is null until the first response arrives.
 */
package cn.melvirio.ggft.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.melvirio.aframework.adapter.ZmPagerAdapter;
import cn.melvirio.aframework.app.AfApplication;
import cn.melvirio.aframework.listener.OnCallbackListener;
import cn.melvirio.aframework.listener.VolleyDatasListener;
import cn.melvirio.aframework.listener.VolleyErrorListener;
import cn.melvirio.aframework.listener.VolleySuccessListener;
import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.ggft.R;
import cn.melvirio.ggft.app.AbsApplication;
import cn.melvirio.ggft.base.AbsBaseActivity;
import cn.melvirio.ggft.bean.UserDetails;
import cn.melvirio.ggft.chat.ChatActivity;
import cn.melvirio.ggft.dialog.AddRemarkDialog;
import cn.melvirio.ggft.dialog.ShareDialog;
import cn.melvirio.ggft.fragment.UserFriendCircleListFragment;
import cn.melvirio.ggft.fragment.UserLessonListFragment;
import cn.melvirio.ggft.fragment.UserMainFragment;
import cn.melvirio.ggft.fragment.UserStudyMsgFragment;
import cn.melvirio.ggft.model.LessonState;
import cn.melvirio.ggft.net.API;
import cn.melvirio.ggft.pop.UserMenuPop;
import cn.melvirio.ggft.widget.EvaluateView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import zm.bus.event.BusProvider;
import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

// 用户-外教详情、语伴详情、学生详情
public class UserDetailsActivity extends AbsBaseActivity implements View.OnClickListener, OnCallbackListener {

    /**
     * Indexed directly by type, so type must be 0, 1 or 2 when the title bar is built.
     */
    private int[] titleIds = {R.string.user_details_title1, R.string.user_details_title2, R.string.user_details_title3};

    /**
     * 0, 1 or 2 chooses text and endpoint; the follow request sends type + 1 as sysType.
     */
    private int type;
    private String userId;

    /**
     * Null until the profile response arrives; the menu and click handlers do nothing while it is
     * null.
     */
    private UserDetails data;
    private UserMenuPop popMenu;

    @Override
    public void initIntent(Intent intent) {
        // -1 is the default used to detect a missing "type" extra.
        type = intent.getIntExtra("type", -1);
        userId = intent.getStringExtra("id");
        if (type == -1 || TextUtils.isEmpty(userId)) {
            finish();
        }
    }

    @Override
    public BaseTitlebar initTitlebar() {
        return new DefaultTitlebar.Builder(this)
                .setBackImage(R.drawable.back_black)
                .setTitle(getString(titleIds[type]))
                .setTitleBold()
                .setMenuImage(R.drawable.ic_lesson_menu)
                .setMenuListener(new BaseTitlebar.OnClickMenuListener() {
                    @Override
                    public void onClickMenu(View view) {
                        // A logged-out tap goes to login instead of opening the menu.
                        if (isLogin()) {
                            if (data != null) {
                                // Created once and reused on later taps.
                                if (popMenu == null) {
                                    popMenu = new UserMenuPop(mActivity, UserDetailsActivity.this);
                                }
                                // A non-empty isBlack value means the user is already blacked,
                                // which the menu is told.
                                popMenu.showUserMenuPop(view, !TextUtils.isEmpty(data.getIsBlack()));
                            }
                        } else {
                            toLoginActivity();
                        }
                    }
                })
                .create();
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        setContent(R.layout.activity_user_details);
    }

    private ImageView iv_user_avatar;
    private TextView tv_user_name;
    private TextView tv_user_type;
    private TextView tv_user_time;
    private EvaluateView starView;
    private TextView tv_user_star;
    private TextView tv_user_intro;
    private TextView tv_user_country;
    private TextView tv_follow;
    private TextView tv_chat;
    private TextView tv_user_sign;
    private LinearLayout ll_bottom;
    private TextView tv_add_order;
    private TextView tv_add_chat;

    private TabLayout tabLayout;
    private ViewPager viewPager;

    @Override
    public void initView() {
        iv_user_avatar = (ImageView) findViewById(R.id.iv_user_avatar);
        tv_user_name = (TextView) findViewById(R.id.tv_user_name);
        tv_user_type = (TextView) findViewById(R.id.tv_user_type);
        tv_user_time = (TextView) findViewById(R.id.tv_user_time);
        starView = (EvaluateView) findViewById(R.id.starView);
        tv_user_star = (TextView) findViewById(R.id.tv_user_star);
        tv_user_intro = (TextView) findViewById(R.id.tv_user_intro);
        tv_user_country = (TextView) findViewById(R.id.tv_user_country);
        tv_follow = (TextView) findViewById(R.id.tv_follow);
        tv_chat = (TextView) findViewById(R.id.tv_chat);
        tv_user_sign = (TextView) findViewById(R.id.tv_user_sign);
        tv_add_order = (TextView) findViewById(R.id.tv_add_order);
        tv_add_chat = (TextView) findViewById(R.id.tv_add_chat);

        ll_bottom = (LinearLayout) findViewById(R.id.ll_bottom);

        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        viewPager = (ViewPager) findViewById(R.id.viewPager);

        // Type 2 hides the rating and the bottom action bar and shows the sign-in count instead.
        starView.setVisibility(type == 2 ? View.GONE : View.VISIBLE);
        tv_user_star.setVisibility(type == 2 ? View.GONE : View.VISIBLE);
        ll_bottom.setVisibility(type == 2 ? View.GONE : View.VISIBLE);
        tv_user_sign.setVisibility(type == 2 ? View.VISIBLE : View.GONE);
    }

    private UserMainFragment mainFragment;
    List<Fragment> listFragment;

    /**
     * Called from setData on every profile response, so each reload (for example after login)
     * builds a new fragment list and adapter.
     */
    private void initFragment(String memberId) {
        List<String> listTitle = new ArrayList<>();
        listTitle.add(getString(R.string.user_details_type1));
        // The second tab title differs for type 2, matching the study-record fragment added below.
        listTitle.add(getString(type == 2 ? R.string.user_details_type2_2 : R.string.user_details_type2));
        listTitle.add(getString(R.string.user_details_type3));
        listFragment = new ArrayList<>();
        // Kept in a field so setData can pass the loaded profile to it.
        mainFragment = new UserMainFragment(type, userId, memberId);
        listFragment.add(mainFragment);
        if (type == 2) {
            listFragment.add(new UserStudyMsgFragment(type, userId, memberId));// 学习记录
        } else {
            listFragment.add(new UserLessonListFragment(type, userId, memberId));// 课程
        }
        listFragment.add(new UserFriendCircleListFragment(type, userId, memberId));// 朋友圈
        viewPager.setAdapter(new ZmPagerAdapter(mFragmentManager, listFragment, listTitle));
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                API.setTabLayoutIndicator(tabLayout, 24, 24);
            }
        });
    }

    @Override
    public void initData() {
        // Initial value matches case 0 and stays the URL for any type outside the switch.
        String url = "http://api.example/app/hwjSysTeacherApply/TeacherHomePage";
        switch (type) {
            case 0:
                url = "http://api.example/app/hwjSysTeacherApply/TeacherHomePage";
                break;
            case 1:
                url = "http://api.example/app/languagePartnerApply/languagePartnerHomePage";
                break;
            case 2:
                url = "http://api.example/app/hwjMemberAppoint/studentHomePage";
                break;
        }
        Map<String, String> params = API.getParams("id", userId);
        // Sends the logged-in user's id with the profile id, presumably so the response can
        // include follow, black and remark state for that viewer.
        params.put("loginId", API.getUserId());
        ZmStringRequest request = new ZmStringRequest(url, params, new VolleyDatasListener<UserDetails>(this, "用户详情", UserDetails.class) {
            @Override
            public void onDatasResponse(List<UserDetails> datas) {
                if (datas != null && datas.size() > 0) {
                    // Only the first element is used; an empty list leaves the screen unfilled and
                    // data null.
                    setData(datas.get(0));
                }
            }
        }, new VolleyErrorListener(this, "用户详情"));
        ZmVolley.request(request, REQUEST_TAG);
    }

    private void setData(UserDetails data) {
        this.data = data;
        if (data != null) {

            // Runs before mainFragment.setData below, so the freshly created main fragment is the
            // one that receives the data.
            initFragment(data.memberId);

            // headImage is joined to the host, so it is expected to be a path.
            AfApplication.imageLoader.loadImage("http://api.example" + data.headImage, iv_user_avatar, R.drawable.default_avatar);
            // A saved remark takes priority over the nickname.
            tv_user_name.setText(TextUtils.isEmpty(data.remark) ? data.nickName : data.remark);
            switch (type) {
                case 0:
                    tv_user_type.setText(String.format(getString(R.string.user_details_language), data.professorLanguage));
                    break;
                case 1:
                    tv_user_type.setText(String.format(getString(R.string.user_details_language1), data.professorLanguage));
                    break;
                case 2:
                    tv_user_type.setText(null);
                    break;
            }
            // The time field depends on type: 2 uses learning_time, 1 uses thePartnerTime, and 0
            // uses TheTeachingTime.
            tv_user_time.setText(String.format(getString(R.string.user_details_time), type == 2 ? data.learning_time : type == 1 ? data.thePartnerTime : data.TheTeachingTime));
            if (type == 2) {
                tv_user_intro.setText(data.language == null ? null : data.language.languageName);
                tv_user_sign.setText(String.format(getString(R.string.user_details_sign_in), data.sign_count));
            } else {
                // Evaluate is parsed as an int; a null or non-integer value such as "4.5" throws
                // NumberFormatException, so star stays 0 while the raw text is still shown beside
                // it.
                int star = 0;
                try {
                    star = Integer.parseInt(data.Evaluate);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                starView.setStar(star);
                tv_user_star.setText(data.Evaluate);
                tv_user_intro.setText(null);
                tv_user_sign.setText(null);
            }
            tv_user_country.setText(data.nationality);

            // A non-empty isFollow value (the follow record id) means the viewer already follows
            // this user.
            setFollow(!TextUtils.isEmpty(data.getIsFollow()), tv_follow);

            // On the viewer's own profile, both buttons get a grey background, which replaces the
            // background setFollow just set.
            if (TextUtils.equals(API.getUserId(), data.memberId)) {
                tv_follow.setBackgroundResource(R.drawable.shape_solid_cccccc_50dp);
                tv_chat.setBackgroundResource(R.drawable.shape_solid_cccccc_50dp);
            }

            if (mainFragment != null) {
                mainFragment.setData(data);
            }

            // Listeners are attached only once data exists, so onClick can read data.
            tv_follow.setOnClickListener(this);
            tv_chat.setOnClickListener(this);

            tv_add_order.setOnClickListener(this);
            tv_add_chat.setOnClickListener(this);
        }
    }

    /**
     * Switches the follow button between its followed and not-followed looks: background, text,
     * text color and left icon; a null view is ignored.
     */
    public void setFollow(boolean isFollow, TextView tv_follow) {
        if (tv_follow != null) {
            tv_follow.setBackgroundResource(isFollow ? R.drawable.shape_solid_white_50dp_stroke_divider : R.drawable.shape_gradient_theme_bg_50dp);
            tv_follow.setText(getString(isFollow ? R.string.cancel_follow : R.string.add_follow));
            tv_follow.setTextColor(ContextCompat.getColor(mActivity, isFollow ? R.color.colorTextDarkerGray : R.color.colorWhite));
            // A resource id of 0 removes the left icon in the followed state.
            tv_follow.setCompoundDrawablesWithIntrinsicBounds(isFollow ? 0 : R.drawable.icon_follow, 0, 0, 0);
        }
    }

    @Override
    public void onClick(View v) {
        // Every button requires login first, then loaded data.
        if (isLogin()) {
            if (data != null) {
                switch (v.getId()) {
                    case R.id.tv_follow:
                        if (TextUtils.equals(data.memberId, API.getUserId())) {
                            AtyUtils.showShort(mActivity, R.string.can_not_follow_self, false);
                        } else {
                            // The current follow record id goes as sysFocusId, and the flag is
                            // true when not yet following; with isFollow "" the flag is true and
                            // the request follows.
                            addFollow(data.memberId, data.getIsFollow(), TextUtils.isEmpty(data.getIsFollow()));
                        }
                        break;
                    case R.id.tv_chat:
                    case R.id.tv_add_chat:
                        // Registers this user's id, avatar URL and nickname with the chat user
                        // provider before opening the chat.
                        AbsApplication.userProvider.setUser(data.memberId, data.memberId, "http://api.example" + data.headImage, data.nickName, 0);
                        ChatActivity.navToChat(mActivity, data.memberId, 1);
                        break;
                    case R.id.tv_add_order:
                        startActivity(new Intent(mActivity, OrderTeacherActivity.class).putExtra("id", data.memberId));
                        break;
                }
            }
        } else {
            toLoginActivity();
        }
    }

    /**
     * isFollow is true when this request follows and false when it unfollows; sysFocusId
     * identifies the existing follow record to remove.
     */
    public void addFollow(final String id, String sysFocusId, final boolean isFollow) {
        showLoading(isFollow ? "正在关注..." : "正在关注收藏...");
        String url = "http://api.example/app/hwjSysFocus/mod";
        Map<String, String> params = API.getParams();
        params.put("sysFocusId", sysFocusId);
        // sta is "0" for a follow and "1" for an unfollow.
        params.put("sta", isFollow ? "0" : "1");
        params.put("id", API.getUserId());
        params.put("id1", id);
        // 1:外教；2:语伴；3：学生
        params.put("sysType", String.valueOf(type + 1));
        ZmStringRequest request = new ZmStringRequest(url, params, new VolleySuccessListener(this, "关注/取消关注", 3) {
            @Override
            public void onSuccessResponse(String response) {
                String isfollow = "";
                // Only a follow response is read, taking the first element of "data" as the new
                // record id; an unfollow stores "", which reads as not followed.
                if (isFollow) {
                    JSONObject object = JSON.parseObject(response);
                    JSONArray array = object.getJSONArray("data");
                    isfollow = array.getString(0);
                }
                data.setIsFollow(isfollow);
                // Refreshes the button from the stored value, so the view matches data.
                setFollow(!TextUtils.isEmpty(data.getIsFollow()), tv_follow);// 关注
                // 课程状态变动
                BusProvider.getInstance().post(new LessonState(isFollow ? 5 : 6, id));
            }
        }, new VolleyErrorListener(this, "关注/取消关注", isFollow ? "关注失败，请稍后再试！" : "取消关注失败，请稍后再试！"));
        ZmVolley.request(request, REQUEST_TAG);
    }

    /**
     * The parameter named type hides the activity's type field inside this method; -1 marks a menu
     * choice and obj[0] holds its position.
     */
    @Override
    public void onCallback(int type, Object... obj) {
        if (type == -1) {
            int position = (Integer) obj[0];
            if (position == 1) {// 分享
                new ShareDialog(mActivity).showDialog();
            } else if (position == 2) {// 添加备注
                new AddRemarkDialog(mActivity, new OnCallbackListener() {
                    @Override
                    public void onCallback(int type, Object... obj) {
                        // Only the local copy is updated from the dialog's result, and the name is
                        // redrawn with the same remark-or-nickname rule used in setData.
                        data.remark = (String) obj[0];
                        tv_user_name.setText(TextUtils.isEmpty(data.remark) ? data.nickName : data.remark);
                    }
                }).showAddRemarkDialog(data.memberId);
            } else if (position == 3) {// 拉黑
                // Blacking oneself is refused locally, and no request is sent.
                if (TextUtils.equals(data.memberId, API.getUserId())) {
                    AtyUtils.showShort(mActivity, R.string.can_not_black_self, false);
                } else {
                    addBlack(data.memberId, data.getIsBlack(), TextUtils.isEmpty(data.getIsBlack()));
                }
            }
        }
    }

    /**
     * isBlack true adds to the blacklist using the viewer id and memberId; false removes by the
     * existing record id blackid.
     */
    private void addBlack(String memberId, String blackid, final boolean isBlack) {
        showLoading(isBlack ? "正在拉黑..." : "正在取消拉黑...");
        Map<String, String> params = null;
        if (isBlack) {
            params = API.getParams("loginId", API.getUserId());
            params.put("memberId", memberId);
        } else {
            params = API.getParams("id", blackid);
        }
        ZmStringRequest request = new ZmStringRequest(isBlack ? //
                "http://api.example/app/hwjSysFocus/addBlackList"//
                : "http://api.example/app/hwjSysFocus/removeBlackList",//
                params, new VolleySuccessListener(this, "拉黑/取消拉黑", 3) {
            @Override
            public void onSuccessResponse(String response) {
                String isblack = "";
                // After an add, the first "data" element is stored as the black record id; a parse
                // failure leaves "", which later reads as not blacked.
                if (isBlack) {
                    try {
                        JSONObject object = JSON.parseObject(response);
                        JSONArray array = object.getJSONArray("data");
                        isblack = array.getString(0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Stores the new black state in data, which the next menu opening uses to show the
                // blacked or not-blacked state.
                data.setIsBlack(isblack);
            }
        }, new VolleyErrorListener(this, "拉黑/取消拉黑", isBlack ? "拉黑失败，请稍后再试！" : "取消拉黑失败，请稍后再试！"));
        ZmVolley.request(request, REQUEST_TAG);
    }

    @Override
    public void toLoginSuccess(Intent data) {
        // Reloads the profile after login so the viewer-specific follow, black and remark state is
        // fetched; this also rebuilds the tab fragments.
        initData();
    }
}
