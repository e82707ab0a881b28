/*
 * Customises the EaseUI chat fragment for this app. It registers itself as the fragment helper and
 * adds a location item, plus voice and video call items for single chats only. Sender and group
 * profile data go into a JSON custom element on outgoing messages. Before a call starts, it asks
 * the server whether the peer is online. Its own title bar is hidden because ChatActivity supplies
 * one.
 */
package cn.melvirio.ggft.chat;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.BaseAdapter;

import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.aframework.utils.SpUtils;
import cn.melvirio.ggft.R;
import cn.melvirio.ggft.app.AbsApplication;
import cn.melvirio.ggft.chat.ui.VideoCallActivity;
import cn.melvirio.ggft.chat.ui.VoiceCallActivity;
import cn.melvirio.ggft.net.API;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.easeui.ui.EaseChatFragment;
import com.hyphenate.easeui.widget.EaseTitleBar;
import com.hyphenate.easeui.widget.chatrow.EaseCustomChatRowProvider;
import com.hyphenate.easeui.widget.presenter.EaseChatRowPresenter;
import com.tencent.TIMCustomElem;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;

import java.util.Map;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

public class ChatFragment extends EaseChatFragment implements EaseChatFragment.EaseChatFragmentHelper {

    @Override
    protected void initView(View view) {
        super.initView(view);
        // Registering as helper makes the base fragment call the hook methods below, such as
        // onSetMessageAttributes and onExtendMenuItemClick.
        setChatFragmentHelper(this);
    }

    @Override
    public void registerOtherExtendMenuItem() {

    }

    @Override
    protected void registerDefaultExtendMenuItem() {
        super.registerDefaultExtendMenuItem();
        registerLocationExtendMenuItem();
        // Only chatType 1 gets call items, so a group chat offers just the default items plus
        // location.
        if (chatType == 1) {
            registerCallVoiceExtendMenuItem();
            registerCallVideoExtendMenuItem();
        }
    }

    @Override
    public void onSetMessageAttributes(TIMMessage message) {
        EaseUser user = AbsApplication.userProvider.getUser(TIMManager.getInstance().getLoginUser());
        MessageAttr attr = new MessageAttr();
        attr.user_id = user == null ? "" : user.getId();
        attr.user_avatar = user == null ? "" : user.getAvatar();
        attr.user_nick = user == null ? "" : user.getNick();
        if (chatType == 1) {
            attr.group_id = "";
            attr.group_avatar = "";
            attr.group_nick = "";
            attr.group_type = "0";
        } else if (chatType == 2) {
            EaseUser group = AbsApplication.userProvider.getUser(toChatUsername);
            attr.group_id = group == null ? "" : group.getId();
            attr.group_avatar = group == null ? "" : group.getAvatar();
            attr.group_nick = group == null ? "" : group.getNick();
            attr.group_type = group == null ? "0" : String.valueOf(group.getType());
        }
        TIMCustomElem elem = new TIMCustomElem();
        // MyTIMMessageListener looks up this desc to read the attributes back from received
        // messages. The JSON bytes use the platform default charset, matching the new String(...)
        // decode there.
        elem.setDesc("message_attr");
        String userString = JSON.toJSONString(attr);
        elem.setData(userString.getBytes());
        message.addElement(elem);
    }

    @Override
    public EaseCustomChatRowProvider onSetCustomChatRowProvider() {
        return new EaseCustomChatRowProvider() {
            @Override
            public int getCustomChatRowTypeCount() {
                return 46;
            }

            @Override
            public int getCustomChatRowType(TIMMessage message) {
                return 0;
            }

            @Override
            public EaseChatRowPresenter getCustomChatRow(TIMMessage message, int position, BaseAdapter adapter) {
                return null;
            }
        };
    }

    @Override
    public void onEnterToChatDetails() {

    }

    @Override
    public void onAvatarClick(String username) {

    }

    @Override
    public void onAvatarLongClick(String username) {

    }

    @Override
    public void onMessageBubbleLongClick(TIMMessage message) {

    }

    @Override
    public boolean onMessageBubbleClick(TIMMessage message) {
        return false;
    }

    @Override
    public boolean onExtendMenuItemClick(int itemId, View view) {
        // Returning false for unknown ids leaves them to the base fragment. Ids 6 and 7 check the
        // peer's online status first instead of starting a call directly.
        boolean handled = true;
        // 3: location, 6: voice call, 7: video call
        if (itemId == 3) {
            AtyUtils.showShort(getActivity(), "位置", false);
        } else if (itemId == 6) {
            getUserOnline(1);
        } else if (itemId == 7) {
            getUserOnline(2);
        } else {
            handled = false;
        }
        return handled;
    }

    /**
     * Type 1 opens a voice call and type 2 a video call. When API.filterJson accepts the server's
     * reply, the room id saved under "user_room_id" in shared preferences starts an outgoing call
     * screen (isComingCall false). An empty room id opens nothing, but the extend menu is still
     * hidden. A rejected reply shows the offline toast, and network errors are only logged.
     */
    private void getUserOnline(int type) {
        Map<String, String> params = API.getParams("userId", toChatUsername);
        ZmVolley.request(new ZmStringRequest("http://app.example/haowaijiao/app/hwjSysMember/getOnlineStatus", params, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                AtyUtils.i("用户是否在线", response);
                // A reply that arrives after the user has left the chat screen is dropped.
                if (getActivity() == null) {
                    return;
                }
                if (API.filterJson(response)) {
                    String roomId = (String) SpUtils.getData(getActivity(), "user_room_id", "");
                    // The room id is stored as text and sent as an int extra, so "123" becomes
                    // 123.
                    if (!TextUtils.isEmpty(roomId)) {
                        if (type == 1) {
                            startActivity(new Intent(getActivity(), VoiceCallActivity.class).putExtra("username", toChatUsername)
                                    .putExtra("roomid", Integer.parseInt(roomId)).putExtra("isComingCall", false));
                        } else if (type == 2) {
                            startActivity(new Intent(getActivity(), VideoCallActivity.class).putExtra("username", toChatUsername)
                                    .putExtra("roomid", Integer.parseInt(roomId)).putExtra("isComingCall", false));
                        }
                    }
                    inputMenu.hideExtendMenuContainer();
                } else {
                    AtyUtils.showShort(getActivity(), R.string.user_off_line, false);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                AtyUtils.e("用户是否在线", error);
            }
        }));
    }

    @Override
    public void initTitleBar(EaseTitleBar titleBar) {
        // Hidden because ChatActivity draws its own title bar.
        titleBar.setVisibility(View.GONE);
    }

}
