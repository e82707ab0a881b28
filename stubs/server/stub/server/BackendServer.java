/*
 * Stands in for the app's backend, which can't be had: the HTTP service behind the literal URLs on api.example,
 * app.example, server.example, lessons.example, media.example, ... (form posts and multipart uploads answering
 * {"code":200|other,"data":[...],"msg":"..."}), its file host (uploads and images served back by path) and the
 * whiteboard service the board code posts JSON to. It answers on 127.0.0.1 port 80 (http) and 443 (https, key store
 * from the system property stub.server.keystore, password changeit) and routes on the last two path segments
 * (module/action), so every host and prefix reaches it. State lives in memory, seeded from seed.json beside it.
 */
package stub.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class BackendServer {

	/** The loopback address it answers on; the hosts file given to the JVM points the app's hosts at the same one. */
	static final String ADDRESS = System.getProperty("stub.server.address", "127.0.0.1");

	/** A failure the handlers throw; it answers an envelope with this code and message. */
	public static final class Fail extends RuntimeException {
		final int code;

		Fail(int code, String msg) {
			super(msg);
			this.code = code;
		}

		Fail(String msg) {
			this(500, msg);
		}
	}

	/** A reply sent as it is, without the envelope (the whiteboard service's own format). */
	static final class Raw {
		final Object json;

		Raw(Object json) {
			this.json = json;
		}
	}

	/** One endpoint: the request in, the data out (a list, one object, a scalar or null for an empty array). */
	interface Handler {
		Object on(Req r) throws Exception;
	}

	/** A request's fields (query, form or multipart text parts), its uploaded file and its raw body. */
	static final class Req {
		final Map<String, String> p = new HashMap<>();
		byte[] file, body;
		String fileName = "";

		String s(String k) {
			String v = p.get(k);
			return v == null ? "" : v.trim();
		}

		/** A field a server could not do without. */
		String need(String k) {
			String v = s(k);
			if (v.isEmpty()) {
				throw new Fail(400, "缺少参数 " + k);
			}
			return v;
		}

		int i(String k, int def) {
			try {
				return Integer.parseInt(s(k));
			} catch (NumberFormatException e) {
				return def;
			}
		}

		/** The page of list that pageNo (from 1) and pageSize ask for; the whole list when they are missing. */
		<T> List<T> page(List<T> list) {
			int size = i("pageSize", 0), no = Math.max(1, i("pageNo", 1));
			if (size <= 0) {
				return list;
			}
			int from = Math.min(list.size(), (no - 1) * size);
			return list.subList(from, Math.min(list.size(), from + size));
		}
	}

	static final Map<String, Handler> ROUTES = new HashMap<>();
	static Db db;
	private static boolean started;

	private BackendServer() {
	}

	/** Starts the server once per JVM; later calls do nothing. */
	public static synchronized void start() {
		if (started) {
			return;
		}
		started = true;
		try {
			db = new Db(JSON.parseObject(new String(readSeed(), StandardCharsets.UTF_8)));
			AccountApi.routes();
			SocialApi.routes();
			LessonApi.routes();
			MoneyApi.routes();
			BoardApi.routes();
			HttpServer http;
			try {
				http = HttpServer.create(new InetSocketAddress(ADDRESS, 80), 50);
			} catch (java.net.BindException e) {
				System.err.println("BackendServer: " + ADDRESS + ":80 is taken; requests reach the process that holds it, not this state");
				return;
			}
			http.createContext("/", BackendServer::handle);
			http.setExecutor(Executors.newCachedThreadPool(daemon()));
			http.start();
			File ks = new File(System.getProperty("stub.server.keystore", "target/stub-tls.jks"));
			if (ks.isFile()) {
				HttpsServer https = HttpsServer.create(new InetSocketAddress(ADDRESS, 443), 50);
				https.setHttpsConfigurator(new HttpsConfigurator(sslContext(ks)));
				https.createContext("/", BackendServer::handle);
				https.setExecutor(Executors.newCachedThreadPool(daemon()));
				https.start();
			} else {
				System.err.println("BackendServer: no key store at " + ks + ", https is off");
			}
		} catch (Exception e) {
			throw new IllegalStateException("BackendServer cannot start", e);
		}
	}

	/** The state, for tests that read what the backend now holds. */
	public static Db db() {
		start();
		return db;
	}

	static void on(String route, Handler h) {
		ROUTES.put(route, h);
	}

	private static java.util.concurrent.ThreadFactory daemon() {
		return r -> {
			Thread t = new Thread(r, "stub-backend");
			t.setDaemon(true);
			return t;
		};
	}

	private static byte[] readSeed() throws Exception {
		File f = new File(System.getProperty("stub.server.seed", "stubs/server/seed.json"));
		if (f.isFile()) {
			return Files.readAllBytes(f.toPath());
		}
		try (InputStream in = BackendServer.class.getResourceAsStream("/seed.json")) {
			if (in == null) {
				throw new IllegalStateException("seed.json not found: " + f.getAbsolutePath());
			}
			return in.readAllBytes();
		}
	}

	private static SSLContext sslContext(File ks) throws Exception {
		char[] pass = System.getProperty("stub.server.keystore.password", "changeit").toCharArray();
		KeyStore store = KeyStore.getInstance("JKS");
		try (InputStream in = new FileInputStream(ks)) {
			store.load(in, pass);
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(store, pass);
		SSLContext ctx = SSLContext.getInstance("TLS");
		ctx.init(kmf.getKeyManagers(), null, null);
		return ctx;
	}

	private static void handle(HttpExchange ex) {
		try {
			String path = ex.getRequestURI().getPath();
			Req r = new Req();
			r.body = ex.getRequestBody().readAllBytes();
			form(r, ex.getRequestURI().getRawQuery());
			String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
			if (type.startsWith("multipart/form-data")) {
				multipart(r, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""));
			} else if (type.startsWith("application/x-www-form-urlencoded")) {
				form(r, new String(r.body, StandardCharsets.UTF_8));
			}
			byte[] stored;
			synchronized (db) {
				stored = db.files.get(path);
			}
			if (stored != null && !String.valueOf(ex.getRequestURI().getQuery()).contains("cmd=doc_preview")) {
				send(ex, 200, mime(path), stored);
				return;
			}
			String[] seg = path.replaceAll("/+$", "").split("/");
			String route = seg.length >= 2 ? seg[seg.length - 2] + "/" + seg[seg.length - 1] : path;
			Handler h = ROUTES.get(route);
			if (r.body.length > 0 && r.body[0] == '{' && !type.startsWith("multipart")) {
				JSONObject json = JSON.parseObject(new String(r.body, StandardCharsets.UTF_8));
				if (json.containsKey("sub_cmd")) {
					h = ROUTES.get("board/" + json.getString("sub_cmd"));
				}
			}
			if (h == null) {
				java.util.regex.Matcher qr = java.util.regex.Pattern.compile("/images/(group)?qr(\\d+)\\.png").matcher(path);
				String code = null;
				synchronized (db) {
					if (qr.matches() && qr.group(1) == null && db.get("members", qr.group(2)) != null) {
						code = "{\"type\":\"1\",\"id\":\"" + qr.group(2) + "\",\"user_type\":\"" + (db.get("members", qr.group(2)).getIntValue("type") + 1) + "\"}";
					} else if (qr.matches() && qr.group(1) != null && db.get("groups", qr.group(2)) != null) {
						code = "{\"type\":\"2\",\"id\":\"" + qr.group(2) + "\"}";
					}
				}
				String query = String.valueOf(ex.getRequestURI().getQuery());
				if (query.contains("cmd=doc_preview")) {
					ex.getResponseHeaders().set("User-ReturnCode", String.valueOf(pages(stored)));
				}
				if (code != null) {
					send(ex, 200, "image/png", qrPng(code));
				} else if (path.matches("(?i).*\\.(png|jpe?g|gif|webp|bmp|pdf|pptx?|docx?)$") || query.contains("cmd=doc_preview")) {
					send(ex, 200, "image/png", placeholder(path));
				} else {
					send(ex, 404, "application/json", envelope(404, "接口不存在: " + path, null));
				}
				return;
			}
			Object data;
			synchronized (db) {
				try {
					data = h.on(r);
				} catch (Fail f) {
					send(ex, 200, "application/json;charset=UTF-8", envelope(f.code, f.getMessage(), null));
					return;
				}
			}
			byte[] out = data instanceof Raw ? JSON.toJSONString(((Raw) data).json).getBytes(StandardCharsets.UTF_8) : envelope(200, "操作成功", data);
			send(ex, 200, "application/json;charset=UTF-8", out);
		} catch (Throwable t) {
			t.printStackTrace();
			try {
				send(ex, 500, "application/json", envelope(500, String.valueOf(t), null));
			} catch (Exception ignored) {
			}
		}
	}

	static byte[] envelope(int code, String msg, Object data) {
		JSONArray arr = new JSONArray();
		if (data instanceof Collection) {
			arr.addAll((Collection<?>) data);
		} else if (data != null) {
			arr.add(data instanceof Number || data instanceof Boolean ? String.valueOf(data) : data);
		}
		JSONObject o = new JSONObject(true);
		o.put("code", code);
		o.put("data", arr);
		o.put("msg", msg);
		return JSON.toJSONString(o, SerializerFeature.DisableCircularReferenceDetect).getBytes(StandardCharsets.UTF_8);
	}

	private static void send(HttpExchange ex, int status, String type, byte[] body) throws Exception {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}

	private static void form(Req r, String s) {
		if (s == null || s.isEmpty()) {
			return;
		}
		for (String pair : s.split("&")) {
			int eq = pair.indexOf('=');
			String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
			r.p.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
		}
	}

	/** Splits a multipart body: text parts become fields, the part with a filename becomes the file. */
	private static void multipart(Req r, String boundary) {
		byte[] b = r.body, sep = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		int pos = indexOf(b, sep, 0);
		while (pos >= 0) {
			int start = pos + sep.length;
			if (start + 1 < b.length && b[start] == '-' && b[start + 1] == '-') {
				break;
			}
			int headEnd = indexOf(b, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
			int next = indexOf(b, sep, headEnd < 0 ? start : headEnd);
			if (headEnd < 0 || next < 0) {
				break;
			}
			String head = new String(b, start, headEnd - start, StandardCharsets.UTF_8);
			byte[] content = java.util.Arrays.copyOfRange(b, headEnd + 4, Math.max(headEnd + 4, next - 2));
			String name = attr(head, "name"), fileName = attr(head, "filename");
			if (fileName != null) {
				r.file = content;
				r.fileName = fileName;
			} else if (name != null) {
				r.p.put(name, new String(content, StandardCharsets.UTF_8));
			}
			pos = next;
		}
	}

	private static String attr(String head, String key) {
		java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(head);
		return m.find() ? m.group(1) : null;
	}

	private static int indexOf(byte[] b, byte[] pat, int from) {
		outer:
		for (int i = Math.max(0, from); i <= b.length - pat.length; i++) {
			for (int j = 0; j < pat.length; j++) {
				if (b[i + j] != pat[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}

	static String mime(String path) {
		String p = path.toLowerCase();
		return p.endsWith(".png") ? "image/png" : p.matches(".*\\.jpe?g$") ? "image/jpeg" : p.endsWith(".mp4") ? "video/mp4"
				: p.endsWith(".amr") ? "audio/amr" : p.endsWith(".mp3") ? "audio/mpeg" : "application/octet-stream";
	}

	/** A QR code of text (what the app's scanner reads to open a user or a group). */
	static byte[] qrPng(String text) throws Exception {
		com.google.zxing.common.BitMatrix m = new com.google.zxing.qrcode.QRCodeWriter().encode(text, com.google.zxing.BarcodeFormat.QR_CODE, 240, 240);
		BufferedImage img = new BufferedImage(m.getWidth(), m.getHeight(), BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < m.getWidth(); x++) {
			for (int y = 0; y < m.getHeight(); y++) {
				img.setRGB(x, y, m.get(x, y) ? 0 : 0xffffff);
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "png", out);
		return out.toByteArray();
	}

	/** The page count of a stored PDF (its /Type /Page objects); any other document is one page. */
	static int pages(byte[] doc) {
		int n = 0;
		if (doc != null) {
			java.util.regex.Matcher page = java.util.regex.Pattern.compile("/Type\\s*/Page(?!s)").matcher(new String(doc, StandardCharsets.ISO_8859_1));
			while (page.find()) {
				n++;
			}
		}
		return Math.max(n, 1);
	}

	/** A solid square whose colour follows the path, so different seeded images tell apart. */
	static byte[] placeholder(String path) throws Exception {
		BufferedImage img = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		g.setColor(new Color(Color.HSBtoRGB((path.hashCode() & 0xffff) / 65535f, 0.45f, 0.85f)));
		g.fillRect(0, 0, 96, 96);
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "png", out);
		return out.toByteArray();
	}
}
