/*
 * Robolectric tests that log in and out through the app's screens. A shared helper opens tab 4 of
 * the main screen while logged out and taps the profile header to reach the login screen. One test
 * logs in, waits for the logged-in name on the main screen, then logs out from the settings
 * screen. The other checks the empty-phone toast and the server's wrong-password message.
 */
package cn.melvirio.ggft.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.melvirio.ggft.R;
import cn.melvirio.ggft.net.API;
import cn.melvirio.ggft.tch.AppRun;

/** A1 log in with phone and password from a login-gated tap; A17 log out from the system settings. */
@RunWith(RobolectricTestRunner.class)
public class LoginLogoutTest {

	@Before
	public void server() {
		AppRun.server();
	}

	/** Opens tab 4 of the main screen and taps the profile header, which asks for a login while logged out. */
	private static Activity[] loginScreenFromMineTab() throws Exception {
		Activity main = AppRun.main();
		AppRun.click(main, R.id.btn_main_tab4);
		AppRun.click(main, R.id.ll_user_info);
		// AppRun.next gives the activity that the header tap started.
		Activity login = AppRun.next(main);
		assertTrue(login instanceof LoginActivity);
		// Both screens are returned so a caller can go back from the login screen to the main one.
		return new Activity[]{main, login};
	}

	@Test
	public void logInFromTheMineTabThenLogOut() throws Exception {
		Activity[] screens = loginScreenFromMineTab();
		Activity main = screens[0], login = screens[1];
		AppRun.type(login, R.id.et_login_phone, "13800000000");
		AppRun.type(login, R.id.et_login_pwd, "123456");
		AppRun.click(login, R.id.tv_login_ok);
		// The login answer arrives asynchronously, so the test waits for the screen to finish
		// rather than checking at once.
		assertTrue(AppRun.waitFor(login::isFinishing));
		assertTrue(API.isLogin());
		AppRun.back(login, main);
		// Coming back to the main screen, the profile header should show the logged-in account's
		// name.
		assertTrue(AppRun.waitFor(() -> AppRun.texts(main.getWindow().getDecorView()).contains("李老师")));

		AppRun.click(main, R.id.iv_sys_set);
		Activity settings = AppRun.next(main);
		AppRun.clickText(settings, settings.getString(R.string.logout_button));
		assertTrue(AppRun.waitFor(settings::isFinishing));
		assertTrue(!API.isLogin());
	}

	@Test
	public void aWrongPasswordShowsTheServersAnswerAndAnEmptyPhoneAsksForIt() throws Exception {
		Activity login = loginScreenFromMineTab()[1];
		// Both fields are still empty here, and the expected toast is the username hint.
		AppRun.click(login, R.id.tv_login_ok);
		assertEquals(login.getString(R.string.login_hint_username), ShadowToast.getTextOfLatestToast());
		AppRun.type(login, R.id.et_login_phone, "13800000000");
		AppRun.type(login, R.id.et_login_pwd, "wrong");
		AppRun.click(login, R.id.tv_login_ok);
		assertTrue(AppRun.waitFor(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast())));
		// A rejected login keeps the login screen open.
		assertTrue(!login.isFinishing());
	}
}
