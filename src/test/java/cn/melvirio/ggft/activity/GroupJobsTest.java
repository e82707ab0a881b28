package cn.melvirio.ggft.activity;

import static cn.melvirio.ggft.activity.FriendCircleJobsTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.widget.GridView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import java.util.List;
import java.util.Objects;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.melvirio.ggft.R;
import cn.melvirio.ggft.bean.GroupMemberList;
import cn.melvirio.ggft.chat.ChatActivity;
import cn.melvirio.ggft.chat.ChatJobsTest;
import cn.melvirio.ggft.tch.AppRun;
import stub.server.BackendServer;

/** C18–C31: chat groups, from the "+" menu of tab 2 and the group details screen. */
@RunWith(RobolectricTestRunner.class)
public class GroupJobsTest {

	@Before
	public void server() {
		AppRun.server();
	}

	public static JSONObject group(String name) {
		for (JSONObject g : BackendServer.db().t("groups")) {
			if (name.equals(g.getString("groupName"))) {
				return g;
			}
		}
		return null;
	}

	static String role(JSONObject g, String memberId) {
		for (Object o : g.getJSONArray("members")) {
			if (memberId.equals(((JSONObject) o).getString("memberId"))) {
				return ((JSONObject) o).getString("role");
			}
		}
		return null;
	}

	/** Logs in from tab 2's "+" (ChatJobsTest.messages), creates a group from its menu, and opens the new group chat; returns the chat. */
	public static Activity createGroup(String name) throws Exception {
		Activity main = ChatJobsTest.messages();
		AppRun.click(main, R.id.iv_add);
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_add_group).performClick();
		Activity create = AppRun.next(main);
		AppRun.type(create, R.id.et_group_name, name);
		AppRun.type(create, R.id.et_group_info, "欢迎加入");
		AppRun.click(create, R.id.tv_create_group);
		assertTrue(AppRun.waitFor(create::isFinishing));
		Activity chat = AppRun.next(create);
		assertTrue(chat instanceof ChatActivity);
		return chat;
	}

	/** A group of my own, its details opened from the group chat's menu, with these members added. */
	static GroupDetailsActivity myGroup(String name, String... members) throws Exception {
		Activity chat = createGroup(name);
		for (String m : members) {
			group(name).getJSONArray("members").add(JSONObject.parseObject("{role:'Member',msg:'AcceptAndNotify',memberId:'" + m + "'}"));
		}
		AppRun.click(chat, R.id.af_titlebar_menu);
		return (GroupDetailsActivity) AppRun.next(chat);
	}

	static void confirm() {
		ShadowDialog.getLatestDialog().findViewById(R.id.af_hint_confirm).performClick();
		AppRun.settle();
	}

	/** C18: a group made from the "+" menu is held by the server with me as owner, and its chat opens under its name. */
	@Test
	public void createAGroup() throws Exception {
		Activity chat = createGroup("周末读书会");
		JSONObject g = group("周末读书会");
		assertEquals("欢迎加入", g.getString("groupNotice"));
		assertEquals("1", role(g, "1"));
		assertTrue(AppRun.texts(chat.getWindow().getDecorView()).contains("周末读书会"));
	}

	/** C18 rule: a group needs a name. */
	@Test
	public void aGroupNeedsAName() throws Exception {
		Activity create = AppRun.start(CreateGroupActivity.class, new Intent());
		AppRun.click(create, R.id.tv_create_group);
		assertEquals(create.getString(R.string.create_group_name_hint), ShadowToast.getTextOfLatestToast());
	}

	/** C19: the details show the name, notice and the members' grid (avatars and names); only the owner gets the owner's tools. */
	@Test
	public void groupDetails() throws Exception {
		Activity details = myGroup("口语小组", "4");
		List<String> shown = AppRun.texts(details.getWindow().getDecorView());
		assertTrue(shown.contains("口语小组"));
		assertTrue(shown.contains("欢迎加入"));
		GridView grid = (GridView) details.findViewById(R.id.gv_user);
		assertEquals(2, grid.getChildCount());
		assertEquals("王小明", ((GroupMemberList) grid.getItemAtPosition(1)).nick_name);
		assertEquals("王小明", ((TextView) grid.getChildAt(1).findViewById(R.id.tv_user_name)).getText().toString());
		assertTrue(AppRun.shown(details.getWindow().getDecorView(), R.id.ll_owner) != null);
	}

	/** C20, C21: join another's group from its details (after logging in there), then leave it. */
	@Test
	public void joinThenLeaveAGroup() throws Exception {
		JSONObject g = JSONObject.parseObject("{id:'g20',tencentId:'@TGS#groupg20',groupName:\"Anna's club\",groupHeadImage:'/images/group1.png',"
				+ "groupIntro:'',groupNotice:'',groupAudit:'FreeAccess',members:[{memberId:'2',role:'1',msg:'AcceptAndNotify'}]}");
		BackendServer.db().t("groups").add(g);
		Activity details = AppRun.start(GroupDetailsActivity.class, new Intent().putExtra("id", "g20"));
		AppRun.click(details, R.id.iv_group_qrcode);
		AppRun.login(details);
		assertTrue(AppRun.waitFor(() -> AppRun.texts(details.getWindow().getDecorView()).contains(details.getString(R.string.group_details_add))));
		AppRun.click(details, R.id.tv_group_exit);
		assertTrue(AppRun.waitFor(() -> "Member".equals(role(g, "1"))));
		assertTrue(AppRun.waitFor(() -> AppRun.texts(details.getWindow().getDecorView()).contains(details.getString(R.string.group_details_exit))));
		AppRun.click(details, R.id.tv_group_exit);
		confirm();
		assertTrue(AppRun.waitFor(() -> role(g, "1") == null));
	}

	/** C21: the owner's exit dissolves the group. */
	@Test
	public void dissolveMyGroup() throws Exception {
		Activity details = myGroup("临时小组");
		AppRun.click(details, R.id.tv_group_exit);
		confirm();
		assertTrue(AppRun.waitFor(() -> group("临时小组") == null));
	}

	/** C22: add a member picked among the users I follow. */
	@Test
	public void addAMember() throws Exception {
		Activity details = myGroup("加人小组");
		AppRun.click(details, R.id.iv_jia);
		Activity friends = AppRun.next(details);
		row(friends, "Anna Smith").performClick();
		AppRun.click(friends, R.id.af_titlebar_menu);
		assertTrue(friends.isFinishing());
		AppRun.back(friends, details);
		assertTrue(AppRun.waitFor(() -> "Member".equals(role(group("加人小组"), "2"))));
	}

	/** C23: remove a member in the member grid's edit mode. */
	@Test
	public void removeAMember() throws Exception {
		Activity details = myGroup("减人小组", "5");
		AppRun.click(details, R.id.iv_jian);
		GridView grid = (GridView) details.findViewById(R.id.gv_user);
		for (int i = 0; i < grid.getChildCount(); i++) {
			if ("5".equals(((GroupMemberList) grid.getItemAtPosition(i)).id)) {
				grid.getChildAt(i).findViewById(R.id.iv_del_user).performClick();
			}
		}
		assertTrue(AppRun.waitFor(() -> role(group("减人小组"), "5") == null));
	}

	/** C24: rename, then edit the intro and the notice, each on its own screen. */
	@Test
	public void renameEditIntroAndNotice() throws Exception {
		Activity details = myGroup("旧名字");
		JSONObject g = group("旧名字");
		int[][] edits = {{R.id.tv_group_name, R.id.et_group_name}, {R.id.tv_group_intro, R.id.et_group_intro},
				{R.id.tv_group_notice_update, R.id.et_group_notice}};
		String[] values = {"新名字", "一起练口语", "周六停课"};
		for (int i = 0; i < edits.length; i++) {
			AppRun.click(details, edits[i][0]);
			Activity edit = AppRun.next(details);
			AppRun.type(edit, edits[i][1], values[i]);
			AppRun.click(edit, R.id.tv_save);
			AppRun.back(edit, details);
		}
		assertTrue(AppRun.waitFor(() -> "周六停课".equals(g.getString("groupNotice"))));
		assertEquals("新名字", g.getString("groupName"));
		assertEquals("一起练口语", g.getString("groupIntro"));
		assertTrue(AppRun.waitFor(() -> AppRun.texts(details.getWindow().getDecorView()).contains("新名字")));
	}

	/** C24 rule: an empty name is refused on the rename screen. */
	@Test
	public void anEmptyGroupNameIsRefused() throws Exception {
		Activity edit = AppRun.start(UpdateGroupNameActivity.class, new Intent().putExtra("group_name", "x"));
		AppRun.type(edit, R.id.et_group_name, "");
		AppRun.click(edit, R.id.tv_save);
		assertEquals(edit.getString(R.string.group_details_name_hint), ShadowToast.getTextOfLatestToast());
		assertFalse(edit.isFinishing());
	}

	/** C25: a picture from the album, cropped, becomes the group avatar. */
	@Test
	public void changeTheGroupAvatar() throws Exception {
		Activity details = myGroup("头像小组");
		String before = group("头像小组").getString("groupHeadImage");
		AppRun.click(details, R.id.iv_group_avatar);
		ShadowDialog.getLatestDialog().findViewById(R.id.af_upload_album).performClick();
		Intent pick = shadowOf(details).getNextStartedActivityForResult().intent;
		shadowOf(details).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(FriendCircleJobsTest.image("g.jpg"))));
		AppRun.settle();
		Activity crop = AppRun.next(details);
		AppRun.clickText(crop, crop.getString(android.R.string.ok));
		AppRun.back(crop, details);
		assertTrue(AppRun.waitFor(() -> !Objects.equals(before, group("头像小组").getString("groupHeadImage"))));
	}

	/** C26, C27: mute the group's messages; require approval to join. */
	@Test
	public void muteAndRequireApproval() throws Exception {
		Activity details = myGroup("设置小组");
		JSONObject g = group("设置小组");
		AppRun.click(details, R.id.cb_group_disturb);
		assertTrue(AppRun.waitFor(() -> !"AcceptAndNotify".equals(((JSONObject) g.getJSONArray("members").get(0)).getString("msg"))));
		AppRun.click(details, R.id.cb_group_audit);
		assertTrue(AppRun.waitFor(() -> !"FreeAccess".equals(g.getString("groupAudit"))));
	}

	/** C28: make a member an admin from the member list. */
	@Test
	public void setAnAdmin() throws Exception {
		Activity details = myGroup("管理小组", "4");
		AppRun.click(details, R.id.tv_group_admin);
		Activity members = AppRun.next(details);
		row(members, "王小明").performClick();
		assertTrue(AppRun.waitFor(() -> "Admin".equals(role(group("管理小组"), "4"))));
	}

	/** C29: hand the group over to a member. */
	@Test
	public void transferOwnership() throws Exception {
		Activity details = myGroup("转让小组", "4");
		AppRun.click(details, R.id.tv_group_owner);
		Activity members = AppRun.next(details);
		row(members, "王小明").performClick();
		AppRun.back(members, details);
		assertTrue(AppRun.waitFor(() -> "1".equals(role(group("转让小组"), "4"))));
		assertEquals("Member", role(group("转让小组"), "1"));
	}

	/** C30: the group's QR card shows its name. */
	@Test
	public void groupQrCard() throws Exception {
		Activity details = myGroup("二维码小组");
		AppRun.click(details, R.id.iv_group_qrcode);
		Dialog card = ShadowDialog.getLatestDialog();
		assertEquals("二维码小组", ((TextView) card.findViewById(R.id.tv_user_name)).getText().toString());
	}
}
