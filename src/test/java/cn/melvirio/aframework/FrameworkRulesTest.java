package cn.melvirio.aframework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.melvirio.aframework.listener.VolleyDatasListener;
import cn.melvirio.aframework.listener.VolleyErrorListener;
import cn.melvirio.aframework.listener.VolleySuccessListener;
import cn.melvirio.aframework.utils.SpUtils;
import cn.melvirio.ggft.R;
import cn.melvirio.ggft.activity.LoginActivity;
import cn.melvirio.ggft.bean.MainMenu;
import cn.melvirio.ggft.bean.UserTag;
import cn.melvirio.ggft.language.MultiLanguageUtil;
import cn.melvirio.ggft.net.API;
import cn.melvirio.ggft.tch.AppRun;
import cn.melvirio.ggft.tch.MainActivity;
import cn.melvirio.ggft.tch.ui.first.activity.StudyPlanActivity;
import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

/** The rules the start and account jobs rest on: the response envelope, a null URL, the login gate, the language. */
@RunWith(RobolectricTestRunner.class)
public class FrameworkRulesTest {

	@Before
	public void server() {
		AppRun.server();
	}

	/** Code 200 reaches onSuccessResponse / onDatasResponse (data parsed) and toasts msg when asked; another code only toasts. */
	@Test
	public void theEnvelopeCodeDecidesBetweenSuccessAndFailure() {
		final List<String> seen = new ArrayList<>();
		ZmVolley.request(new ZmStringRequest("http://app.example/haowaijiao/app/hwjSysMemberTagsRes/getAllTags", API.getParams(),
				new VolleyDatasListener<UserTag>(null, "tags", UserTag.class) {
					@Override
					public void onDatasResponse(List<UserTag> datas) {
						seen.add(datas.get(0).name);
					}
				}, new VolleyErrorListener(null, "tags")));
		ZmVolley.request(new ZmStringRequest("http://app.example/haowaijiao/app/appCommon/feedBack", API.getParams("memberId", "no-such"),
				new VolleySuccessListener(null, "feedback", 3) {
					@Override
					public void onSuccessResponse(String response) {
						seen.add("feedback accepted");
					}
				}, new VolleyErrorListener(null, "feedback", "网络错误")));
		assertTrue(AppRun.waitFor(() -> seen.size() == 1 && ShadowToast.shownToastCount() == 1));
		assertEquals(Arrays.asList("耐心"), seen);
		assertTrue(!"网络错误".equals(ShadowToast.getTextOfLatestToast()));
	}

	/** A request with no URL fails into its error listener: tab 1's menu then shows its four fixed entries. */
	@Test
	public void aNullUrlGoesToTheErrorListenerSoTheHomeMenuUsesItsFallback() throws Exception {
		Activity main = AppRun.main();
		GridView menu = (GridView) AppRun.shown(main.getWindow().getDecorView(), R.id.gv_menu);
		assertEquals(4, menu.getAdapter().getCount());
		List<String> names = new ArrayList<>();
		for (int i = 0; i < 4; i++) {
			names.add(((MainMenu) menu.getAdapter().getItem(i)).name);
		}
		assertEquals(Arrays.asList(main.getString(R.string.certification_center_title), main.getString(R.string.lesson_manage_title),
				main.getString(R.string.studentSource_title), main.getString(R.string.my_lesson_schedule)), names);
	}

	/** A gated tap while logged out opens the login screen and nothing else; once logged in the same tap opens its screen. */
	@Test
	public void aGatedTapWhileLoggedOutOpensTheLoginScreen() throws Exception {
		Activity main = AppRun.main();
		GridView tools = (GridView) AppRun.shown(main.getWindow().getDecorView(), R.id.gv_tool);
		tools.performItemClick(tools.getChildAt(1), 1, 1);
		AppRun.settle();
		Intent gate = org.robolectric.Shadows.shadowOf(main).peekNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), gate.getComponent().getClassName());
		AppRun.login(main);
		assertNull(org.robolectric.Shadows.shadowOf(main).getNextStartedActivity());
		tools.performItemClick(tools.getChildAt(1), 1, 1);
		assertEquals(StudyPlanActivity.class.getName(), org.robolectric.Shadows.shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	/** The chosen language is kept apart from the account data: it survives a logout's wipe and shows in screens started later. */
	@Test
	public void theLanguageChoiceOutlivesLogoutAndShowsInNewScreens() throws Exception {
		Activity main = AppRun.main();
		assertTrue(AppRun.texts(main.getWindow().getDecorView()).contains(main.getString(R.string.main_tab1)));
		MultiLanguageUtil.getInstance().updateLanguage(1);
		SpUtils.clearData(main);
		assertEquals(1, MultiLanguageUtil.getInstance().getLanguageType());
		Activity again = AppRun.start(MainActivity.class, new Intent());
		assertTrue(AppRun.texts(again.getWindow().getDecorView()).contains("Home"));
	}
}
