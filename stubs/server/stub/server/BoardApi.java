/*
 * Part of the backend stand-in (see BackendServer): the whiteboard service the board code posts JSON to
 * ({"cmd","sub_cmd",...} on yun.tim.qq.com / cloud.tim.qq.com, answered with {"error_code":0,...}). It keeps each
 * room's board data with erasing, hiding, cleaning and deleting already applied, so a history replay shows the
 * board as it now stands.
 */
package stub.server;

import static stub.server.BackendServer.on;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class BoardApi {

	/** Board items by room (conf_id), in report order. */
	static final Map<String, List<JSONObject>> ROOMS = new HashMap<>();
	private static long seq;

	private BoardApi() {
	}

	static void routes() {
		// The SDK's activation check is a licence server: it always refuses (level 0, AUTHORIZE_NONE).
		on("board/verify_sdk", r -> reply("level", 0));
		// Every call answers the same fixed id, key, bucket and session token, with an expiry five
		// minutes on; a real token service hands out fresh temporary credentials.
		on("board/get_cos_token", r -> reply("tmp_secret_id", "stub-id", "tmp_secret_key", "stub-key",
				"expired_time", System.currentTimeMillis() / 1000 + 300, "bucket_name", "stub-bucket", "session_token", "stub-token"));
		on("board/report_board_data", r -> {
			JSONObject body = JSON.parseObject(new String(r.body, "UTF-8"));
			List<JSONObject> room = ROOMS.computeIfAbsent(body.getString("conf_id"), k -> new ArrayList<>());
			JSONArray list = body.getJSONArray("board_data_list");
			for (int i = 0; list != null && i < list.size(); i++) {
				apply(room, list.getJSONObject(i));
			}
			return reply();
		});
		on("board/get_board_data", r -> {
			JSONObject body = JSON.parseObject(new String(r.body, "UTF-8"));
			long after = body.getBooleanValue("first_time") ? -1 : body.getLongValue("seq");
			JSONArray out = new JSONArray();
			for (JSONObject item : ROOMS.getOrDefault(body.getString("conf_id"), new ArrayList<>())) {
				if (item.getLongValue("seq") > after) {
					out.add(item);
				}
			}
			return reply("is_finish", true, "board_data_list", out);
		});
		on("board/get_line", r -> {
			JSONObject body = JSON.parseObject(new String(r.body, "UTF-8"));
			for (JSONObject item : ROOMS.getOrDefault(body.getString("conf_id"), new ArrayList<>())) {
				JSONObject c = item.getJSONObject("content");
				if ("addLine".equals(item.getString("type")) && body.getString("owner").equals(c.getString("uid"))
						&& body.getLongValue("seq") == shapeId(item) && board(c).equals(board(body))) {
					return reply("type", "addLine", "seq", item.getLongValue("seq"), "content", c);
				}
			}
			return reply("error_code", 10004, "error_msg", "line not found");
		});
	}

	static BackendServer.Raw reply(Object... kv) {
		JSONObject o = new JSONObject(true);
		o.put("error_code", 0);
		o.put("error_msg", "");
		for (int i = 0; i < kv.length; i += 2) {
			o.put((String) kv[i], kv[i + 1]);
		}
		return new BackendServer.Raw(o);
	}

	private static String board(JSONObject c) {
		String b = c.getString("boardId");
		return b == null || b.isEmpty() || "null".equals(b) ? "#DEFAULT" : b;
	}

	/** The stroke / shape / text id an item carries, -1 for items that are no drawing. */
	private static long shapeId(JSONObject item) {
		JSONObject c = item.getJSONObject("content");
		switch (item.getString("type")) {
		case "addLine":
			JSONArray pts = c.getJSONArray("points");
			return pts == null || pts.isEmpty() ? -1 : pts.getJSONObject(0).getLongValue("seq");
		case "addPatternLine":
		case "addPatternRectangle":
		case "addPatternCircle":
			return c.getJSONObject("beginPoint") == null ? -1 : c.getJSONObject("beginPoint").getLongValue("seq");
		case "addText":
			return c.getLongValue("belongSeq");
		default:
			return -1;
		}
	}

	private static void apply(List<JSONObject> room, JSONObject report) {
		JSONObject item = new JSONObject(true);
		Object content = report.get("content");
		JSONObject c = content instanceof String ? JSON.parseObject((String) content) : (JSONObject) content;
		String type = report.getString("type");
		item.put("type", type);
		item.put("seq", report.containsKey("seq") ? report.getLongValue("seq") : ++seq);
		item.put("content", c);
		switch (type) {
		case "displayLine":
			JSONArray lines = c.getJSONArray("lines");
			for (int i = 0; lines != null && i < lines.size(); i++) {
				JSONObject l = lines.getJSONObject(i);
				for (JSONObject o : room) {
					if (shapeId(o) == l.getLongValue("seq") && String.valueOf(l.getString("uid")).equals(o.getJSONObject("content").getString("uid"))) {
						o.getJSONObject("content").put("hidden", c.getIntValue("display") == 1 ? 0 : 1);
					}
				}
			}
			return;
		case "clean":
			room.removeIf(o -> shapeId(o) >= 0 && board(o.getJSONObject("content")).equals(board(c)));
			return;
		case "cleanDraws":
			JSONArray boards = c.getJSONArray("boardId");
			room.removeIf(o -> shapeId(o) >= 0 && boards != null && boards.contains(board(o.getJSONObject("content"))));
			return;
		case "deleteBoards":
			JSONArray gone = c.getJSONArray("deleteBoards");
			room.removeIf(o -> gone != null && o.getJSONObject("content").containsKey("boardId") && gone.contains(board(o.getJSONObject("content"))));
			return;
		case "deleteFile":
			room.removeIf(o -> "addFile".equals(o.getString("type")) && String.valueOf(o.getJSONObject("content").getString("fid")).equals(c.getString("fid")));
			return;
		case "cleanAll":
			room.clear();
			return;
		default:
			long id = shapeId(item);
			if (id >= 0) {
				room.removeIf(o -> o.getString("type").equals(type) && shapeId(o) == id
						&& String.valueOf(o.getJSONObject("content").getString("uid")).equals(c.getString("uid")));
			}
			if (!type.equals("fileOpen") && !type.equals("openFile")) {
				room.add(item);
			}
		}
	}
}
