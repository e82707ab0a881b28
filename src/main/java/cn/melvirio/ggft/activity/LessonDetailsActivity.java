/*
 * Shows the details screen for one course, courseware document or recorded video lesson, chosen by
 * the "type" and "id" extras. initIntent reads those extras, initView shows or hides sections for
 * the type, and initData asks the presenter for the details and the student list. setLessonDetails
 * stores the result in `data`, starts the requests that depend on it (teachers, related lessons,
 * evaluations or the video lesson list) and fills the views. The other set* callbacks each fill
 * their own list, and the click handlers read the shared `data`. Buying goes through
 * OnClickBuyButtonListener and PayGoldLeavesDialog, while the title-bar menu reports back through
 * onCallback to share or to toggle the collection with a direct Volley request.
 */
package cn.melvirio.ggft.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.melvirio.aframework.app.AfApplication;
import cn.melvirio.aframework.listener.OnCallbackListener;
import cn.melvirio.aframework.listener.VolleyErrorListener;
import cn.melvirio.aframework.listener.VolleySuccessListener;
import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.ggft.R;
import cn.melvirio.ggft.adapter.EvaluateListAdapter;
import cn.melvirio.ggft.adapter.LessonListAdapter;
import cn.melvirio.ggft.adapter.UserGridAdapter;
import cn.melvirio.ggft.adapter.VideoLessonGridAdapter;
import cn.melvirio.ggft.base.AbsBaseActivity;
import cn.melvirio.ggft.bean.EvaluateList;
import cn.melvirio.ggft.bean.LessonDetails;
import cn.melvirio.ggft.bean.LessonDetails.LessonDetailsVideo;
import cn.melvirio.ggft.bean.LessonList;
import cn.melvirio.ggft.bean.UserList;
import cn.melvirio.ggft.bean.VideoLessonList;
import cn.melvirio.ggft.dialog.PayGoldLeavesDialog;
import cn.melvirio.ggft.dialog.ShareDialog;
import cn.melvirio.ggft.listener.OnLessonListListener;
import cn.melvirio.ggft.model.LessonState;
import cn.melvirio.ggft.net.API;
import cn.melvirio.ggft.pop.LessonMenuPop;
import cn.melvirio.ggft.presenter.LessonDetailsPresenter;
import cn.melvirio.ggft.utils.BannerImageLoader;
import cn.melvirio.ggft.view.LessonDetailsView;
import cn.melvirio.wximageselector.ShowBigImageListActivity;
import cn.jzvd.JZVideoPlayer;
import cn.jzvd.JZVideoPlayerStandard;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.scwang.smartrefresh.layout.divider.GridItemDecoration2;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import zm.bus.event.BusProvider;
import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

/**
 * 课程详情
 */
public class LessonDetailsActivity extends AbsBaseActivity<LessonDetailsPresenter> implements LessonDetailsView, View.OnClickListener, OnCallbackListener {

    /**
     * Indexed directly by type, so only 0 to 3 are valid indices; slot 0 holds 0 because a type of
     * 0 makes initIntent close the screen.
     */
    private int[] titleIds = new int[]{0, R.string.lesson_details_title1, R.string.lesson_details_title2, R.string.lesson_details_title3};

    private int type; // 跳转方式：1表示课程，2表示课件，3表示录播
    /**
     * Used as the id for the detail and student requests, the preview screen, the "more students"
     * screen and the collection request.
     */
    private String lessonId; // 课程ID
    /**
     * Filled only for types 1 and 2 in setLessonDetails, so it stays null for recorded lessons and
     * before the details arrive; it is passed to the "more teachers" screen.
     */
    private String languageId; // 语言ID
    /**
     * Created lazily on the first menu tap after the details have loaded, then reused.
     */
    private LessonMenuPop popMenu;
    /**
     * Null until setLessonDetails runs and replaced on every reload; the click handlers and the
     * menu read it, so most of them check for null first.
     */
    private LessonDetails data; // 课程详情

    private RelativeLayout rl_banner;
    private Banner mBanner;
    private RelativeLayout rl_video;
    private JZVideoPlayerStandard videoplayer;// 视频播放控件
    private LinearLayout ll_lessons;
    private TextView tv_lesson_titles;
    private TextView tv_lesson_saless;
    private TextView tv_lesson_prices;
    private TextView tv_lesson_times;
    private TextView tv_preview_document;// 预览
    private TextView tv_buy_lesson;// 购买课程

    private LinearLayout ll_video_lessson;
    private RecyclerView rv_video_page;

    private ImageView iv_user_avatar;// 头像
    private TextView tv_user_name;// 昵称
    private TextView tv_user_tag;// 标签
    private TextView tv_user_intro;// 介绍
    private TextView tv_follow; // 关注

    private LinearLayout ll_lesson_intro;
    private TextView tv_suitable_people;// 适合人群
    private TextView tv_study_target;// 学习目标
    private TextView tv_study_target_all;
    private CheckBox cb_study_target;

    private LinearLayout ll_lesson_image;
    private RecyclerView rv_image;

    private LinearLayout ll_lesson;
    private ImageView iv_lesson_image;
    private TextView tv_lesson_title;
    private TextView tv_lesson_sub_title;
    private TextView tv_lesson_price;
    private TextView tv_lesson_time;
    private TextView tv_lesson_sales;

    private LinearLayout ll_lesson_teacher;
    private TextView tv_more_teacher; // 更多
    private RecyclerView rv_teacher; // 老师列表

    private LinearLayout ll_lesson_student;
    private TextView tv_student_count;
    private TextView tv_more_student; // 更多
    private RecyclerView rv_student; // 学员列表

    private LinearLayout ll_lesson_evaluate;
    private TextView tv_evaluate_count;
    private TextView tv_more_evaluate; // 更多
    private RecyclerView rv_evaluate; // 评价列表

    private LinearLayout ll_lesson_reconmend;
    private RecyclerView rv_lesson; // 课程列表
    /**
     * Kept so that setVideoLessonList can remove the previous decoration before adding a new one;
     * without this each reload would stack another spacing decoration on rv_lesson.
     */
    private GridItemDecoration2 videoLessonDecor;


    @Override
    public void initIntent(Intent intent) {
        // getIntExtra falls back to 0 when the extra is missing. Either a 0 type or an empty id
        // closes the screen, but finish() only schedules the close and this method still returns
        // normally.
        type = intent.getIntExtra("type", 0);
        lessonId = intent.getStringExtra("id");
        if (type == 0 || TextUtils.isEmpty(lessonId)) {
            finish();
        }
    }

    @Override
    public BaseTitlebar initTitlebar() {
        // The title comes from titleIds[type]. Taps on the menu are ignored until `data` is
        // loaded, because the menu needs the collection flag.
        return new DefaultTitlebar.Builder(this).setBackImage(R.drawable.back_black).setTitle(getString(titleIds[type])).setTitleBold().setMenuImage(R.drawable.ic_lesson_menu).setMenuListener(new BaseTitlebar.OnClickMenuListener() {
            @Override
            public void onClickMenu(View v) {
                if (data != null) {
                    if (popMenu == null) {
                        popMenu = new LessonMenuPop(mActivity, LessonDetailsActivity.this);
                    }
                    // The courseware menu is shown without a collection state. The other types
                    // pass "collected" as true when is_collection is non-empty.
                    if (type == 2) {
                        popMenu.showLessonMenuPop(v);
                    } else {
                        popMenu.showLessonMenuPop(v, !TextUtils.isEmpty(data.is_collection));
                    }
                }
            }
        }).create();
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        setContent(R.layout.activity_lesson_details);
    }

    @Override
    public void initView() {
        rl_banner = (RelativeLayout) findViewById(R.id.rl_banner);
        mBanner = (Banner) findViewById(R.id.mBanner);
        rl_video = (RelativeLayout) findViewById(R.id.rl_video);
        videoplayer = (JZVideoPlayerStandard) findViewById(R.id.videoplayer);
        ll_lessons = (LinearLayout) findViewById(R.id.ll_lessons);
        tv_lesson_titles = (TextView) findViewById(R.id.tv_lesson_titles);
        tv_lesson_saless = (TextView) findViewById(R.id.tv_lesson_saless);
        tv_lesson_prices = (TextView) findViewById(R.id.tv_lesson_prices);
        tv_lesson_times = (TextView) findViewById(R.id.tv_lesson_times);
        tv_preview_document = (TextView) findViewById(R.id.tv_preview_document);
        tv_buy_lesson = (TextView) findViewById(R.id.tv_buy_lesson);

        ll_video_lessson = (LinearLayout) findViewById(R.id.ll_video_lessson);
        rv_video_page = (RecyclerView) findViewById(R.id.rv_video_page);
        iv_user_avatar = (ImageView) findViewById(R.id.iv_user_avatar);
        tv_user_name = (TextView) findViewById(R.id.tv_user_name);
        tv_user_tag = (TextView) findViewById(R.id.tv_user_tag);
        tv_user_intro = (TextView) findViewById(R.id.tv_user_intro);
        tv_follow = (TextView) findViewById(R.id.tv_follow);

        ll_lesson_intro = (LinearLayout) findViewById(R.id.ll_lesson_intro);
        tv_suitable_people = (TextView) findViewById(R.id.tv_suitable_people);
        tv_study_target = (TextView) findViewById(R.id.tv_study_target);
        tv_study_target_all = (TextView) findViewById(R.id.tv_study_target_all);
        cb_study_target = (CheckBox) findViewById(R.id.cb_study_target);

        ll_lesson_image = (LinearLayout) findViewById(R.id.ll_lesson_image);
        rv_image = (RecyclerView) findViewById(R.id.rv_image);

        ll_lesson = (LinearLayout) findViewById(R.id.ll_lesson);
        iv_lesson_image = (ImageView) findViewById(R.id.iv_lesson_image);
        tv_lesson_title = (TextView) findViewById(R.id.tv_lesson_title);
        tv_lesson_sub_title = (TextView) findViewById(R.id.tv_lesson_sub_title);
        tv_lesson_price = (TextView) findViewById(R.id.tv_lesson_price);
        tv_lesson_time = (TextView) findViewById(R.id.tv_lesson_time);
        tv_lesson_sales = (TextView) findViewById(R.id.tv_lesson_sales);

        ll_lesson_teacher = (LinearLayout) findViewById(R.id.ll_lesson_teacher);
        tv_more_teacher = (TextView) findViewById(R.id.tv_more_teacher);
        rv_teacher = (RecyclerView) findViewById(R.id.rv_teacher);

        ll_lesson_student = (LinearLayout) findViewById(R.id.ll_lesson_student);
        tv_student_count = (TextView) findViewById(R.id.tv_student_count);
        tv_more_student = (TextView) findViewById(R.id.tv_more_student);
        rv_student = (RecyclerView) findViewById(R.id.rv_student);

        ll_lesson_evaluate = (LinearLayout) findViewById(R.id.ll_lesson_evaluate);
        tv_evaluate_count = (TextView) findViewById(R.id.tv_evaluate_count);
        tv_more_evaluate = (TextView) findViewById(R.id.tv_more_evaluate);
        rv_evaluate = (RecyclerView) findViewById(R.id.rv_evaluate);

        ll_lesson_reconmend = (LinearLayout) findViewById(R.id.ll_lesson_reconmend);
        rv_lesson = (RecyclerView) findViewById(R.id.rv_lesson);

        // Recorded lessons (type 3) show the video player and the episode strip instead of the
        // banner. Only courses (type 1) show the image strip.
        rl_banner.setVisibility(type == 3 ? View.GONE : View.VISIBLE);
        rl_video.setVisibility(type == 3 ? View.VISIBLE : View.GONE);
        tv_buy_lesson.setText(type == 2 ? R.string.lesson_details_buy_document : R.string.lesson_details_buy_lesson);
        ll_video_lessson.setVisibility(type == 3 ? View.VISIBLE : View.GONE);
        ll_lesson_image.setVisibility(type == 1 ? View.VISIBLE : View.GONE);
        // tv_lesson_sales in the companion card is styled as a gradient button here. Its label is
        // set again in setLessonDetails once the companion item is known.
        tv_lesson_sales.setTextColor(Color.WHITE);
        tv_lesson_sales.setBackgroundResource(R.drawable.shape_gradient_theme_bg_50dp);
        tv_lesson_sales.setText(type == 2 ? R.string.lesson_details_buy_lesson : R.string.lesson_details_buy_document);

    }

    @Override
    public LessonDetailsPresenter initPresenter() {
        return new LessonDetailsPresenter();
    }

    @Override
    public void onAttachView() {
        mPresenter.onAttach(this);
    }

    @Override
    public void initData() {
        // Also rerun from toLoginSuccess, so logging in reloads the details and the student list.
        getLessonDetails();
        mPresenter.getStudentList(type, lessonId);
    }

    /**
     * Chooses the presenter request by type, and any other value sends nothing. onCallback calls
     * this again after a payment so that the purchase flags refresh.
     */
    private void getLessonDetails() {
        switch (type) {
            case 1: // 课程
                mPresenter.getCourseDetails(lessonId);
                break;
            case 2: // 课件
                mPresenter.getCourseWareDetails(lessonId);
                break;
            case 3: // 录播
                mPresenter.getVideoCourseDetails(lessonId);
                break;
        }
    }

    /**
     * Stores the details first, because the click listeners and onCallback read `data`. A null
     * result is stored without touching any view, so the screen keeps what it showed before.
     * Otherwise the dependent requests start first and the header, intro, images, companion card
     * and listeners are filled afterwards.
     */
    @Override
    public void setLessonDetails(LessonDetails data) {
        this.data = data;
        if (data != null) {
            switch (type) {
                case 1: // 课程
                    // A missing language becomes "", so the teacher and lesson requests always get
                    // a non-null string.
                    languageId = data.sysLanguage == null ? "" : data.sysLanguage.id;
                    mPresenter.getTeacherList(languageId);
                    // Courses filter related lessons by both sysLanguage1 and sysLanguage, while
                    // courseware passes "" for the first filter.
                    mPresenter.getLessonList(data.sysLanguage1 == null ? "" : data.sysLanguage1.id, languageId);
                    mPresenter.getEvaluateList(type, lessonId);
                    break;
                case 2: // 课件
                    languageId = data.sysLanguage == null ? "" : data.sysLanguage.id;
                    mPresenter.getTeacherList(languageId);
                    mPresenter.getLessonList("", languageId);
                    // Courseware shows the evaluations of its parent course when sysCourse is
                    // present, and otherwise those of its own id.
                    mPresenter.getEvaluateList(type, data.sysCourse == null ? lessonId : data.sysCourse.id);
                    break;
                case 3: // 录播
                    // Recorded lessons get a video lesson list, which setVideoLessonList shows in
                    // rv_lesson as a two-column grid instead of the related lesson list.
                    mPresenter.getVideoLessonList();
                    break;
                default:
                    break;
            }
            if (type == 3) {
                // Builds a horizontal strip of episode names where tapping a name plays that
                // episode. The first episode is loaded straight away, so the player is never blank
                // when videos exist.
                if (data.videos != null && data.videos.size() > 0) {
                    rv_video_page.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false));
                    rv_video_page.setAdapter(new BaseQuickAdapter<LessonDetailsVideo, BaseViewHolder>(R.layout.item_video_page, data.videos) {
                        @Override
                        protected void convert(BaseViewHolder helper, final LessonDetailsVideo item) {
                            TextView tv_video_name = helper.getView(R.id.tv_video_name);
                            tv_video_name.setText(item.video_name);
                            tv_video_name.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    setVideoData(item);
                                }
                            });
                        }
                    });
                    setVideoData(data.videos.get(0));
                }
                if (data.teacher != null) {
                    // The teacher's image path is relative and is prefixed with the server base;
                    // default_avatar is shown when loading fails.
                    AfApplication.imageLoader.loadImage("http://lessons.example" + data.teacher.hearImage, iv_user_avatar, R.drawable.default_avatar);
                    tv_user_name.setText(data.teacher.nam);
                    // Recorded lessons have no teacher tag, so any previous text is cleared.
                    tv_user_tag.setText(null);
                    tv_user_intro.setText(data.teacher.introText);
                    // A non-empty follow value counts as following, which picks the "cancel
                    // follow" style in setFollow.
                    setFollow(!TextUtils.isEmpty(data.teacher.getIsFollow()), tv_follow);
                    tv_follow.setOnClickListener(this);
                }
            } else {
                // Banners are used only for types 1 and 2. A click rebuilds the full list of image
                // URLs and opens the viewer at the tapped position. The cast names the bean class
                // in full because the Banner widget import takes the short name.
                if (data.getBanners() != null && data.getBanners().size() > 0) {
                    mBanner.setImages(data.getBanners()).setImageLoader(new BannerImageLoader(R.layout.item_banner)).setOnBannerListener(new OnBannerListener() {
                        @Override
                        public void OnBannerClick(int position) {
                            ArrayList<String> images = new ArrayList<>();
                            for (int i = 0; i < data.getBanners().size(); i++) {
                                images.add("http://lessons.example" + ((cn.melvirio.ggft.bean.Banner) data.getBanners().get(i)).imgUrl);
                            }
                            startActivity(new Intent(mActivity, ShowBigImageListActivity.class).putExtra("page", position).putStringArrayListExtra("images", images));
                        }
                    }).start();
                }
            }
            tv_lesson_titles.setText(data.name);
            if (type == 2) {
                // Courseware shows its download count and page count in the header, while courses
                // and recorded lessons show the purchase count and duration.
                tv_lesson_saless.setText(String.format(getString(R.string.lesson_details_download), data.downNum));
                tv_lesson_times.setText(String.format(getString(R.string.lesson_details_page), data.pageNum));
                tv_preview_document.setVisibility(data.is_play_course_ware > 0 ? View.VISIBLE : View.GONE);
                tv_preview_document.setVisibility(View.VISIBLE);
                tv_buy_lesson.setText(data.is_play_course_ware > 0 ? R.string.lesson_details_download_document : R.string.lesson_details_buy_document);
                tv_buy_lesson.setText(R.string.lesson_details_download_document);
                tv_buy_lesson.setVisibility(View.VISIBLE);
            } else {
                tv_lesson_saless.setText(String.format(getString(R.string.lesson_details_sales), data.buyNum));
                tv_lesson_times.setText(String.format(getString(R.string.lesson_details_time), data.times));
                tv_buy_lesson.setText(R.string.lesson_details_buy_lesson);
                // The main buy button is hidden whenever is_play_course is greater than 0.
                tv_buy_lesson.setVisibility(data.is_play_course > 0 ? View.GONE : View.VISIBLE);
            }
            // The same gold format is used for the price of all three types.
            tv_lesson_prices.setText(String.format(getString(R.string.gold), data.price));

            tv_suitable_people.setText(data.fitScope);
            // Courseware uses wareGoal and the others use teachingGoal. The short and full views
            // get the same text, and cb_study_target switches which of the two is visible.
            tv_study_target.setText(type == 2 ? data.wareGoal : data.teachingGoal);
            tv_study_target_all.setText(type == 2 ? data.wareGoal : data.teachingGoal);

            // The full URL list is built once and captured by the adapter, so tapping any image
            // opens the viewer with every image and starts at that one.
            if (type == 1 && data.getImages() != null && data.getImages().size() > 0) {
                rv_image.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false));
                final ArrayList<String> images = new ArrayList<>();
                for (int i = 0; i < data.getImages().size(); i++) {
                    images.add("http://lessons.example" + data.getImages().get(i));
                }
                rv_image.setAdapter(new BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_lesson_image, images) {
                    @Override
                    protected void convert(BaseViewHolder helper, String item) {
                        // Captured when the row is bound and used later by the click listener.
                        final int position = helper.getLayoutPosition();
                        ImageView iv_image = helper.getView(R.id.iv_image);
                        AfApplication.imageLoader.loadImage(item, iv_image);
                        iv_image.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                startActivity(new Intent(mActivity, ShowBigImageListActivity.class).putExtra("page", position).putStringArrayListExtra("images", images));
                            }
                        });
                    }
                });
            }

            // The companion card points the other way: courseware shows its parent course, and
            // courses and recorded lessons show their courseware. The card stays unfilled when the
            // related object is null.
            if (type == 2) {
                if (data.sysCourse != null) {
                    AfApplication.imageLoader.loadImage("http://lessons.example" + data.sysCourse.img1, iv_lesson_image);
                    tv_lesson_title.setText(data.sysCourse.name);
                    tv_lesson_sub_title.setText(data.sysCourse.descInfo);
                    tv_lesson_price.setText(String.format(getString(R.string.gold), data.sysCourse.price));
                    tv_lesson_time.setText(String.format(getString(R.string.lesson_minute), data.sysCourse.times));
                    tv_lesson_sales.setText(R.string.lesson_details_buy_lesson);
                    tv_lesson_sales.setVisibility(data.is_play_course > 0 ? View.GONE : View.VISIBLE);
                    ll_lesson.setOnClickListener(this);
                    // An empty price counts as 0, while a non-numeric price makes
                    // Double.parseDouble throw NumberFormatException. With listener type 0 the pay
                    // dialog opens whatever the is_buy value is.
                    tv_lesson_sales.setOnClickListener(new OnClickBuyButtonListener(0, data.is_play_course, data.sysCourse.id, TextUtils.isEmpty(data.sysCourse.price) ? 0 : Double.parseDouble(data.sysCourse.price), this));
                }
            } else {
                if (data.sysCourseWare != null) {
                    AfApplication.imageLoader.loadImage("http://lessons.example" + data.sysCourseWare.img1, iv_lesson_image);
                    tv_lesson_title.setText(data.sysCourseWare.name);
                    tv_lesson_sub_title.setText(data.sysCourseWare.descInfo);
                    tv_lesson_price.setText(String.format(getString(R.string.gold), data.sysCourseWare.price));
                    tv_lesson_time.setText(null);
                    tv_lesson_sales.setText(R.string.lesson_details_download_document);
                    tv_lesson_sales.setVisibility(View.VISIBLE);
                    ll_lesson.setOnClickListener(this);
                    // With listener type 1, a positive is_play_course_ware opens the download in
                    // the browser instead of the pay dialog.
                    tv_lesson_sales.setOnClickListener(new OnClickBuyButtonListener(1, data.is_play_course_ware, data.sysCourseWare.id, TextUtils.isEmpty(data.sysCourseWare.price) ? 0 : Double.parseDouble(data.sysCourseWare.price), this));
                }
            }

            // Preview opens PreviewDocumentActivity with this screen's lessonId.
            tv_preview_document.setOnClickListener(this);
            // Maps the screen type to the listener's type: 1 (course) and 3 (recorded lesson)
            // become 0, and 2 (courseware) becomes 1.
            tv_buy_lesson.setOnClickListener(new OnClickBuyButtonListener(type == 2 ? 1 : 0, type == 2 ? data.is_play_course_ware : data.is_play_course, data.id, TextUtils.isEmpty(data.price) ? 0 : Double.parseDouble(data.price), this));
            // Checked shows the full goal text and labels the box to collapse it, while unchecked
            // does the reverse.
            cb_study_target.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    cb_study_target.setText(isChecked ? R.string.lesson_details_normal : R.string.lesson_details_all);
                    tv_study_target.setVisibility(isChecked ? View.GONE : View.VISIBLE);
                    tv_study_target_all.setVisibility(isChecked ? View.VISIBLE : View.GONE);
                }
            });

            // These handlers are attached only once the details have arrived, so the "more" links
            // do nothing before that.
            tv_more_teacher.setOnClickListener(this);
            tv_more_student.setOnClickListener(this);
            tv_more_evaluate.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the view id because the activity is the shared listener for several views.
        int id = v.getId();
        if (id == R.id.tv_preview_document) { // 预览
            if (data != null) {
                startActivity(new Intent(mActivity, PreviewDocumentActivity.class).putExtra("id", lessonId));
            }
        } else if (id == R.id.tv_follow) { // 添加关注
            if (data != null && data.teacher != null) {

            }
        } else if (id == R.id.tv_more_teacher) { // 全部老师
            // The list type is offset from the screen type: teachers get type + 2 (course 3,
            // courseware 4, recorded 5) and students get type + 5 (6, 7, 8). userType 0 and 2
            // match the values passed to UserDetailsActivity for teachers and students.
            startActivity(new Intent(mActivity, MoreUserGridActivity.class).putExtra("userType", 0).putExtra("type", type + 2).putExtra("languageId2", languageId));
        } else if (id == R.id.tv_more_student) { // 全部学员
            startActivity(new Intent(mActivity, MoreUserGridActivity.class).putExtra("userType", 2).putExtra("type", type + 5).putExtra("data_id", lessonId));
        } else if (id == R.id.tv_more_evaluate) { // 全部评价
            // Courseware lists the parent course's evaluations, as its preview does.
            startActivity(new Intent(mActivity, MoreEvaluateListActivity.class).putExtra("type", 1)
                    .putExtra("id", type == 2 && data != null && data.sysCourse != null ? data.sysCourse.id : lessonId));
        } else if (id == R.id.ll_lesson) { // 配套课程/课件
            // Opens the companion item. Types 1 and 3 go to the courseware with t = 2, and type 2
            // goes to the parent course with t = 1. A missing companion gives id1 = "", which
            // makes the new screen close itself in initIntent.
            if (data != null) {
                String id1 = "";
                switch (type) {
                    case 1:
                    case 3:
                        id1 = data.sysCourseWare == null ? "" : data.sysCourseWare.id;
                        break;
                    case 2:
                        id1 = data.sysCourse == null ? "" : data.sysCourse.id;
                        break;
                }
                int t = type == 2 ? 1 : 2;
                startActivity(new Intent(mActivity, LessonDetailsActivity.class).putExtra("type", t).putExtra("id", id1));
            }
        }
    }

    @Override
    public void toLoginSuccess(Intent data) {
        initData();
    }

    /**
     * Releases any video that is already playing before setting up the new one, so switching
     * episodes never leaves two players running. A null video is ignored.
     */
    private void setVideoData(final LessonDetailsVideo video) {
        if (video != null) {
            JZVideoPlayer.releaseAllVideos();
            AfApplication.imageLoader.loadImage("http://lessons.example" + video.video_cover, videoplayer.thumbImageView);
            videoplayer.setUp(video.video_url, JZVideoPlayerStandard.SCREEN_WINDOW_NORMAL, "");
            videoplayer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A non-static inner class, so it uses the activity's mActivity, isLogin, toLoginActivity and
     * downloadWare. Its fields capture the values from the moment it was built, and
     * setLessonDetails builds fresh listeners on each reload. payDialog is created lazily and
     * belongs to this listener.
     */
    public class OnClickBuyButtonListener implements View.OnClickListener {

        private int type;
        private int is_buy;
        private String data_id;
        private double price;
        private PayGoldLeavesDialog payDialog;
        private OnCallbackListener listener;

        public OnClickBuyButtonListener(int type, int is_buy, String data_id, double price, OnCallbackListener listener) {
            this.type = type;   // 0表示课程，1表示课件
            this.is_buy = is_buy;
            this.data_id = data_id;
            this.price = price;
            this.listener = listener;
        }

        @Override
        public void onClick(View v) {
            // Users who are not logged in are sent to log in first, and toLoginSuccess then
            // reloads the screen.
            if (isLogin()) {
                if (type == 0) {
                    if (payDialog == null) {
                        payDialog = new PayGoldLeavesDialog(mActivity, listener);
                    }
                    payDialog.showPayGoldLeavesDialog(0, data_id, price);
                } else {
                    // Only courseware looks at is_buy: a positive value downloads directly and 0
                    // or less opens the pay dialog in courseware mode (1).
                    if (is_buy > 0) {
                        downloadWare();
                    } else {
                        if (payDialog == null) {
                            payDialog = new PayGoldLeavesDialog(mActivity, listener);
                        }
                        payDialog.showPayGoldLeavesDialog(1, data_id, price);
                    }
                }
            } else {
                toLoginActivity();
            }
        }

    }

    /**
     * Opens the relative wareUrl, prefixed with the server base, in the external browser; `data`
     * must already be loaded.
     */
    private void downloadWare() {
        AtyUtils.openBrowser(mActivity, "http://lessons.example" + data.wareUrl);
    }

    /**
     * Switches the button between the outlined "cancel follow" style with no icon and the gradient
     * "add follow" style with the follow icon; a null view is ignored.
     */
    private void setFollow(boolean isFollow, TextView tv_follow) {
        if (tv_follow != null) {
            tv_follow.setBackgroundResource(isFollow ? R.drawable.shape_solid_white_50dp_stroke_divider : R.drawable.shape_gradient_theme_bg_50dp);
            tv_follow.setText(getString(isFollow ? R.string.cancel_follow : R.string.add_follow));
            tv_follow.setTextColor(ContextCompat.getColor(mActivity, isFollow ? R.color.colorTextDarkerGray : R.color.colorWhite));
            tv_follow.setCompoundDrawablesWithIntrinsicBounds(isFollow ? 0 : R.drawable.icon_follow, 0, 0, 0);
        }
    }

    @Override
    public void onCallback(int type, Object... obj) {
        switch (type) {
            case -1:
                // The unboxing cast requires obj[0] to be an Integer, or it throws.
                int position = (int) obj[0];
                if (position == 1) { // 分享
                    new ShareDialog(mActivity).showDialog();
                } else if (position == 2) { // 收藏
                    // An empty is_collection means the item is not collected yet, so the call adds
                    // it; otherwise it removes it.
                    addCollect(lessonId, TextUtils.isEmpty(data.is_collection));
                }
                break;
            case 0:
            case 1:
                getLessonDetails();
                break;
        }
    }

    /**
     * Collecting and uncollecting use the same request. On success the local flag is updated so
     * the next menu shows the new state. LessonState 2 (collected) or 3 (uncollected) is then
     * posted on the event bus with the id. The request carries REQUEST_TAG.
     */
    private void addCollect(final String id, final boolean isCollect) {
        showLoading(isCollect ? "正在收藏..." : "正在取消收藏...");
        Map<String, String> params = API.getParams("memberId", API.getUserId());
        params.put("courseId", id);
        ZmVolley.request(new ZmStringRequest("http://lessons.example/haowaijiao/app/hwjSysCourse/courseCollect", params, new VolleySuccessListener(this, "收藏和取消收藏", 3) {
            @Override
            public void onSuccessResponse(String result) {
                if (isCollect) {
                    data.is_collection = "1";
                } else {
                    data.is_collection = "";
                }
                BusProvider.getInstance().post(new LessonState(isCollect ? 2 : 3, id));
            }
        }, new VolleyErrorListener(this, "收藏和取消收藏", isCollect ? "收藏失败，请稍后再试！" : "取消收藏失败，请稍后再试！")), REQUEST_TAG);
    }

    /**
     * Teachers are shown in a three-column grid, and a tap opens UserDetailsActivity with type 0.
     * An empty or null list leaves the grid as it was.
     */
    @Override
    public void setTeacherList(final List<UserList> datas) {
        if (datas != null && datas.size() > 0) {
            rv_teacher.setLayoutManager(new GridLayoutManager(mActivity, 3));
            final UserGridAdapter adapter = new UserGridAdapter(R.layout.item_user_grid2, datas);
            adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // 老师详情
                    UserList item = datas.get(position);
                    startActivity(new Intent(mActivity, UserDetailsActivity.class).putExtra("type", 0).putExtra("id", item.id));
                }
            });
            rv_teacher.setAdapter(adapter);
        }
    }

    @Override
    public void setStudentList(int sum, final List<UserList> datas) {
        // The total is shown even when the returned list is empty, so the count can be larger than
        // the number of rows.
        tv_student_count.setText("(" + sum + ")");
        if (datas != null && datas.size() > 0) {
            rv_student.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false));
            final UserGridAdapter adapter = new UserGridAdapter(R.layout.item_user_grid3, datas);
            adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // 学员详情
                    UserList item = datas.get(position);
                    startActivity(new Intent(mActivity, UserDetailsActivity.class).putExtra("type", 2).putExtra("id", item.id));
                }
            });
            rv_student.setAdapter(adapter);
        }
    }

    /**
     * The count is always updated, while the list is set only when it has entries.
     */
    @Override
    public void setEvaluateList(int evaluate_num, List<EvaluateList> datas) {
        tv_evaluate_count.setText("(" + evaluate_num + ")");
        if (datas != null && datas.size() > 0) {
            rv_evaluate.setLayoutManager(new LinearLayoutManager(mActivity));
            rv_evaluate.setAdapter(new EvaluateListAdapter(R.layout.item_evaluate_list, datas));
        }
    }

    /**
     * Related lessons use adapter mode 0. Only the item click does anything, and it opens a course
     * (type 1) screen.
     */
    @Override
    public void setLessonList(List<LessonList> datas) {
        if (datas != null && datas.size() > 0) {
            rv_lesson.setLayoutManager(new LinearLayoutManager(mActivity));
            LessonListAdapter adapter = new LessonListAdapter(R.layout.item_lesson_list, datas, 0);
            adapter.setOnLessonListListener(new OnLessonListListener() {
                @Override
                public void onItemEvaluate(int position, LessonList item) {

                }

                @Override
                public void onItemDelete(int position, LessonList item) {

                }

                @Override
                public void onItemClick(int position, LessonList item) {
                    startActivity(new Intent(mActivity, LessonDetailsActivity.class).putExtra("type", 1).putExtra("id", item.id));
                }
            });
            rv_lesson.setAdapter(adapter);
        }
    }

    /**
     * Video lessons replace the related-lesson list in the same RecyclerView, as a two-column grid
     * with 12-unit white spacing. A tap opens another recorded lesson screen (type 3).
     */
    @Override
    public void setVideoLessonList(final List<VideoLessonList> datas) {
        if (datas != null && datas.size() > 0) {
            rv_lesson.setLayoutManager(new GridLayoutManager(mActivity, 2));
            final VideoLessonGridAdapter adapter = new VideoLessonGridAdapter(R.layout.item_video_lesson_grid, datas);
            adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    VideoLessonList item = datas.get(position);
                    startActivity(new Intent(mActivity, LessonDetailsActivity.class).putExtra("type", 3).putExtra("id", item.id));
                }
            });
            GridItemDecoration2 decor = new GridItemDecoration2(mActivity, adapter, true);
            decor.setDecorationHeight(12);
            decor.setDecorationColorRes(R.color.colorWhite);
            if (videoLessonDecor != null) {
                rv_lesson.removeItemDecoration(videoLessonDecor);
            }
            videoLessonDecor = decor;
            rv_lesson.addItemDecoration(decor);
            rv_lesson.setAdapter(adapter);
        }
    }

    /**
     * Lets the video player handle Back first, for example to leave full screen. The activity
     * closes only when backPress returns false.
     */
    @Override
    public void onBackPressed() {
        if (!JZVideoPlayer.backPress()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        JZVideoPlayer.releaseAllVideos();
    }

}
