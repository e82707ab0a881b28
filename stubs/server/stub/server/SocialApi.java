/*
 * Part of the backend stand-in (see BackendServer): the friend circle (feeds, posts, likes, comments), users (grids and
 * filters, profiles, follows, blacklist, remarks, search, album) and chat groups.
 */
package stub.server;

import static stub.server.BackendServer.db;
import static stub.server.BackendServer.on;
import static stub.server.AccountApi.ids;
import static stub.server.AccountApi.kv;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Predicate;

import stub.server.BackendServer.Fail;
import stub.server.BackendServer.Req;

final class SocialApi {

	private SocialApi() {
	}

	static void routes() {
		// ---- friend circle
		on("hwjMemberNews/recommendFriendNews", r -> r.page(feed(Db.newest(new ArrayList<>(db.t("news"))), r.s("loginId"))));
		on("hwjMemberNews/myFriendNews", r -> {
			String me = r.s("memberId");
			Set<String> follows = new HashSet<>();
			follows.add(me);
			for (JSONObject f : db.where("focus", "memberId", me)) {
				follows.add(f.getString("memberId1"));
			}
			return r.page(feed(Db.newest(db.where("news", n -> follows.contains(n.getString("memberId")))), me));
		});
		on("hwjMemberNews/memberNews", r -> r.page(feed(Db.newest(db.where("news", "memberId", r.need("memberId"))), r.s("loginId"))));
		on("hwjMemberNews/memberNewsDetails", r -> {
			JSONObject n = db.need("news", r.need("id"));
			JSONObject m = db.member(n.getString("memberId"));
			JSONObject news = kv("id", n.getString("id"), "sysMember", kv("id", m.getString("id"), "headImage", m.getString("headImage"),
					"nickName", m.getString("nickName")), "createDate", Db.date(n.getLongValue("createDate")), "title", n.getString("title"),
					"videoUrl", n.getString("videoUrl"), "video_Image_url", n.getString("videoImageUrl"), "imgsUrl", n.getString("imgsUrl"),
					"thumbsNum", String.valueOf(db.where("likes", "newsId", n.getString("id")).size()),
					"commentNum", String.valueOf(db.where("comments", "newsId", n.getString("id")).size()));
			List<String> heads = new ArrayList<>();
			for (JSONObject l : db.where("likes", "newsId", n.getString("id"))) {
				heads.add(db.member(l.getString("memberId")).getString("headImage"));
			}
			return kv("memberNews", news, "DZ", Db.idList(likeId(n, r.s("memberId"))), "DZheadImage", heads, "comment", comments(n));
		});
		on("hwjMemberNews/like", r -> {
			JSONObject n = db.need("news", r.need("newsId"));
			String me = db.member(r.need("memberId")).getString("id");
			String id = likeId(n, me);
			return id.isEmpty() ? db.insert("likes", kv("newsId", n.getString("id"), "memberId", me)).getString("id") : id;
		});
		on("hwjMemberNews/removeLike", r -> {
			if (!db.t("likes").remove(db.need("likes", r.need("id")))) {
				throw new Fail("点赞不存在");
			}
			return null;
		});
		on("hwjMemberNews/comments", r -> {
			JSONObject n = db.need("news", r.need("newsId"));
			return db.insert("comments", kv("newsId", n.getString("id"), "memberId", db.member(r.need("memberId")).getString("id"),
					"content", r.need("content"))).getString("id");
		});
		on("hwjMemberNews/addMemberNwes", r -> {
			String images = db.storeAll(r.s("image"), ",");
			if (r.s("title").isEmpty() && images.isEmpty()) {
				throw new Fail("内容不能为空");
			}
			return db.insert("news", kv("memberId", db.member(r.need("id")).getString("id"), "title", r.s("title"), "imgsUrl", images,
					"videoUrl", "", "videoImageUrl", "", "videoType", "")).getString("id");
		});
		on("hwjMemberNews/addMemberNwesMp4", r -> {
			if (r.file == null) {
				throw new Fail("请上传视频");
			}
			String video = db.store(r.file, r.fileName.isEmpty() ? "v.mp4" : r.fileName);
			return db.insert("news", kv("memberId", db.member(r.need("id")).getString("id"), "title", r.s("title"), "imgsUrl", "",
					"videoUrl", video, "videoImageUrl", video.replaceAll("\\.[^.]*$", "") + "-cover.png", "videoType", "2")).getString("id");
		});

		// ---- user grids, filters and search
		on("hwjSysMember/filtrateMember", r -> r.page(db.userLists(filter(r, 2, new String[][] { { "sys_language_id1", "language1" },
				{ "sys_language_id2", "language2" }, { "sys_from_id", "nationalityId" }, { "schoolId", "schoolId" }, { "sex", "sex" },
				{ "member_grade", "grade" }, { "sys_course_category_id", "categoryId" } }), null)));
		on("hwjSysTeacherApply/list", r -> r.page(db.userLists(filter(r, 0, new String[][] { { "id", "id" }, { "languageId1", "language1" },
				{ "languageId2", "language2" }, { "nationalityId", "nationalityId" }, { "level", "grade" }, { "sex", "sex" },
				{ "hwjSysCourseCategoryIds", "categoryId" } }), null)));
		on("languagePartnerApply/list", r -> r.page(db.userLists(filter(r, 1, new String[][] { { "id", "id" }, { "languageId", "language1" },
				{ "nationalityId", "nationalityId" }, { "schoolId", "schoolId" }, { "sex", "sex" } }), null)));
		on("hwjSysTeacherApply/recommendList", r -> r.page(db.userLists(recommend(0, r.s("languageId2")), null)));
		on("languagePartnerApply/recommendList", r -> r.page(db.userLists(recommend(1, r.s("languageId2")), null)));
		on("appCommon/searchMember", r -> r.page(db.userLists(db.where("members", m -> !r.s("name").isEmpty()
				&& (m.getString("nickName").toLowerCase().contains(r.s("name").toLowerCase()) || m.getString("telephone").equals(r.s("name")))),
				r.s("loginId"))));
		on("appCommon/filterTeacher", r -> filters(0));
		on("appCommon/filterLanguagePartner", r -> filters(1));
		on("appCommon/filterStudent", r -> filters(2));

		// ---- profiles
		on("hwjSysTeacherApply/TeacherHomePage", r -> details(r));
		on("languagePartnerApply/languagePartnerHomePage", r -> details(r));
		on("hwjMemberAppoint/studentHomePage", r -> details(r));
		on("hwjSysMember/myPhoto", r -> {
			List<Object> photos = db.member(r.need("id")).getJSONArray("photos");
			photos = photos == null ? new ArrayList<>() : photos;
			return kv("size", photos.size(), "list", r.page(new ArrayList<>(photos)));
		});
		on("hwjSysMember/addPlayNum", r -> {
			JSONObject m = db.member(r.need("id"));
			m.put("playNum", String.valueOf(m.getIntValue("playNum") + 1));
			return m.getString("playNum");
		});

		// ---- follows, blacklist, remarks
		on("hwjSysFocus/mod", r -> {
			String me = db.member(r.need("id")).getString("id");
			if ("0".equals(r.s("sta"))) {
				JSONObject other = db.member(r.need("id1"));
				if (other.getString("id").equals(me)) {
					throw new Fail("不能关注自己");
				}
				String id = db.followId(me, other.getString("id"));
				return id.isEmpty() ? db.insert("focus", kv("memberId", me, "memberId1", other.getString("id"),
						"sysType", String.valueOf(other.getIntValue("type") + 1))).getString("id") : id;
			}
			JSONObject f = db.need("focus", r.need("sysFocusId"));
			if (!f.getString("memberId").equals(me)) {
				throw new Fail("无权操作");
			}
			db.t("focus").remove(f);
			return null;
		});
		on("hwjSysFocus/list", r -> {
			boolean fans = r.s("id").isEmpty();
			String me = fans ? r.need("id1") : r.s("id");
			List<JSONObject> out = new ArrayList<>();
			for (JSONObject f : Db.reversed(db.where("focus", fans ? "memberId1" : "memberId", me))) {
				JSONObject m = db.get("members", f.getString(fans ? "memberId" : "memberId1"));
				if (m == null || (!fans && !r.s("sysType").isEmpty() && m.getIntValue("type") + 1 != r.i("sysType", 0))) {
					continue;
				}
				out.add(kv("id", f.getString("id"), "fansId", f.getString("id"), "memberId", m.getString("id"), "headImage", m.getString("headImage"),
						"nickName", m.getString("nickName"), "introText", m.getString("introText"), "sysType", String.valueOf(m.getIntValue("type") + 1),
						"nationality", db.name("nationalities", m.getString("nationalityId")), "is_follow", Db.idList(db.followId(me, m.getString("id")))));
			}
			return r.page(out);
		});
		on("hwjSysFocus/addBlackList", r -> {
			String me = db.member(r.need("loginId")).getString("id"), other = db.member(r.need("memberId")).getString("id");
			JSONObject b = db.find("blacklist", "key", me + ">" + other);
			return b != null ? b.getString("id") : db.insert("blacklist", kv("key", me + ">" + other, "loginId", me, "memberId", other)).getString("id");
		});
		on("hwjSysFocus/removeBlackList", r -> {
			db.t("blacklist").remove(db.need("blacklist", r.need("id")));
			return null;
		});
		on("hwjSysFocus/editRemark", r -> {
			String key = db.member(r.need("id")).getString("id") + ">" + db.member(r.need("remarkId")).getString("id");
			db.t("remarks").removeIf(o -> o.getString("key").equals(key));
			return db.insert("remarks", kv("key", key, "remark", r.s("remark"))).getString("id");
		});

		// ---- chat groups
		on("appTencentChat/addGroup", r -> {
			String me = db.member(r.need("memberId")).getString("id");
			JSONObject g = db.insert("groups", kv("groupName", r.need("group_name"), "groupHeadImage", db.storeBase64(r.s("group_head_image")),
					"groupIntro", "", "groupNotice", r.s("group_notice"), "groupAudit", "FreeAccess", "members", new JSONArray()));
			g.put("tencentId", "@TGS#group" + g.getString("id"));
			g.put("groupQrIamge", "/images/groupqr" + g.getString("id") + ".png");
			addMember(g, me, "1");
			im(g, false);
			return g;
		});
		on("appTencentChat/get_group_info", r -> {
			JSONObject g = group(r.need("groupId"));
			im(g, false);
			JSONObject info = (JSONObject) g.clone();
			info.remove("members");
			JSONObject mine = memberOf(g, r.s("loginId"));
			List<JSONObject> list = new ArrayList<>();
			for (Object o : g.getJSONArray("members")) {
				JSONObject gm = (JSONObject) o, m = db.get("members", gm.getString("memberId"));
				if (m != null) {
					list.add(kv("id", m.getString("id"), "head_image", m.getString("headImage"), "nick_name", m.getString("nickName"), "type", gm.getString("role")));
				}
			}
			return kv("chatMemberGroup", info, "type", mine == null ? "" : mine.getString("role"), "is_msg", mine == null ? "" : mine.getString("msg"), "list", list);
		});
		on("appTencentChat/addMemberToGroup", r -> {
			JSONObject g = group(r.need("hwj_chat_member_group_id"));
			for (String id : ids(r.need("memberId"))) {
				if (memberOf(g, db.member(id).getString("id")) == null) {
					addMember(g, id, "Member");
				}
			}
			im(g, false);
			return null;
		});
		on("appTencentChat/delMemberToGroup", r -> {
			JSONObject g = group(r.need("hwj_chat_member_group_id"));
			JSONObject gm = memberOf(g, r.need("memberId"));
			if (gm == null) {
				throw new Fail("不是群成员");
			}
			g.getJSONArray("members").remove(gm);
			im(g, false);
			return null;
		});
		for (String[] f : new String[][] { { "mod_group_name", "group_name", "groupName" }, { "mod_group_intro", "group_intro", "groupIntro" },
				{ "mod_group_notice", "group_notice", "groupNotice" }, { "mod_group_head_image", "group_head_image", "groupHeadImage" },
				{ "mod_ApplyJoinOption", "ApplyJoinOption", "groupAudit" } }) {
			on("appTencentChat/" + f[0], r -> {
				JSONObject g = group(r.need("groupId"));
				g.put(f[2], f[2].equals("groupHeadImage") ? db.storeBase64(r.need(f[1])) : r.s(f[1]));
				return g.getString(f[2]);
			});
		}
		on("appTencentChat/setMemberToGroup", r -> {
			JSONObject gm = memberOf(group(r.need("hwj_chat_member_group_id")), r.need("memberId"));
			if (gm == null) {
				throw new Fail("不是群成员");
			}
			if (!r.s("msg_disturb").isEmpty()) {
				gm.put("msg", r.s("msg_disturb"));
			}
			if (!r.s("group_role").isEmpty() && !"1".equals(gm.getString("role"))) {
				gm.put("role", r.s("group_role"));
			}
			return null;
		});
		on("appTencentChat/make_over_group", r -> {
			JSONObject g = group(r.need("groupId"));
			JSONObject to = memberOf(g, r.need("memberId"));
			if (to == null) {
				throw new Fail("不是群成员");
			}
			for (Object o : g.getJSONArray("members")) {
				if ("1".equals(((JSONObject) o).getString("role"))) {
					((JSONObject) o).put("role", "Member");
				}
			}
			to.put("role", "1");
			im(g, false);
			return null;
		});
		on("appTencentChat/dissolveMyGroup", r -> {
			JSONObject g = group(r.need("groupId"));
			db.t("groups").remove(g);
			im(g, true);
			return null;
		});
		on("appTencentChat/getFriend", r -> {
			List<JSONObject> out = new ArrayList<>();
			for (JSONObject f : db.where("focus", "memberId", r.need("loginId"))) {
				JSONObject m = db.get("members", f.getString("memberId1"));
				if (m != null) {
					out.add(kv("memberId", m.getString("id"), "headImage", m.getString("headImage"), "nickName", m.getString("nickName")));
				}
			}
			return r.page(out);
		});
	}

	static String likeId(JSONObject news, String memberId) {
		for (JSONObject l : db.where("likes", "newsId", news.getString("id"))) {
			if (l.getString("memberId").equals(memberId)) {
				return l.getString("id");
			}
		}
		return "";
	}

	static List<JSONObject> comments(JSONObject n) {
		List<JSONObject> out = new ArrayList<>();
		for (JSONObject c : db.where("comments", "newsId", n.getString("id"))) {
			JSONObject m = db.get("members", c.getString("memberId"));
			out.add(kv("id", c.getString("id"), "nick_name", m == null ? "" : m.getString("nickName"), "content", c.getString("content")));
		}
		return out;
	}

	/** Posts as the feeds read them (FriendCircleList), with the viewer's own like in DZ. */
	static List<JSONObject> feed(List<JSONObject> news, String viewer) {
		List<JSONObject> out = new ArrayList<>();
		for (JSONObject n : news) {
			JSONObject m = db.get("members", n.getString("memberId"));
			if (m == null) {
				continue;
			}
			out.add(kv("newsId", n.getString("id"), "id", n.getString("id"), "memberId", m.getString("id"), "head_image", m.getString("headImage"),
					"nick_name", m.getString("nickName"), "create_date", n.getLongValue("createDate"), "title", n.getString("title"),
					"video_url", n.getString("videoUrl"), "video_Image_url", n.getString("videoImageUrl"), "video_type", n.getString("videoType"),
					"imgs_url", n.getString("imgsUrl"), "DZ", Db.idList(likeId(n, viewer)),
					"thumbs_num", String.valueOf(db.where("likes", "newsId", n.getString("id")).size()),
					"comment_num", String.valueOf(db.where("comments", "newsId", n.getString("id")).size()), "comment", comments(n),
					"sysType", String.valueOf(m.getIntValue("type"))));
		}
		return out;
	}

	/** Members of a type whose fields match every non-empty filter (comma lists allowed), tags and age range. */
	static List<JSONObject> filter(Req r, int type, String[][] fields) {
		Predicate<JSONObject> p = m -> m.getIntValue("type") == type;
		for (String[] f : fields) {
			if (!r.s(f[0]).isEmpty()) {
				List<String> want = ids(r.s(f[0]));
				p = p.and(m -> want.contains(m.getString(f[1])));
			}
		}
		if (!r.s("tagIds").isEmpty()) {
			List<String> want = ids(r.s("tagIds"));
			p = p.and(m -> m.getJSONArray("tags") != null && m.getJSONArray("tags").stream().anyMatch(t -> want.contains(String.valueOf(t))));
		}
		int begin = r.i("beginAge", -1), end = r.i("endAge", -1);
		if (begin >= 0 || end >= 0) {
			p = p.and(m -> {
				int age = Db.age(m.getString("birthday"));
				return age >= 0 && (begin < 0 || age >= begin) && (end < 0 || age <= end);
			});
		}
		return db.where("members", p);
	}

	/** Teachers (0) or partners (1) who teach the language, most played first. */
	static List<JSONObject> recommend(int type, String languageId2) {
		List<JSONObject> l = db.where("members", m -> m.getIntValue("type") == type
				&& (languageId2.isEmpty() || languageId2.equals(m.getString("language2")) || languageId2.equals(m.getString("language1"))));
		l.sort((a, b) -> b.getIntValue("playNum") - a.getIntValue("playNum"));
		return l;
	}

	static JSONObject filters(int type) {
		List<JSONObject> langs = new ArrayList<>(), nats = new ArrayList<>();
		for (JSONObject l : db.t("languages")) {
			JSONObject child = kv("id", l.getString("id"), "languageName", l.getString("name"));
			langs.add(kv("id", l.getString("id"), "languageName", l.getString("name"), "childList", List.of(child)));
		}
		for (JSONObject n : db.t("nationalities")) {
			nats.add(kv("id", n.getString("id"), "name", n.getString("name"), "childList", List.of(n)));
		}
		JSONObject o = kv("listLanguage", langs, "listNationality", nats, "listSex", db.t("sexes"), "listTags", db.t("tags"), "listAge", db.t("ages"));
		if (type != 1) {
			o.put("listCourseCategory", db.t("categories"));
		}
		if (type != 0) {
			o.put("listSchool", db.t("schools"));
		}
		if (type == 2) {
			o.put("listLevel", db.t("levels"));
		}
		return o;
	}

	/** A profile as UserDetails reads it, seen by loginId. */
	static JSONObject details(Req r) {
		JSONObject m = db.member(r.need("id"));
		String id = m.getString("id"), me = r.s("loginId");
		JSONObject remark = db.find("remarks", "key", me + ">" + id), black = db.find("blacklist", "key", me + ">" + id);
		List<JSONObject> evals = db.where("evaluates", e -> e.getString("targetId").equals(id) && e.getString("kind").equals(m.getIntValue("type") == 2 ? "student" : "teacher"));
		int avg = (int) Math.round(evals.stream().mapToInt(e -> e.getIntValue("evaluate")).average().orElse(0));
		JSONObject o = kv("memberId", id, "nickName", m.getString("nickName"), "remark", remark == null ? "" : remark.getString("remark"),
				"headImage", m.getString("headImage"), "professorLanguage", db.name("languages", m.getString("language2")),
				"TheTeachingTime", m.getString("teachingTime"), "thePartnerTime", m.getString("partnerTime"), "learning_time", m.getString("learningTime"),
				"language", db.language(m.getString("language1")), "nationality", db.name("nationalities", m.getString("nationalityId")),
				"sign_count", String.valueOf(db.where("appoints", m.getIntValue("type") == 2 ? "studentId" : "teacherId", id).size()),
				"Evaluate", String.valueOf(avg), "is_follow", Db.idList(db.followId(me, id)), "is_blackList", Db.idList(black == null ? "" : black.getString("id")),
				"tagS", AccountApi.tags(m), "introText", m.getString("introText"), "introAudio", m.getString("introAudio"),
				"introAudioLength", m.getString("introAudioLength"), "playNum", m.getString("playNum"));
		JSONObject apply = db.find("applies", "memberId", id);
		if (apply != null && apply.getString("video") != null) {
			o.put("videoImage", apply.getString("videoImageUrl"));
			o.put("video_type", "2");
			if (m.getIntValue("type") != 2) {
				o.put("introAudio", apply.getString("video"));
			}
		}
		return o;
	}

	static JSONObject group(String id) {
		JSONObject g = db.get("groups", id);
		if (g == null) {
			g = db.find("groups", "tencentId", id);
		}
		if (g == null) {
			throw new Fail("群不存在");
		}
		return g;
	}

	static JSONObject memberOf(JSONObject g, String memberId) {
		for (Object o : g.getJSONArray("members")) {
			if (((JSONObject) o).getString("memberId").equals(memberId)) {
				return (JSONObject) o;
			}
		}
		return null;
	}

	/** Tells the IM service (TIM's server API) the group as held here, as the real backend does on each change. */
	static void im(JSONObject g, boolean deleted) {
		List<String> members = new ArrayList<>();
		String owner = "";
		for (Object o : g.getJSONArray("members")) {
			members.add(((JSONObject) o).getString("memberId"));
			if ("1".equals(((JSONObject) o).getString("role"))) {
				owner = ((JSONObject) o).getString("memberId");
			}
		}
		com.tencent.TIMGroupManager.serverSetGroup(g.getString("tencentId"), g.getString("groupName"), owner, deleted ? null : members);
	}

	static void addMember(JSONObject g, String memberId, String role) {
		g.getJSONArray("members").add(kv("memberId", memberId, "role", role, "msg", "AcceptAndNotify"));
	}
}
