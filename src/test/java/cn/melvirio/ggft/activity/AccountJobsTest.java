/*
 * Drives the account and settings screens under Robolectric and checks both what the screens show
 * and what BackendServer.db() holds afterwards. Each test first calls AppRun.server(). Most tests
 * start from mine(), which opens the fourth tab and logs in. From there they walk forward with
 * AppRun.next, which hands back the screen the previous one started. Server replies arrive later,
 * so effects are awaited with AppRun.waitFor inside assertTrue. Robolectric records started
 * activities rather than launching them, so some tests start the recorded intent themselves.
 */
package cn.melvirio.ggft.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;

import cn.melvirio.ggft.R;
import cn.melvirio.ggft.net.API;
import cn.melvirio.ggft.tch.AppRun;
import cn.melvirio.ggft.tch.MainActivity;
import cn.melvirio.ggft.tch.ui.fourth.activity.MyInfoActivity;
import stub.server.BackendServer;

/** A2-A16, A18-A21: the account and settings jobs, from the main screen's tabs as a teacher reaches them. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class AccountJobsTest {

	@Before
	public void server() {
		AppRun.server();
	}

	/** The main screen on the mine tab, logged in as the seeded teacher. */
	private static Activity mine() throws Exception {
		// The settings icon is tapped before login; login() then finishes the sign-in so the tab
		// shows the seeded account.
		Activity main = AppRun.main();
		AppRun.click(main, R.id.btn_main_tab4);
		AppRun.click(main, R.id.iv_sys_set);
		AppRun.login(main);
		// Waits until the header shows the seeded teacher's display name, so the profile request
		// has been answered before the caller goes on.
		AppRun.waitFor(() -> AppRun.texts(main.getWindow().getDecorView()).contains("李老师"));
		return main;
	}

	private static JSONObject member(String phone) {
		// Returns null when no member row has that phone. This lets a test look up an account it
		// has only just registered.
		return BackendServer.db().t("members").stream().filter(m -> phone.equals(m.getString("telephone"))).findFirst().orElse(null);
	}

	private static JSONObject teacher() {
		// The seeded teacher is the member with id "1". get() throws when that row is missing, so
		// tests fail early on broken seed data.
		return BackendServer.db().t("members").stream().filter(m -> "1".equals(m.getString("id"))).findFirst().get();
	}

	/** The page the screen's WebView loaded, once it has loaded one. */
	private static String webPage(Activity web) {
		// The WebView is searched for, rather than looked up by id, starting at the activity's
		// content root.
		WebView view = find(web.findViewById(android.R.id.content));
		// The screen fills its WebView through loadDataWithBaseURL. The test waits until the
		// shadow has seen such a call, then returns the HTML string passed in.
		assertTrue(AppRun.waitFor(() -> shadowOf(view).getLastLoadDataWithBaseURL() != null));
		return shadowOf(view).getLastLoadDataWithBaseURL().data;
	}

	private static WebView find(View v) {
		// A depth-first search in child order: the first WebView found is returned, and null means
		// the tree has none.
		if (v instanceof WebView) {
			return (WebView) v;
		}
		for (int i = 0; v instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) v).getChildCount(); i++) {
			WebView found = find(((android.view.ViewGroup) v).getChildAt(i));
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** A2-A4: QQ and WeChat sign-in report the platform unavailable, so no phone binding or password screen follows. */
	@Test
	public void qqAndWechatLoginReportTheStandInsAnswer() throws Exception {
		Activity main = AppRun.main();
		AppRun.click(main, R.id.btn_main_tab4);
		AppRun.click(main, R.id.ll_user_info);
		Activity login = AppRun.next(main);
		for (int id : new int[]{R.id.iv_login_qq, R.id.iv_login_wx}) {
			// Resetting before each tap makes the assertion read the toast from that tap, not the
			// one from the previous loop pass.
			ShadowToast.reset();
			AppRun.click(login, id);
			assertEquals(login.getString(R.string.third_login_failed), ShadowToast.getTextOfLatestToast());
			// Neither sign-in path may start any screen, such as phone binding or password entry.
			assertNull(shadowOf(login).getNextStartedActivity());
		}
		assertFalse(API.isLogin());
	}

	/** A5: register with a phone, the SMS code the server sent and a password; the account exists and logs in. */
	@Test
	public void registerWithPhoneAndSmsCode() throws Exception {
		Activity reg = AppRun.start(RegisterActivity.class, new Intent());
		// Tapping OK before requesting a code must only toast a prompt to get the code first.
		AppRun.click(reg, R.id.tv_register_ok);
		assertEquals(reg.getString(R.string.get_code_first), ShadowToast.getTextOfLatestToast());
		AppRun.type(reg, R.id.et_register_phone, "13911110005");
		AppRun.click(reg, R.id.tv_register_code);
		// The code is read back from the server's store once the request has landed there, then
		// typed in as a user would.
		assertTrue(AppRun.waitFor(() -> BackendServer.db().smsCode("13911110005") != null));
		AppRun.type(reg, R.id.et_register_code, BackendServer.db().smsCode("13911110005"));
		AppRun.type(reg, R.id.et_register_pwd1, "abc123");
		AppRun.click(reg, R.id.tv_register_ok);
		assertTrue(AppRun.waitFor(reg::isFinishing));
		// The server keeps the password as typed, so the stored value can be compared directly.
		assertEquals("abc123", member("13911110005").getString("passWord"));
		// The register screen returns the phone in its result, so the caller can prefill its phone
		// field.
		assertEquals("13911110005", shadowOf(reg).getResultIntent().getStringExtra("phone"));
	}

	/** A6: the server pages by type, about us (type 17) and a banner's own content (type 18). */
	@Test
	public void webViewShowsTheServerPageOfEachType() throws Exception {
		// Ordinary types are only checked for a non-empty page.
		for (int type : new int[]{1, 5, 12, 16}) {
			assertTrue(webPage(AppRun.start(WebViewActivity.class, new Intent().putExtra("type", type))).length() > 0);
		}
		Activity about = AppRun.start(WebViewActivity.class, new Intent().putExtra("type", 17));
		assertTrue(webPage(about).endsWith("好外教 版权所有Copyright Hao Wai Jiao. All rights reserved."));
		// Type 18 shows the HTML passed in the content extra, which must appear at the end of the
		// page.
		Activity banner = AppRun.start(WebViewActivity.class, new Intent().putExtra("type", 18).putExtra("content", "<p>活动</p>"));
		assertTrue(webPage(banner).endsWith("<p>活动</p>"));
	}

	/** A7: reset a password with the SMS code from the login screen; the login screen then logs in with it. */
	@Test
	public void resetThePasswordWithAnSmsCode() throws Exception {
		// The clone carries every field of the teacher row. A fresh id and phone keep it apart
		// from the seeded account, and the password is set so a change can be seen.
		JSONObject m = (JSONObject) teacher().clone();
		m.put("id", "a7");
		m.put("telephone", "13911110007");
		m.put("passWord", "old000");
		BackendServer.db().t("members").add(m);
		Activity login = AppRun.start(LoginActivity.class, new Intent());
		AppRun.click(login, R.id.tv_login_find_pwd);
		Activity forget = AppRun.next(login);
		AppRun.type(forget, R.id.et_register_phone, "13911110007");
		AppRun.click(forget, R.id.tv_register_code);
		assertTrue(AppRun.waitFor(() -> BackendServer.db().smsCode("13911110007") != null));
		AppRun.type(forget, R.id.et_register_code, BackendServer.db().smsCode("13911110007"));
		AppRun.type(forget, R.id.et_register_pwd1, "new111");
		// The two password fields differ on purpose. OK must then refuse with the mismatch toast
		// and send nothing.
		AppRun.type(forget, R.id.et_register_pwd2, "new222");
		AppRun.click(forget, R.id.tv_register_ok);
		assertEquals(forget.getString(R.string.input_password_error), ShadowToast.getTextOfLatestToast());
		AppRun.type(forget, R.id.et_register_pwd2, "new111");
		AppRun.click(forget, R.id.tv_register_ok);
		assertTrue(AppRun.waitFor(forget::isFinishing));
		// Reads the password from the same object that was added to the members table.
		assertEquals("new111", m.getString("passWord"));
		AppRun.back(forget, login);
		// After returning, the login screen must have the reset phone filled in.
		assertEquals("13911110007", ((TextView) login.findViewById(R.id.et_login_phone)).getText().toString());
	}

	/** A8: change the bound phone: the old phone's code, then the new phone with its code; the setting screen shows it. */
	@Test
	public void changeTheBoundPhoneInTwoSteps() throws Exception {
		Activity main = mine();
		AppRun.click(main, R.id.ll_user_info);
		Activity setting = AppRun.next(main);
		AppRun.click(setting, R.id.tv_update_phone);
		Activity update = AppRun.next(setting);
		try {
			AppRun.click(update, R.id.tv_code_old);
			// Step one verifies a code sent to the seeded teacher's current phone.
			assertTrue(AppRun.waitFor(() -> BackendServer.db().smsCode("13800000000") != null));
			AppRun.type(update, R.id.et_code_old, BackendServer.db().smsCode("13800000000"));
			AppRun.click(update, R.id.tv_update_phone);
			// The second step's panel appears only after the old phone's code is accepted.
			assertTrue(AppRun.shown(update.getWindow().getDecorView(), R.id.ll_step2) != null);
			AppRun.type(update, R.id.et_phone_new, "13911110008");
			AppRun.click(update, R.id.tv_code_new);
			assertTrue(AppRun.waitFor(() -> BackendServer.db().smsCode("13911110008") != null));
			AppRun.type(update, R.id.et_code_new, BackendServer.db().smsCode("13911110008"));
			AppRun.click(update, R.id.tv_update_phone);
			assertTrue(AppRun.waitFor(update::isFinishing));
			assertEquals("13911110008", teacher().getString("telephone"));
			AppRun.back(update, setting);
			// Only the last four digits are compared.
			assertTrue(((TextView) setting.findViewById(R.id.tv_update_phone)).getText().toString().endsWith("0008"));
		} finally {
			// Puts the seeded number back even when an assertion above fails.
			teacher().put("telephone", "13800000000");
		}
	}

	/** A9: change the avatar: pick from the album, crop, upload; the server keeps the new image. */
	@Test
	public void changeTheAvatarByPickingCroppingAndUploading() throws Exception {
		Activity main = mine();
		AppRun.click(main, R.id.ll_user_info);
		Activity setting = AppRun.next(main);
		// Kept to prove the upload changed the stored image, whatever the seed held.
		String before = teacher().getString("headImage");
		AppRun.click(setting, R.id.iv_user_avatar);
		// The avatar tap opens a choice dialog; its album option starts a pick for a result.
		ShadowDialog.getLatestDialog().findViewById(R.id.af_upload_album).performClick();
		Intent pick = shadowOf(setting).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// A small 40x30 PNG is written to the cache directory and returned as the picked image's
		// Uri.
		File png = new File(setting.getCacheDir(), "picked.png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		shadowOf(setting).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
		AppRun.settle();
		Activity crop = AppRun.next(setting);
		// Confirming the crop must finish the crop screen, which returns to settings and triggers
		// the upload.
		AppRun.clickText(crop, crop.getString(android.R.string.ok));
		assertTrue(crop.isFinishing());
		AppRun.back(crop, setting);
		assertTrue(AppRun.waitFor(() -> !before.equals(teacher().getString("headImage"))));
	}

	/** The teacher profile screen, reached from the mine tab's header through the user settings. */
	private static Activity myInfo() throws Exception {
		Activity main = mine();
		AppRun.click(main, R.id.ll_user_info);
		Activity setting = AppRun.next(main);
		AppRun.click(setting, R.id.tv_user_info);
		Activity info = AppRun.next(setting);
		assertTrue(info instanceof MyInfoActivity);
		// The profile is ready only once the server's data has filled this field.
		assertTrue(AppRun.waitFor(() -> ((TextView) info.findViewById(R.id.et_teacher_info_enter)).getText().length() > 0));
		return info;
	}

	/** A10: edit the teacher profile and record a voice intro; the save uploads both. */
	@Test
	public void editTheTeacherProfileWithAVoiceIntro() throws Exception {
		Activity info = myInfo();
		AppRun.clickText(info, info.getString(R.string.study_plan_finish));
		// Saving before any voice is recorded must stop at the toast asking for one.
		assertEquals(info.getString(R.string.user_info_intro_voice_toast), ShadowToast.getTextOfLatestToast());
		AppRun.type(info, R.id.et_introduction, "口语和写作都教");
		View talk = info.findViewById(R.id.tv_push_to_talk);
		// The finger is held down for three seconds of main-looper time, then lifted, as a
		// press-and-hold recording.
		talk.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 1, 1, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		talk.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 1, 1, 0));
		// The microphone writes nothing under Robolectric: put the recorded bytes where the recorder was told to.
		String path = ((cn.melvirio.ggft.widget.VoiceRecordPlayView_Small) info.findViewById(R.id.voiceRecordPlayView)).getVoiceFilePath();
		try (FileOutputStream out = new FileOutputStream(path)) {
			// These bytes begin with the AMR file header, so the saved file reads as a recording.
			out.write(new byte[]{'#', '!', 'A', 'M', 'R', '\n', 1, 2, 3});
		}
		AppRun.clickText(info, info.getString(R.string.study_plan_finish));
		assertTrue(AppRun.waitFor(info::isFinishing));
		assertEquals("口语和写作都教", teacher().getString("introText"));
		// The voice upload must leave a non-empty audio reference on the teacher row.
		assertTrue(teacher().getString("autoAudioReply").length() > 0);
	}

	/** A11: pick my tags from all tags; the server keeps them and the profile shows them. */
	@Test
	public void pickMyTags() throws Exception {
		Activity info = myInfo();
		AppRun.click(info, R.id.et_choose_type);
		Activity tags = AppRun.next(info);
		// The tag list comes from the server, so the test waits until the all-tags layout holds
		// the tag before touching it.
		assertTrue(AppRun.waitFor(() -> AppRun.texts(tags.findViewById(R.id.tagLayout2)).contains("幽默")));
		List<String> before = AppRun.texts(tags.findViewById(R.id.tagLayout1));
		// The tag is tapped only when it is not already among my tags, so the test holds whichever
		// way the seed starts.
		if (!before.contains("幽默")) {
			AppRun.clickText(tags, "幽默");
		}
		assertTrue(AppRun.texts(tags.findViewById(R.id.tagLayout1)).contains("幽默"));
		AppRun.clickText(tags, tags.getString(R.string.user_tag_menu));
		assertTrue(AppRun.waitFor(tags::isFinishing));
		// "2" is that tag's id in the seeded tag table.
		assertTrue(teacher().getJSONArray("tags").contains("2"));
		AppRun.back(tags, info);
		assertTrue(((TextView) info.findViewById(R.id.et_choose_type)).getText().toString().contains("幽默"));
	}

	/** A12: the payout accounts show which are bound; binding PayPal stores it and marks it bound. */
	@Test
	public void bindAPayoutAccount() throws Exception {
		Activity main = mine();
		AppRun.click(main, R.id.ll_leaves_count);
		Activity wallet = AppRun.next(main);
		AppRun.click(wallet, R.id.ll_third_account);
		Activity accounts = AppRun.next(wallet);
		AppRun.click(accounts, R.id.tv_bind_paypal);
		Activity bind = AppRun.next(accounts);
		AppRun.click(bind, R.id.tv_bind_account);
		// Binding with empty fields must only toast the name hint.
		assertEquals(bind.getString(R.string.third_account_name_hint), ShadowToast.getTextOfLatestToast());
		AppRun.type(bind, R.id.et_account_name, "Li Laoshi");
		AppRun.type(bind, R.id.et_account_number, "li@pay.example");
		AppRun.click(bind, R.id.tv_bind_account);
		assertTrue(AppRun.waitFor(bind::isFinishing));
		// Type "3" is the payout kind this screen stores for the bound account.
		assertTrue(BackendServer.db().t("payAccounts").stream().anyMatch(a -> "1".equals(a.getString("memberId"))
				&& "3".equals(a.getString("type")) && "li@pay.example".equals(a.getString("account"))));
		AppRun.back(bind, accounts);
		assertEquals(accounts.getString(R.string.third_account_binded), ((TextView) accounts.findViewById(R.id.tv_bind_paypal)).getText().toString());
		AppRun.click(accounts, R.id.tv_bind_paypal);
		// Once bound, the entry shows as bound and a tap starts no bind screen.
		assertNull(shadowOf(accounts).getNextStartedActivity());
	}

	/** A13-A15: the settings menu opens feedback (sent and stored) and about us (the server's copyright and logo). */
	@Test
	public void settingsMenuSendsFeedbackAndShowsAboutUs() throws Exception {
		Activity main = mine();
		AppRun.click(main, R.id.iv_sys_set);
		Activity settings = AppRun.next(main);
		AppRun.clickItem(settings, settings.getString(R.string.feed_back));
		Activity feedback = AppRun.next(settings);
		AppRun.click(feedback, R.id.tv_feed_back);
		// An empty submission is refused with a toast before any request is made.
		assertEquals(feedback.getString(R.string.feed_back_toast), ShadowToast.getTextOfLatestToast());
		AppRun.type(feedback, R.id.et_feed_back, "课表页面加载慢");
		AppRun.click(feedback, R.id.tv_feed_back);
		assertTrue(AppRun.waitFor(feedback::isFinishing));
		assertTrue(BackendServer.db().t("feedback").stream().anyMatch(f -> "课表页面加载慢".equals(f.getString("contents"))));

		AppRun.clickItem(settings, settings.getString(R.string.about_us));
		Activity about = AppRun.next(settings);
		assertTrue(about instanceof AboutUsActivity);
		// The about screen fills its text from the server, so the test waits for the reply.
		assertTrue(AppRun.waitFor(() -> "好外教 版权所有".equals(((TextView) about.findViewById(R.id.tv_content)).getText().toString())));
	}

	/** A16: switching to English restarts the main screen, which shows the English strings. */
	@Test
	public void switchTheLanguageToEnglish() throws Exception {
		Activity main = mine();
		AppRun.click(main, R.id.iv_sys_set);
		Activity settings = AppRun.next(main);
		AppRun.clickItem(settings, settings.getString(R.string.setting_language));
		Activity language = AppRun.next(settings);
		AppRun.click(language, R.id.btn_language_english);
		// The language screen restarts the main screen with CLEAR_TOP. The test launches that
		// intent itself to see the new strings.
		Intent restart = shadowOf(language).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
		assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
		Activity english = AppRun.start(MainActivity.class, restart);
		assertTrue(AppRun.texts(english.getWindow().getDecorView()).contains("Home"));
	}

	/** A18: the service centre shows the server's service page. */
	@Test
	public void serviceCentreShowsTheServicePage() throws Exception {
		Activity main = mine();
		AppRun.clickItem(main, main.getString(R.string.mine_fu_wu_zhong_xin));
		Activity centre = AppRun.next(main);
		// The centre screen forwards and finishes at once; the page shows in the screen it
		// started.
		assertTrue(centre.isFinishing());
		assertTrue(webPage(AppRun.next(centre)).length() > 0);
	}

	/** A19: the scanner's decoded text opens the user's profile or the group's details. */
	@Test
	public void scanningAQrCodeOpensTheUserOrTheGroup() throws Exception {
		Activity main = mine();
		AppRun.click(main, R.id.btn_main_tab2);
		AppRun.click(main, R.id.iv_add);
		// The add button shows a popup window, found through the application shadow's latest
		// popup.
		View pop = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		pop.findViewById(R.id.tv_add_qrcode).performClick();
		SaoYiSaoActivity scan = (SaoYiSaoActivity) AppRun.next(main);
		// The decoded JSON is passed in directly, since there is no camera. Type 1 with user_type
		// 1 must open the user's details with id 2 and type extra 0.
		scan.onQRCodeResult("{\"type\":\"1\",\"id\":\"2\",\"user_type\":\"1\"}", null);
		Intent user = shadowOf(scan).getNextStartedActivity();
		assertEquals(UserDetailsActivity.class.getName(), user.getComponent().getClassName());
		assertEquals("2", user.getStringExtra("id"));
		assertEquals(0, user.getIntExtra("type", -1));
		assertTrue(scan.isFinishing());
		SaoYiSaoActivity again = AppRun.start(SaoYiSaoActivity.class, new Intent());
		// Type 2 must open the group's details instead.
		again.onQRCodeResult("{\"type\":\"2\",\"id\":\"g1\"}", null);
		assertEquals(GroupDetailsActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
	}

	/** A20: my QR card shows my name and intro from the server. */
	@Test
	public void myQrCardShowsMyNameAndIntro() throws Exception {
		Activity main = mine();
		AppRun.click(main, R.id.iv_user_qrcode);
		Dialog card = ShadowDialog.getLatestDialog();
		assertTrue(card.isShowing());
		assertEquals("李老师", ((TextView) card.findViewById(R.id.tv_user_name)).getText().toString());
		// The intro on the card must match the server row.
		assertEquals(teacher().getString("introText"), ((TextView) card.findViewById(R.id.tv_user_intro)).getText().toString());
	}

	/** A21: the share dialog loads the share data; sharing to WeChat goes to ShareSDK (unavailable here) and closes it. */
	@Test
	public void shareTheApp() throws Exception {
		Activity main = mine();
		AppRun.clickItem(main, main.getString(R.string.mine_tui_guang_ru_zhu2));
		Dialog share = ShadowDialog.getLatestDialog();
		assertTrue(share.isShowing());
		share.findViewById(R.id.tv_share_wx).performClick();
		AppRun.settle();
		// After the share tap and settling, the dialog must be closed even though that share
		// target is not available.
		assertFalse(share.isShowing());
	}
}
