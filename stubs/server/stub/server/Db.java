/*
 * Part of the backend stand-in (see BackendServer): its in-memory state (tables of JSON rows seeded from seed.json,
 * the file store) and the views of a member that several endpoints answer with.
 */
package stub.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.function.Predicate;

import stub.server.BackendServer.Fail;

public final class Db {

	final JSONObject seed;
	final Map<String, List<JSONObject>> tables = new HashMap<>();
	/** Stored files by path (what uploads and base64 images become), served back by the server. */
	final Map<String, byte[]> files = new HashMap<>();
	/** The last SMS code sent to each phone. */
	final Map<String, String> codes = new HashMap<>();
	final Set<String> online = new HashSet<>();
	private int next = 1000;

	Db(JSONObject seed) {
		this.seed = seed;
		for (String k : seed.keySet()) {
			if (seed.get(k) instanceof JSONArray) {
				List<JSONObject> rows = new ArrayList<>();
				for (Object o : seed.getJSONArray(k)) {
					((JSONObject) o).putIfAbsent("createDate", System.currentTimeMillis());
					rows.add((JSONObject) o);
				}
				tables.put(k, rows);
			}
		}
	}

	/** The SMS code last sent to this phone and not yet used (what the phone's owner would read), or null. */
	public synchronized String smsCode(String phone) {
		return codes.get(phone);
	}

	/** The rows of a table (a new table is empty). */
	public synchronized List<JSONObject> t(String table) {
		return tables.computeIfAbsent(table, k -> new ArrayList<>());
	}

	String nextId() {
		return String.valueOf(++next);
	}

	JSONObject insert(String table, JSONObject row) {
		if (!row.containsKey("id") && !row.containsKey("couponId")) {
			row.put("id", nextId());
		}
		row.putIfAbsent("createDate", System.currentTimeMillis());
		t(table).add(row);
		return row;
	}

	JSONObject find(String table, String key, Object value) {
		for (JSONObject o : t(table)) {
			if (Objects.equals(o.getString(key), String.valueOf(value))) {
				return o;
			}
		}
		return null;
	}

	JSONObject get(String table, String id) {
		return find(table, "id", id);
	}

	/** The row with this id, or a failure envelope as the server answers for an unknown id. */
	JSONObject need(String table, String id) {
		JSONObject o = get(table, id);
		if (o == null) {
			throw new Fail("记录不存在: " + id);
		}
		return o;
	}

	List<JSONObject> where(String table, Predicate<JSONObject> p) {
		List<JSONObject> out = new ArrayList<>();
		for (JSONObject o : t(table)) {
			if (p.test(o)) {
				out.add(o);
			}
		}
		return out;
	}

	List<JSONObject> where(String table, String key, Object value) {
		return where(table, o -> Objects.equals(o.getString(key), String.valueOf(value)));
	}

	static List<JSONObject> newest(List<JSONObject> rows) {
		rows.sort(Comparator.comparingLong((JSONObject o) -> o.getLongValue("createDate")).reversed());
		return rows;
	}

	JSONObject member(String id) {
		JSONObject m = get("members", id);
		if (m == null) {
			throw new Fail("用户不存在");
		}
		return m;
	}

	/** Stores bytes as a file and answers its path. */
	String store(byte[] bytes, String name) {
		String ext = name.contains(".") ? name.substring(name.lastIndexOf('.')).toLowerCase() : ".bin";
		String path = "/upload/" + nextId() + ext;
		files.put(path, bytes);
		return path;
	}

	/** Decodes a base64 image field (a data: prefix allowed) and stores it; "" stays "". */
	String storeBase64(String b64) {
		if (b64 == null || b64.trim().isEmpty()) {
			return "";
		}
		String s = b64.trim();
		if (s.startsWith("/upload/") || s.startsWith("/images/")) {
			return s;
		}
		s = s.substring(s.indexOf(',') + 1).replaceAll("\\s", "");
		byte[] bytes;
		try {
			bytes = Base64.getDecoder().decode(s);
		} catch (IllegalArgumentException e) {
			bytes = Base64.getMimeDecoder().decode(s);
		}
		boolean png = bytes.length > 4 && bytes[1] == 'P' && bytes[2] == 'N' && bytes[3] == 'G';
		return store(bytes, png ? "x.png" : "x.jpg");
	}

	/** Each base64 image of a joined list stored; answers the joined paths. */
	String storeAll(String joined, String sep) {
		List<String> paths = new ArrayList<>();
		for (String part : joined.split(sep)) {
			if (!part.trim().isEmpty()) {
				paths.add(storeBase64(part));
			}
		}
		return String.join(",", paths);
	}

	String name(String table, String id) {
		JSONObject o = get(table, id);
		return o == null ? "" : o.getString("name");
	}

	JSONObject ref(String table, String id) {
		JSONObject o = get(table, id);
		return o == null ? new JSONObject() : (JSONObject) o.clone();
	}

	JSONObject language(String id) {
		JSONObject o = new JSONObject();
		o.put("id", id);
		o.put("languageName", name("languages", id));
		return o;
	}

	JSONObject level(String value) {
		JSONObject o = find("levels", "value", value);
		return o == null ? new JSONObject() : o;
	}

	static String date(long ms) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(ms));
	}

	static int age(String birthday) {
		try {
			Calendar b = Calendar.getInstance();
			b.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(birthday));
			Calendar now = Calendar.getInstance();
			int age = now.get(Calendar.YEAR) - b.get(Calendar.YEAR);
			return now.get(Calendar.DAY_OF_YEAR) < b.get(Calendar.DAY_OF_YEAR) ? age - 1 : age;
		} catch (Exception e) {
			return -1;
		}
	}

	/** The follow record id of follower → followed, "" when none. */
	String followId(String follower, String followed) {
		for (JSONObject f : t("focus")) {
			if (f.getString("memberId").equals(follower) && f.getString("memberId1").equals(followed)) {
				return f.getString("id");
			}
		}
		return "";
	}

	static JSONArray idList(String id) {
		JSONArray a = new JSONArray();
		if (id != null && !id.isEmpty()) {
			JSONObject o = new JSONObject();
			o.put("id", id);
			a.add(o);
		}
		return a;
	}

	/** A member as the user grids and lists read it (UserList). */
	JSONObject userList(JSONObject m, String loginId) {
		JSONObject o = new JSONObject(true);
		o.put("id", m.getString("id"));
		o.put("memberId", m.getString("id"));
		o.put("hearImage", m.getString("headImage"));
		o.put("headImage", m.getString("headImage"));
		o.put("head_image", m.getString("headImage"));
		o.put("nam", m.getString("nickName"));
		o.put("nickName", m.getString("nickName"));
		o.put("nick_name", m.getString("nickName"));
		o.put("nationality", name("nationalities", m.getString("nationalityId")));
		o.put("nationalit", name("nationalities", m.getString("nationalityId")));
		o.put("language", name("languages", m.getString("language1")));
		o.put("introText", m.getString("introText"));
		o.put("intro_text", m.getString("introText"));
		o.put("type", String.valueOf(m.getIntValue("type") + 1));
		o.put("is_follow", idList(loginId == null ? "" : followId(loginId, m.getString("id"))));
		return o;
	}

	List<JSONObject> userLists(List<JSONObject> members, String loginId) {
		List<JSONObject> out = new ArrayList<>();
		for (JSONObject m : members) {
			out.add(userList(m, loginId));
		}
		return out;
	}

	/** A member as login and memberList answer it (UserInfo). */
	JSONObject userInfo(JSONObject m) {
		JSONObject o = new JSONObject(true);
		for (String k : new String[] { "id", "headImage", "nickName", "telephone", "roomId", "goldLeaf", "sex", "birthday",
				"introText", "introAudio", "introAudioLength", "learningGoals", "learningTime", "inviteCode", "playNum" }) {
			o.put(k, m.get(k));
		}
		o.put("nationality", ref("nationalities", m.getString("nationalityId")));
		o.put("sysLanguage1", language(m.getString("language1")));
		o.put("sysLanguage2", language(m.getString("language2")));
		o.put("memberGrade", level(m.getString("grade")));
		o.put("sysCourseCategory", ref("categories", m.getString("categoryId")));
		o.put("profession", ref("professions", m.getString("professionId")));
		o.put("qr_image", m.getString("qrImage"));
		return o;
	}

	int unusedCoupons(String memberId) {
		return where("coupons", c -> c.getString("memberId").equals(memberId) && "0".equals(c.getString("used"))).size();
	}

	double gold(JSONObject m) {
		return m.getDoubleValue("goldLeaf");
	}

	/** Adds (or, negative, takes) gold leaves and writes a record; fails when the balance is short. */
	void addGold(JSONObject m, double sum, String what) {
		if (gold(m) + sum < 0) {
			throw new Fail("金叶子余额不足");
		}
		double v = gold(m) + sum;
		m.put("goldLeaf", v == Math.rint(v) ? String.valueOf((long) v) : String.valueOf(v));
		JSONObject r = new JSONObject();
		r.put("memberId", m.getString("id"));
		r.put("name", what);
		r.put("type", sum < 0 ? "1" : "0");
		r.put("sum", String.valueOf(Math.abs(sum)).replaceAll("\\.0$", ""));
		insert("records", r);
	}

	static List<JSONObject> reversed(List<JSONObject> l) {
		List<JSONObject> out = new ArrayList<>(l);
		Collections.reverse(out);
		return out;
	}
}
