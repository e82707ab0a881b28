/*
 * Lists a group's members, passed in as a JSON array in the launching intent, and acts on a tap in
 * one of two modes chosen by the type extra. In mode 1 each row shows a selection icon, and a tap
 * sends a request that flips that member between Admin and Member and then redraws the row's icon.
 * In any other mode a tap returns the member id to the caller and closes the screen. initIntent
 * fills type, group_id and the list, which the title, the adapter and the request all read later.
 */
package cn.melvirio.ggft.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import cn.melvirio.aframework.listener.VolleyErrorListener;
import cn.melvirio.aframework.listener.VolleySuccessListener;
import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.ggft.R;
import cn.melvirio.ggft.app.AbsApplication;
import cn.melvirio.ggft.base.AbsBaseActivity;
import cn.melvirio.ggft.bean.GroupMemberList;
import cn.melvirio.ggft.model.GroupState;
import cn.melvirio.ggft.net.API;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.scwang.smartrefresh.layout.divider.ListItemDecoration;

import java.util.List;
import java.util.Map;

import zm.bus.event.BusProvider;
import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

public class GroupMemberListActivity extends AbsBaseActivity {

    private RecyclerView recyclerView;

    private List<GroupMemberList> MemberList;
    private String group_id;
    /**
     * 1 设置管理员，否则更换群主
     */
    private int type;

    @Override
    public void initIntent(Intent intent) {
        // A missing type extra falls back to 1, the admin-setting mode.
        type = intent.getIntExtra("type", 1);
        group_id = intent.getStringExtra("group_id");
        String data = intent.getStringExtra("list");
        // The list extra is parsed with fastjson into member beans; initData checks the result for
        // null and for size zero before using it.
        MemberList = JSON.parseArray(data, GroupMemberList.class);
    }

    @Override
    public BaseTitlebar initTitlebar() {
        // This reads type, so it depends on initIntent having run first.
        String title = type == 1 ? getString(R.string.group_details_set_admin) : getString(R.string.group_details_replace_owmer);
        DefaultTitlebar.Builder builder = new DefaultTitlebar.Builder(this)
                .setBackImage(R.drawable.back_black)
                .setTitle(title).setTitleBold();
        return builder.create();
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        // The list view is built in code and handed over as the whole content area, so no layout
        // file is inflated for the body.
        recyclerView = new RecyclerView(mActivity);
        setContent(recyclerView);
    }

    @Override
    public void initView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        recyclerView.addItemDecoration(new ListItemDecoration(mActivity));
    }


    @Override
    public void initData() {
        // With a null or empty list no adapter is attached, and the screen shows nothing below the
        // titlebar.
        if (MemberList != null && MemberList.size() > 0) {
            // Only the first member whose type is "1" is removed, so that one entry is never
            // offered as a choice; any later matches stay in the list.
            int pos = -1;
            for (int i = 0; i < MemberList.size(); i++) {
                GroupMemberList Member = MemberList.get(i);
                if (TextUtils.equals(Member.type, "1")) {
                    pos = i;
                    break;
                }
            }
            if (pos != -1) {
                MemberList.remove(pos);
            }
            recyclerView.setAdapter(new BaseQuickAdapter<GroupMemberList, BaseViewHolder>(R.layout.item_friend_list, MemberList) {

                @Override
                protected void convert(final BaseViewHolder helper, final GroupMemberList item) {
                    final ImageView iv_selected = helper.getView(R.id.iv_selected);
                    // The icon appears only in admin mode; it shows as selected when the row's
                    // type is "Admin".
                    iv_selected.setVisibility(type == 1 ? View.VISIBLE : View.GONE);
                    iv_selected.setImageResource(TextUtils.equals(item.type, "Admin") ? R.drawable.ic_selected : R.drawable.ic_normal);
                    AbsApplication.imageLoader.loadImage("http://api.example" + item.head_image,
                            (ImageView) helper.getView(R.id.iv_user_avatar), R.drawable.default_avatar);
                    helper.setText(R.id.tv_user_name, item.nick_name);
                    helper.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (type == 1) {
                                // The row's icon view is passed along so the success callback can
                                // redraw it without rebinding the row.
                                setMemberToGroup(item, iv_selected);
                            } else {
                                // The caller receives the tapped member's id under "memberId".
                                setResult(RESULT_OK, new Intent().putExtra("memberId", item.id));
                                finish();
                            }
                        }
                    });
                }
            });
        }
    }

    private void setMemberToGroup(final GroupMemberList item, final ImageView iv_selected) {
        Map<String, String> params = API.getParams("memberId", item.id);
        params.put("hwj_chat_member_group_id", group_id);
        params.put("NameCard", "");
        params.put("msg_disturb", "");
        // The requested role is the opposite of the current one: "Admin" asks for "Member", and
        // any other value asks for "Admin". item.type itself is left unchanged until the server
        // reports success.
        if (TextUtils.equals(item.type, "Admin")) {
            params.put("group_role", "Member");
        } else {
            params.put("group_role", "Admin");
        }
        ZmStringRequest request = new ZmStringRequest("http://api.example/haowaijiao/app/appTencentChat/setMemberToGroup", params,
                new VolleySuccessListener(this, "设置群聊用户身份", 3) {
                    @Override
                    public void onSuccessResponse(String response) {
                        // The bus event announcing that this group changed goes out before the
                        // local role is flipped.
                        BusProvider.getInstance().post(new GroupState(10, group_id));
                        if (TextUtils.equals(item.type, "Admin")) {
                            item.type = "Member";
                        } else {
                            item.type = "Admin";
                        }
                        iv_selected.setImageResource(TextUtils.equals(item.type, "Admin") ? R.drawable.ic_selected : R.drawable.ic_normal);
                    }
                }, new VolleyErrorListener(this, "设置群聊用户身份"));
        ZmVolley.request(request, REQUEST_TAG);
    }
}
