/*
 * Part of the backend stand-in (see BackendServer): accounts and settings — login, chat signature, logout, SMS codes,
 * registration, password and phone, profile and avatar, tags, the teacher profile, payout accounts, the common lists
 * (languages, levels, categories, countries, schools), banners, share data, about-us and server pages, feedback.
 */
package stub.server;

import static stub.server.BackendServer.db;
import static stub.server.BackendServer.on;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

import stub.server.BackendServer.Fail;

final class AccountApi {

	private static final Random RANDOM = new Random();

	private AccountApi() {
	}

	static void routes() {
		on("hwjSysMember/memberLogin", r -> {
			JSONObject m = db.find("members", "telephone", r.need("telephone"));
			if (m == null || !m.getString("passWord").equals(r.s("passWord"))) {
				throw new Fail("用户名或密码错误");
			}
			db.online.add(m.getString("id"));
			return db.userInfo(m);
		});
		on("UserSig/getUserSig", r -> {
			JSONObject m = db.member(r.need("account"));
			JSONObject o = new JSONObject();
			o.put("sig", "sig-" + r.s("appId") + "-" + m.getString("id") + "-" + Integer.toHexString(m.getString("telephone").hashCode()));
			return o;
		});
		on("hwjSysMember/memberLogout", r -> {
			db.online.remove(r.s("memberId"));
			return null;
		});
		on("hwjSysMember/getOnlineStatus", r -> {
			if (!db.online.contains(r.s("userId"))) {
				throw new Fail("不在线");
			}
			return "1";
		});
		on("hwjSysMember/memberPageHome", r -> {
			JSONObject m = db.member(r.need("id"));
			String id = m.getString("id");
			JSONObject o = new JSONObject(true);
			o.put("id", id);
			o.put("head_image", m.getString("headImage"));
			o.put("nick_name", m.getString("nickName"));
			o.put("nationalit", db.name("nationalities", m.getString("nationalityId")));
			o.put("intro_text", m.getString("introText"));
			o.put("FB", String.valueOf(db.where("news", "memberId", id).size()));
			o.put("GZ", String.valueOf(db.where("focus", "memberId", id).size()));
			o.put("FS", String.valueOf(db.where("focus", "memberId1", id).size()));
			o.put("gold_leaf", m.getString("goldLeaf"));
			o.put("coupon", String.valueOf(db.unusedCoupons(id)));
			o.put("qr_image", m.getString("qrImage"));
			return o;
		});
		on("hwjSysMember/memberList", r -> {
			String id = r.s("id");
			JSONObject m = !id.isEmpty() ? db.get("members", id)
					: !r.s("telephone").isEmpty() ? db.find("members", "telephone", r.s("telephone"))
					: db.find("members", "nickName", r.s("nickName"));
			if (m == null) {
				throw new Fail("用户不存在");
			}
			return db.userInfo(m);
		});
		on("hwjSysMember/getCode", r -> {
			String phone = r.need("telephone");
			boolean known = db.find("members", "telephone", phone) != null;
			if ("1".equals(r.s("codeType")) && known) {
				throw new Fail("该手机号已注册");
			}
			if ("2".equals(r.s("codeType")) && !known) {
				throw new Fail("该手机号未注册");
			}
			String code = String.format("%06d", RANDOM.nextInt(1000000));
			db.codes.put(phone, code);
			System.out.println("BackendServer: SMS code for " + phone + ": " + code);
			return code;
		});
		on("hwjSysMember/regMember", r -> {
			String phone = r.need("telephone");
			checkCode(phone, r.s("code"));
			if (db.find("members", "telephone", phone) != null) {
				throw new Fail("该手机号已注册");
			}
			JSONObject m = new JSONObject(true);
			m.put("id", db.nextId());
			m.put("telephone", phone);
			m.put("passWord", r.need("passWord"));
			m.put("nickName", "用户" + phone.substring(Math.max(0, phone.length() - 4)));
			m.put("headImage", "");
			m.put("type", 2);
			m.put("goldLeaf", "0");
			m.put("roomId", String.valueOf(20000 + db.t("members").size()));
			m.put("inviteCode", "U" + m.getString("id"));
			m.put("qrImage", "/images/qr" + m.getString("id") + ".png");
			m.put("tags", new ArrayList<String>());
			m.put("photos", new ArrayList<String>());
			m.put("teacherApply", -1);
			m.put("partnerApply", -1);
			m.put("spreadState", "-1");
			JSONObject inviter = r.s("inviteCode").isEmpty() ? null : db.find("members", "inviteCode", r.s("inviteCode"));
			if (inviter != null) {
				m.put("inviterId", inviter.getString("id"));
			}
			db.insert("members", m);
			return null;
		});
		on("hwjSysMember/modPassWord", r -> {
			JSONObject m = db.find("members", "telephone", r.need("telephone"));
			if (m == null) {
				throw new Fail("该手机号未注册");
			}
			checkCode(m.getString("telephone"), r.s("code"));
			m.put("passWord", r.need("passWord"));
			return null;
		});
		on("hwjSysMember/modTelephone", r -> {
			JSONObject m = db.member(r.need("id"));
			String phone = r.need("telephone");
			checkCode(phone, r.s("code"));
			if (db.find("members", "telephone", phone) != null) {
				throw new Fail("该手机号已注册");
			}
			m.put("telephone", phone);
			return null;
		});
		on("hwjSysMember/headImageUpload", r -> {
			JSONObject m = db.member(r.need("id"));
			m.put("headImage", db.storeBase64(r.need("headImage")));
			return m.getString("headImage");
		});
		on("file/upload", r -> {
			if (r.file == null) {
				throw new Fail("请上传文件");
			}
			String path = db.store(r.file, r.fileName);
			return kv("url", "http://media.example" + path, "path", path);
		});
		on("hwjSysMemberTagsRes/getAllTags", r -> db.t("tags"));
		on("hwjSysMemberTagsRes/getMyTags", r -> tags(db.member(r.need("id"))));
		on("hwjSysMemberTagsRes/addMyTags", r -> {
			db.member(r.need("id")).put("tags", ids(r.need("tagIds")));
			return null;
		});
		on("appCommon/languageList", r -> db.t("languages"));
		on("appCommon/levelList", r -> db.t("levels"));
		on("appCommon/courseCategory", r -> db.t("categories"));
		on("appCommon/nationalityList", r -> db.t("nationalities"));
		on("appCommon/schoolList", r -> db.t("schools"));
		on("appCommon/bannerList", r -> db.where("banners", b -> r.s("bannerType").isEmpty() || r.s("bannerType").equals(b.getString("bannerType"))));
		on("appCommon/share", r -> db.seed.getJSONObject("share"));
		on("appCommon/aboutUs", r -> db.seed.getJSONObject("aboutUs"));
		on("appCommon/getSinglePageContent", r -> {
			String html = db.seed.getJSONObject("pages").getString(r.need("id"));
			if (html == null) {
				throw new Fail("页面不存在");
			}
			return html;
		});
		on("appCommon/feedBack", r -> {
			JSONObject f = new JSONObject();
			f.put("memberId", db.member(r.need("memberId")).getString("id"));
			f.put("contents", r.need("contents"));
			f.put("imgs", r.s("imgs"));
			return db.insert("feedback", f).getString("id");
		});
		on("teacherCommon/getTeacherInfo", r -> {
			JSONObject m = db.member(r.need("teacherId"));
			JSONObject t = new JSONObject(true);
			t.put("name", m.getString(m.containsKey("teacherName") ? "teacherName" : "nickName"));
			t.put("intro", m.getString("introText"));
			t.put("auto_txt_reply", m.getString("autoTxtReply"));
			t.put("auto_audio_reply", m.getString("autoAudioReply"));
			List<JSONObject> info = new ArrayList<>();
			info.add(kv("id1", m.getString("language1"), "name1", db.name("languages", m.getString("language1"))));
			info.add(kv("id2", m.getString("language2"), "name2", db.name("languages", m.getString("language2"))));
			String exp = m.getString(m.containsKey("experience") ? "experience" : "grade");
			info.add(kv("id", exp, "name", db.level(exp).getString("label")));
			info.add(kv("id", m.getString("categoryId"), "name", db.name("categories", m.getString("categoryId"))));
			info.add(kv("id", m.getString("nationalityId"), "nationality", db.name("nationalities", m.getString("nationalityId"))));
			t.put("info", info);
			JSONObject o = new JSONObject(true);
			o.put("teacher", t);
			o.put("tags", tags(m));
			return o;
		});
		on("teacherCommon/modTeacherInfo", r -> {
			JSONObject m = db.member(r.need("teacherId"));
			m.put("teacherName", r.need("name"));
			m.put("introText", r.s("intro"));
			m.put("autoTxtReply", r.s("autoTxtReply"));
			m.put("nationalityId", r.s("nationalityId"));
			m.put("language1", r.s("languageId1"));
			m.put("language2", r.s("languageId2"));
			m.put("experience", r.s("teachingExperience"));
			m.put("categoryId", r.s("hwjSysCourseCategoryID"));
			m.put("tags", ids(r.s("tagIds")));
			if (r.file != null) {
				m.put("autoAudioReply", db.store(r.file, r.fileName));
			}
			return null;
		});
		on("hwjMemberAccount/list", r -> db.where("payAccounts",
				a -> a.getString("memberId").equals(r.s("memberId")) && (r.s("type").isEmpty() || a.getString("type").equals(r.s("type")))));
		on("hwjMemberAccount/addPayAccount", r -> {
			JSONObject a = new JSONObject();
			a.put("memberId", db.member(r.need("memberId")).getString("id"));
			a.put("name", r.need("name"));
			a.put("account", r.need("account"));
			a.put("type", r.need("type"));
			db.t("payAccounts").removeIf(o -> o.getString("memberId").equals(a.getString("memberId")) && o.getString("type").equals(a.getString("type")));
			return db.insert("payAccounts", a).getString("id");
		});
	}

	private static void checkCode(String phone, String code) {
		if (code.isEmpty() || !code.equals(db.codes.get(phone))) {
			throw new Fail("验证码错误");
		}
		db.codes.remove(phone);
	}

	static List<String> ids(String joined) {
		List<String> out = new ArrayList<>();
		for (String s : Arrays.asList(joined.split(","))) {
			if (!s.trim().isEmpty()) {
				out.add(s.trim());
			}
		}
		return out;
	}

	static List<JSONObject> tags(JSONObject m) {
		List<JSONObject> out = new ArrayList<>();
		for (Object id : m.getJSONArray("tags") == null ? new ArrayList<>() : m.getJSONArray("tags")) {
			JSONObject t = db.get("tags", String.valueOf(id));
			if (t != null) {
				out.add(t);
			}
		}
		return out;
	}

	static JSONObject kv(Object... kv) {
		JSONObject o = new JSONObject(true);
		for (int i = 0; i < kv.length; i += 2) {
			o.put((String) kv[i], kv[i + 1]);
		}
		return o;
	}
}
