package cn.melvirio.ggft.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import cn.melvirio.ggft.R;
import cn.melvirio.ggft.net.API;
import cn.melvirio.ggft.tch.AppRun;
import stub.server.BackendServer;

/** The users area (C32-C48): profiles, follows, blacklist, remarks, sharing, intros, lists, search and the user grids. */
@RunWith(RobolectricTestRunner.class)
public class UserJobsTest {

	@Before
	public void server() {
		AppRun.server();
	}

	// ---- helpers

	static View root(Activity a) {
		return a.getWindow().getDecorView();
	}

	static String texts(View v) {
		return AppRun.texts(v).toString();
	}

	static String texts(Activity a) {
		return texts(root(a));
	}

	/** Clicks the list cell (the child of a RecyclerView) that shows this text, scrolling the lists to it. */
	static void clickItem(View root, String text) {
		View v = scrollTo(root, root, text);
		if (v == null) {
			throw new AssertionError("no shown text " + text + " in " + texts(root));
		}
		while (!(v.getParent() instanceof RecyclerView)) {
			v = (View) v.getParent();
		}
		v.performClick();
		AppRun.settle();
	}

	/** Clicks the view with this id inside the list cell that shows the text. */
	static void clickInItem(View root, String text, int id) {
		View v = scrollTo(root, root, text);
		while (!(v.getParent() instanceof RecyclerView)) {
			v = (View) v.getParent();
		}
		v.findViewById(id).performClick();
		AppRun.settle();
	}

	private static View scrollTo(View root, View view, String text) {
		View found = AppRun.withText(root, text);
		if (found == null && view instanceof RecyclerView && view.getVisibility() == View.VISIBLE && ((RecyclerView) view).getAdapter() != null) {
			RecyclerView rv = (RecyclerView) view;
			for (int i = 0; found == null && i < rv.getAdapter().getItemCount(); i++) {
				rv.scrollToPosition(i);
				shadowOf(Looper.getMainLooper()).idle();
				found = AppRun.withText(root, text);
			}
		} else if (found == null && view instanceof ViewGroup && view.getVisibility() == View.VISIBLE) {
			for (int i = 0; found == null && i < ((ViewGroup) view).getChildCount(); i++) {
				found = scrollTo(root, ((ViewGroup) view).getChildAt(i), text);
			}
		}
		return found;
	}

	static boolean shows(View root, String text) {
		return scrollTo(root, root, text) != null;
	}

	/** Fills in the login screen with the seeded teacher account and waits until it closes. */
	static void fillLogin(Activity login) {
		assertTrue(login instanceof LoginActivity);
		AppRun.type(login, R.id.et_login_phone, "13800000000");
		AppRun.type(login, R.id.et_login_pwd, "123456");
		AppRun.click(login, R.id.tv_login_ok);
		assertTrue(AppRun.waitFor(login::isFinishing));
	}

	/** Logs in on the login screen the given screen opened for a login-gated tap, and hands the result back. */
	static void logInFrom(Activity from) {
		Activity login = AppRun.next(from);
		fillLogin(login);
		AppRun.back(login, from);
	}

	/** Logs in through the real login screen before the job starts. */
	static void logIn() {
		fillLogin(AppRun.start(LoginActivity.class, new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class)));
		assertTrue(API.isLogin());
	}

	/** The profile as its callers open it: the user type (0 teacher, 1 partner, 2 student) and the member id. */
	static UserDetailsActivity profile(int type, String id) {
		return AppRun.start(UserDetailsActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), UserDetailsActivity.class).putExtra("type", type).putExtra("id", id));
	}

	/** Opens the profile's menu and taps the entry with this id in the pop-up. */
	static void menu(Activity profile, int id) {
		AppRun.click(profile, R.id.af_titlebar_menu);
		popup().getContentView().findViewById(id).performClick();
		AppRun.settle();
	}

	static android.widget.PopupWindow popup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	static JSONObject row(String table, String k1, String v1, String k2, String v2) {
		for (JSONObject o : BackendServer.db().t(table)) {
			if (v1.equals(o.getString(k1)) && v2.equals(o.getString(k2))) {
				return o;
			}
		}
		return null;
	}

	static List<JSONObject> focus() {
		return BackendServer.db().t("focus");
	}

	// ---- jobs

	/** C32 a student's profile, opened from tab 1's student grid: header, teachers, evaluations, study tab. */
	@Test
	public void studentProfileFromTheHomeGrid() throws Exception {
		Activity main = AppRun.main();
		AppRun.waitFor(() -> shows(root(main), "王小明"));
		clickItem(root(main), "王小明");
		Activity profile = AppRun.next(main);
		assertTrue(profile instanceof UserDetailsActivity);
		String shown = texts(profile);
		assertTrue(shown, shown.contains("学生主页") && shown.contains("王小明") && shown.contains("签到 1 次") && shown.contains("想提高英语口语。"));
		assertTrue(shown, shows(root(profile), "李老师") && shown.contains("学习认真，发音进步明显。"));
	}

	/** C33 follow and unfollow a partner from the profile; the first tap asks for the login. */
	@Test
	public void followAndUnfollowFromAProfile() {
		UserDetailsActivity profile = profile(1, "3");
		AppRun.click(profile, R.id.tv_follow);
		logInFrom(profile);
		// the overview tab keeps its content when the profile reloads after the login
		assertTrue(texts(profile), texts(profile).contains("Language partner, likes football."));
		TextView follow = profile.findViewById(R.id.tv_follow);
		assertEquals(profile.getString(R.string.add_follow), follow.getText().toString());
		AppRun.click(profile, R.id.tv_follow);
		JSONObject f = row("focus", "memberId", "1", "memberId1", "3");
		assertNotNull(f);
		assertEquals("2", f.getString("sysType"));
		assertEquals(profile.getString(R.string.cancel_follow), follow.getText().toString());
		AppRun.click(profile, R.id.tv_follow);
		assertNull(row("focus", "memberId", "1", "memberId1", "3"));
		assertEquals(profile.getString(R.string.add_follow), follow.getText().toString());
	}

	/** C34 follow a fan back from the list, and unfollow again; C45 my fans from tab 4. */
	@Test
	public void myFansFromTheMineTabAndFollowOneBack() throws Exception {
		Activity main = AppRun.main();
		AppRun.click(main, R.id.btn_main_tab4);
		AppRun.click(main, R.id.tv_fans);
		logInFrom(main);
		AppRun.click(main, R.id.tv_fans);
		Activity fans = AppRun.next(main);
		assertTrue(fans instanceof MyFansUserListActivity);
		assertTrue(AppRun.waitFor(() -> shows(root(fans), "Lucy")));
		assertTrue(shows(root(fans), "王小明"));
		clickInItem(root(fans), "Lucy", R.id.tv_follow);
		assertNotNull(row("focus", "memberId", "1", "memberId1", "5"));
		clickInItem(root(fans), "Lucy", R.id.tv_follow);
		assertNull(row("focus", "memberId", "1", "memberId1", "5"));
	}

	/** C44 my follows from tab 4: the students tab lists the one followed, and unfollowing removes the row. */
	@Test
	public void myFollowsFromTheMineTab() throws Exception {
		focus().add(new JSONObject().fluentPut("id", "tC44").fluentPut("memberId", "1").fluentPut("memberId1", "6"));
		logIn();
		Activity main = AppRun.main();
		AppRun.click(main, R.id.btn_main_tab4);
		AppRun.click(main, R.id.tv_follow);
		Activity follows = AppRun.next(main);
		assertTrue(follows instanceof MyFollowUserListActivity);
		assertTrue(AppRun.waitFor(() -> shows(root(follows), "Anna Smith")));
		((android.support.design.widget.TabLayout) follows.findViewById(R.id.tabLayout)).getTabAt(2).select();
		assertTrue(AppRun.waitFor(() -> shows(root(follows), "张伟")));
		clickInItem(root(follows), "张伟", R.id.tv_follow);
		assertNull(row("focus", "memberId", "1", "memberId1", "6"));
		assertFalse(shows(root(follows), "张伟"));
	}

	/** C35 block and unblock from the profile's menu. */
	@Test
	public void blockAndUnblockFromTheProfileMenu() {
		logIn();
		UserDetailsActivity profile = profile(0, "2");
		menu(profile, R.id.tv_user_black);
		assertNotNull(row("blacklist", "loginId", "1", "memberId", "2"));
		AppRun.click(profile, R.id.af_titlebar_menu);
		TextView black = popup().getContentView().findViewById(R.id.tv_user_black);
		assertEquals(profile.getString(R.string.user_details_un_black), black.getText().toString());
		black.performClick();
		AppRun.settle();
		assertNull(row("blacklist", "loginId", "1", "memberId", "2"));
	}

	/** C36 a remark name from the profile's menu replaces the nick name. */
	@Test
	public void remarkNameFromTheProfileMenu() {
		logIn();
		UserDetailsActivity profile = profile(0, "2");
		menu(profile, R.id.tv_user_remark);
		Dialog dialog = ShadowDialog.getLatestDialog();
		((TextView) dialog.findViewById(R.id.et_content)).setText("安娜老师");
		dialog.findViewById(R.id.tv_commit).performClick();
		AppRun.settle();
		assertFalse(dialog.isShowing());
		assertEquals("安娜老师", ((TextView) profile.findViewById(R.id.tv_user_name)).getText().toString());
		JSONObject remark = BackendServer.db().t("remarks").stream().filter(r -> "1>2".equals(r.getString("key"))).findFirst().get();
		assertEquals("安娜老师", remark.getString("remark"));
		BackendServer.db().t("remarks").remove(remark);
	}

	/** C37 share a profile: the share sheet loads the share data, and a platform tap goes to the share service (stand-in: unavailable). */
	@Test
	public void shareAProfile() {
		logIn();
		UserDetailsActivity profile = profile(0, "2");
		menu(profile, R.id.tv_user_share);
		Dialog sheet = ShadowDialog.getLatestDialog();
		assertTrue(sheet.isShowing());
		sheet.findViewById(R.id.tv_share_qq).performClick();
		AppRun.settle();
		assertFalse(sheet.isShowing());
	}

	/** C38 play a student's voice intro: the play is counted on the server and in the listener count. */
	@Test
	public void playAStudentsVoiceIntro() {
		JSONObject lucy = BackendServer.db().t("members").stream().filter(m -> "5".equals(m.getString("id"))).findFirst().get();
		lucy.put("introAudio", "/files/voice5.amr");
		lucy.put("introAudioLength", "7");
		int plays = lucy.getIntValue("playNum");
		UserDetailsActivity profile = profile(2, "5");
		AppRun.click(profile, R.id.rl_voice_play);
		assertEquals(plays + 1, lucy.getIntValue("playNum"));
		assertEquals(String.valueOf(plays + 1), ((TextView) AppRun.shown(root(profile), R.id.tv_voice_listener)).getText().toString());
		lucy.remove("introAudio");
	}

	/** C39 a teacher's intro video: the cover shows and a tap opens the player with it. */
	@Test
	public void playATeachersIntroVideo() {
		UserDetailsActivity profile = profile(0, "1");
		AppRun.click(profile, R.id.iv_video2);
		Activity player = AppRun.next(profile);
		assertTrue(player instanceof JZVideoPlayerActivity);
		assertEquals("http://app-server.example/images/video1.png", player.getIntent().getStringExtra("image"));
		assertEquals("http://app-server.example/files/intro1.mp4", player.getIntent().getStringExtra("url"));
	}

	/** C40 the user album: the profile counts the photos and "more" lists them. */
	@Test
	public void albumFromAProfile() {
		UserDetailsActivity profile = profile(0, "1");
		assertEquals("(2)", ((TextView) profile.findViewById(R.id.tv_image_count)).getText().toString());
		AppRun.click(profile, R.id.tv_more_image);
		Activity album = AppRun.next(profile);
		assertTrue(album instanceof UserAlbumListActivity);
		RecyclerView list = (RecyclerView) firstList(root(album));
		assertEquals(2, list.getAdapter().getItemCount());
	}

	static View firstList(View v) {
		if (v instanceof RecyclerView) {
			return v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View f = firstList(((ViewGroup) v).getChildAt(i));
				if (f != null) {
					return f;
				}
			}
		}
		return null;
	}

	/** C41 a teacher's students and a student's teachers / partners, from the profiles' "more". */
	@Test
	public void studentsOfATeacherAndTeachersOfAStudent() {
		UserDetailsActivity teacher = profile(0, "1");
		AppRun.click(teacher, R.id.tv_more_student);
		Activity students = AppRun.next(teacher);
		assertTrue(students instanceof MoreUserGridActivity);
		assertTrue(texts(students), shows(root(students), "王小明") && shows(root(students), "Lucy"));
		UserDetailsActivity student = profile(2, "4");
		AppRun.click(student, R.id.tv_more_teacher);
		Activity teachers = AppRun.next(student);
		assertTrue(texts(teachers), shows(root(teachers), "李老师"));
	}

	/** C42 evaluations on a teacher's profile, and all of them from "more". */
	@Test
	public void evaluationsOnAProfile() {
		Activity profile = profile(0, "1");
		assertTrue(texts(profile), texts(profile).contains("老师很耐心！"));
		profile = AppRun.recreate(profile); // the screen turns: the re-created page asks for the same teacher's evaluations
		assertTrue(texts(profile), shows(root(profile), "老师很耐心！"));
		AppRun.click(profile, R.id.tv_more_evaluate);
		Activity all = AppRun.next(profile);
		assertTrue(all instanceof MoreEvaluateListActivity);
		assertTrue(texts(all), shows(root(all), "老师很耐心！"));
	}

	/** C43 a student's study tab: that student's study fields (not the logged-in teacher's) and the lessons the student finished. */
	@Test
	public void studyInfoOnAStudentsProfile() {
		logIn();
		UserDetailsActivity profile = profile(2, "4");
		((android.support.design.widget.TabLayout) profile.findViewById(R.id.tabLayout)).getTabAt(1).select();
		assertTrue(texts(profile), shows(root(profile), "日常英语口语"));
		assertEquals("汉语", ((TextView) AppRun.shown(root(profile), R.id.tv_study_mother_tongue)).getText().toString());
		assertEquals("入门", ((TextView) AppRun.shown(root(profile), R.id.tv_study_level)).getText().toString());
		assertEquals("能和外国人流利交流", ((TextView) AppRun.shown(root(profile), R.id.tv_study_purpose)).getText().toString());
	}

	/** C46 search users from tab 1's search icon, then open a result's profile. */
	@Test
	public void searchUsersFromTheHomeSearchIcon() throws Exception {
		Activity main = AppRun.main();
		AppRun.click(main, R.id.af_titlebar_menu);
		Activity search = AppRun.next(main);
		assertTrue(search instanceof SearchResultActivity);
		AppRun.type(search, R.id.et_search, "lucy");
		AppRun.click(search, R.id.tv_search);
		AppRun.clickText(search, search.getString(R.string.search_type2));
		assertTrue(AppRun.waitFor(() -> shows(root(search), "Lucy")));
		assertTrue(texts(search), shows(root(search), String.format(search.getString(R.string.search_user_count), "1")));
		clickItem(root(search), "Lucy");
		Activity profile = AppRun.next(search);
		assertEquals("5", profile.getIntent().getStringExtra("id"));
		assertTrue(AppRun.waitFor(() -> texts(profile).contains("Lucy")));
	}

	/** C47 the add-friend screen from tab 2's "+" menu opens the user search, which finds by name. */
	@Test
	public void addFriendScreenSearchesUsers() throws Exception {
		logIn();
		Activity main = AppRun.main();
		AppRun.click(main, R.id.btn_main_tab2);
		AppRun.click(main, R.id.iv_add);
		popup().getContentView().findViewById(R.id.tv_add_friend).performClick();
		Activity add = AppRun.next(main);
		assertTrue(add instanceof AddFriendActivity);
		AppRun.click(add, R.id.rl_search);
		Activity search = AppRun.next(add);
		assertTrue(search instanceof SearchUserActivity);
		AppRun.type(search, R.id.et_search, "王");
		AppRun.click(search, R.id.tv_search);
		assertTrue(AppRun.waitFor(() -> shows(root(search), "王小明")));
		assertFalse(shows(root(search), "Lucy"));
	}

	/** C48 tab 1's "more" grid of students, filtered by mother tongue in the chooser, then reset. */
	@Test
	public void browseAndFilterTheStudentGrid() throws Exception {
		Activity main = AppRun.main();
		AppRun.click(main, R.id.tv_more);
		Activity grid = AppRun.next(main);
		assertTrue(grid instanceof MoreUserGridActivity);
		assertTrue(texts(grid), shows(root(grid), "Lucy") && shows(root(grid), "王小明"));
		AppRun.click(grid, R.id.iv_user_type);
		Dialog chooser = ShadowDialog.getLatestDialog();
		View sheet = chooser.getWindow().getDecorView();
		assertTrue(AppRun.waitFor(() -> AppRun.withText(sheet, "汉语") != null));
		clickItem(sheet, "汉语");
		sheet.findViewById(R.id.rl_confirm).performClick();
		AppRun.settle();
		assertTrue(texts(grid), shows(root(grid), "王小明") && shows(root(grid), "张伟"));
		assertFalse(shows(root(grid), "Lucy"));
		AppRun.click(grid, R.id.iv_user_type);
		sheet.findViewById(R.id.rl_reset).performClick();
		AppRun.settle();
		assertTrue(shows(root(grid), "Lucy"));
	}

	// ---- rules and error paths

	/** The profile menu asks for a login; on one's own profile follow and block are refused with their toasts. */
	@Test
	public void loggedOutMenuAsksForLoginAndOwnProfileRefusesFollowAndBlock() {
		UserDetailsActivity own = profile(0, "1");
		AppRun.click(own, R.id.af_titlebar_menu);
		logInFrom(own);
		AppRun.click(own, R.id.tv_follow);
		assertEquals(own.getString(R.string.can_not_follow_self), ShadowToast.getTextOfLatestToast());
		menu(own, R.id.tv_user_black);
		assertEquals(own.getString(R.string.can_not_black_self), ShadowToast.getTextOfLatestToast());
		assertNull(row("blacklist", "loginId", "1", "memberId", "1"));
	}

	/** An unfollow the server refuses (the follow was already gone) shows the server's message and keeps the button. */
	@Test
	public void aFailedUnfollowShowsItsToast() {
		focus().add(new JSONObject().fluentPut("id", "tCx").fluentPut("memberId", "1").fluentPut("memberId1", "5"));
		logIn();
		UserDetailsActivity profile = profile(2, "5");
		TextView follow = profile.findViewById(R.id.tv_follow);
		focus().remove(row("focus", "memberId", "1", "memberId1", "5"));
		AppRun.click(profile, R.id.tv_follow);
		assertEquals("记录不存在: tCx", ShadowToast.getTextOfLatestToast());
		assertEquals(profile.getString(R.string.cancel_follow), follow.getText().toString());
	}
}
