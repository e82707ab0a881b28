/*
 * Listens for incoming Tencent IM messages to learn profiles and detect call requests. For each
 * message from someone else, it reads the "message_attr" element and stores the sender's profile,
 * plus the group's profile in group chats, in AbsApplication.userProvider. It then checks the
 * "is_voice_call" and "is_video_call" elements. During an active call it replies busy; otherwise
 * it sends a permission-guarded broadcast. For every message, when the app is logged in, it also
 * fetches the peer's member record from the server and stores it. Each batch returns false.
 */
package cn.melvirio.ggft.chat;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import cn.melvirio.ggft.app.AbsApplication;
import cn.melvirio.ggft.bean.UserInfo;
import cn.melvirio.ggft.chat.bean.CallAction;
import cn.melvirio.ggft.chat.ui.CallActivity;
import cn.melvirio.ggft.net.API;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.hyphenate.easeui.utils.EaseCommonUtils;
import com.tencent.TIMConversation;
import com.tencent.TIMConversationType;
import com.tencent.TIMCustomElem;
import com.tencent.TIMMessage;
import com.tencent.TIMMessageListener;
import com.tencent.TIMValueCallBack;

import java.util.List;
import java.util.Map;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

public class MyTIMMessageListener implements TIMMessageListener {

    private Context context;

    public MyTIMMessageListener(Context context) {
        this.context = context;
    }

    @Override
    public boolean onNewMessages(List<TIMMessage> list) {
        for (TIMMessage message : list) {
            TIMConversation conversation = message.getConversation();
            // The peer is the other user in a one-to-one conversation; in the group branch below
            // it serves as the group's key.
            String username = conversation.getPeer();

            // Own messages skip profile and call handling but still trigger the member lookup
            // further down.
            if (!message.isSelf()) {
                // 设置用户信息
                TIMCustomElem elem = EaseCommonUtils.getTIMCustomElem(message, "message_attr");
                if (elem != null) {
                    String userString = new String(elem.getData());
                    if (!TextUtils.isEmpty(userString)) {
                        MessageAttr attr = JSON.parseObject(userString, MessageAttr.class);
                        TIMConversationType type = conversation.getType();
                        if (type == TIMConversationType.C2C) {
                            // In a one-to-one chat the peer is the sender, so the profile is
                            // stored under the peer with type 0.
                            AbsApplication.userProvider.setUser(username, attr.user_id, attr.user_avatar, attr.user_nick, 0);
                        } else if (type == TIMConversationType.Group) {
                            AbsApplication.userProvider.setUser(message.getSender(), attr.user_id, attr.user_avatar, attr.user_nick, 0);
                            // A bad or missing group_type falls back to 0. For example, "2" gives
                            // 2, while null or "x" throws NumberFormatException inside the try and
                            // leaves 0.
                            int group_type = 0;
                            try {
                                group_type = Integer.parseInt(attr.group_type);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            AbsApplication.userProvider.setUser(username, attr.group_id, attr.group_avatar, attr.group_nick, group_type);
                        }
                    }
                }

                // 来电请求
                TIMCustomElem voiceCallElem = EaseCommonUtils.getTIMCustomElem(message, "is_voice_call");
                CallAction callAction;
                if (voiceCallElem != null) {
                    callAction = JSON.parseObject(new String(voiceCallElem.getData()), CallAction.class);
                    // Only the action "msg_call_make_voice" counts as an incoming call; any other
                    // action in this element is ignored here.
                    if (callAction != null && TextUtils.equals(callAction.action, "msg_call_make_voice")) {
                        // While AbsApplication.isCalling is true, the caller gets a busy reply for
                        // the same room instead of a ringing broadcast.
                        if (AbsApplication.isCalling) {
                            sendBusyCallMessage(0, callAction.roomid, conversation);
                        } else {
                            Intent intent = new Intent("is_voice_call");
                            intent.putExtra("from", username);
                            intent.putExtra("type", "voice");
                            intent.putExtra("roomid", callAction.roomid);
                            // Only receivers holding the package name + ".CALL" permission get
                            // this broadcast. Its action matches the element desc, and it carries
                            // from, type and roomid.
                            String receiverPermission = context.getPackageName() + ".CALL";
                            context.sendBroadcast(intent, receiverPermission);
                        }
                    }
                }

                // Mirrors the voice path with action "msg_call_make_video" and busy type 1; both
                // elements in one message would be handled one after the other.
                TIMCustomElem videoCallElem = EaseCommonUtils.getTIMCustomElem(message, "is_video_call");
                if (videoCallElem != null) {
                    callAction = JSON.parseObject(new String(videoCallElem.getData()), CallAction.class);
                    if (callAction != null && TextUtils.equals(callAction.action, "msg_call_make_video")) {
                        if (AbsApplication.isCalling) {
                            sendBusyCallMessage(1, callAction.roomid, conversation);
                        } else {
                            Intent intent = new Intent("is_video_call");
                            intent.putExtra("from", username);
                            intent.putExtra("type", "video");
                            intent.putExtra("roomid", callAction.roomid);
                            String receiverPermission = context.getPackageName() + ".CALL";
                            context.sendBroadcast(intent, receiverPermission);
                        }
                    }
                }
            }

            // Sends one request per message in the batch, own messages included. On an accepted
            // reply, the first member is stored under its own id, with the server's base address
            // put in front of the relative headImage.
            if (API.isLogin()) {
                Map<String, String> params = API.getParams("id", username);
                params.put("telephone", "");
                params.put("nickName", "");
                ZmVolley.request(new ZmStringRequest("http://app.example/haowaijiao/app/hwjSysMember/memberList", params, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        if (API.filterJson(response)) {
                            List<UserInfo> datas = API.parseJson(response, UserInfo.class);
                            if (datas != null && datas.size() > 0) {
                                UserInfo dataBean = datas.get(0);
                                AbsApplication.userProvider.setUser(dataBean.id, dataBean.id, "http://app.example" + dataBean.headImage,
                                        dataBean.nickName, 0);
                            }
                        }
                    }
                }, null));
            }
        }
        return false;
    }

    /**
     * Type 0 tags the reply as a voice call and anything else as a video call. The reply carries
     * action "msg_call_busy" with the caller's room id, and
     * CallActivity.onSetCallMessageAttributes adds the caller's attributes. It goes back on the
     * same conversation, nothing is sent for a null conversation, and send results are ignored.
     */
    private void sendBusyCallMessage(int type, String roomid, TIMConversation conversation) {
        TIMMessage message = new TIMMessage();
        TIMCustomElem elem = new TIMCustomElem();
        // 0: voice call, 1: video call
        elem.setDesc(type == 0 ? "is_voice_call" : "is_video_call");
        CallAction callAction = new CallAction();
        callAction.action = "msg_call_busy";
        // String.valueOf turns a null roomid into the text "null" rather than failing.
        callAction.roomid = String.valueOf(roomid);
        elem.setData(JSON.toJSONString(callAction).getBytes());
        message.addElement(elem);
        CallActivity.onSetCallMessageAttributes(message);
        if (conversation != null) {
            conversation.sendMessage(message, new TIMValueCallBack<TIMMessage>() {
                @Override
                public void onSuccess(TIMMessage message) {

                }

                @Override
                public void onError(int code, String desc) {

                }
            });
        }
    }

}
