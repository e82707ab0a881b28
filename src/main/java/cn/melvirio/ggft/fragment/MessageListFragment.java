/*
 * Builds the message tab: a header with system-message, add and search icons above a conversation
 * list fragment placed into rl_fragment. This fragment is the list's click listener: it opens
 * chats, returns false with no action for long presses, and styles the list view when the child
 * calls setUpView. The add icon shows a dimming add-friend popup for logged-in users and sends
 * everyone else to login. The search icon opens SearchResultActivity.
 */
package cn.melvirio.ggft.fragment;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;

import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.ggft.R;
import cn.melvirio.ggft.activity.SearchResultActivity;
import cn.melvirio.ggft.base.AbsBaseFragment;
import cn.melvirio.ggft.chat.ChatActivity;
import cn.melvirio.ggft.pop.AddFriendPop;

import com.hyphenate.easeui.ui.EaseConversationListFragment;
import com.tencent.TIMConversation;
import com.tencent.TIMConversationType;

public class MessageListFragment extends AbsBaseFragment implements View.OnClickListener, EaseConversationListFragment.EaseConversationListItemClickListener {

    protected ImageView iv_sys_msg;
    protected ImageView iv_add;
    protected ImageView iv_search;

    @Override
    public View initFragment(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_message_list, null);
    }

    @Override
    public void initView(View view) {
        iv_sys_msg = (ImageView) view.findViewById(R.id.iv_sys_msg);
        iv_add = (ImageView) view.findViewById(R.id.iv_add);
        iv_search = (ImageView) view.findViewById(R.id.iv_search);
        iv_sys_msg.setOnClickListener(this);
        iv_add.setOnClickListener(this);
        iv_search.setOnClickListener(this);
        // INVISIBLE keeps the icon's space in the header while hiding it.
        iv_sys_msg.setVisibility(View.INVISIBLE);
    }

    /**
     * Assigned in initData; setUpView uses it, so it must be set before the child calls back.
     */
    private EaseConversationListFragment fragment;

    @Override
    public void initData() {
        fragment = new EaseConversationListFragment();
        fragment.setConversationListItemClickListener(this);
        // Uses the base class mFragmentManager; replace removes any fragment already in
        // rl_fragment.
        mFragmentManager.beginTransaction().replace(R.id.rl_fragment, fragment).commit();
    }

    @Override
    public void onListItemClicked(TIMConversation timConversation) {
        // Marks the conversation's messages read before leaving the list.
        timConversation.setReadMessage();
        TIMConversationType chatType = timConversation.getType();
        // 1 单聊，2 群聊
        if (chatType == TIMConversationType.C2C){
            ChatActivity.navToChat(mActivity, timConversation.getPeer(), 1);
        } else if (chatType == TIMConversationType.Group){
            ChatActivity.navToChat(mActivity, timConversation.getPeer(), 2);
        }
    }

    @Override
    public boolean onListItemLongClicked(TIMConversation obj) {
        // Every long press returns false and does nothing here.
        return false;
    }

    @Override
    public void setUpView(ListView listView) {
        // Hides the child's own search bar; the header's iv_search opens search instead.
        fragment.getSearchBar().setVisibility(View.GONE);
        listView.setDivider(new ColorDrawable(ContextCompat.getColor(mActivity, R.color.colorDivider)));
        // The 0.5 dp divider height is converted to pixels by AtyUtils.dip2px.
        listView.setDividerHeight(AtyUtils.dip2px(mActivity, 0.5f));
        // -1 is 0xFFFFFFFF, an opaque white background.
        listView.setBackgroundColor(-1);
        // Registers the list for the host activity's context menu, so the activity owns that menu.
        getActivity().registerForContextMenu(listView);
    }

    protected AddFriendPop popAdd;

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_sys_msg:
                // For a logged-in user, the system-message icon does nothing.
                if (!isLogin()) {
                    toLoginActivity();
                }
                break;
            case R.id.iv_add:
                if (isLogin()) {
                    // 显示添加好友群聊的pop
                    if (popAdd == null) {
                        popAdd = new AddFriendPop(mActivity);
                        popAdd.setOnDismissListener(new PopupWindow.OnDismissListener() {
                            @Override
                            public void onDismiss() {
                                popAdd.setBackAlpha(mActivity, 1.0f);
                            }
                        });
                    }
                    popAdd.showAsDown(view);
                    popAdd.setBackAlpha(mActivity, 0.6f);
                } else {
                    toLoginActivity();
                }
                break;
            case R.id.iv_search:
                // 查找好友
                startActivity(new Intent(mActivity, SearchResultActivity.class));
                break;
        }
    }


}
