package cn.melvirio.ggft.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.alibaba.fastjson.JSONObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import cn.melvirio.ggft.R;
import cn.melvirio.ggft.tch.AppRun;
import stub.server.BackendServer;
import stub.server.Db;

/** Lesson jobs (notes/lessons-teacher.md): L1–L17 through the screens the teacher app opens them from. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class LessonJobsTest {

	@Before
	public void server() {
		AppRun.server();
	}

	private static int seq;

	/** A course of teacher 2 (Anna) with its own courseware, so purchases here don't meet other tests' data. */
	private static String[] newCourse(String price) {
		String tag = "tD" + System.nanoTime() + (++seq), ware = tag + "w";
		Db db = BackendServer.db();
		synchronized (db) {
			db.t("coursewares").add(row("id", ware, "memberId", "2", "name", "讲义" + tag, "price", "5", "descInfo", "练习", "img1", "/images/w.png",
					"pages", "/images/p1.png|/images/p2.png", "wareUrl", "/files/" + ware + ".pdf", "language1", "1", "language2", "1", "downNum", "0", "buyNum", "0"));
			db.t("courses").add(row("id", tag, "memberId", "2", "name", "课程" + tag, "categoryId", "1", "coursewareId", ware, "language1", "1",
					"language2", "1", "times", "30", "price", price, "fitScope", "初学者", "teachingDifficulty", "1", "teachingGoal", "会说", "img1",
					"/images/c.png", "img2", "", "img3", "", "descInfo", "发音", "buyNum", "0"));
		}
		return new String[]{tag, "课程" + tag, ware};
	}

	private static JSONObject row(Object... kv) {
		JSONObject o = new JSONObject();
		for (int i = 0; i < kv.length; i += 2) {
			o.put((String) kv[i], kv[i + 1]);
		}
		o.put("createDate", System.currentTimeMillis());
		return o;
	}

	private static List<String> texts(Activity a) {
		return AppRun.texts(a.getWindow().getDecorView());
	}

	private static List<JSONObject> rows(String table, String key, String value) {
		Db db = BackendServer.db();
		synchronized (db) {
			return db.t(table).stream().filter(o -> value.equals(o.getString(key))).collect(java.util.stream.Collectors.toList());
		}
	}

	/** The number of page images the preview's list holds. */
	private static int pages(View v) {
		if (v instanceof android.support.v7.widget.RecyclerView) {
			android.support.v7.widget.RecyclerView.Adapter<?> a = ((android.support.v7.widget.RecyclerView) v).getAdapter();
			return a == null ? 0 : a.getItemCount();
		}
		for (int i = 0; v instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) v).getChildCount(); i++) {
			int n = pages(((android.view.ViewGroup) v).getChildAt(i));
			if (n > 0) {
				return n;
			}
		}
		return 0;
	}

	private static void clickIn(Dialog dialog, int id) {
		dialog.findViewById(id).performClick();
		AppRun.settle();
	}

	/** Main screen → search icon on tab 1 → part of the name → the lesson row → its details. */
	private static Activity openCourse(Activity main, String name) {
		AppRun.click(main, R.id.af_titlebar_menu);
		Activity search = AppRun.next(main);
		assertTrue(search instanceof SearchResultActivity);
		AppRun.type(search, R.id.et_search, name.substring(2));
		AppRun.click(search, R.id.tv_search);
		assertTrue(AppRun.waitFor(() -> texts(search).contains(name)));
		AppRun.clickText(search, name);
		Activity details = AppRun.next(search);
		assertTrue(details instanceof LessonDetailsActivity);
		assertTrue(AppRun.waitFor(() -> texts(details).contains(name)));
		return details;
	}

	/** L13 search lessons by keyword; L1 the course's details with its students, evaluations and courseware block. */
	@Test
	public void searchFindsACourseAndOpensItsDetails() throws Exception {
		Activity main = AppRun.main();
		AppRun.click(main, R.id.af_titlebar_menu);
		Activity search = AppRun.next(main);
		AppRun.type(search, R.id.et_search, "日常英语");
		AppRun.click(search, R.id.tv_search);
		assertTrue(AppRun.waitFor(() -> texts(search).contains(search.getString(R.string.search_lesson_count, "1"))));
		AppRun.clickText(search, "日常英语口语");
		Activity details = AppRun.next(search);
		assertTrue(AppRun.waitFor(() -> texts(details).contains("日常英语口语")));
		List<String> shown = texts(details);
		assertTrue(shown.toString(), shown.contains(details.getString(R.string.lesson_details_title1)));
		assertTrue(shown.toString(), shown.contains("日常口语讲义")); // the matching courseware
		assertTrue(shown.toString(), shown.contains("老师很耐心！")); // an evaluation
		assertTrue(shown.toString(), shown.contains("王小明")); // a student who bought it
	}

	/** L4 buy a course with gold leaves: the tap asks for a login, then the pay dialog takes the price from the balance. */
	@Test
	public void buyingACourseAsksForLoginThenPaysWithGoldLeaves() throws Exception {
		String[] c = newCourse("20");
		Activity details = openCourse(AppRun.main(), c[1]);
		AppRun.click(details, R.id.tv_buy_lesson);
		AppRun.login(details);
		double before = rows("members", "id", "1").get(0).getDoubleValue("goldLeaf");
		AppRun.click(details, R.id.tv_buy_lesson);
		Dialog pay = ShadowDialog.getLatestDialog();
		assertTrue(pay.isShowing());
		clickIn(pay, R.id.tv_pay_confirm);
		assertTrue(AppRun.waitFor(() -> !rows("orders", "targetId", c[0]).isEmpty()));
		assertEquals("1", rows("orders", "targetId", c[0]).get(0).getString("memberId"));
		assertEquals(before - 20, rows("members", "id", "1").get(0).getDoubleValue("goldLeaf"), 0.001);
		// The reloaded details know the course is bought: the buy button goes.
		assertTrue(AppRun.waitFor(() -> AppRun.shown(details.getWindow().getDecorView(), R.id.tv_buy_lesson) == null));
	}

	/** L4 rule: a price above the balance sends the buyer to top up instead of paying. */
	@Test
	public void aPriceAboveTheBalanceOpensTopUp() throws Exception {
		String[] c = newCourse("100000");
		Activity details = openCourse(AppRun.main(), c[1]);
		AppRun.click(details, R.id.tv_buy_lesson);
		AppRun.login(details);
		AppRun.click(details, R.id.tv_buy_lesson);
		clickIn(ShadowDialog.getLatestDialog(), R.id.tv_pay_confirm);
		Intent next = shadowOf(details).getNextStartedActivity();
		assertEquals(TopUpLeavesActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(rows("orders", "targetId", c[0]).isEmpty());
	}

	/** L2 courseware details from the course's courseware block; L6 preview its pages; L5 buy it, then download opens the browser. */
	@Test
	public void coursewareIsPreviewedBoughtAndDownloaded() throws Exception {
		String[] c = newCourse("20");
		Activity course = openCourse(AppRun.main(), c[1]);
		AppRun.click(course, R.id.ll_lesson);
		Activity ware = AppRun.next(course);
		assertTrue(AppRun.waitFor(() -> texts(ware).contains("讲义" + c[0])));
		assertTrue(texts(ware).contains(ware.getString(R.string.lesson_details_title2)));

		AppRun.click(ware, R.id.tv_preview_document);
		Activity preview = AppRun.next(ware);
		assertTrue(preview instanceof PreviewDocumentActivity);
		assertTrue(AppRun.waitFor(() -> pages(preview.getWindow().getDecorView()) == 2));

		AppRun.click(ware, R.id.tv_buy_lesson);
		AppRun.login(ware);
		AppRun.click(ware, R.id.tv_buy_lesson);
		clickIn(ShadowDialog.getLatestDialog(), R.id.tv_pay_confirm);
		assertTrue(AppRun.waitFor(() -> !rows("orders", "targetId", c[2]).isEmpty()));
		assertEquals("1", rows("coursewares", "id", c[2]).get(0).getString("downNum"));
		AppRun.click(ware, R.id.tv_buy_lesson);
		Intent browser = shadowOf(ware).getNextStartedActivity();
		assertEquals("http://lessons.example/files/" + c[2] + ".pdf", browser.getDataString());
	}

	/** L7 collect and uncollect from the title menu; L8 share opens the share dialog, whose platforms are unavailable here. */
	@Test
	public void collectThenUncollectFromTheMenuAndShare() throws Exception {
		String[] c = newCourse("20");
		Activity main = AppRun.main();
		AppRun.click(main, R.id.btn_main_tab4);
		AppRun.click(main, R.id.ll_user_info);
		AppRun.login(main);
		AppRun.click(main, R.id.btn_main_tab1);
		Activity details = openCourse(main, c[1]);
		AppRun.click(details, R.id.af_titlebar_menu);
		android.widget.PopupWindow pop = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		pop.getContentView().findViewById(R.id.tv_lesson_collect).performClick();
		assertTrue(AppRun.waitFor(() -> !rows("collects", "courseId", c[0]).isEmpty()));
		AppRun.click(details, R.id.af_titlebar_menu);
		pop = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		pop.getContentView().findViewById(R.id.tv_lesson_collect).performClick();
		assertTrue(AppRun.waitFor(() -> rows("collects", "courseId", c[0]).isEmpty()));

		AppRun.click(details, R.id.af_titlebar_menu);
		pop = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		pop.getContentView().findViewById(R.id.tv_lesson_share).performClick();
		AppRun.settle();
		Dialog share = ShadowDialog.getLatestDialog();
		assertTrue(share.isShowing());
		clickIn(share, R.id.tv_share_qq); // the ShareSDK stand-in reports QQ unavailable; the dialog closes, nothing is shared
		assertTrue(!share.isShowing());
	}

	/** L9 all evaluations of a course with the average of the three star rows; a courseware's are its course's (courseware 2 goes with course 3). */
	@Test
	public void allEvaluationsShowTheirAverage() throws Exception {
		String[] c = newCourse("20");
		Db db = BackendServer.db();
		synchronized (db) {
			db.t("evaluates").add(row("id", c[0] + "e", "memberId", "4", "targetId", "2", "kind", "teacher", "courseId", c[0], "evaluate", "4",
					"evaluateInfo", "讲得清楚" + c[0], "s1", "5", "s2", "4", "s3", "4", "evaluateDate", System.currentTimeMillis()));
			db.t("evaluates").add(row("id", c[0] + "w", "memberId", "4", "targetId", "2", "kind", "teacher", "courseId", "3", "evaluate", "5",
					"evaluateInfo", "讲义好用" + c[0], "s1", "5", "s2", "5", "s3", "5", "evaluateDate", System.currentTimeMillis()));
		}
		Activity ware = AppRun.start(LessonDetailsActivity.class, new Intent().putExtra("type", 2).putExtra("id", "2"));
		assertTrue(AppRun.waitFor(() -> texts(ware).contains("讲义好用" + c[0])));
		AppRun.click(ware, R.id.tv_more_evaluate);
		Activity wareAll = AppRun.next(ware);
		assertTrue(AppRun.waitFor(() -> texts(wareAll).contains("讲义好用" + c[0])));
		Activity details = openCourse(AppRun.main(), c[1]);
		AppRun.click(details, R.id.tv_more_evaluate);
		Activity all = AppRun.next(details);
		assertTrue(all instanceof MoreEvaluateListActivity);
		assertTrue(AppRun.waitFor(() -> texts(all).contains("讲得清楚" + c[0])));
		assertTrue(texts(all).toString(), texts(all).contains("4.33"));
		assertTrue(texts(all).contains("王小明"));
	}

	/** L3 a recorded lesson's screen: the player instead of the banner; its details request is empty in the code, so nothing loads. */
	@Test
	public void recordedLessonShowsThePlayerOnly() throws Exception {
		Activity video = AppRun.start(LessonDetailsActivity.class, new Intent().putExtra("type", 3).putExtra("id", "1"));
		View root = video.getWindow().getDecorView();
		assertTrue(texts(video).contains(video.getString(R.string.lesson_details_title3)));
		assertNotNull(AppRun.shown(root, R.id.rl_video));
		assertEquals(null, AppRun.shown(root, R.id.rl_banner));
		assertTrue(!texts(video).contains("日常英语口语"));
	}

	/** Rules the lesson screens rest on: no id (or type) closes them; an unknown course leaves the page empty and its buttons inert. */
	@Test
	public void missingIdsCloseAndAnUnknownCourseStaysInert() throws Exception {
		assertTrue(AppRun.start(LessonDetailsActivity.class, new Intent().putExtra("type", 1)).isFinishing());
		assertTrue(AppRun.start(PreviewDocumentActivity.class, new Intent()).isFinishing());
		assertTrue(AppRun.start(MoreEvaluateListActivity.class, new Intent().putExtra("id", "1")).isFinishing());
		assertTrue(AppRun.start(AddEvaluateActivity.class, new Intent().putExtra("id", "1")).isFinishing());
		Activity unknown = AppRun.start(LessonDetailsActivity.class, new Intent().putExtra("type", 1).putExtra("id", "no-such-course"));
		assertTrue(!unknown.isFinishing());
		AppRun.click(unknown, R.id.tv_buy_lesson);
		AppRun.click(unknown, R.id.af_titlebar_menu);
		assertEquals(null, shadowOf(unknown).getNextStartedActivity());
		assertEquals(null, ShadowDialog.getLatestDialog());
	}

	/** L10 the teacher rates a student's finished lesson from My schedule (tab 1 menu). */
	@Test
	public void teacherRatesAFinishedLessonFromTheSchedule() throws Exception {
		Activity main = AppRun.main();
		AppRun.clickText(main, main.getString(R.string.my_lesson_schedule));
		AppRun.login(main);
		AppRun.clickText(main, main.getString(R.string.my_lesson_schedule));
		Activity schedule = AppRun.next(main);
		assertTrue(AppRun.waitFor(() -> AppRun.shown(schedule.getWindow().getDecorView(), R.id.tv_dianping) != null));
		AppRun.click(schedule, R.id.tv_dianping);
		Activity rate = AppRun.next(schedule);
		assertTrue(rate instanceof AddEvaluateActivity);
		String text = "发音清楚" + System.nanoTime();
		AppRun.type(rate, R.id.et_content1, text);
		AppRun.click(rate, R.id.tv_add_evaluate);
		assertTrue(AppRun.waitFor(rate::isFinishing));
		assertEquals(Activity.RESULT_OK, shadowOf(rate).getResultCode());
		JSONObject e = rows("evaluates", "evaluateInfo", text).get(0);
		assertEquals("student", e.getString("kind"));
		assertEquals("1", e.getString("memberId"));
	}

	/** Main → a course → its recommended teacher's profile (the way to another teacher's screens). */
	private static Activity teacherProfile(Activity main, String name) {
		Activity details = openCourse(main, "American Accent");
		assertTrue(AppRun.waitFor(() -> texts(details).contains(name)));
		AppRun.clickText(details, name);
		Activity user = AppRun.next(details);
		assertTrue(user instanceof UserDetailsActivity);
		return user;
	}

	/** L14 a teacher's posted lessons (2nd tab of the profile). */
	@Test
	public void aTeachersLessonsTab() throws Exception {
		Activity user = teacherProfile(AppRun.main(), "Anna Smith");
		AppRun.clickText(user, user.getString(R.string.user_details_type2));
		assertTrue(AppRun.waitFor(() -> texts(user).contains("American Accent")));
	}

	/** L11 book an open slot with another teacher, picking one of the teacher's courses; where the week starts on Monday, today is still the day booked. */
	@Test
	public void bookASlotWithAnotherTeacher() throws Exception {
		String[] days = openSlots("2", "08:00");
		Activity main = AppRun.main();
		AppRun.click(main, R.id.btn_main_tab4);
		AppRun.click(main, R.id.ll_user_info);
		AppRun.login(main);
		AppRun.click(main, R.id.btn_main_tab1);
		Activity user = teacherProfile(main, "Anna Smith");
		Locale locale = Locale.getDefault();
		Locale.setDefault(new Locale("zh", "DE"));
		Activity order;
		try {
			AppRun.click(user, R.id.tv_add_order);
			order = AppRun.next(user);
		} finally {
			Locale.setDefault(locale);
		}
		assertTrue(order instanceof OrderTeacherActivity);
		AppRun.click(order, R.id.tv_order_teacher);
		assertEquals(order.getString(R.string.please_choose_time), ShadowToast.getTextOfLatestToast());
		AppRun.clickText(order, "08:00");
		AppRun.click(order, R.id.tv_order_teacher);
		Activity pick = AppRun.next(order);
		assertTrue(pick instanceof OrderTeacherLessonActivity);
		assertTrue(AppRun.waitFor(() -> texts(pick).contains("American Accent")));
		AppRun.clickText(pick, "American Accent");
		assertTrue(pick.isFinishing());
		AppRun.back(pick, order);
		assertTrue(AppRun.waitFor(order::isFinishing));
		List<JSONObject> made = rows("appoints", "timesManageId", days[1]);
		assertEquals(1, made.size());
		assertEquals("1", made.get(0).getString("studentId"));
		assertEquals("3", made.get(0).getString("courseId"));
	}

	/** Opens an hourly slot at this start for the teacher on each day of the calendar's weeks; answers {start, id of today's slot}. */
	private static String[] openSlots(String teacher, String start) {
		String todayId = null;
		Db db = BackendServer.db();
		synchronized (db) {
			for (int d = -14; d <= 28; d++) {
				String day = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + d * 86400000L));
				String id = "tD" + System.nanoTime() + d;
				db.t("times").removeIf(t -> (teacher + "@" + day + " " + start).equals(t.getString("key")));
				db.t("times").add(row("id", id, "key", teacher + "@" + day + " " + start, "teacherId", teacher, "day", day, "start_time", start,
						"end_time", "09:00", "is_ordered", "0", "is_opened", "1", "type", "1"));
				if (d == 0) {
					todayId = id;
				}
			}
		}
		return new String[]{start, todayId};
	}

	/** L11 rule: a teacher can't book his own hours. */
	@Test
	public void bookingYourselfIsRefused() throws Exception {
		Activity main = AppRun.main();
		AppRun.click(main, R.id.btn_main_tab4);
		AppRun.click(main, R.id.ll_user_info);
		AppRun.login(main);
		Activity order = AppRun.start(OrderTeacherActivity.class, new Intent().putExtra("id", "1"));
		AppRun.click(order, R.id.tv_order_teacher);
		assertEquals(order.getString(R.string.can_not_appointment_self), ShadowToast.getTextOfLatestToast());
	}

	/** L11: a day with more than four open hours shows every one of them. */
	@Test
	public void everyOpenHourOfADayIsShown() throws Exception {
		List<String> starts = List.of("13:00", "14:00", "15:00", "16:00", "17:00", "22:00");
		for (String start : starts) {
			openSlots("3", start);
		}
		Activity order = AppRun.start(OrderTeacherActivity.class, new Intent().putExtra("id", "3"));
		assertTrue(AppRun.waitFor(() -> texts(order).containsAll(starts)));
	}

	/** L12 manage my open hours from tab 4's menu: open a closed slot with a rule, then close it again. */
	@Test
	public void openThenCloseMyHours() throws Exception {
		Activity main = AppRun.main();
		AppRun.click(main, R.id.btn_main_tab4);
		AppRun.click(main, R.id.ll_user_info);
		AppRun.login(main);
		AppRun.clickText(main, main.getString(R.string.mine_shi_jian_guan_li));
		Activity hours = AppRun.next(main);
		assertTrue(hours instanceof OrderTeacherActivity);
		assertTrue(texts(hours).contains(hours.getString(R.string.order_teacher_time_manager)));
		assertEquals(null, AppRun.shown(hours.getWindow().getDecorView(), R.id.tv_order_teacher));
		AppRun.clickText(hours, "08:00");
		clickIn(ShadowDialog.getLatestDialog(), R.id.tv_pay_confirm);
		assertTrue(AppRun.waitFor(() -> rows("times", "teacherId", "1").stream().anyMatch(t -> "08:00".equals(t.getString("start_time"))
				&& "1".equals(t.getString("is_opened")))));
		AppRun.clickText(hours, "08:00");
		clickIn(ShadowDialog.getLatestDialog(), R.id.af_hint_confirm);
		assertTrue(AppRun.waitFor(() -> rows("times", "teacherId", "1").stream().noneMatch(t -> "08:00".equals(t.getString("start_time"))
				&& "1".equals(t.getString("is_opened")))));
	}

	/** L15 a student's profile overview (tab 1 grid → profile) and L16 the study-info tab. */
	@Test
	public void aStudentsOverviewAndStudyInfo() throws Exception {
		Activity main = AppRun.main();
		assertTrue(texts(main).toString(), AppRun.waitFor(() -> texts(main).contains("王小明")));
		AppRun.clickText(main, "王小明");
		Activity user = AppRun.next(main);
		assertTrue(user instanceof UserDetailsActivity);
		assertTrue(AppRun.waitFor(() -> texts(user).contains("学习认真，发音进步明显。")));
		AppRun.clickText(user, user.getString(R.string.user_details_type2_2));
		assertTrue(AppRun.waitFor(() -> texts(user).contains("日常英语口语")));
	}

	/** L17 the gold-leaf record from the wallet on tab 4. */
	@Test
	public void goldLeafRecordFromTheWallet() throws Exception {
		Activity main = AppRun.main();
		AppRun.click(main, R.id.btn_main_tab4);
		AppRun.click(main, R.id.ll_user_info);
		AppRun.login(main);
		AppRun.click(main, R.id.ll_leaves_count);
		Activity wallet = AppRun.next(main);
		AppRun.click(wallet, R.id.tv_leaves_record);
		Activity record = AppRun.next(wallet);
		assertTrue(record instanceof RecordListActivity);
		assertTrue(AppRun.waitFor(() -> texts(record).contains("充值")));
		assertTrue(texts(record).toString(), texts(record).contains("+100"));
	}

	/** Hosts one fragment in the base fl_fragment, as the app's single-fragment screens do. */
	public static class Host extends cn.melvirio.ggft.base.AbsBaseActivity {
		static android.support.v4.app.Fragment fragment;

		@Override
		public void initContent(android.os.Bundle savedInstanceState) {
		}

		@Override
		public void initView() {
		}

		@Override
		public void initData() {
			mFragmentManager.beginTransaction().replace(R.id.fl_fragment, fragment).commit();
		}
	}

	/** L18 collected lessons: the list the collect menu fills, and swipe-delete. No screen of the tree hosts the fragment, so a bare host does. */
	@Test
	public void collectedLessonsListAndDelete() throws Exception {
		String[] c = newCourse("20");
		Activity main = AppRun.main();
		AppRun.click(main, R.id.btn_main_tab4);
		AppRun.click(main, R.id.ll_user_info);
		AppRun.login(main);
		Db db = BackendServer.db();
		synchronized (db) {
			db.t("collects").add(row("id", c[0] + "k", "key", "1>" + c[0], "memberId", "1", "courseId", c[0]));
		}
		Host.fragment = new cn.melvirio.ggft.fragment.CollectLessonListFragment();
		Activity list = AppRun.start(Host.class, new Intent());
		assertTrue(AppRun.waitFor(() -> texts(list).contains(c[1])));
		AppRun.click(list, R.id.tv_delete);
		assertTrue(AppRun.waitFor(() -> rows("collects", "courseId", c[0]).isEmpty()));
		assertTrue(AppRun.waitFor(() -> !texts(list).contains(c[1])));
	}

	/** A screen of the abstract CategoryLessonListActivity (no subclass in the tree): what it is told to show. */
	public static class Category extends CategoryLessonListActivity {
		static final List<String> told = new java.util.ArrayList<>();

		@Override
		public View initTopView() {
			android.widget.TextView language = new android.widget.TextView(this);
			language.setText("language");
			language.setOnClickListener(v -> showLanguagePop(v));
			return language;
		}

		@Override
		public void initFragment(cn.melvirio.ggft.bean.LessonCategory category) {
			told.add("init " + category.name);
		}

		@Override
		public void refreshByCategory(cn.melvirio.ggft.bean.LessonCategory data) {
			told.add("category " + data.id);
		}

		@Override
		public void refreshByLanguage(cn.melvirio.ggft.bean.LessonLanguage data) {
			told.add("language " + data.id);
		}
	}

	/** L19 lessons by category (the https category bar with its local "all") or by language (the language pop). */
	@Test
	public void categoryBarAndLanguagePop() throws Exception {
		Category.told.clear();
		Activity screen = AppRun.start(Category.class, new Intent());
		assertTrue(AppRun.waitFor(() -> texts(screen).contains("商务")));
		assertEquals("init " + screen.getString(R.string.all_category), Category.told.get(0));
		AppRun.clickText(screen, "商务");
		assertEquals("category 2", Category.told.get(1));
		AppRun.clickText(screen, "language");
		View pop = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		assertTrue(AppRun.waitFor(() -> AppRun.texts(pop).contains("日语")));
		find(pop, "日语").performClick();
		assertEquals("language 3", Category.told.get(2));
	}

	private static View find(View v, String text) {
		if (v instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) v).getText())) {
			return v;
		}
		for (int i = 0; v instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) v).getChildCount(); i++) {
			View f = find(((android.view.ViewGroup) v).getChildAt(i), text);
			if (f != null) {
				return f;
			}
		}
		return null;
	}
}
