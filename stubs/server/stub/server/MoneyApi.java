/*
 * Part of the backend stand-in (see BackendServer): money and promotion — recharge rule and top-up orders (left
 * unpaid: billing is a stand-in), withdrawal ratio, banks and bank cards, coupons, teacher / partner applications
 * and their status, and the promoter programme (models, regions, applying, grade, earnings).
 */
package stub.server;

import static stub.server.BackendServer.db;
import static stub.server.BackendServer.on;
import static stub.server.AccountApi.kv;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

import stub.server.BackendServer.Fail;
import stub.server.BackendServer.Req;

final class MoneyApi {

	private MoneyApi() {
	}

	static void routes() {
		on("appCommon/getHwjRechargeRule", r -> db.t("rechargeRule"));
		on("hwjSysConsumerDetails/voucher_center", r -> {
			JSONObject m = db.member(r.need("id"));
			if (!r.s("sum").matches("\\d+(\\.\\d+)?") || Double.parseDouble(r.s("sum")) <= 0) {
				throw new Fail("充值金额错误");
			}
			return order(m, r.s("sum"), r.s("name").isEmpty() ? "充值" : r.s("name"), kv("goldenLeaf", r.s("goldenLeaf")));
		});
		on("hwjMemberAccount/getwithdrawdepositRatio", r -> db.seed.getString("withdrawRatio"));
		on("hwjSysBank/bankList", r -> db.t("banks"));
		on("hwjSysBank/myBankCard", r -> {
			List<JSONObject> out = new ArrayList<>();
			for (JSONObject c : db.where("bankCards", "memberId", r.need("memberId"))) {
				JSONObject bank = db.ref("banks", c.getString("bankId"));
				out.add(kv("id", c.getString("id"), "bankName", bank.getString("bankName"), "cardNo", c.getString("cardNo"), "bank_logo", bank.getString("bank_logo")));
			}
			return out;
		});
		on("hwjSysBank/addBankCard", r -> {
			JSONObject m = db.member(r.need("memberId"));
			db.need("banks", r.need("bankId"));
			String card = r.need("cardNo").replace(" ", "");
			if (!card.matches("\\d{12,19}")) {
				throw new Fail("银行卡号格式错误");
			}
			if (db.find("bankCards", "cardNo", card) != null) {
				throw new Fail("该银行卡已绑定");
			}
			return db.insert("bankCards", kv("memberId", m.getString("id"), "bankId", r.s("bankId"), "cardNo", card, "trueName", r.need("trueName"),
					"idCardNo", r.need("idCardNo"), "telphone", r.need("telphone"))).getString("id");
		});
		on("hwjSysMemberCoupon/myCouponY", r -> coupons(r, "1"));
		on("hwjSysMemberCoupon/myCouponN", r -> coupons(r, "0"));
		on("hwjSysMemberCoupon/myCouponDetails", r -> {
			JSONObject c = db.find("coupons", "couponId", r.need("id"));
			if (c == null) {
				throw new Fail("优惠券不存在");
			}
			return kv("couponId", c.getString("couponId"), "name", c.getString("name"), "remarks", c.getString("remarks"));
		});

		// ---- teacher / partner applications
		on("hwjSysTeacherApply/applyResult", r -> {
			JSONObject m = db.member(r.need("id"));
			return kv("HwjSysTeacherApply", m.getIntValue("teacherApply"), "LanguagePartnerApply", m.getIntValue("partnerApply"));
		});
		on("hwjSysTeacherApply/addTeacherApply", r -> apply(r, "teacher"));
		on("languagePartnerApply/addLanguagePartner", r -> apply(r, "partner"));
		on("hwjSysTeacherApply/teacherDetail", r -> {
			JSONObject a = applyOf(r.need("id"), "teacher");
			JSONObject o = applyView(a);
			o.put("sysFrom", db.ref("nationalities", a.getString("nationalityId")));
			o.put("sysLanguage", db.language(a.getString("languageId1")));
			o.put("sysLanguage2", db.language(a.getString("languageId2")));
			return o;
		});
		on("languagePartnerApply/LanguagePartnerDetail", r -> {
			JSONObject a = applyOf(r.need("id"), "partner");
			JSONObject o = applyView(a);
			o.put("nationality", db.ref("nationalities", a.getString("nationalityId")));
			o.put("language", db.language(a.getString("languageId1")));
			return o;
		});

		// ---- promotion
		on("spreadCommon/getSpreadState", r -> db.member(r.need("id")).getString("spreadState"));
		on("spreadCommon/getSpreadModel", r -> db.t("spreadModels"));
		on("spreadCommon/getSpreadCountry", r -> db.t("countries"));
		on("spreadCommon/getSpreadProvince", r -> db.where("provinces", "parentId", r.need("id")));
		on("spreadCommon/getSpreadCity", r -> db.where("cities", "parentId", r.need("id")));
		on("spreadCommon/addSpread", r -> {
			JSONObject m = db.member(r.need("member_id"));
			if (!"-1".equals(m.getString("spreadState"))) {
				throw new Fail("请勿重复申请");
			}
			JSONObject model = db.need("spreadModels", r.need("spread_id"));
			JSONObject s = db.insert("spreads", kv("memberId", m.getString("id"), "trueName", r.need("true_name"), "telephone", r.need("telephone"),
					"sex", r.s("sex"), "nationalityId", r.s("sys_from_id"), "cardNo", r.need("card_no"), "card1", db.storeBase64(r.s("card_image1")),
					"card2", db.storeBase64(r.s("card_image2"))));
			region(s, r);
			m.put("spreadState", "0");
			return order(m, model.getString("spreadBond"), "推广保证金", kv("spreadId", s.getString("id")));
		});
		on("spreadCommon/uPSpread", r -> {
			JSONObject m = db.member(r.need("member_id"));
			JSONObject s = db.find("spreads", "memberId", m.getString("id"));
			if (s == null) {
				throw new Fail("尚未申请推广");
			}
			JSONObject now = db.need("spreadModels", s.getString("spreadId")), to = db.need("spreadModels", r.need("spread_id"));
			double diff = to.getDoubleValue("spreadBond") - now.getDoubleValue("spreadBond");
			if (diff <= 0) {
				throw new Fail("只能升级到更高等级");
			}
			return order(m, String.valueOf((long) diff), "推广升级", kv("spreadId", s.getString("id"), "upgradeTo", to.getString("id"),
					"region", kv("spread_school_name", r.s("spread_school_name"), "spread_country_id", r.s("spread_country_id"),
							"spread_province_id", r.s("spread_province_id"), "spread_city_id", r.s("spread_city_id"))));
		});
		on("spreadCommon/getMySpreadMoneyGrade", r -> {
			JSONObject m = db.member(r.need("id"));
			JSONObject s = db.find("spreads", "memberId", m.getString("id"));
			double money = db.where("spreadMoney", "memberId", m.getString("id")).stream().mapToDouble(o -> o.getDoubleValue("money")).sum();
			return kv("invite_code", m.getString("inviteCode"), "grade", s == null ? "" : db.seed.getJSONObject("spreadGrade").getString(s.getString("spreadId")),
					"spread_money", String.valueOf(money).replaceAll("\\.0$", ""));
		});
		on("spreadCommon/getMySpreadMoney", r -> {
			List<JSONObject> out = new ArrayList<>();
			for (JSONObject o : Db.newest(db.where("spreadMoney", "memberId", r.need("id")))) {
				out.add(kv("time", Db.date(o.getLongValue("createDate")), "money", o.getString("money")));
			}
			return r.page(out);
		});
	}

	private static void region(JSONObject s, Req r) {
		s.put("spreadId", r.need("spread_id"));
		s.put("schoolName", r.s("spread_school_name"));
		s.put("countryId", r.s("spread_country_id"));
		s.put("provinceId", r.s("spread_province_id"));
		s.put("cityId", r.s("spread_city_id"));
	}

	/** An unpaid order (AddOrder); paying is up to the billing stand-in, which never pays. */
	static JSONObject order(JSONObject m, String price, String name, JSONObject extra) {
		JSONObject o = db.insert("payOrders", kv("memberId", m.getString("id"), "name", name, "price", price, "paid", "0"));
		o.putAll(extra);
		o.put("orderNum", "NO" + o.getLongValue("createDate") + o.getString("id"));
		return kv("orderNum", o.getString("orderNum"), "price", price, "ali_notify_url", "http://api.example/haowaijiao/app/pay/aliNotify",
				"wx_notify_url", "http://api.example/haowaijiao/app/pay/wxNotify");
	}

	private static List<JSONObject> coupons(Req r, String used) {
		List<JSONObject> out = new ArrayList<>();
		for (JSONObject c : db.where("coupons", o -> o.getString("memberId").equals(r.s("id")) && used.equals(o.getString("used")))) {
			out.add(kv("couponId", c.getString("couponId"), "name", c.getString("name")));
		}
		return r.page(out);
	}

	private static Object apply(Req r, String kind) {
		JSONObject m = db.member(r.need("memberId"));
		String state = kind.equals("teacher") ? "teacherApply" : "partnerApply";
		if (m.getIntValue(state) == 0 || m.getIntValue(state) == 1) {
			throw new Fail("请勿重复申请");
		}
		if (r.file == null) {
			throw new Fail("请上传视频");
		}
		String video = db.store(r.file, r.fileName.isEmpty() ? "v.mp4" : r.fileName);
		db.t("applies").removeIf(a -> a.getString("memberId").equals(m.getString("id")) && a.getString("kind").equals(kind));
		db.insert("applies", kv("kind", kind, "memberId", m.getString("id"), "name", r.need("name"), "nationalityId", r.s("nationalityId"),
				"sex", r.s("sex"), "graduateSchool", r.s("graduateSchool"), "specialty", r.s("specialty"), "intro", r.s("intro"),
				"card1", db.storeBase64(r.s("card1")), "card2", db.storeBase64(r.s("card2")), "otherCertificates", db.storeAll(r.s("otherCertificates"), ","),
				"languageId1", kind.equals("teacher") ? r.s("languageId1") : r.s("languageId"), "languageId2", r.s("languageId2"),
				"interests", r.s("interests"), "video", video, "videoImageUrl", video.replaceAll("\\.[^.]*$", "") + "-cover.png", "status", "0"));
		m.put(state, 0);
		return order(m, kind.equals("teacher") ? "0" : "100", kind.equals("teacher") ? "外教入驻" : "语伴保证金", kv("kind", kind));
	}

	private static JSONObject applyOf(String memberId, String kind) {
		for (JSONObject a : db.where("applies", "memberId", memberId)) {
			if (a.getString("kind").equals(kind)) {
				return a;
			}
		}
		throw new Fail("没有申请记录");
	}

	private static JSONObject applyView(JSONObject a) {
		JSONObject o = kv("id", a.getString("id"), "name", a.getString("name"), "sex", a.getString("sex"), "graduateSchool", db.name("schools", a.getString("graduateSchool")),
				"specialty", a.getString("specialty"), "intro", a.getString("intro"), "card1", a.getString("card1"), "card2", a.getString("card2"),
				"videoImageUrl", a.getString("videoImageUrl"), "otherCertificates", a.getString("otherCertificates"), "video", a.getString("video"),
				"interests", a.getString("interests"), "status", a.getString("status"));
		o.put("applyDate", Db.date(a.getLongValue("createDate")));
		return o;
	}
}
