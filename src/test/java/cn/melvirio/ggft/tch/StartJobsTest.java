package cn.melvirio.ggft.tch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.tencent.TIMConversationType;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMTextElem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import cn.melvirio.ggft.activity.SearchResultActivity;
import cn.melvirio.ggft.activity.UserSettingActivity;
import cn.melvirio.ggft.chat.ChatActivity;
import cn.melvirio.ggft.tch.jpush.JPushTestActivity;
import stub.server.BackendServer;

/** S1-S8: the first run, the later runs, the main screen and its four tabs, a push notification opened. */
@RunWith(RobolectricTestRunner.class)
public class StartJobsTest {

	@Before
	public void server() {
		AppRun.server();
	}

	/**
	 * Reads a guide page's view through the fragment manager's list, taking the list index as the
	 * page position; the asserts below rely on that order.
	 */
	private static View page(Activity guide, int index, int id) {
		List<Fragment> pages = ((FragmentActivity) guide).getSupportFragmentManager().getFragments();
		return pages.get(index).getView().findViewById(id);
	}

	/** S1: three guide pictures, the language page (English), then the main screen in English; the flag is stored. The screen turns on the second picture. */
	@Test
	public void firstRunShowsTheGuideThenTheLanguageChoiceThenMain() throws Exception {
		Activity guide = AppRun.launch();
		assertTrue(guide instanceof GuideActivity);
		ViewPager pager = (ViewPager) guide.findViewById(R.id.vp_guide);
		for (int i = 0; i < 3; i++) {
			// The turn happens on the second picture: the restored instance must keep the pager on
			// page 1, and guide and pager are fetched again because the old instance is gone.
			if (i == 1) {
				guide = AppRun.recreate(guide);
				pager = (ViewPager) guide.findViewById(R.id.vp_guide);
				assertEquals(View.VISIBLE, page(guide, i, R.id.iv_guide).getVisibility());
			}
			// Each tap on a picture moves the pager one page, so before the i-th tap it sits on
			// page i; three taps end on page 3, the language page.
			assertEquals(i, pager.getCurrentItem());
			page(guide, i, R.id.iv_guide).performClick();
			AppRun.settle();
		}
		assertEquals(3, pager.getCurrentItem());
		assertEquals(View.VISIBLE, page(guide, 3, R.id.ll_language).getVisibility());
		// English is chosen before the confirm; the confirm is what finishes the guide and writes
		// the flag checked next.
		page(guide, 3, R.id.ll_english).performClick();
		page(guide, 3, R.id.tv_choose_language).performClick();
		assertTrue(guide.isFinishing());
		// The default is true, so this fails if the key was never written.
		assertFalse(guide.getSharedPreferences("ggfttch", 0).getBoolean("isFrist", true));
		Activity main = AppRun.next(guide);
		assertTrue(main instanceof MainActivity);
		assertTrue(AppRun.texts(main.getWindow().getDecorView()).contains("Home"));
	}

	/** S2: with the flag stored, the launcher goes straight to the main screen without showing the guide. */
	@Test
	public void laterRunsOpenTheMainScreenDirectly() throws Exception {
		// Writing the flag the guide would store makes launch take the later-run path: the
		// launcher finishes itself and next brings up what it started.
		org.robolectric.RuntimeEnvironment.getApplication().getSharedPreferences("ggfttch", 0).edit().putBoolean("isFrist", false).commit();
		Activity guide = AppRun.launch();
		assertTrue(guide.isFinishing());
		assertTrue(AppRun.next(guide) instanceof MainActivity);
	}

	/** S3: the four tabs switch the page shown, the unread badges stay hidden, back twice leaves. */
	@Test
	public void mainScreenSwitchesTabsAndLeavesOnTheSecondBack() throws Exception {
		Activity main = AppRun.main();
		int[] tabs = {R.id.btn_main_tab1, R.id.btn_main_tab2, R.id.btn_main_tab3, R.id.btn_main_tab4};
		// marks[j] is a view only tab j's page shows; after clicking tab i, mark i must be found
		// and the other three not, e.g. after tab 2 only iv_add is shown.
		int[] marks = {R.id.gv_tool, R.id.iv_add, R.id.tabLayout, R.id.iv_sys_set};
		for (int i = 0; i < 4; i++) {
			AppRun.click(main, tabs[i]);
			for (int j = 0; j < 4; j++) {
				assertEquals(i == j, AppRun.shown(main.getWindow().getDecorView(), marks[j]) != null);
			}
		}
		for (int id : new int[]{R.id.tv_unread_count1, R.id.tv_unread_count2, R.id.tv_unread_count3, R.id.tv_unread_count4}) {
			assertNull(AppRun.shown(main.getWindow().getDecorView(), id));
		}
		// The same back event is sent twice: the first only shows the exit toast and keeps the
		// screen, the second finishes it.
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertEquals(main.getString(R.string.exit_message), ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());
		main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertTrue(main.isFinishing());
	}

	/** S4: tab 1 shows the banner, the menu, the tools and the students; pull to refresh reloads page 1, the list's end loads page 2. */
	@Test
	public void homeTabShowsBannerMenuToolsAndPagesTheStudentGrid() throws Exception {
		// Twelve extra students, cloned from the first seeded member of type 2 with fresh ids,
		// phones and names, so the grid holds a full first page of 12 and there is more left for
		// page 2.
		List<JSONObject> members = BackendServer.db().t("members");
		JSONObject student = members.stream().filter(m -> m.getIntValue("type") == 2).findFirst().get();
		for (int i = 0; i < 12; i++) {
			JSONObject s = (JSONObject) student.clone();
			s.put("id", "s4" + i);
			s.put("telephone", "1390000040" + i);
			s.put("nickName", "S4学生" + i);
			members.add(s);
		}
		Activity main = AppRun.main();
		View root = main.getWindow().getDecorView();
		assertTrue(((com.youth.banner.Banner) AppRun.shown(root, R.id.mBanner)).findViewById(R.id.bannerViewPager) != null);
		assertTrue(((android.support.v4.view.ViewPager) AppRun.shown(root, R.id.bannerViewPager)).getAdapter().getCount() > 0);
		assertEquals(4, ((GridView) AppRun.shown(root, R.id.gv_menu)).getAdapter().getCount());
		assertEquals(4, ((GridView) AppRun.shown(root, R.id.gv_tool)).getAdapter().getCount());
		RecyclerView grid = (RecyclerView) AppRun.shown(root, R.id.af_recycler_view);
		BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) grid.getAdapter();
		assertEquals(12, adapter.getData().size());

		// Scrolling to the last item makes the adapter load the next page; waitFor polls because
		// the reply comes back on Volley's thread.
		grid.scrollToPosition(adapter.getItemCount() - 1);
		assertTrue(AppRun.waitFor(() -> adapter.getData().size() > 12));

		// Fragment 0 is taken as the home tab and called as the refresh listener directly; a
		// refresh replaces the data with page 1, so the count falls back to exactly 12 and the
		// spinner stops.
		Fragment home = ((FragmentActivity) main).getSupportFragmentManager().getFragments().get(0);
		((SwipeRefreshLayout.OnRefreshListener) home).onRefresh();
		assertTrue(AppRun.waitFor(() -> adapter.getData().size() == 12));
		assertFalse(((SwipeRefreshLayout) AppRun.shown(root, R.id.af_recycler_refresh)).isRefreshing());
	}

	/** S5: tab 2 lists the chat conversations (a tap opens the chat), "+" shows the add menu, the search icon opens the search. */
	@Test
	public void messagesTabListsConversationsAndOpensTheAddMenuAndSearch() throws Exception {
		Activity main = AppRun.main();
		// The mine tab's header is login-gated, which opens the login screen that AppRun.login
		// fills in; after that, one text sent to conversation "2" gives the conversation list an
		// entry.
		AppRun.click(main, R.id.btn_main_tab4);
		AppRun.click(main, R.id.ll_user_info);
		AppRun.login(main);
		TIMMessage msg = new TIMMessage();
		TIMTextElem text = new TIMTextElem();
		text.setText("你好");
		msg.addElement(text);
		TIMManager.getInstance().getConversation(TIMConversationType.C2C, "2").sendMessage(msg, null);
		AppRun.click(main, R.id.btn_main_tab2);

		AppRun.click(main, R.id.iv_add);
		// The add menu is a popup window, so it is found through the application shadow's latest
		// popup rather than the activity's views.
		View pop = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		assertTrue(AppRun.shown(pop, R.id.tv_add_qrcode) != null);
		AppRun.click(main, R.id.iv_search);
		// next takes the search intent off the started list, so it is not mistaken for the chat
		// intent read below.
		assertTrue(AppRun.next(main) instanceof SearchResultActivity);

		ListView list = (ListView) AppRun.shown(main.getWindow().getDecorView(), R.id.lv_ease_conversation);
		assertTrue(AppRun.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0));
		// The row passed is built from the adapter at position 0, and the tap goes through the
		// list's item click.
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		AppRun.settle();
		// The chat screen is not started; only the class its intent names is checked.
		Intent chat = shadowOf(main).getNextStartedActivity();
		assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
	}

	/** S6: tab 3 shows the friend circle with its recommended and following feeds; the recommended one lists the server's posts. */
	@Test
	public void friendCircleTabShowsItsTwoFeeds() throws Exception {
		Activity main = AppRun.main();
		AppRun.click(main, R.id.btn_main_tab3);
		List<String> texts = AppRun.texts(main.getWindow().getDecorView());
		assertTrue(texts.contains(main.getString(R.string.friend_circle)));
		assertTrue(texts.contains(main.getString(R.string.friend_circle_recommend)));
		assertTrue(texts.contains(main.getString(R.string.friend_circle_follow)));
		RecyclerView feed = (RecyclerView) AppRun.shown(main.getWindow().getDecorView(), R.id.af_recycler_view);
		// The feed's posts arrive from the server after the tab shows, hence the polling.
		assertTrue(AppRun.waitFor(() -> ((BaseQuickAdapter<?, ?>) feed.getAdapter()).getData().size() > 0));
	}

	/** S7: tab 4 shows the logged-in account's profile header with the counts the server computes. */
	@Test
	public void mineTabShowsTheAccountsHeaderAndCounts() throws Exception {
		Activity main = AppRun.main();
		AppRun.click(main, R.id.btn_main_tab4);
		View root = main.getWindow().getDecorView();
		// Before login the header shows the please-login text, and tapping it opens the login
		// screen.
		assertTrue(AppRun.texts(root).contains(main.getString(R.string.mine_please_login)));
		AppRun.click(main, R.id.ll_user_info);
		AppRun.login(main);
		assertTrue(AppRun.waitFor(() -> AppRun.texts(root).contains("李老师")));
		// Counts are taken from the focus table: fans are rows whose memberId1 is "1", follows
		// rows whose memberId is "1"; the header must show the same numbers as text, e.g. three
		// rows give "3".
		String fans = String.valueOf(BackendServer.db().t("focus").stream().filter(f -> "1".equals(f.getString("memberId1"))).count());
		String follows = String.valueOf(BackendServer.db().t("focus").stream().filter(f -> "1".equals(f.getString("memberId"))).count());
		assertEquals(fans, ((android.widget.TextView) AppRun.shown(root, R.id.tv_fans_count)).getText().toString());
		assertEquals(follows, ((android.widget.TextView) AppRun.shown(root, R.id.tv_follow_count)).getText().toString());
		assertTrue(AppRun.shown(root, R.id.iv_user_qrcode) != null);
		// Once logged in, the same header opens the user settings instead of the login screen.
		AppRun.click(main, R.id.ll_user_info);
		assertTrue(AppRun.next(main) instanceof UserSettingActivity);
	}

	/** S8: the push screen JPush opens shows the notification's title, content and extras. */
	@Test
	public void pushScreenShowsTheNotificationsTitleContentAndExtras() {
		// Extras are put under the keys JPush uses; the screen joins title, content and extras
		// into one text, the first shown TextView, each after its label.
		Intent push = new Intent().putExtra("cn.jpush.android.NOTIFICATION_CONTENT_TITLE", "新课程")
				.putExtra("cn.jpush.android.ALERT", "明天上课").putExtra("cn.jpush.android.EXTRA", "{\"id\":\"7\"}");
		Activity shown = AppRun.start(JPushTestActivity.class, push);
		assertEquals("推送通知标题 : 新课程\n推送通知内容 : 明天上课\n推送通知扩展信息: {\"id\":\"7\"}",
				AppRun.texts(shown.getWindow().getDecorView()).get(0));
	}
}
