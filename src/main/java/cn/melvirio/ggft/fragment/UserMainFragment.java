/*
 * Shows the main profile tab for one member and switches between two layouts by `type`: with 2 it
 * shows a voice intro, groups and teachers, and with any other value it shows a video, album and
 * students, while reviews appear in both. Details come in through `setData`, which always stores
 * them but fills the views only after `initView` has bound them. `isDataed` records whether the
 * current view has been filled, so `initData` can apply stored details that arrived too early.
 * `initData` also asks the presenter for the lists, and the presenter answers through the
 * `set*List` callbacks, each of which fills one section.
 */
package cn.melvirio.ggft.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.melvirio.aframework.app.AfApplication;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.aframework.widget.flowlayout.FlowLayout;
import cn.melvirio.aframework.widget.flowlayout.TagAdapter;
import cn.melvirio.aframework.widget.flowlayout.TagFlowLayout;
import cn.melvirio.ggft.R;
import cn.melvirio.ggft.activity.JZVideoPlayerActivity;
import cn.melvirio.ggft.activity.MoreEvaluateListActivity;
import cn.melvirio.ggft.activity.MoreUserGridActivity;
import cn.melvirio.ggft.activity.UserAlbumListActivity;
import cn.melvirio.ggft.activity.UserDetailsActivity;
import cn.melvirio.ggft.activity.UserGroupListActivity;
import cn.melvirio.ggft.adapter.AlbumListAdapter;
import cn.melvirio.ggft.adapter.EvaluateListAdapter;
import cn.melvirio.ggft.adapter.GroupListAdapter;
import cn.melvirio.ggft.adapter.UserGridAdapter;
import cn.melvirio.ggft.base.AbsBaseFragment;
import cn.melvirio.ggft.bean.EvaluateList;
import cn.melvirio.ggft.bean.GroupList;
import cn.melvirio.ggft.bean.UserDetails;
import cn.melvirio.ggft.bean.UserList;
import cn.melvirio.ggft.bean.UserTag;
import cn.melvirio.ggft.presenter.UserMainPresenter;
import cn.melvirio.ggft.view.UserMainView;
import cn.melvirio.ggft.widget.VoiceRecordPlayView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.divider.ListItemDecoration;

import java.util.List;

public class UserMainFragment extends AbsBaseFragment<UserMainPresenter> implements View.OnClickListener, UserMainView {

    /**
     * `isInited` turns true once `initView` has bound the widgets, and `setData` checks it before
     * touching any view. `isDataed` is true once the current view holds the details.
     */
    private boolean isInited, isDataed;
    /**
     * 2 selects the voice, group and teacher layout, and every other value selects the video,
     * album and student layout. It also decides which lists `initData` requests.
     */
    private int type;
    private String memberId;
    private LinearLayout ll_tag;
    private TagFlowLayout tagLayout;
    private LinearLayout ll_intro;
    private LinearLayout ll_video;
    private RelativeLayout rl_video1;
    private ImageView iv_video1;
    private RelativeLayout rl_video2;
    private ImageView iv_video2;
    private LinearLayout ll_voice;
    private VoiceRecordPlayView voiceRecordPlayView;
    private TextView tv_voice_listener;
    private LinearLayout ll_user_intro;
    private TextView tv_user_intro;
    private TextView tv_user_intro_all;
    private CheckBox cb_user_intro;
    private LinearLayout ll_user_image;
    private TextView tv_image_count;
    private TextView tv_more_image;
    private RecyclerView rv_image;
    private LinearLayout ll_user_student;
    private TextView tv_student_count;
    private TextView tv_more_student;
    private RecyclerView rv_student;
    private LinearLayout ll_user_teacher;
    private TextView tv_teacher_count;
    private TextView tv_more_teacher;
    private RecyclerView rv_teacher;
    private LinearLayout ll_user_group;
    private TextView tv_group_count;
    private TextView tv_more_group;
    private RecyclerView rv_group;
    private LinearLayout ll_user_evaluate;
    private TextView tv_evaluate_title;
    private TextView tv_evaluate_count;
    private TextView tv_more_evaluate;
    private RecyclerView rv_evaluate;

    /**
     * Holds the last details given to `setData`, even when the views were not ready yet.
     * `initData` can then apply them later, and the click and play handlers read them.
     */
    private UserDetails data;

    public UserMainFragment() {
    }

    /**
     * `type` and `memberId` go into the fields for immediate use and into the arguments so that a
     * re-created instance gets them back.
     */
    public UserMainFragment(int type, String id, String memberId) {
        this.type = type;
        this.memberId = memberId;
        Bundle arguments = new Bundle();
        arguments.putInt("type", type);
        arguments.putString("memberId", memberId);
        setArguments(arguments);
    }

    /**
     * The system re-creates this fragment through the no-argument constructor; type and memberId
     * come back from the arguments.
     */
    @Override
    public void initArguments(Bundle arguments) {
        type = arguments.getInt("type");
        memberId = arguments.getString("memberId");
    }

    @Override
    public View initFragment(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_user_main, null);
    }

    @Override
    public void initView(View view) {
        ll_tag = (LinearLayout) view.findViewById(R.id.ll_tag);
        tagLayout = (TagFlowLayout) view.findViewById(R.id.tagLayout);
        ll_intro = (LinearLayout) view.findViewById(R.id.ll_intro);
        ll_video = (LinearLayout) view.findViewById(R.id.ll_video);
        rl_video1 = (RelativeLayout) view.findViewById(R.id.rl_video1);
        iv_video1 = (ImageView) view.findViewById(R.id.iv_video1);
        rl_video2 = (RelativeLayout) view.findViewById(R.id.rl_video2);
        iv_video2 = (ImageView) view.findViewById(R.id.iv_video2);
        ll_voice = (LinearLayout) view.findViewById(R.id.ll_voice);
        voiceRecordPlayView = (VoiceRecordPlayView) view.findViewById(R.id.voiceRecordPlayView);
        tv_voice_listener = (TextView) view.findViewById(R.id.tv_voice_listener);
        ll_user_intro = (LinearLayout) view.findViewById(R.id.ll_user_intro);
        tv_user_intro = (TextView) view.findViewById(R.id.tv_user_intro);
        tv_user_intro_all = (TextView) view.findViewById(R.id.tv_user_intro_all);
        cb_user_intro = (CheckBox) view.findViewById(R.id.cb_user_intro);
        ll_user_group = (LinearLayout) view.findViewById(R.id.ll_user_group);
        tv_group_count = (TextView) view.findViewById(R.id.tv_group_count);
        tv_more_group = (TextView) view.findViewById(R.id.tv_more_group);
        rv_group = (RecyclerView) view.findViewById(R.id.rv_group);
        ll_user_image = (LinearLayout) view.findViewById(R.id.ll_user_image);
        tv_image_count = (TextView) view.findViewById(R.id.tv_image_count);
        tv_more_image = (TextView) view.findViewById(R.id.tv_more_image);
        rv_image = (RecyclerView) view.findViewById(R.id.rv_image);
        ll_user_student = (LinearLayout) view.findViewById(R.id.ll_user_student);
        tv_student_count = (TextView) view.findViewById(R.id.tv_student_count);
        tv_more_student = (TextView) view.findViewById(R.id.tv_more_student);
        rv_student = (RecyclerView) view.findViewById(R.id.rv_student);
        ll_user_teacher = (LinearLayout) view.findViewById(R.id.ll_user_teacher);
        tv_teacher_count = (TextView) view.findViewById(R.id.tv_teacher_count);
        tv_more_teacher = (TextView) view.findViewById(R.id.tv_more_teacher);
        rv_teacher = (RecyclerView) view.findViewById(R.id.rv_teacher);
        ll_user_evaluate = (LinearLayout) view.findViewById(R.id.ll_user_evaluate);
        tv_evaluate_title = (TextView) view.findViewById(R.id.tv_evaluate_title);
        tv_evaluate_count = (TextView) view.findViewById(R.id.tv_evaluate_count);
        tv_more_evaluate = (TextView) view.findViewById(R.id.tv_more_evaluate);
        rv_evaluate = (RecyclerView) view.findViewById(R.id.rv_evaluate);
        // Both video frames start hidden, and `setData` later reveals the one that matches
        // `video_type`.
        ll_video.setVisibility(type == 2 ? View.GONE : View.VISIBLE);
        rl_video1.setVisibility(View.GONE);
        rl_video2.setVisibility(View.GONE);
        ll_voice.setVisibility(type == 2 ? View.VISIBLE : View.GONE);
        ll_user_image.setVisibility(type == 2 ? View.GONE : View.VISIBLE);
        ll_user_group.setVisibility(type == 2 ? View.VISIBLE : View.GONE);
        ll_user_student.setVisibility(type == 2 ? View.GONE : View.VISIBLE);
        ll_user_teacher.setVisibility(type == 2 ? View.VISIBLE : View.GONE);
        // The reviews heading takes one of two strings, depending on the layout chosen by `type`.
        tv_evaluate_title.setText(type == 2 ? R.string.user_details_evaluate2 : R.string.user_details_evaluate);
        // The five "more" links all go through `onClick`. The two video image listeners are only
        // attached in `setData`.
        tv_more_image.setOnClickListener(this);
        tv_more_student.setOnClickListener(this);
        tv_more_teacher.setOnClickListener(this);
        tv_more_evaluate.setOnClickListener(this);
        tv_more_group.setOnClickListener(this);
        isInited = true;
        // A view made again (the pager re-attaching this fragment) starts unfilled
        isDataed = false;
    }

    @Override
    public UserMainPresenter initPresenter() {
        return new UserMainPresenter();
    }

    @Override
    public void onAttachView() {
        mPresenter.onAttach(this);
    }

    @Override
    public void initData() {
        // Applies details that were stored before this view existed. If none were stored,
        // `setData(null)` only keeps the field null.
        if (!isDataed) {
            setData(data);
        }
        // The lists are requested on every call whether or not the details are present. Their
        // results arrive later through `setGroupList`, `setTeacherList`, `setAlbumList` and
        // `setStudentList`.
        if (type == 2) {
            mPresenter.getGroupList(memberId);
            mPresenter.getTeacherList(memberId);
        } else {
            mPresenter.getAlbumList(memberId);
            mPresenter.getStudentList(memberId);
        }
        // Reviews are requested in both layouts, and `type` is passed along so the presenter can
        // tell them apart.
        mPresenter.getEvaluateList(type, memberId);
    }

    /**
     * Stores `data` first in every case. When `data` is null or the views are not yet bound, the
     * views stay as they are and `initData` fills them later. Each successful call attaches the
     * adapters and listeners again.
     */
    public void setData(UserDetails data) {
        this.data = data;
        if (data != null && isInited) {
            // A null or empty tag list leaves any earlier tag adapter in place.
            if (data.tagS != null && data.tagS.size() > 0) {
                tagLayout.setAdapter(new TagAdapter<UserTag>(mActivity, data.tagS) {
                    @Override
                    public View getView(FlowLayout parent, int position, UserTag t) {
                        // The pill padding comes from 4dp: the sides get three times that value
                        // and the top and bottom get half. If `dip2px` gives 8px, the sides get
                        // 24px and the top and bottom 4px.
                        int padding = AtyUtils.dip2px(context, 4);
                        TextView tv = new TextView(mActivity);
                        tv.setPadding(3 * padding, padding / 2, 3 * padding, padding / 2);
                        tv.setText(t.name);
                        tv.setTextSize(12);
                        tv.setSingleLine();
                        tv.setTextColor(ContextCompat.getColor(context, R.color.colorWhite));
                        tv.setBackgroundResource(R.drawable.shape_gradient_theme_bg_50dp);
                        return tv;
                    }
                });
            }
            if (type == 2) {
                // The player starts INVISIBLE, so it keeps its space, and it becomes visible only
                // after a recording is loaded.
                voiceRecordPlayView.setVisibility(View.INVISIBLE);
                voiceRecordPlayView.hideDelete(true);
                if (!TextUtils.isEmpty(data.introAudio)) {
                    // An empty `introAudioLength` counts as 0. Any other value goes through
                    // `parseInt`, so a non-numeric string throws `NumberFormatException`.
                    voiceRecordPlayView.onVoiceRecordComplete("http://app-server.example" + data.introAudio, TextUtils.isEmpty(data.introAudioLength) ? 0 : Integer.parseInt(data.introAudioLength));
                    voiceRecordPlayView.setVisibility(View.VISIBLE);
                    voiceRecordPlayView.setOnVoiceRecordPlayListener(new VoiceRecordPlayView.OnVoiceRecordPlayListener() {
                        @Override
                        public void startPlay() {
                            // Reads the `data` field when playback starts, so it uses whichever
                            // details `setData` stored last.
                            mPresenter.addPlayNum(UserMainFragment.this.data.memberId);
                        }
                    });
                }
                // The listener count is shown as text, and `addPlayNumSuccess` raises it after
                // each recorded play.
                tv_voice_listener.setText(data.playNum);
            } else {
                // A `video_type` of "1" reveals frame 1 and "2" reveals frame 2. Any other value
                // leaves both hidden, but the click listeners are attached either way.
                if (TextUtils.equals(data.video_type, "1")) {
                    AfApplication.imageLoader.loadImage("http://app-server.example" + data.videoImage, iv_video1);
                    rl_video1.setVisibility(View.VISIBLE);
                } else if (TextUtils.equals(data.video_type, "2")) {
                    AfApplication.imageLoader.loadImage("http://app-server.example" + data.videoImage, iv_video2);
                    rl_video2.setVisibility(View.VISIBLE);
                }
                iv_video1.setOnClickListener(this);
                iv_video2.setOnClickListener(this);
            }
            // The same text goes into both the short view and the full view. The checkbox only
            // swaps which of the two is visible.
            tv_user_intro.setText(data.introText);
            tv_user_intro_all.setText(data.introText);
            // Checked shows the full intro and switches the label. Unchecked goes back to the
            // short view.
            cb_user_intro.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    cb_user_intro.setText(isChecked ? R.string.user_details_normal : R.string.user_details_all);
                    tv_user_intro.setVisibility(isChecked ? View.GONE : View.VISIBLE);
                    tv_user_intro_all.setVisibility(isChecked ? View.VISIBLE : View.GONE);
                }
            });
            // Marks the current view as filled so that `initData` does not apply the details
            // again.
            isDataed = true;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_video1:
            case R.id.iv_video2:
                // Taps on a video are ignored until details have arrived.
                if (data != null) {
                    startActivity(new Intent(mActivity, JZVideoPlayerActivity.class).putExtra("url", "http://app-server.example" + data.introAudio).putExtra("image", "http://app-server.example" + data.videoImage));
                }
                break;
            case R.id.tv_more_image:
                startActivity(new Intent(mActivity, UserAlbumListActivity.class).putExtra("id", memberId));
                break;
            case R.id.tv_more_student:
                // The student list is opened with `userType` 2 and `type` equal to `type` plus 9,
                // so a `type` of 1 gives 10. This link is visible only when `type` is not 2.
                startActivity(new Intent(mActivity, MoreUserGridActivity.class).putExtra("data_id", memberId).putExtra("userType", 2).putExtra("type", type + 9));
                break;
            case R.id.tv_more_teacher:
                // The teacher list always uses `userType` 1 and `type` 11. This link is visible
                // only when `type` is 2.
                startActivity(new Intent(mActivity, MoreUserGridActivity.class).putExtra("data_id", memberId).putExtra("userType", 1).putExtra("type", 11));
                break;
            case R.id.tv_more_evaluate:
                // A `type` of 2 opens the review list with 3. Any other `type` opens it with 2.
                startActivity(new Intent(mActivity, MoreEvaluateListActivity.class).putExtra("type", type == 2 ? 3 : 2).putExtra("id", memberId));
                break;
            case R.id.tv_more_group:
                startActivity(new Intent(mActivity, UserGroupListActivity.class).putExtra("id", memberId));
                break;
        }
    }

    @Override
    public void setAlbumList(int size, List<String> datas) {
        // The count shows the total reported by the server, not the length of `datas`. A null or
        // empty list still updates the count but adds no rows.
        tv_image_count.setText("(" + size + ")");
        if (datas != null && datas.size() > 0) {
            // Builds a horizontal strip with white `padding_normal` gaps between the album items.
            rv_image.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false));
            ListItemDecoration decor = new ListItemDecoration(mActivity, 1);
            decor.setDecorationColorRes(R.color.colorWhite);
            decor.setDecorationHeightRes(R.dimen.padding_normal);
            rv_image.addItemDecoration(decor);
            rv_image.setAdapter(new AlbumListAdapter(R.layout.item_album_list_2, datas));
        }
    }

    @Override
    public void setGroupList(List<GroupList> datas) {
        if (datas != null && datas.size() > 0) {
            // Unlike the other sections, the group count comes from the list length, so a null or
            // empty list leaves the count text untouched.
            tv_group_count.setText("(" + datas.size() + ")");
            rv_group.setLayoutManager(new LinearLayoutManager(mActivity));
            rv_group.addItemDecoration(new ListItemDecoration(mActivity));
            GroupListAdapter adapter = new GroupListAdapter(R.layout.item_group_list, datas);
            rv_group.setAdapter(adapter);
        }
    }

    @Override
    public void setTeacherList(int sum, final List<UserList> datas) {
        tv_teacher_count.setText("(" + sum + ")");
        if (datas != null && datas.size() > 0) {
            rv_teacher.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false));
            UserGridAdapter adapter = new UserGridAdapter(R.layout.item_user_grid3, datas);
            adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // The position indexes the same `datas` list the adapter shows. Teacher
                    // details open with `type` 0.
                    UserList item = datas.get(position);
                    startActivity(new Intent(mActivity, UserDetailsActivity.class).putExtra("type", 0).putExtra("id", item.id));
                }
            });
            rv_teacher.setAdapter(adapter);
        }
    }

    @Override
    public void setStudentList(int sum, final List<UserList> datas) {
        tv_student_count.setText("(" + sum + ")");
        if (datas != null && datas.size() > 0) {
            rv_student.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false));
            UserGridAdapter adapter = new UserGridAdapter(R.layout.item_user_grid3, datas);
            adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    UserList item = datas.get(position);
                    // Student details open with `type` 2, where teacher details use 0.
                    startActivity(new Intent(mActivity, UserDetailsActivity.class).putExtra("type", 2).putExtra("id", item.id));
                }
            });
            rv_student.setAdapter(adapter);
        }
    }

    @Override
    public void setEvaluateList(int evaluate_num, List<EvaluateList> datas) {
        // The total number of reviews is shown even when no rows follow.
        tv_evaluate_count.setText("(" + evaluate_num + ")");
        if (datas != null && datas.size() > 0) {
            rv_evaluate.setLayoutManager(new LinearLayoutManager(mActivity));
            rv_evaluate.setAdapter(new EvaluateListAdapter(R.layout.item_evaluate_list, datas));
        }
    }

    @Override
    public void addPlayNumSuccess() {
        if (data != null) {
            // Counts one more play only after the server has confirmed it. An empty `playNum`
            // becomes "1", and "41" becomes "42". A non-numeric value makes `parseInt` throw.
            int num = TextUtils.isEmpty(data.playNum) ? 0 : Integer.parseInt(data.playNum);
            data.playNum = (num + 1) + "";
            tv_voice_listener.setText(data.playNum);
        }
    }

}
