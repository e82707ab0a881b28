/*
 * Part of the backend stand-in (see BackendServer): lessons and teacher tools — courses and courseware (details, lists,
 * search, collect, buy, preview, publish), evaluations, bookable time slots and bookings, schedules, the students of
 * a teacher or course, study plans, the take-order hall, suggested prices, the live room and the gold-leaf record.
 */
package stub.server;

import static stub.server.BackendServer.db;
import static stub.server.BackendServer.on;
import static stub.server.AccountApi.ids;
import static stub.server.AccountApi.kv;

import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import stub.server.BackendServer.Fail;
import stub.server.BackendServer.Req;

final class LessonApi {

	private LessonApi() {
	}

	static void routes() {
		// ---- details and lists
		on("hwjSysCourse/courseDetails", r -> kv("course", details(db.need("courses", r.need("id")), false, r.s("loginId"))));
		on("hwjSysCourseWare/courseWareDetails", r -> kv("CourseWare", details(db.need("coursewares", r.need("id")), true, r.s("loginId"))));
		on("hwjSysCourseWare/courseWarePreview", r -> db.need("coursewares", r.need("id")).getString("pages"));
		on("hwjSysCourse/list", r -> r.page(lessons(Db.newest(db.where("courses", c -> c.getString("name").toLowerCase().contains(r.s("name").toLowerCase()))), false)));
		on("hwjSysCourse/myPostedCourse", r -> {
			// state 1: published, 0: under review; no state: all of them
			String member = r.need("id"), state = r.s("state");
			return r.page(lessons(Db.newest(db.where("courses", c -> c.getString("memberId").equals(member)
					&& (state.isEmpty() || state.equals(c.getString("state"))))), false));
		});
		on("hwjSysCourseWare/myPostedCourseWare", r -> r.page(lessons(Db.newest(db.where("coursewares", "memberId", r.need("memberId"))), true)));
		on("hwjSysCourseWare/MyDowloadCourseWare", r -> r.page(lessons(bought(r.need("memberId"), "1", "coursewares"), true)));
		on("hwjMemberAppoint/myCourseWare", r -> r.page(lessons(bought(r.need("memberId"), "1", "coursewares"), true)));
		on("hwjSysCourse/recommendList", r -> {
			String l1 = r.s("languageId1"), l2 = r.s("languageId2");
			List<JSONObject> l = db.where("courses", c -> (l1.isEmpty() || l1.equals(c.getString("language1"))) && (l2.isEmpty() || l2.equals(c.getString("language2")))
					&& c.getString("name").contains(r.s("name")));
			l.sort((a, b) -> b.getIntValue("buyNum") - a.getIntValue("buyNum"));
			return r.page(lessons(l, false));
		});
		on("hwjSysCourse/courseCollect", r -> {
			String me = db.member(r.need("memberId")).getString("id"), course = db.need("courses", r.need("courseId")).getString("id");
			JSONObject c = db.find("collects", "key", me + ">" + course);
			if (c != null) {
				db.t("collects").remove(c);
				return "0";
			}
			db.insert("collects", kv("key", me + ">" + course, "memberId", me, "courseId", course));
			return "1";
		});
		on("hwjSysCourse/myCollectCourse", r -> {
			List<JSONObject> out = new ArrayList<>();
			for (JSONObject c : Db.reversed(db.where("collects", "memberId", r.need("memberId")))) {
				JSONObject course = db.get("courses", c.getString("courseId"));
				if (course != null) {
					JSONObject l = lesson(course, false);
					l.put("courseId", course.getString("id"));
					out.add(l);
				}
			}
			return r.page(out);
		});
		on("hwjSysCourse/courseForStudent", r -> sumList(r, db.userLists(buyers(db.need("courses", r.need("id")).getString("id"), "0"), null)));
		on("hwjSysCourseWare/courseWareForStudent", r -> sumList(r, db.userLists(buyers(db.need("coursewares", r.need("id")).getString("id"), "1"), null)));
		on("hwjMemberAppoint/payCourseOrCourseWare", r -> {
			JSONObject m = db.member(r.need("memberId"));
			boolean ware = "1".equals(r.s("type"));
			JSONObject item = db.need(ware ? "coursewares" : "courses", r.need("id"));
			if (!db.where("orders", o -> o.getString("memberId").equals(m.getString("id")) && o.getString("targetId").equals(item.getString("id"))
					&& o.getString("type").equals(ware ? "1" : "0")).isEmpty()) {
				throw new Fail("已购买");
			}
			db.addGold(m, -item.getDoubleValue("price"), (ware ? "购买课件：" : "购买课程：") + item.getString("name"));
			JSONObject seller = db.get("members", item.getString("memberId"));
			if (seller != null) {
				db.addGold(seller, item.getDoubleValue("price"), "售出：" + item.getString("name"));
			}
			item.put("buyNum", String.valueOf(item.getIntValue("buyNum") + 1));
			if (ware) {
				item.put("downNum", String.valueOf(item.getIntValue("downNum") + 1));
			}
			return db.insert("orders", kv("memberId", m.getString("id"), "type", ware ? "1" : "0", "targetId", item.getString("id"))).getString("id");
		});
		on("teacherCommon/addCourse", r -> {
			JSONObject m = db.member(r.need("memberId"));
			String img3 = db.storeAll(r.s("img3"), ",");
			return db.insert("courses", kv("memberId", m.getString("id"), "name", r.need("name"), "categoryId", r.s("sys_corse_category_id"),
					"coursewareId", r.s("sys_course_ware_id"), "language1", r.s("language1"), "language2", r.s("language2"), "times", r.s("times"),
					"price", r.need("price"), "fitScope", r.s("fit_scope"), "teachingDifficulty", r.s("teaching_difficulty"),
					"teachingGoal", r.s("teaching_goal"), "img1", db.storeAll(r.s("img1"), ","), "img2", db.storeAll(r.s("img2"), ","),
					"img3", img3, "descInfo", r.s("desc_info"), "buyNum", "0", "state", "0")).getString("id");
		});
		on("teacherCommon/addCourseWare", r -> {
			JSONObject m = db.member(r.need("memberId"));
			String file = r.file != null ? db.store(r.file, r.fileName) : db.store(java.util.Base64.getMimeDecoder().decode(r.need("file")
					.replaceAll("^data:[^,]*,", "")), r.s("file_name").isEmpty() ? "ware.pdf" : r.s("file_name"));
			String cover = db.storeAll(r.s("img1"), ",");
			return db.insert("coursewares", kv("memberId", m.getString("id"), "name", r.need("name"), "price", r.need("price"),
					"categoryId", r.s("sys_course_category_id"), "descInfo", r.s("desc_info"), "img1", cover, "pages", cover.replace(',', '|'),
					"wareUrl", file, "fileName", r.s("file_name"), "wareGoal", r.s("ware_goal"), "language1", r.s("language"), "language2", r.s("language"),
					"downNum", "0", "buyNum", "0")).getString("id");
		});

		// ---- evaluations
		on("hwjSysCourse/courseEvaluate", r -> evaluations(r, db.where("evaluates", e -> "teacher".equals(e.getString("kind"))
				&& r.s("id").equals(e.getString("courseId"))), "NY", "NR", "TL"));
		on("hwjMemberAppoint/TeacherEvaluateInfo", r -> evaluations(r, db.where("evaluates", e -> "teacher".equals(e.getString("kind"))
				&& r.s("teacherId").equals(e.getString("targetId"))), "teacher_evaluate1", "teacher_evaluate2", "teacher_evaluate3"));
		on("hwjMemberAppoint/evaluateStudent", r -> evaluations(r, db.where("evaluates", e -> "student".equals(e.getString("kind"))
				&& r.s("id").equals(e.getString("targetId"))), "teacher_evaluate1", "teacher_evaluate2", "teacher_evaluate3"));
		on("hwjMemberAppoint/evaluateCourse", r -> {
			JSONObject a = db.need("appoints", r.need("hwjMemberAppointId"));
			return db.insert("evaluates", kv("appointId", a.getString("id"), "memberId", a.getString("studentId"), "targetId", a.getString("teacherId"),
					"kind", "teacher", "courseId", a.getString("courseId"), "evaluate", r.s("courseEvaluate"), "evaluateInfo", r.s("evaluateInfo"),
					"s1", r.s("serviceEvaluate"), "s2", r.s("professionalEvaluate"), "s3", r.s("helpEvaluate"), "evaluateDate", System.currentTimeMillis(),
					"courseEvaluateInfo", r.s("courseEvaluateInfo"), "courseWareEvaluate", r.s("courseWareEvaluate"),
					"courseWareEvaluateInfo", r.s("courseWareEvaluateInfo"))).getString("id");
		});
		on("hwjSysTeacherApply/teacherEvaluate", r -> {
			JSONObject a = db.need("appoints", r.need("id"));
			int avg = Math.round((r.i("teacher_evaluate1", 0) + r.i("teacher_evaluate2", 0) + r.i("teacher_evaluate3", 0)) / 3f);
			return db.insert("evaluates", kv("appointId", a.getString("id"), "memberId", a.getString("teacherId"), "targetId", a.getString("studentId"),
					"kind", "student", "courseId", a.getString("courseId"), "evaluate", String.valueOf(avg), "evaluateInfo", r.s("teacherEvaluateInfo"),
					"s1", r.s("teacher_evaluate1"), "s2", r.s("teacher_evaluate2"), "s3", r.s("teacher_evaluate3"), "evaluateDate", System.currentTimeMillis())).getString("id");
		});

		// ---- time slots, bookings, schedules, students
		on("teacherCommon/getTimesManage", r -> {
			List<JSONObject> out = new ArrayList<>();
			for (JSONObject t : db.where("times", s -> s.getString("teacherId").equals(r.s("id")) && s.getString("day").equals(r.s("time")))) {
				out.add(kv("id", t.getString("id"), "is_ordered", t.getString("is_ordered"), "start_time", t.getString("start_time"),
						"end_time", t.getString("end_time"), "is_opened", t.getString("is_opened"), "type", t.getString("type")));
			}
			return out;
		});
		on("teacherCommon/setTimesManage", r -> {
			String teacher = db.member(r.need("id")).getString("id"), start = r.need("start_time"), end = r.need("end_time");
			if (start.length() < 16 || end.length() < 16) {
				throw new Fail("时间格式错误");
			}
			JSONObject t = db.find("times", "key", teacher + "@" + start);
			if (t == null) {
				t = db.insert("times", kv("key", teacher + "@" + start, "teacherId", teacher, "day", start.substring(0, 10),
						"start_time", start.substring(11, 16), "end_time", end.substring(11, 16), "is_ordered", "0"));
			} else if ("1".equals(t.getString("is_ordered"))) {
				throw new Fail("该时间已被预约");
			}
			t.put("is_opened", r.need("is_opened"));
			t.put("type", r.s("type"));
			return t.getString("id");
		});
		on("teacherCommon/addAppointmentNow", r -> {
			String teacher = db.member(r.need("teacherId")).getString("id"), student = db.member(r.need("studentId")).getString("id");
			JSONObject course = r.s("courseId").isEmpty() ? null : db.need("courses", r.s("courseId"));
			List<JSONObject> slots = new ArrayList<>();
			for (String id : ids(r.need("timesManageIds"))) {
				JSONObject t = db.need("times", id);
				if (!t.getString("teacherId").equals(teacher) || !"1".equals(t.getString("is_opened")) || "1".equals(t.getString("is_ordered"))) {
					throw new Fail("该时间不可预约");
				}
				slots.add(t);
			}
			List<String> made = new ArrayList<>();
			for (JSONObject t : slots) {
				t.put("is_ordered", "1");
				long when = new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(t.getString("day") + " " + t.getString("start_time")).getTime();
				made.add(db.insert("appoints", kv("studentId", student, "teacherId", teacher, "courseId", course == null ? "" : course.getString("id"),
						"timesManageId", t.getString("id"), "date", when, "state", "0")).getString("id"));
			}
			return made;
		});
		on("hwjMemberAppoint/listForTeacher", r -> sumList(r, db.userLists(distinct(db.where("appoints", "teacherId", r.need("teacherId")), "studentId"), null)));
		on("hwjMemberAppoint/studentLanguagePartner", r -> sumList(r, db.userLists(distinct(db.where("appoints", "studentId", r.need("id")), "teacherId"), null)));
		on("hwjMemberAppoint/myCourse", r -> r.page(schedule(db.where("appoints", "studentId", r.need("memberId")), r.s("queryType"))));
		on("teacherCommon/myCourse", r -> r.page(schedule(db.where("appoints", "teacherId", teacherParam(r)), r.s("queryType"))));
		on("teacherCommon/myAppointmentNow", r -> r.page(schedule(db.where("appoints", "teacherId", teacherParam(r)), "0")));
		on("hwjMemberAppoint/myAppointmentNow", r -> r.page(schedule(db.where("appoints", "studentId", r.need("memberId")), "0")));

		// ---- study plans and the take-order hall
		on("teacherCommon/getTeacherTask", r -> {
			List<JSONObject> out = new ArrayList<>();
			for (JSONObject t : db.where("tasks", "memberId", r.need("memberId"))) {
				out.add(kv("id", t.getString("id"), "content", t.getString("content"), "date", t.getLongValue("date")));
			}
			out.sort((a, b) -> Long.compare(b.getLongValue("date"), a.getLongValue("date")));
			return sumList(r, out);
		});
		on("teacherCommon/addTeacherTask", r -> {
			long date = r.s("date").matches("\\d+") ? Long.parseLong(r.s("date")) : r.s("date").isEmpty() ? System.currentTimeMillis()
					: new SimpleDateFormat(r.s("date").length() > 10 ? "yyyy-MM-dd HH:mm" : "yyyy-MM-dd").parse(r.s("date")).getTime();
			JSONObject t = r.s("id").isEmpty() ? db.insert("tasks", kv("memberId", db.member(r.need("memberId")).getString("id"))) : db.need("tasks", r.s("id"));
			t.put("content", r.need("content"));
			t.put("date", date);
			return t.getString("id");
		});
		on("teacherCommon/delTeacherTask", r -> {
			db.t("tasks").remove(db.need("tasks", r.need("id")));
			return null;
		});
		on("teacherCommon/robTaskLobby", r -> {
			List<JSONObject> out = new ArrayList<>();
			for (JSONObject l : db.where("lobby", o -> o.getString("teacherId").isEmpty())) {
				out.add(kv("id", l.getString("id"), "name", l.getString("name"), "date", l.getLongValue("date"), "level", l.getString("level"),
						"language", l.getString("language"), "course", l.getString("course")));
			}
			return r.page(out);
		});
		on("teacherCommon/robTask", r -> {
			JSONObject l = db.need("lobby", r.need("appointId"));
			JSONObject teacher = db.member(r.need("teacherId"));
			if (!l.getString("teacherId").isEmpty()) {
				throw new Fail("该订单已被抢");
			}
			if (teacher.getIntValue("teacherApply") != 1 && teacher.getIntValue("partnerApply") != 1) {
				throw new Fail("请先完成认证");
			}
			l.put("teacherId", teacher.getString("id"));
			return db.insert("appoints", kv("studentId", l.getString("studentId"), "teacherId", teacher.getString("id"), "courseId", "",
					"date", l.getLongValue("date"), "state", "0")).getString("id");
		});
		on("teacherCommon/taskDetails", r -> {
			JSONObject l = db.need("lobby", r.need("id"));
			JSONObject m = db.member(l.getString("studentId"));
			JSONObject c = db.where("courses", o -> o.getString("name").contains(l.getString("course"))).stream().findFirst().orElse(new JSONObject());
			return kv("appoint_date", l.getLongValue("date"), "appoint_language", l.getString("language"), "appoint_level", l.getString("level"),
					"courseName", c.getString("name") == null ? l.getString("course") : c.getString("name"), "courseBuyNum", c.getString("buyNum"),
					"courseDescInfo", c.getString("descInfo"), "courseImg1", c.getString("img1"), "coursePrice", c.getString("price"),
					"courseTimes", c.getString("times"), "member_id", m.getString("id"), "member_headImage", m.getString("headImage"),
					"member_nickName", m.getString("nickName"), "member_introText", m.getString("introText"),
					"member_nationality", db.name("nationalities", m.getString("nationalityId")));
		});
		on("teacherCommon/priceSuggest", r -> db.seed.getJSONObject("priceSuggest"));
		on("hwjSysConsumerDetails/consume_detail", r -> {
			List<JSONObject> out = new ArrayList<>();
			for (JSONObject o : Db.newest(db.where("records", "memberId", r.need("id")))) {
				out.add(kv("id", o.getString("id"), "name", o.getString("name"), "type", o.getString("type"), "sum", o.getString("sum"),
						"createDate", Db.date(o.getLongValue("createDate"))));
			}
			return r.page(out);
		});

		// ---- live classes
		on("appTencentChat/add_live", r -> {
			JSONObject m = db.member(teacherParam(r));
			JSONObject course = r.s("courseId").isEmpty() ? null : db.need("courses", r.s("courseId"));
			JSONObject live = db.insert("lives", kv("teacherId", m.getString("id"), "courseId", course == null ? "" : course.getString("id"),
					"name", r.s("name").isEmpty() && course != null ? course.getString("name") : r.s("name"), "miaoshu", r.s("miaoshu"),
					"price", course == null ? r.s("price") : course.getString("price"), "state", "0"));
			live.put("roomId", 300000 + Integer.parseInt(live.getString("id")));
			live.put("viewers", new ArrayList<String>());
			return live(live, m.getString("id")).getJSONObject("live");
		});
		on("appTencentChat/live_room", r -> {
			JSONObject l = live(r.need("liveId"));
			join(l, r.s("loginId"));
			return live(l, r.s("loginId"));
		});
		on("appTencentChat/add_to_ranking_list", r -> {
			join(live(r.need("roomid")), r.s("memberId").isEmpty() ? r.need("loginId") : r.s("memberId"));
			return null;
		});
		on("appTencentChat/get_to_ranking_list", r -> {
			List<JSONObject> out = new ArrayList<>();
			for (Object id : live(r.need("roomid")).getJSONArray("viewers")) {
				out.add(db.userList(db.member(String.valueOf(id)), null));
			}
			return out;
		});
		on("appTencentChat/get_live_list", r -> {
			List<JSONObject> out = new ArrayList<>();
			for (JSONObject l : Db.newest(db.where("lives", "state", "1"))) {
				out.add(live(l, r.s("loginId")));
			}
			return r.page(out);
		});
		on("appTencentChat/mod_live", r -> {
			live(r.need("liveId")).put("state", "1");
			return null;
		});
		on("appTencentChat/del_ranking_list", r -> {
			JSONObject l = db.find("lives", "roomId", r.need("roomid"));
			if (l != null) {
				l.put("state", "2");
				l.getJSONArray("viewers").clear();
			}
			return null;
		});
	}

	private static String teacherParam(Req r) {
		for (String k : new String[] { "teacherId", "memberId", "id", "loginId" }) {
			if (!r.s(k).isEmpty()) {
				return r.s(k);
			}
		}
		throw new Fail(400, "缺少参数 teacherId");
	}

	/** A member other than the teacher entering the room joins its member list. */
	static void join(JSONObject live, String memberId) {
		if (!memberId.isEmpty() && !memberId.equals(live.getString("teacherId")) && !live.getJSONArray("viewers").contains(memberId)) {
			db.member(memberId);
			live.getJSONArray("viewers").add(memberId);
		}
	}

	static JSONObject live(String id) {
		JSONObject l = db.get("lives", id);
		if (l == null) {
			l = db.find("lives", "roomId", id);
		}
		if (l == null) {
			throw new Fail("直播不存在");
		}
		return l;
	}

	/** A live as LiveRoomData reads it. */
	static JSONObject live(JSONObject l, String viewer) {
		JSONObject m = db.member(l.getString("teacherId"));
		JSONObject live = kv("id", l.getString("id"), "courseId", l.getString("courseId"), "createDate", Db.date(l.getLongValue("createDate")),
				"isNewRecord", false, "liveDate", Db.date(l.getLongValue("createDate")), "miaoshu", l.getString("miaoshu"), "name", l.getString("name"),
				"price", l.getString("price"), "remarks", "", "roomId", l.getIntValue("roomId"), "teacherId", l.getString("teacherId"), "type", l.getString("state"),
				"updateDate", Db.date(l.getLongValue("createDate")));
		return kv("live", live, "date", Db.date(l.getLongValue("createDate")), "headImage", m.getString("headImage"), "memberId", m.getString("id"),
				"nickName", m.getString("nickName"), "focus1", db.where("focus", "memberId1", m.getString("id")).size(),
				"focus2", db.where("focus", "memberId", m.getString("id")).size(), "num", l.getJSONArray("viewers").size(),
				"type", String.valueOf(m.getIntValue("type")), "is_follow", Db.idList(viewer.isEmpty() ? "" : db.followId(viewer, m.getString("id"))));
	}

	static JSONObject sumList(Req r, List<JSONObject> all) {
		return kv("sum", all.size(), "list", r.page(all));
	}

	static List<JSONObject> distinct(List<JSONObject> rows, String key) {
		Set<String> ids = new LinkedHashSet<>();
		for (JSONObject o : rows) {
			ids.add(o.getString(key));
		}
		List<JSONObject> out = new ArrayList<>();
		for (String id : ids) {
			JSONObject m = db.get("members", id);
			if (m != null) {
				out.add(m);
			}
		}
		return out;
	}

	static List<JSONObject> buyers(String targetId, String type) {
		return distinct(db.where("orders", o -> o.getString("targetId").equals(targetId) && o.getString("type").equals(type)), "memberId");
	}

	static List<JSONObject> bought(String memberId, String type, String table) {
		List<JSONObject> out = new ArrayList<>();
		for (JSONObject o : Db.reversed(db.where("orders", x -> x.getString("memberId").equals(memberId) && x.getString("type").equals(type)))) {
			JSONObject item = db.get(table, o.getString("targetId"));
			if (item != null) {
				out.add(item);
			}
		}
		return out;
	}

	/** A course or courseware as the lesson lists read it (LessonList). */
	static JSONObject lesson(JSONObject c, boolean ware) {
		return kv("id", c.getString("id"), "courseId", c.getString("id"), "img1", c.getString("img1"), "Img1", c.getString("img1"),
				"name", c.getString("name"), "descInfo", c.getString("descInfo"), "price", c.getString("price"), "times", c.getString("times"),
				"buyNum", c.getString("buyNum"), "downNum", c.getString("downNum"), "queryType", ware ? "1" : "0");
	}

	static List<JSONObject> lessons(List<JSONObject> rows, boolean ware) {
		List<JSONObject> out = new ArrayList<>();
		for (JSONObject c : rows) {
			out.add(lesson(c, ware));
		}
		return out;
	}

	/** Bookings as the schedules read them (MySchedule / LessonList); queryType "0" upcoming, "1" past (done), other = all. */
	static List<JSONObject> schedule(List<JSONObject> appoints, String queryType) {
		List<JSONObject> out = new ArrayList<>();
		appoints.sort((a, b) -> Long.compare(a.getLongValue("date"), b.getLongValue("date")));
		for (JSONObject a : appoints) {
			a.put("state", a.getLongValue("date") < System.currentTimeMillis() ? "1" : "0");
			if (("0".equals(queryType) || "1".equals(queryType)) && !queryType.equals(a.getString("state"))) {
				continue;
			}
			JSONObject c = db.get("courses", a.getString("courseId"));
			JSONObject o = c == null ? kv("name", "", "descInfo", "", "price", "", "times", "") : lesson(c, false);
			o.put("hwjMemberAppointId", a.getString("id"));
			o.put("id", a.getString("id"));
			o.put("courseId", a.getString("courseId"));
			o.put("date", a.getLongValue("date"));
			o.put("queryType", a.getString("state"));
			o.put("createFrom", a.getString("studentId"));
			out.add(o);
		}
		return out;
	}

	/** Evaluations with their count and the three averages under the caller's names. */
	static JSONObject evaluations(Req r, List<JSONObject> evals, String a1, String a2, String a3) {
		List<JSONObject> list = new ArrayList<>();
		double[] sum = new double[3];
		for (JSONObject e : evals) {
			JSONObject m = db.get("members", e.getString("memberId"));
			String head = m == null ? "" : m.getString("headImage"), nick = m == null ? "" : m.getString("nickName");
			list.add(kv("headImage", head, "HeadImage", head, "nickName", nick, "NickName", nick, "evaluateDate", e.getLongValue("evaluateDate"),
					"evaluateInfo", e.getString("evaluateInfo"), "evaluate", e.getString("evaluate")));
			sum[0] += e.getDoubleValue("s1");
			sum[1] += e.getDoubleValue("s2");
			sum[2] += e.getDoubleValue("s3");
		}
		int n = Math.max(1, evals.size());
		list.sort((x, y) -> Long.compare(y.getLongValue("evaluateDate"), x.getLongValue("evaluateDate")));
		return kv("evaluate_num", evals.size(), "AvgEvaluate", kv(a1, (int) Math.round(sum[0] / n), a2, (int) Math.round(sum[1] / n), a3,
				(int) Math.round(sum[2] / n)), "list", r.page(list));
	}

	/** A course (or courseware) as LessonDetails reads it, seen by loginId. */
	static JSONObject details(JSONObject c, boolean ware, String loginId) {
		JSONObject o = (JSONObject) c.clone();
		String id = c.getString("id");
		o.put("wareGoal", c.getString("wareGoal"));
		o.put("pageNum", c.getString("pages") == null ? "0" : String.valueOf(c.getString("pages").split("\\|").length));
		o.put("sysLanguage", db.language(c.getString("language1")));
		o.put("sysLanguage1", db.language(c.getString("language2")));
		JSONObject collect = db.find("collects", "key", loginId + ">" + id);
		o.put("is_collection", collect == null ? "" : collect.getString("id"));
		int mine = db.where("orders", x -> x.getString("memberId").equals(loginId) && x.getString("targetId").equals(id)
				&& x.getString("type").equals(ware ? "1" : "0")).size();
		o.put(ware ? "is_play_course_ware" : "is_play_course", mine);
		JSONObject teacher = db.get("members", c.getString("memberId"));
		if (teacher != null) {
			o.put("teacher", db.userList(teacher, loginId));
		}
		List<String> images = new ArrayList<>();
		List<JSONObject> banners = new ArrayList<>();
		for (String k : new String[] { "img1", "img2", "img3" }) {
			for (String p : ids(c.getString(k) == null ? "" : c.getString(k))) {
				if (k.equals("img3")) {
					images.add(p);
				} else {
					banners.add(kv("imgUrl", p, "content", ""));
				}
			}
		}
		o.put("images", images);
		o.put("banners", banners);
		if (!ware && c.getString("coursewareId") != null && !c.getString("coursewareId").isEmpty()) {
			JSONObject w = db.get("coursewares", c.getString("coursewareId"));
			if (w != null) {
				o.put("sysCourseWare", kv("id", w.getString("id"), "name", w.getString("name"), "price", w.getString("price"),
						"img1", w.getString("img1"), "descInfo", w.getString("descInfo")));
				o.put("is_play_course_ware", db.where("orders", x -> x.getString("memberId").equals(loginId)
						&& x.getString("targetId").equals(w.getString("id")) && "1".equals(x.getString("type"))).size());
			}
		}
		if (ware) {
			JSONObject course = db.find("courses", "coursewareId", id);
			if (course != null) {
				o.put("sysCourse", kv("id", course.getString("id"), "name", course.getString("name"), "price", course.getString("price"),
						"times", course.getString("times"), "img1", course.getString("img1"), "descInfo", course.getString("descInfo")));
				o.put("is_play_course", db.where("orders", x -> x.getString("memberId").equals(loginId)
						&& x.getString("targetId").equals(course.getString("id")) && "0".equals(x.getString("type"))).size());
			}
		}
		return o;
	}
}
