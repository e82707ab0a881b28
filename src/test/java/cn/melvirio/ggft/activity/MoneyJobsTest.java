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
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import cn.melvirio.ggft.R;
import cn.melvirio.ggft.tch.AppRun;
import stub.server.BackendServer;

/** M1–M13: wallet, top-up, withdrawal, bank cards, coupons, promotion, teacher / partner application, paying with gold leaves. */
@RunWith(RobolectricTestRunner.class)
public class MoneyJobsTest {

	private static int seq;
	/** The account the test made (member id) and its phone. */
	private String id, phone;

	@Before
	public void server() {
		AppRun.server();
	}

	// ---- the jobs

	/** M1: tab 4's gold-leaf count opens the wallet: the server's balance, the bank-card count, withdrawal offered. */
	@Test
	public void theWalletShowsTheBalanceAndTheCardCount() throws Exception {
		account("123.5");
		card("1", "6222020000001234");
		Activity wallet = fromMine(R.id.ll_leaves_count);
		assertTrue(wallet instanceof UserWalletActivity);
		assertEquals(wallet.getString(R.string.gold, "123.50"), text(wallet, R.id.tv_gold_leaves_count));
		assertEquals(wallet.getString(R.string.user_wallet_bank_card_count, "1"), text(wallet, R.id.tv_bank_card));
		assertTrue(AppRun.shown(wallet.getWindow().getDecorView(), R.id.tv_withdrawal) != null);
	}

	/** M2: an amount turns into leaves by the server's rule; paying makes an order the billing stand-in leaves unpaid. */
	@Test
	public void aTopUpMakesAnOrderThatStaysUnpaid() throws Exception {
		account("200");
		Activity wallet = fromMine(R.id.ll_leaves_count);
		AppRun.click(wallet, R.id.tv_top_up);
		Activity topUp = AppRun.next(wallet);
		AppRun.click(topUp, R.id.tv_top_up);
		assertEquals(topUp.getString(R.string.top_up_leaves_error), ShadowToast.getTextOfLatestToast());
		AppRun.type(topUp, R.id.et_money, "50");
		assertEquals(topUp.getString(R.string.gold, "500"), text(topUp, R.id.tv_leaves_count));
		AppRun.click(topUp, R.id.tv_top_up);
		pay(R.id.ll_wx);
		assertTrue(AppRun.waitFor(() -> topUp.getString(R.string.pay_failed).equals(ShadowToast.getTextOfLatestToast())));
		assertFalse(topUp.isFinishing());
		JSONObject order = lastOrder();
		assertEquals("50.00", order.getString("price"));
		assertEquals("500", order.getString("goldenLeaf"));
		assertEquals("0", order.getString("paid"));
		assertEquals("200", member().getString("goldLeaf"));
	}

	/** M3: the withdrawal screen gets the leaves and money, caps the amount, picks the bank card; the app names no withdraw endpoint. */
	@Test
	public void aWithdrawalFindsTheAccountButHasNoEndpoint() throws Exception {
		account("200");
		card("2", "6222020000005678");
		Activity wallet = fromMine(R.id.ll_leaves_count);
		AppRun.click(wallet, R.id.tv_withdrawal);
		Activity w = AppRun.next(wallet);
		assertTrue(text(w, R.id.tv_can_withdrawal).contains("200") && text(w, R.id.tv_can_withdrawal).contains("20.00"));
		assertEquals(w.getString(R.string.third_account_unbind), text(w, R.id.tv_withdrawal_account));
		AppRun.click(w, R.id.tv_withdrawal);
		assertEquals(w.getString(R.string.withdrawal_leaves_toast), ShadowToast.getTextOfLatestToast());
		AppRun.click(w, R.id.tv_withdrawal_type);
		tap(ShadowDialog.getLatestDialog(), R.id.tv_withdrawal_type4);
		assertEquals(w.getString(R.string.withdrawal_leaves_type4_choose), text(w, R.id.tv_withdrawal_name));
		assertEquals("工商银行5678", text(w, R.id.tv_withdrawal_account));
		AppRun.type(w, R.id.et_money, "500");
		assertEquals("20.00", text(w, R.id.et_money));
		AppRun.click(w, R.id.tv_withdrawal);
		assertTrue(AppRun.waitFor(() -> w.getString(R.string.withdrawal_leaves_failed).equals(ShadowToast.getTextOfLatestToast())));
		assertFalse(w.isFinishing());
	}

	/** M4: the wallet's bank cards list; a withdrawal picks one of them. */
	@Test
	public void bankCardsAreListedAndOneIsPicked() throws Exception {
		account("200");
		card("1", "6222020000001111");
		card("3", "6222020000002222");
		Activity wallet = fromMine(R.id.ll_leaves_count);
		AppRun.click(wallet, R.id.ll_bank_card);
		Activity list = AppRun.next(wallet);
		assertTrue(AppRun.texts(list.getWindow().getDecorView()).containsAll(List.of("中国银行", "****  ****  ****  1111", "招商银行", "****  ****  ****  2222")));
		AppRun.click(wallet, R.id.tv_withdrawal);
		Activity w = AppRun.next(wallet);
		AppRun.click(w, R.id.tv_withdrawal_type);
		tap(ShadowDialog.getLatestDialog(), R.id.tv_withdrawal_type4);
		AppRun.click(w, R.id.tv_withdrawal_account);
		Activity pick = AppRun.next(w);
		row(pick, "招商银行").performClick();
		assertTrue(pick.isFinishing());
		AppRun.back(pick, w);
		assertEquals("招商银行2222", text(w, R.id.tv_withdrawal_account));
	}

	/** M5: the list's footer adds a card: the server keeps it and the list shows it. */
	@Test
	public void aBankCardIsAddedFromTheList() throws Exception {
		account("200");
		Activity wallet = fromMine(R.id.ll_leaves_count);
		AppRun.click(wallet, R.id.ll_bank_card);
		Activity list = AppRun.next(wallet);
		AppRun.clickText(list, list.getString(R.string.withdrawal_leaves_add_bank_card));
		Activity add = AppRun.next(list);
		AppRun.type(add, R.id.et_user_name, "钱多多");
		AppRun.type(add, R.id.et_user_idcard, "110101199001011234");
		wheel(add, R.id.tv_bank, 1);
		AppRun.type(add, R.id.et_card_no, "6222020000009999");
		AppRun.type(add, R.id.et_user_phone, phone);
		AppRun.click(add, R.id.tv_bind_card);
		assertTrue(AppRun.waitFor(add::isFinishing));
		AppRun.back(add, list);
		assertTrue(AppRun.waitFor(() -> AppRun.texts(list.getWindow().getDecorView()).contains("****  ****  ****  9999")));
		JSONObject card = ours("bankCards", "memberId");
		assertEquals("2", card.getString("bankId"));
		assertEquals("钱多多", card.getString("trueName"));
	}

	/** M6: tab 4's coupon count: used and unused tabs, a coupon's details, the rules. */
	@Test
	public void couponsTheirDetailsAndTheRules() throws Exception {
		account("200");
		coupon("已用的券", "1");
		coupon("没用的券", "0");
		UserCouponListActivity coupons = (UserCouponListActivity) fromMine(R.id.ll_coupon_count);
		assertTrue(AppRun.waitFor(() -> AppRun.texts(coupons.listFragment.get(0).getView()).contains("已用的券")));
		assertFalse(AppRun.texts(coupons.listFragment.get(0).getView()).contains("没用的券"));
		assertTrue(AppRun.texts(coupons.listFragment.get(1).getView()).contains("没用的券"));
		AppRun.shown(row(coupons, "已用的券"), R.id.tv_coupon_details).performClick();
		Activity details = AppRun.next(coupons);
		assertTrue(AppRun.texts(details.getWindow().getDecorView()).contains("已用的券"));
		assertTrue(web(details, R.id.mWebView).contains("已用的券 的说明"));
		AppRun.click(coupons, R.id.af_titlebar_menu);
		Activity rules = AppRun.next(coupons);
		assertTrue(AppRun.texts(rules.getWindow().getDecorView()).contains(rules.getString(R.string.user_coupon_rules_info)));
		assertTrue(web(rules, R.id.mWebView).contains("优惠券使用规则"));
	}

	/** M7: the promotion pages, then applying as a city agent: region, person, ID photos; the deposit order stays unpaid. */
	@Test
	public void applyingAsACityPromoterLeavesTheDepositUnpaid() throws Exception {
		account("200");
		login();
		Activity intro = AppRun.start(PromoteActivity.class, new Intent());
		assertTrue(web(intro, R.id.mWebView1).contains("推广说明") && web(intro, R.id.mWebView2).contains("推广规则"));
		AppRun.click(intro, R.id.tv_apply_promote);
		Activity apply = AppRun.next(intro);
		assertEquals(apply.getString(R.string.apply_promote_button_vip, "99.0"), text(apply, R.id.tv_apply_promote));
		promoteType(apply, "城市代理推广");
		assertEquals(apply.getString(R.string.apply_promote_button_area, "2000.0"), text(apply, R.id.tv_apply_promote));
		wheel(apply, R.id.tv_promote_country, 0);
		wheel(apply, R.id.tv_promote_province, 1);
		wheel(apply, R.id.tv_promote_city, 0);
		AppRun.type(apply, R.id.et_promote_name, "钱多多");
		wheel(apply, R.id.tv_promote_countrys, 0);
		wheel(apply, R.id.tv_promote_sex, 1);
		AppRun.type(apply, R.id.et_promote_phone, phone);
		AppRun.type(apply, R.id.et_promote_idcard, "110101199001011234");
		picture(apply, R.id.iv_promote_idcard1);
		picture(apply, R.id.iv_promote_idcard2);
		AppRun.click(apply, R.id.tv_apply_promote);
		pay(R.id.ll_ali);
		assertTrue(AppRun.waitFor(() -> apply.getString(R.string.pay_failed).equals(ShadowToast.getTextOfLatestToast())));
		assertFalse(apply.isFinishing());
		JSONObject spread = ours("spreads", "memberId");
		assertEquals("3", spread.getString("spreadId"));
		assertEquals("2", spread.getString("provinceId"));
		assertEquals("2", spread.getString("cityId"));
		assertEquals("2000", lastOrder().getString("price"));
		assertEquals("0", member().getString("spreadState"));
	}

	/** M8: my promotion: level, invite code, earnings and their records; upgrading asks a price the billing leaves unpaid. */
	@Test
	public void myPromotionShowsTheLevelAndEarningsAndUpgrades() throws Exception {
		account("200");
		member().put("spreadState", "1");
		add("spreads", row("memberId", id, "spreadId", "3"));
		add("spreadMoney", row("memberId", id, "money", "12.5"));
		add("spreadMoney", row("memberId", id, "money", "30"));
		login();
		Activity mine = AppRun.start(UserPromoteActivity.class, new Intent());
		assertEquals("城市代理推广", text(mine, R.id.tv_user_promote_level));
		assertEquals(member().getString("inviteCode"), text(mine, R.id.tv_user_promote_code));
		assertEquals("42.5", text(mine, R.id.tv_user_promote_money));
		assertTrue(AppRun.texts(mine.getWindow().getDecorView()).containsAll(List.of("+12.5", "+30")));
		AppRun.clickText(mine, mine.getString(R.string.user_promote_menu));
		Activity up = AppRun.next(mine);
		assertEquals("城市代理推广", text(up, R.id.tv_promote_type));
		assertNull(AppRun.shown(up.getWindow().getDecorView(), R.id.ll_promote_user));
		promoteType(up, "省级代理推广");
		wheel(up, R.id.tv_promote_country, 0);
		wheel(up, R.id.tv_promote_province, 0);
		AppRun.click(up, R.id.tv_apply_promote);
		pay(R.id.ll_wx);
		assertTrue(AppRun.waitFor(() -> up.getString(R.string.pay_failed).equals(ShadowToast.getTextOfLatestToast())));
		JSONObject order = lastOrder();
		assertEquals("3000", order.getString("price"));
		assertEquals("4", order.getString("upgradeTo"));
	}

	/** M9: tab 1's certification centre opens the partner application; its deposit is asked and stays unpaid. */
	@Test
	public void applyingAsAPartnerAsksADepositThatStaysUnpaid() throws Exception {
		account("200");
		Activity apply = certification(R.id.iv_language);
		assertTrue(apply instanceof ApplyTeacherActivity);
		AppRun.click(apply, R.id.tv_apply_teacher);
		assertEquals(apply.getString(R.string.apply_teacher_name_tosat), ShadowToast.getTextOfLatestToast());
		fill(apply, 2);
		AppRun.click(apply, R.id.tv_apply_teacher);
		assertTrue(AppRun.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.af_hint_confirm) != null));
		tap(ShadowDialog.getLatestDialog(), R.id.af_hint_confirm);
		pay(R.id.ll_wx);
		assertTrue(AppRun.waitFor(() -> apply.getString(R.string.pay_failed).equals(ShadowToast.getTextOfLatestToast())));
		assertFalse(apply.isFinishing());
		assertEquals(0, member().getIntValue("partnerApply"));
		assertEquals("100", lastOrder().getString("price"));
		JSONObject a = ours("applies", "memberId");
		assertEquals("打篮球", a.getString("interests"));
	}

	/** M9, M10: a teacher application has no deposit: it is sent, and the status screen shows it under review. */
	@Test
	public void aTeacherApplicationNeedsNoDepositAndShowsItUnderReview() throws Exception {
		account("200");
		Activity apply = certification(R.id.iv_teacher);
		fill(apply, 1);
		AppRun.click(apply, R.id.tv_apply_teacher);
		assertTrue(AppRun.waitFor(apply::isFinishing));
		Activity state = AppRun.next(apply);
		assertTrue(AppRun.texts(state.getWindow().getDecorView()).contains(state.getString(R.string.apply_teacher_state_state1)));
		assertEquals(0, member().getIntValue("teacherApply"));
	}

	/** M10: the seeded teacher, approved: the certification centre shows the approved status. */
	@Test
	public void anApprovedApplicationShowsItsStatus() throws Exception {
		phone = "13800000000";
		Activity state = certification(R.id.iv_teacher);
		assertTrue(state instanceof ApplyTeacherStateActivity);
		assertTrue(AppRun.texts(state.getWindow().getDecorView()).contains(state.getString(R.string.apply_teacher_state_state2)));
	}

	/** M11: the approved teacher's profile as the server holds it; a photo opens the picture viewer. */
	@Test
	public void theApprovedProfileShowsTheApplication() throws Exception {
		phone = "13800000000";
		login();
		Activity profile = AppRun.start(ApplyTeacherSuccessActivity.class, new Intent().putExtra("type", 1));
		assertTrue(AppRun.texts(profile.getWindow().getDecorView()).containsAll(List.of("李华", "中国", "汉语", "英语", "女", "北京大学", "英语语言文学")));
		AppRun.click(profile, R.id.iv_teacher_idcard2);
		Intent viewer = shadowOf(profile).getNextStartedActivity();
		assertEquals(1, viewer.getIntExtra("page", -1));
		assertEquals("https://api.example/images/card2.png", viewer.getStringArrayListExtra("images").get(1));
	}

	/** M12: a course paid with gold leaves lowers the balance on the server; a dearer one than the balance opens top-up. */
	@Test
	public void payingWithGoldLeavesOrToppingUpWhenTooFew() throws Exception {
		account("40");
		login();
		Activity lesson = AppRun.start(LessonDetailsActivity.class, new Intent().putExtra("type", 1).putExtra("id", "1"));
		AppRun.click(lesson, R.id.tv_buy_lesson);
		Dialog d = ShadowDialog.getLatestDialog();
		assertEquals(lesson.getString(R.string.dialog_buy_pay), ((TextView) d.findViewById(R.id.tv_pay_confirm)).getText().toString());
		tap(d, R.id.tv_pay_confirm);
		assertTrue(AppRun.waitFor(() -> "10".equals(member().getString("goldLeaf"))));
		Activity dear = AppRun.start(LessonDetailsActivity.class, new Intent().putExtra("type", 1).putExtra("id", "2"));
		AppRun.click(dear, R.id.tv_buy_lesson);
		Dialog d2 = ShadowDialog.getLatestDialog();
		assertEquals(dear.getString(R.string.dialog_buy_top_up), ((TextView) d2.findViewById(R.id.tv_pay_confirm)).getText().toString());
		tap(d2, R.id.tv_pay_confirm);
		assertTrue(AppRun.next(dear) instanceof TopUpLeavesActivity);
		assertEquals("10", member().getString("goldLeaf"));
	}

	/** M13: the invitation centre (no caller in the tree) shows its title. */
	@Test
	public void theInvitationCentreShowsItsTitle() {
		Activity centre = AppRun.start(InvitationCenterActivity.class, new Intent());
		assertTrue(AppRun.texts(centre.getWindow().getDecorView()).contains(centre.getString(R.string.invitation_center_title)));
	}

	// ---- rules and error paths

	/** M5: each field is asked for in turn: name, ID number (18 long), bank, card number (16 at least), phone. */
	@Test
	public void aBankCardNeedsEachFieldInTurn() throws Exception {
		account("200");
		login();
		Activity add = AppRun.start(AddBankCardActivity.class, new Intent());
		bind(add, R.string.add_bank_card_name_toast);
		AppRun.type(add, R.id.et_user_name, "钱多多");
		bind(add, R.string.add_bank_card_idcard_toast);
		AppRun.type(add, R.id.et_user_idcard, "1101011990");
		bind(add, R.string.add_bank_card_idcard_error);
		AppRun.type(add, R.id.et_user_idcard, "110101199001011234");
		bind(add, R.string.add_bank_card_bank_toast);
		wheel(add, R.id.tv_bank, 0);
		bind(add, R.string.add_bank_card_no_toast);
		AppRun.type(add, R.id.et_card_no, "622202");
		bind(add, R.string.add_bank_card_no_error);
		AppRun.type(add, R.id.et_card_no, "6222020000001234");
		bind(add, R.string.add_bank_card_phone_toast);
		assertFalse(add.isFinishing());
	}

	/** M7: the VIP type tops up its price, with its leaves by the server's rule (an order left unpaid); an area type first asks for its country. */
	@Test
	public void theVipTypeTopsUpItsPriceAndAnAreaAsksForItsCountry() throws Exception {
		account("200");
		login();
		Activity apply = AppRun.start(ApplyPromoteActivity.class, new Intent());
		AppRun.click(apply, R.id.tv_apply_promote);
		Activity topUp = AppRun.next(apply);
		assertEquals("99.00", text(topUp, R.id.et_money));
		assertTrue(AppRun.waitFor(() -> topUp.getString(R.string.gold, "990").equals(text(topUp, R.id.tv_leaves_count))));
		AppRun.click(topUp, R.id.tv_top_up);
		pay(R.id.ll_wx);
		assertTrue(AppRun.waitFor(() -> topUp.getString(R.string.pay_failed).equals(ShadowToast.getTextOfLatestToast())));
		assertEquals("99.00", lastOrder().getString("price"));
		assertEquals("990", lastOrder().getString("goldenLeaf"));
		promoteType(apply, "校园代理推广");
		AppRun.click(apply, R.id.tv_apply_promote);
		assertEquals(apply.getString(R.string.apply_promote_country_toast), ShadowToast.getTextOfLatestToast());
	}

	// ---- helpers

	/** A new account on the backend stand-in (the seeded teacher's copy with its own id, phone and balance, nothing applied for). */
	private void account(String goldLeaf) {
		List<JSONObject> members = BackendServer.db().t("members");
		synchronized (BackendServer.db()) {
			do {
				seq++;
				id = String.valueOf(16000 + seq);
			} while (members.stream().anyMatch(m -> id.equals(m.getString("id"))));
			phone = "13916" + String.format("%06d", seq);
			JSONObject m = JSON.parseObject(members.get(0).toJSONString());
			m.putAll(row("id", id, "telephone", phone, "nickName", "钱包" + seq, "goldLeaf", goldLeaf, "inviteCode", "M" + id, "spreadState", "-1"));
			m.put("teacherApply", -1);
			m.put("partnerApply", -1);
			members.add(m);
		}
	}

	private JSONObject member() {
		return ours("members", "id");
	}

	/** The first row of the table whose key is this test's member. */
	private JSONObject ours(String table, String key) {
		return BackendServer.db().t(table).stream().filter(o -> id.equals(o.getString(key))).findFirst().get();
	}

	private static JSONObject row(String... kv) {
		JSONObject o = new JSONObject();
		for (int i = 0; i < kv.length; i += 2) {
			o.put(kv[i], kv[i + 1]);
		}
		o.put("createDate", System.currentTimeMillis() + o.size());
		return o;
	}

	private static void add(String table, JSONObject row) {
		synchronized (BackendServer.db()) {
			BackendServer.db().t(table).add(row);
		}
	}

	private void card(String bankId, String cardNo) {
		add("bankCards", row("id", id + cardNo, "memberId", id, "bankId", bankId, "cardNo", cardNo));
	}

	private void coupon(String name, String used) {
		add("coupons", row("couponId", id + used, "memberId", id, "name", name, "used", used, "remarks", "<p>" + name + " 的说明</p>"));
	}

	private JSONObject lastOrder() {
		List<JSONObject> orders = BackendServer.db().t("payOrders");
		for (int i = orders.size() - 1; i >= 0; i--) {
			if (id.equals(orders.get(i).getString("memberId"))) {
				return orders.get(i);
			}
		}
		throw new AssertionError("no order");
	}

	/** Logs in on the main screen's tab 4 (the header asks for it) and answers the main screen. */
	private Activity login() throws Exception {
		Activity main = AppRun.main();
		AppRun.click(main, R.id.btn_main_tab4);
		AppRun.click(main, R.id.ll_user_info);
		AppRun.login(main, phone);
		return main;
	}

	/** Tab 4 after the login: the screen a tap on this header view opens. */
	private Activity fromMine(int id) throws Exception {
		Activity main = login();
		AppRun.click(main, id);
		return AppRun.next(main);
	}

	/** Tab 1's menu, the certification centre, then a tap on the teacher or partner picture: the screen it opens. */
	private Activity certification(int which) throws Exception {
		Activity main = login();
		AppRun.click(main, R.id.btn_main_tab1);
		GridView menu = (GridView) AppRun.shown(main.getWindow().getDecorView(), R.id.gv_menu);
		menu.performItemClick(menu.getChildAt(0), 0, 0);
		AppRun.settle();
		Activity centre = AppRun.next(main);
		AppRun.click(centre, which);
		return AppRun.next(centre);
	}

	/** Fills the teacher (1) or partner (2) application: wheels, texts, three photos and a recorded video. */
	private void fill(Activity apply, int type) throws Exception {
		AppRun.type(apply, R.id.et_teacher_name, "Anna Lee");
		wheel(apply, R.id.tv_teacher_country, 1);
		wheel(apply, R.id.tv_teacher_mother_tongue, 0);
		if (type == 1) {
			wheel(apply, R.id.tv_teacher_language, 1);
		} else {
			AppRun.type(apply, R.id.et_teacher_interest, "打篮球");
		}
		wheel(apply, R.id.tv_teacher_sex, 1);
		wheel(apply, R.id.tv_teacher_school, 1);
		AppRun.type(apply, R.id.et_teacher_major, "Linguistics");
		AppRun.type(apply, R.id.et_teacher_intro, "Five years of teaching.");
		picture(apply, R.id.iv_teacher_idcard1);
		picture(apply, R.id.iv_teacher_idcard2);
		picture(apply, R.id.iv_teacher_certificate);
		// The device's camera recorder is not here: its answer (a recorded file) is handed back as the recorder would.
		AppRun.click(apply, R.id.iv_teacher_video);
		tap(ShadowDialog.getLatestDialog(), R.id.tv_video_record);
		Intent recorder = shadowOf(apply).getNextStartedActivity();
		File video = new File(apply.getCacheDir(), "intro.mp4");
		try (FileOutputStream out = new FileOutputStream(video)) {
			out.write(new byte[] { 0, 0, 0, 24, 'f', 't', 'y', 'p' });
		}
		shadowOf(apply).receiveResult(recorder, Activity.RESULT_OK, new Intent().putExtra("video_path", video.getPath()).putExtra("video_path_img", ""));
		AppRun.settle();
	}

	private static void bind(Activity add, int toast) {
		AppRun.click(add, R.id.tv_bind_card);
		assertEquals(add.getString(toast), ShadowToast.getTextOfLatestToast());
	}

	/** Taps the view, picks the wheel's position in the dialog it opens and confirms. */
	private static void wheel(Activity a, int view, int position) {
		AppRun.click(a, view);
		Dialog d = ShadowDialog.getLatestDialog();
		((NumberPicker) d.findViewById(R.id.np_wheel)).setValue(position);
		tap(d, R.id.tv_confirm);
	}

	/** Taps the picture, chooses the album in the upload dialog and hands back a picture as the gallery would. */
	private static void picture(Activity a, int view) throws Exception {
		AppRun.click(a, view);
		tap(ShadowDialog.getLatestDialog(), R.id.af_upload_album);
		Intent gallery = shadowOf(a).getNextStartedActivity();
		File f = new File(a.getCacheDir(), "photo" + view + ".png");
		try (FileOutputStream out = new FileOutputStream(f)) {
			Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		shadowOf(a).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(f)));
		AppRun.settle();
	}

	/** Taps the promotion type of this name in the type dialog. */
	private static void promoteType(Activity apply, String name) {
		AppRun.click(apply, R.id.tv_promote_type);
		View item = AppRun.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), name);
		item.performClick();
		AppRun.settle();
	}

	/** In the pay-type dialog: WeChat or Alipay, then confirm. */
	private static void pay(int way) {
		Dialog d = ShadowDialog.getLatestDialog();
		tap(d, way);
		tap(d, R.id.tv_confirm);
	}

	private static void tap(Dialog d, int id) {
		d.findViewById(id).performClick();
		AppRun.settle();
	}

	private static String text(Activity a, int id) {
		return ((TextView) AppRun.shown(a.getWindow().getDecorView(), id)).getText().toString();
	}

	private static String web(Activity a, int id) {
		return shadowOf((WebView) a.findViewById(id)).getLastLoadDataWithBaseURL().data;
	}

	/** The list row (a RecyclerView's child) that shows this text. */
	private static View row(Activity a, String text) {
		View v = AppRun.withText(a.getWindow().getDecorView(), text);
		while (!(v.getParent() instanceof android.support.v7.widget.RecyclerView)) {
			v = (View) v.getParent();
		}
		return v;
	}

}
