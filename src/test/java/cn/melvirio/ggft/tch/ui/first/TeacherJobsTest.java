package cn.melvirio.ggft.tch.ui.first;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.tencent.boardsdk.board.WhiteboardManager;
import com.tencent.boardsdk.board.WhiteboardView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import cn.melvirio.ggft.activity.ApplyTeacherStateActivity;
import cn.melvirio.ggft.activity.LoginActivity;
import cn.melvirio.ggft.base.AbsBaseActivity;
import cn.melvirio.ggft.tch.AppRun;
import cn.melvirio.ggft.tch.R;
import cn.melvirio.ggft.tch.ui.first.activity.AddLessonActivity;
import cn.melvirio.ggft.tch.ui.first.activity.AddLessonWareActivity;
import cn.melvirio.ggft.tch.ui.first.activity.CertificationCenterActivity;
import cn.melvirio.ggft.tch.ui.first.activity.ChooseLessonActivity;
import cn.melvirio.ggft.tch.ui.first.activity.LiveRoomActivity;
import cn.melvirio.ggft.tch.ui.first.activity.OpenLiveActivity;
import cn.melvirio.ggft.tch.ui.first.activity.OrderDetailActivity;
import cn.melvirio.ggft.tch.ui.first.activity.StudyPlanSubmitActivity;
import stub.server.BackendServer;

/** The teacher's tools (T1–T13) from the main screen, logged in as the seeded certified teacher. */
@RunWith(RobolectricTestRunner.class)
public class TeacherJobsTest {

	@Before
	public void server() {
		AppRun.server();
	}

	/** Logs in through the real login screen, then opens the main screen as a later run does (it reads the apply flags). */
	private static Activity loggedInMain() throws Exception {
		Activity main = AppRun.main();
		AppRun.click(main, R.id.btn_main_tab4);
		AppRun.click(main, R.id.ll_user_info);
		Activity login = AppRun.next(main);
		assertTrue(login instanceof LoginActivity);
		AppRun.type(login, R.id.et_login_phone, "13800000000");
		AppRun.type(login, R.id.et_login_pwd, "123456");
		AppRun.click(login, R.id.tv_login_ok);
		assertTrue(AppRun.waitFor(login::isFinishing));
		Activity later = AppRun.main();
		assertTrue(AppRun.waitFor(() -> ((AbsBaseActivity) later).HwjSysTeacherApply == 1));
		return later;
	}

	/** Taps item pos of the shown grid (tab 1's menu gv_menu or tools gv_tool) and brings up the screen it opens. */
	private static Activity item(Activity a, int gridId, int pos) {
		AdapterView<?> grid = (AdapterView<?>) AppRun.shown(a.getWindow().getDecorView(), gridId);
		grid.performItemClick(grid.getChildAt(pos), pos, grid.getItemIdAtPosition(pos));
		AppRun.settle();
		return AppRun.next(a);
	}

	/** Taps the list row that shows this text (once the list has loaded). */
	private static void row(Activity a, String text) {
		assertTrue(text, AppRun.waitFor(() -> AppRun.texts(a.getWindow().getDecorView()).contains(text)));
		View v = AppRun.withText(a.getWindow().getDecorView(), text);
		while (!v.hasOnClickListeners()) {
			v = (View) v.getParent();
		}
		v.performClick();
		AppRun.settle();
	}

	/** Taps the mine tab's menu entry with this name, scrolling the tab down to it. */
	private static Activity mine(Activity main, int name) {
		AppRun.click(main, R.id.btn_main_tab4);
		RecyclerView list = (RecyclerView) AppRun.shown(main.getWindow().getDecorView(), R.id.recyclerView);
		for (int i = 0; i < 20 && AppRun.withText(list, main.getString(name)) == null; i++) {
			list.scrollBy(0, 200);
			AppRun.settle();
		}
		AppRun.clickText(main, main.getString(name));
		return AppRun.next(main);
	}

	/** Confirms the wheel dialog shown last (its first entry). */
	private static void confirmWheel() {
		Dialog d = ShadowDialog.getLatestDialog();
		d.findViewById(R.id.tv_confirm).performClick();
		AppRun.settle();
	}

	private static boolean shows(Activity a, String text) {
		return AppRun.waitFor(() -> AppRun.texts(a.getWindow().getDecorView()).contains(text));
	}

	/** T1: menu "certification centre" → the teacher card → the seeded teacher's approved status screen. */
	@Test
	public void chooseACertification() throws Exception {
		Activity cert = item(loggedInMain(), R.id.gv_menu, 0);
		assertTrue(cert instanceof CertificationCenterActivity);
		AppRun.click(cert, R.id.iv_teacher);
		Activity state = AppRun.next(cert);
		assertTrue(state instanceof ApplyTeacherStateActivity);
		assertEquals(2, state.getIntent().getIntExtra("type", 0));
	}

	/** T2: menu "lesson manage" lists my published courses, and one under review on its own tab; "+" opens the publish screen. */
	@Test
	public void manageMyLessons() throws Exception {
		JSONObject review = BackendServer.db().t("courses").stream().filter(c -> c.getString("name").equals("商务英语写作")).findFirst().get();
		review.put("state", "0");
		Activity manage;
		try {
			manage = item(loggedInMain(), R.id.gv_menu, 1);
			List<Fragment> tabs = ((FragmentActivity) manage).getSupportFragmentManager().getFragments();
			assertTrue(AppRun.waitFor(() -> AppRun.texts(tabs.get(0).getView()).contains("日常英语口语")
					&& AppRun.texts(tabs.get(1).getView()).contains("商务英语写作")));
			assertFalse(AppRun.texts(tabs.get(0).getView()).contains("商务英语写作"));
			assertFalse(AppRun.texts(tabs.get(1).getView()).contains("日常英语口语"));
		} finally {
			review.put("state", "1");
		}
		AppRun.click(manage, R.id.af_titlebar_menu);
		assertTrue(AppRun.next(manage) instanceof AddLessonActivity);
	}

	/** T3: publish a course: the pickers' lists, photos, courseware; an empty field is asked for first. */
	@Test
	public void publishACourse() throws Exception {
		loggedInMain();
		AddLessonActivity add = AppRun.start(AddLessonActivity.class, new android.content.Intent());
		AppRun.click(add, R.id.tv_finish_addlesson);
		assertEquals(add.getString(R.string.enter_class_name), ShadowToast.getTextOfLatestToast());
		AppRun.type(add, R.id.et_lesson_name, "口语速成");
		int[] pickers = {R.id.tv_class_teachlanguage_type, R.id.tv_class_teachlanguage, R.id.tv_lesson_match, R.id.tv_lesson_difficult};
		for (int id : pickers) {
			AppRun.click(add, id);
			confirmWheel();
		}
		AppRun.type(add, R.id.et_lesson_people, "初学者");
		AppRun.type(add, R.id.et_lesson_goal, "会话");
		AppRun.type(add, R.id.et_lesson_long, "30");
		AppRun.type(add, R.id.enter_class_description, "十节课");
		AppRun.click(add, R.id.tv_finish_addlesson);
		assertEquals(add.getString(R.string.enter_class_file), ShadowToast.getTextOfLatestToast());
		AppRun.click(add, R.id.tv_choose_ware);
		Activity ware = AppRun.next(add);
		row(ware, "日常口语讲义");
		AppRun.back(ware, add);
		AppRun.click(add, R.id.tv_finish_addlesson);
		assertEquals(add.getString(R.string.enter_class_cover), ShadowToast.getTextOfLatestToast());
	}

	/** T4, T5: tools "open live": pick my course, start; the live room shows the host, chat and the whiteboard, which paints a stroke. */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void teachALiveClass() throws Exception {
		Activity open = item(loggedInMain(), R.id.gv_tool, 0);
		assertTrue(open instanceof OpenLiveActivity);
		AppRun.click(open, R.id.tv_start_live);
		assertEquals(open.getString(R.string.open_live_choose_lesson), ShadowToast.getTextOfLatestToast());
		AppRun.click(open, R.id.tv_choose_lesson);
		Activity choose = AppRun.next(open);
		assertTrue(choose instanceof ChooseLessonActivity);
		row(choose, "日常英语口语");
		AppRun.back(choose, open);
		AppRun.type(open, R.id.et_live_name, "周五口语直播");
		AppRun.click(open, R.id.tv_start_live);
		Activity room = AppRun.next(open);
		assertTrue(room instanceof LiveRoomActivity);
		// (this test's own sandbox has its own copy of the stand-in's state, so the room is asked of the screen)
		String roomId = String.valueOf(room.getIntent().getIntExtra("roomid", 0));
		assertTrue(Integer.parseInt(roomId) > 0);
		assertTrue(shows(room, "李老师"));

		AppRun.type(room, R.id.et_content, "大家好");
		AppRun.click(room, R.id.tv_send);
		assertTrue(AppRun.waitFor(() -> ((RecyclerView) room.findViewById(R.id.rv_chat)).getAdapter().getItemCount() == 1));

		AppRun.click(room, R.id.cb_whiteboard);
		WhiteboardView board = (WhiteboardView) AppRun.shown(room.getWindow().getDecorView(), R.id.whiteboardView);
		assertTrue(board != null && AppRun.shown(room.getWindow().getDecorView(), R.id.ll_tools_whiteboard) != null);
		assertTrue(AppRun.waitFor(() -> WhiteboardManager.getInstance().getReportConfig().getAvroomId() == Integer.parseInt(roomId)));

		// a pen stroke on the board is painted; the whiteboard's refused authorisation keeps it from the service
		Bitmap shown = Bitmap.createBitmap(800, 450, Bitmap.Config.ARGB_8888);
		SurfaceHolder holder = AppRun.canvasOn(shown);
		board.surfaceCreated(holder);
		board.surfaceChanged(holder, PixelFormat.RGBA_8888, 800, 450);
		long t = SystemClock.uptimeMillis();
		int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
		for (int i = 0; i < actions.length; i++) {
			MotionEvent e = MotionEvent.obtain(t, t + i * 10, actions[i], 100 + i * 100, 200, 0);
			board.onTouchEvent(e);
			e.recycle();
		}
		assertTrue(AppRun.waitFor(() -> shown.getPixel(150, 200) == Color.RED && shown.getPixel(150, 300) == Color.WHITE));
		AppRun.settle();
		assertTrue(AppRun.boardData(Integer.parseInt(roomId)).isEmpty());

		// the screen turns: the old room's teardown leaves the classroom that the re-created room joins
		AppRun.recreate(room);
		AppRun.settle();
		assertEquals(Integer.parseInt(roomId), WhiteboardManager.getInstance().getReportConfig().getAvroomId());
	}

	/** T5's rule: a classroom that cannot be joined (its group was never made) is told, and the live is not marked on. */
	@Test
	public void aClassroomThatCannotBeJoinedIsNotMarkedLive() {
		JSONObject live = new JSONObject();
		for (String[] kv : new String[][] {{"id", "t5x"}, {"teacherId", "1"}, {"courseId", ""}, {"name", "没有课堂的直播"}, {"miaoshu", ""}, {"price", "0"}, {"state", "0"}}) {
			live.put(kv[0], kv[1]);
		}
		live.put("roomId", 399999);
		live.put("viewers", new java.util.ArrayList<String>());
		live.put("createDate", System.currentTimeMillis());
		synchronized (BackendServer.db()) {
			BackendServer.db().t("lives").add(live);
		}
		AppRun.start(LiveRoomActivity.class, new Intent().putExtra("roomid", 399999));
		assertTrue(AppRun.waitFor(() -> ShadowToast.getLatestToast() != null));
		assertEquals("0", live.getString("state"));
	}

	/** T6: tools "study plan": the list; "+" adds a plan; a tap edits it. */
	@Test
	public void studyPlans() throws Exception {
		Activity plans = item(loggedInMain(), R.id.gv_tool, 1);
		assertTrue(shows(plans, "准备第三课讲义"));
		AppRun.click(plans, R.id.af_titlebar_menu);
		Activity add = AppRun.next(plans);
		AppRun.click(add, R.id.tv_submit);
		assertEquals(add.getString(R.string.study_plan_enter_content), ShadowToast.getTextOfLatestToast());
		AppRun.type(add, R.id.et_content, "录制第四课");
		AppRun.click(add, R.id.tv_submit);
		assertTrue(AppRun.waitFor(add::isFinishing));
		AppRun.back(add, plans);
		row(plans, "录制第四课");
		Activity edit = AppRun.next(plans);
		assertTrue(edit instanceof StudyPlanSubmitActivity);
		AppRun.type(edit, R.id.et_content, "录制第四、五课");
		AppRun.click(edit, R.id.tv_submit);
		assertTrue(AppRun.waitFor(edit::isFinishing));
		AppRun.back(edit, plans);
		assertTrue(shows(plans, "录制第四、五课"));
	}

	/** T7: menu "student source": grab a request; its details open and the server holds me as its teacher. */
	@Test
	public void grabARequest() throws Exception {
		Activity hall = item(loggedInMain(), R.id.gv_menu, 2);
		assertTrue(shows(hall, "张伟"));
		View take = AppRun.withText(hall.getWindow().getDecorView(), "张伟");
		while (!(((View) take.getParent()).getParent() instanceof RecyclerView)) {
			take = (View) take.getParent();
		}
		((View) take.getParent()).findViewById(R.id.tv_take_order).performClick();
		AppRun.settle();
		Activity details = AppRun.next(hall);
		assertTrue(details instanceof OrderDetailActivity);
		assertTrue(shows(details, "张伟"));
		assertTrue(BackendServer.db().t("lobby").stream().anyMatch(o -> "2".equals(o.getString("id")) && "1".equals(o.getString("teacherId"))));
	}

	/** T8: mine tab "my courseware": my posted courseware; "+" opens the add screen, which asks for a name first. */
	@Test
	public void myCourseware() throws Exception {
		Activity main = loggedInMain();
		Activity wares = mine(main, R.string.mine_wo_de_ke_jian);
		AppRun.clickText(wares, wares.getString(R.string.my_courseware_right));
		assertTrue(shows(wares, "日常口语讲义"));
		// the screen turns: the uploaded tab still lists my posted courseware
		wares = AppRun.recreate(wares);
		assertTrue(shows(wares, "日常口语讲义"));
		AppRun.click(wares, R.id.af_titlebar_menu);
		Activity add = AppRun.next(wares);
		assertTrue(add instanceof AddLessonWareActivity);
		AppRun.click(add, R.id.tv_finish_addware);
		assertEquals(add.getString(R.string.enter_ware_name), ShadowToast.getTextOfLatestToast());
	}

	/** T9: mine tab "my videos" shows the video grid. */
	@Test
	public void myVideos() throws Exception {
		Activity main = loggedInMain();
		Activity videos = mine(main, R.string.mine_wo_de_shi_pin);
		assertTrue(AppRun.waitFor(() -> AppRun.texts(videos.getWindow().getDecorView()).size() > 1));
	}

	/** T10: mine tab "price suggestion": two picks give their sum. */
	@Test
	public void suggestedPrice() throws Exception {
		Activity main = loggedInMain();
		Activity price = mine(main, R.string.mine_jia_ge_jian_yi);
		AppRun.click(price, R.id.tv_price_experence);
		confirmWheel();
		AppRun.click(price, R.id.tv_price_level);
		confirmWheel();
		AppRun.click(price, R.id.tv_finish_price);
		assertTrue(shows(price, String.format(price.getString(R.string.suggestion_price_result), 60)));
	}

	/** T11: menu "my schedule" lists my lessons. */
	@Test
	public void mySchedule() throws Exception {
		Activity schedule = item(loggedInMain(), R.id.gv_menu, 3);
		assertTrue(shows(schedule, "日常英语口语"));
	}

	/** T12: tools "study centre" lists the courseware I bought. */
	@Test
	public void studyCentre() throws Exception {
		JSONObject order = new JSONObject();
		order.fluentPut("id", "t12").fluentPut("memberId", "1").fluentPut("type", "1").fluentPut("targetId", "2").fluentPut("createDate", 1795600000000L);
		BackendServer.db().t("orders").add(order);
		Activity centre = item(loggedInMain(), R.id.gv_tool, 2);
		assertTrue(shows(centre, "Accent Drills"));
	}

	/** T13: tools "student management" shows my students. */
	@Test
	public void myStudents() throws Exception {
		Activity students = item(loggedInMain(), R.id.gv_tool, 3);
		assertTrue(shows(students, "王小明"));
		assertTrue(shows(students, "Lucy"));
	}
}
