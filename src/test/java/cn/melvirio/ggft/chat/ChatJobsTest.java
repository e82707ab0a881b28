package cn.melvirio.ggft.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.tencent.TIMConversationType;
import com.tencent.TIMCustomElem;
import com.tencent.TIMGroupManager;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMTextElem;
import com.tencent.qcloud.sdk.TimConstant;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import cn.melvirio.ggft.R;
import cn.melvirio.ggft.activity.AddFriendActivity;
import cn.melvirio.ggft.activity.CreateGroupActivity;
import cn.melvirio.ggft.activity.GroupJobsTest;
import cn.melvirio.ggft.activity.SaoYiSaoActivity;
import cn.melvirio.ggft.activity.UserDetailsActivity;
import cn.melvirio.ggft.app.AbsApplication;
import cn.melvirio.ggft.chat.ui.VoiceCallActivity;
import cn.melvirio.ggft.tch.AppRun;

/** C11–C17: conversations, one-to-one and group chat, calls, senders' profiles and the "+" menu of tab 2. */
@RunWith(RobolectricTestRunner.class)
public class ChatJobsTest {

	@Before
	public void server() {
		AppRun.server();
	}

	/** The main screen on tab 2, logged in through the login screen its "+" opens, with the chat service the login started. */
	public static Activity messages() throws Exception {
		Activity main = AppRun.main();
		AppRun.click(main, R.id.btn_main_tab2);
		AppRun.click(main, R.id.iv_add);
		AppRun.login(main);
		Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(MyChatService.class.getName(), service.getComponent().getClassName());
		Robolectric.buildService(MyChatService.class, service).create();
		return main;
	}

	static String post(String url, String form) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		c.setDoOutput(true);
		try (OutputStream o = c.getOutputStream()) {
			o.write(form.getBytes(StandardCharsets.UTF_8));
		}
		try (InputStream in = c.getInputStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	/** Another user's device: it logs in to the backend and to TIM (a session of its own) and keeps what it receives. */
	static List<TIMMessage> peer(String id, String phone) throws Exception {
		post("http://api.example/haowaijiao/app/hwjSysMember/memberLogin", "telephone=" + phone + "&passWord=123456");
		String sig = JSON.parseObject(post("http://app.example/api/app/UserSig/getUserSig", "account=" + id + "&appId=" + TimConstant.SDK_APPID))
				.getJSONArray("data").getJSONObject(0).getString("sig");
		TIMManager session = TIMManager.getInstanceById(id);
		session.login(id, sig, null);
		List<TIMMessage> got = new ArrayList<>();
		session.addMessageListener(list -> got.addAll(list));
		AppRun.settle();
		return got;
	}

	/** What the other user's app sends: its text (or custom element) with its sender profile attached. */
	static void say(String from, String nick, TIMConversationType type, String to, String text, String customDesc) {
		TIMMessage msg = new TIMMessage();
		if (customDesc == null) {
			TIMTextElem t = new TIMTextElem();
			t.setText(text);
			msg.addElement(t);
		} else {
			TIMCustomElem call = new TIMCustomElem();
			call.setDesc(customDesc);
			call.setData(text.getBytes(StandardCharsets.UTF_8));
			msg.addElement(call);
		}
		MessageAttr attr = new MessageAttr();
		attr.user_id = from;
		attr.user_nick = nick;
		attr.user_avatar = "/images/avatar" + from + ".png";
		attr.group_type = "0";
		TIMCustomElem elem = new TIMCustomElem();
		elem.setDesc("message_attr");
		elem.setData(JSON.toJSONString(attr).getBytes(StandardCharsets.UTF_8));
		msg.addElement(elem);
		TIMManager.getInstanceById(from).getConversation(type, to).sendMessage(msg, null);
		AppRun.settle();
	}

	static String text(TIMMessage m) {
		for (int i = 0; i < m.getElementCount(); i++) {
			if (m.getElement(i) instanceof TIMTextElem) {
				return ((TIMTextElem) m.getElement(i)).getText();
			}
		}
		return null;
	}

	/** Opens a one-to-one chat with user 2 from that user's profile (login-gated "chat"). */
	static Activity chatWithAnna() throws Exception {
		Activity main = messages();
		Activity profile = AppRun.start(UserDetailsActivity.class, new Intent().putExtra("type", 0).putExtra("id", "2"));
		AppRun.click(profile, R.id.tv_chat);
		Activity chat = AppRun.next(profile);
		assertTrue(chat instanceof ChatActivity);
		return chat;
	}

	/** C11: a message from another user shows in the conversation list under the sender's name; tapping it opens the chat. */
	@Test
	public void conversationListOpensAChat() throws Exception {
		Activity main = messages();
		peer("3", "13800000002");
		say("3", "Tom", TIMConversationType.C2C, "1", "Hello from Tom", null);
		assertTrue(AppRun.waitFor(() -> AppRun.texts(main.getWindow().getDecorView()).contains("Hello from Tom")));
		assertTrue(AppRun.texts(main.getWindow().getDecorView()).contains("Tom"));
		ListView list = (ListView) AppRun.shown(main.getWindow().getDecorView(), R.id.lv_ease_conversation);
		for (int i = 0; i < list.getCount(); i++) {
			if ("3".equals(((com.tencent.TIMConversation) list.getItemAtPosition(i)).getPeer())) {
				list.performItemClick(list.getChildAt(i), i, i);
			}
		}
		AppRun.settle();
		Activity chat = AppRun.next(main);
		assertTrue(chat instanceof ChatActivity);
		assertEquals("3", chat.getIntent().getStringExtra("userId"));
		assertTrue(AppRun.waitFor(() -> AppRun.texts(chat.getWindow().getDecorView()).contains("Hello from Tom")));
	}

	/** C12: a text sent from a profile's chat reaches the other user; the other user's answer shows in the chat. */
	@Test
	public void chatOneToOne() throws Exception {
		List<TIMMessage> anna = peer("2", "13800000001");
		Activity chat = chatWithAnna();
		AppRun.type(chat, R.id.et_ease_send, "你好 Anna");
		AppRun.click(chat, R.id.btn_ease_send);
		assertTrue(AppRun.waitFor(() -> anna.stream().anyMatch(m -> "你好 Anna".equals(text(m)) && "1".equals(m.getSender()))));
		say("2", "Anna Smith", TIMConversationType.C2C, "1", "Hi! Nice to meet you", null);
		assertTrue(AppRun.waitFor(() -> AppRun.texts(chat.getWindow().getDecorView()).contains("Hi! Nice to meet you")));
	}

	/** C13: in a group chat, my text reaches another member and that member's answer shows. */
	@Test
	public void chatInAGroup() throws Exception {
		Activity chat = GroupJobsTest.createGroup("群聊小组");
		post("http://app.example/haowaijiao/app/appTencentChat/addMemberToGroup",
				"hwj_chat_member_group_id=" + GroupJobsTest.group("群聊小组").getString("id") + "&memberId=4");
		List<TIMMessage> wang = peer("4", "13800000003");
		AppRun.type(chat, R.id.et_ease_send, "大家好");
		AppRun.click(chat, R.id.btn_ease_send);
		assertTrue(AppRun.waitFor(() -> wang.stream().anyMatch(m -> "大家好".equals(text(m)))));
		String groupId = chat.getIntent().getStringExtra("userId");
		say("4", "王小明", TIMConversationType.Group, groupId, "欢迎欢迎", null);
		assertTrue(AppRun.waitFor(() -> AppRun.texts(chat.getWindow().getDecorView()).contains("欢迎欢迎")));
	}

	/** C14: the chat's voice-call item rings an online user: the call screen opens and the callee gets the call message. */
	@Test
	public void startAVoiceCall() throws Exception {
		List<TIMMessage> anna = peer("2", "13800000001");
		Activity chat = chatWithAnna();
		AppRun.click(chat, R.id.btn_ease_more);
		AppRun.clickText(chat, chat.getString(R.string.ease_voice_call));
		Activity call = AppRun.next(chat);
		assertTrue(call instanceof VoiceCallActivity);
		assertTrue(AppRun.waitFor(() -> anna.stream().anyMatch(m -> m.getElementCount() > 0 && m.getElement(0) instanceof TIMCustomElem
				&& new String(((TIMCustomElem) m.getElement(0)).getData()).contains("msg_call_make_voice"))));
	}

	/** C14 rule: a user who is not online can't be called. */
	@Test
	public void anOfflineUserCantBeCalled() throws Exception {
		Activity main = messages();
		Activity profile = AppRun.start(UserDetailsActivity.class, new Intent().putExtra("type", 2).putExtra("id", "6"));
		AppRun.click(profile, R.id.tv_chat);
		Activity chat = AppRun.next(profile);
		AppRun.click(chat, R.id.btn_ease_more);
		AppRun.clickText(chat, chat.getString(R.string.ease_voice_call));
		assertTrue(AppRun.waitFor(() -> chat.getString(R.string.user_off_line).equals(ShadowToast.getTextOfLatestToast())));
	}

	/** C15, C16: a call message from another user opens the incoming-call screen under the sender's name, kept from the message. */
	@Test
	public void receiveACallFromAKnownSender() throws Exception {
		Activity main = messages();
		peer("5", "13800000004");
		say("5", "Lucy", TIMConversationType.C2C, "1", "{\"action\":\"msg_call_make_voice\",\"roomid\":\"10005\"}", "is_voice_call");
		assertEquals("Lucy", cn.melvirio.ggft.app.AbsApplication.userProvider.getUser("5").getNick());
		Intent ring = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(VoiceCallActivity.class.getName(), ring.getComponent().getClassName());
		assertTrue(ring.getBooleanExtra("isComingCall", false));
		Activity call = AppRun.start(VoiceCallActivity.class, ring);
		assertTrue(AppRun.texts(call.getWindow().getDecorView()).contains("Lucy"));
	}

	/** C15 rule: another user's hang-up leaves the answered call open; when the caller hangs up, the call screen closes, the call ends here and the caller's next call rings again. */
	@Test
	public void theCallerHangingUpEndsTheAnsweredCall() throws Exception {
		messages();
		peer("5", "13800000004");
		TIMGroupManager room = TIMGroupManager.getInstanceById("5");
		TIMGroupManager.CreateGroupParam param = room.new CreateGroupParam();
		param.setGroupId("10006");
		room.createGroup(param, null);
		say("5", "Lucy", TIMConversationType.C2C, "1", "{\"action\":\"msg_call_make_voice\",\"roomid\":\"10006\"}", "is_voice_call");
		ActivityController<VoiceCallActivity> ring = Robolectric.buildActivity(VoiceCallActivity.class,
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().visible();
		Activity call = ring.get();
		AppRun.click(call, R.id.tv_call_answer);
		assertTrue(AppRun.waitFor(() -> AbsApplication.isCalling));
		peer("4", "13800000003");
		say("4", "王小明", TIMConversationType.C2C, "1", "{\"action\":\"msg_call_end\",\"roomid\":\"10006\"}", "is_voice_call");
		assertFalse(call.isFinishing());
		say("5", "Lucy", TIMConversationType.C2C, "1", "{\"action\":\"msg_call_end\",\"roomid\":\"10006\"}", "is_voice_call");
		assertTrue(AppRun.waitFor(call::isFinishing));
		ring.pause().stop().destroy();
		assertFalse(AbsApplication.isCalling);
		say("5", "Lucy", TIMConversationType.C2C, "1", "{\"action\":\"msg_call_make_voice\",\"roomid\":\"10007\"}", "is_voice_call");
		assertEquals(VoiceCallActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
	}

	/** C17: the "+" menu opens add friend, create group and scan. */
	@Test
	public void plusMenu() throws Exception {
		Activity main = messages();
		Class<?>[] screens = {AddFriendActivity.class, CreateGroupActivity.class, SaoYiSaoActivity.class};
		int[] items = {R.id.tv_add_friend, R.id.tv_add_group, R.id.tv_add_qrcode};
		for (int i = 0; i < items.length; i++) {
			AppRun.click(main, R.id.iv_add);
			shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(items[i]).performClick();
			Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			assertEquals(screens[i].getName(), next.getComponent().getClassName());
		}
	}
}
