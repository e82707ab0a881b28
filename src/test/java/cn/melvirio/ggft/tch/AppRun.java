package cn.melvirio.ggft.tch;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stub.server.BackendServer;

/**
 * What the start runner and the job tests share: the backend stand-in, the launcher as the manifest names it,
 * waiting for Volley's answers on the main looper, the texts on screen and a picture of a window.
 */
public final class AppRun {

	private AppRun() {
	}

	/** The backend stand-in, started once per JVM. */
	public static void server() {
		BackendServer.start();
	}

	/** The activity the manifest marks MAIN / LAUNCHER, created, started, resumed and shown. */
	public static Activity launch() throws Exception {
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0);
		Class<? extends Activity> cls = Class.forName(found.get(0).activityInfo.name).asSubclass(Activity.class);
		return start(cls, main);
	}

	public static <T extends Activity> T start(Class<T> cls, Intent intent) {
		ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup().visible();
		settle();
		last = c;
		return c.get();
	}

	private static ActivityController<? extends Activity> last;

	/** The screen started last, as the system re-creates it when the device turns: its state saved, then a new instance made from it. */
	public static Activity recreate(Activity activity) {
		if (last == null || last.get() != activity) {
			throw new AssertionError("not the screen started last: " + activity);
		}
		last.recreate();
		settle();
		return last.get();
	}

	/** The next screen of this app that the given one started, brought up as the system would. */
	public static Activity next(Activity from) {
		Intent next = shadowOf(from).getNextStartedActivity();
		while (next != null && next.getComponent() == null) {
			next = shadowOf(from).getNextStartedActivity();
		}
		if (next == null) {
			return null;
		}
		try {
			return start(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The main screen, as a later run opens it (the first-run guide already seen). */
	public static Activity main() throws Exception {
		RuntimeEnvironment.getApplication().getSharedPreferences("ggfttch", 0).edit().putBoolean("isFrist", false).commit();
		Activity launcher = launch();
		return launcher.isFinishing() ? next(launcher) : launcher;
	}

	/** Logs in as the seeded teacher on the login screen the given screen opened for a login-gated tap, and hands the result back. */
	public static void login(Activity from) {
		login(from, "13800000000");
	}

	/** The same, as the account with this phone (password 123456). */
	public static void login(Activity from, String phone) {
		Activity login = next(from);
		if (!(login instanceof cn.melvirio.ggft.activity.LoginActivity)) {
			throw new AssertionError("no login screen: " + login);
		}
		type(login, R.id.et_login_phone, phone);
		type(login, R.id.et_login_pwd, "123456");
		click(login, R.id.tv_login_ok);
		if (!waitFor(login::isFinishing)) {
			throw new AssertionError("login failed");
		}
		back(login, from);
	}

	/** Hands a finished screen's result back to the screen that started it for a result, as the system does. */
	public static void back(Activity child, Activity parent) {
		shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
		settle();
	}

	/** Clicks the shown view whose text is this (or its nearest parent that takes the click, or its list item), and lets the app answer. */
	public static void clickText(Activity activity, String text) {
		View view = withText(activity.getWindow().getDecorView(), text);
		if (view == null) {
			throw new AssertionError("no shown text " + text);
		}
		while (!view.hasOnClickListeners() && view.getParent() instanceof View && !(view.getParent() instanceof android.widget.AdapterView)) {
			view = (View) view.getParent();
		}
		if (!view.hasOnClickListeners() && view.getParent() instanceof android.widget.AdapterView) {
			android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) view.getParent();
			int at = list.getPositionForView(view);
			list.performItemClick(view, at, list.getItemIdAtPosition(at));
		} else {
			view.performClick();
		}
		settle();
	}

	/** The shown view whose text is exactly this, or null. */
	public static View withText(View view, String text) {
		if (view == null || view.getVisibility() != View.VISIBLE) {
			return null;
		}
		if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
			return view;
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				View found = withText(group.getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** Clicks the list row (an item of a RecyclerView) that shows this text, and lets the app answer. */
	public static void clickItem(Activity activity, String text) {
		View view = withText(activity.getWindow().getDecorView(), text);
		while (view != null && view.getParent() instanceof View && !(view.getParent() instanceof android.support.v7.widget.RecyclerView)) {
			view = (View) view.getParent();
		}
		if (view == null || !(view.getParent() instanceof android.support.v7.widget.RecyclerView)) {
			throw new AssertionError("no shown row " + text);
		}
		view.performClick();
		settle();
	}

	/** Types the text into the shown EditText with this id. */
	public static void type(Activity activity, int id, String text) {
		((android.widget.EditText) shown(activity.getWindow().getDecorView(), id)).setText(text);
	}

	/** Lets the worker threads (Volley, the TIC stand-in) answer and the main looper run their callbacks. */
	public static void settle() {
		for (int i = 0; i < 15; i++) {
			idle(30);
		}
	}

	/** Runs the main looper until the condition holds (10 s at most); false when it never did. */
	public static boolean waitFor(BooleanSupplier condition) {
		for (int i = 0; i < 500; i++) {
			if (condition.getAsBoolean()) {
				return true;
			}
			idle(20);
		}
		return condition.getAsBoolean();
	}

	private static void idle(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/** The view with this id that is shown (none of its parents gone or hidden), or null. */
	public static View shown(View view, int id) {
		if (view == null || view.getVisibility() != View.VISIBLE) {
			return null;
		}
		if (view.getId() == id) {
			return view;
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				View found = shown(group.getChildAt(i), id);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** Clicks the shown view with this id and lets the app answer. */
	public static void click(Activity activity, int id) {
		View view = shown(activity.getWindow().getDecorView(), id);
		if (view == null) {
			throw new AssertionError("no shown view " + activity.getResources().getResourceEntryName(id));
		}
		view.performClick();
		settle();
	}

	/** The texts of the shown TextViews under the view, in layout order. */
	public static List<String> texts(View view) {
		List<String> out = new ArrayList<String>();
		collect(view, out);
		return out;
	}

	private static void collect(View view, List<String> out) {
		if (view == null || view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			out.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collect(group.getChildAt(i), out);
			}
		}
	}

	/** Draws the activity's window into target/screens/NAME.png. */
	public static File screenshot(Activity activity, String name) throws Exception {
		View v = activity.getWindow().getDecorView();
		Bitmap b = Bitmap.createBitmap(Math.max(v.getWidth(), 1), Math.max(v.getHeight(), 1), Bitmap.Config.ARGB_8888);
		v.draw(new Canvas(b));
		File dir = new File("target/screens");
		dir.mkdirs();
		File f = new File(dir, name + ".png");
		try (FileOutputStream o = new FileOutputStream(f)) {
			b.compress(Bitmap.CompressFormat.PNG, 100, o);
		}
		return f;
	}

	/** A surface holder that draws into the bitmap (Robolectric's own gives no canvas). */
	public static SurfaceHolder canvasOn(final Bitmap bitmap) {
		return new SurfaceHolder() {
			public void addCallback(Callback callback) {
			}

			public void removeCallback(Callback callback) {
			}

			public boolean isCreating() {
				return false;
			}

			public void setType(int type) {
			}

			public void setFixedSize(int width, int height) {
			}

			public void setSizeFromLayout() {
			}

			public void setFormat(int format) {
			}

			public void setKeepScreenOn(boolean screenOn) {
			}

			public Canvas lockCanvas() {
				return new Canvas(bitmap);
			}

			public Canvas lockCanvas(Rect dirty) {
				return new Canvas(bitmap);
			}

			public void unlockCanvasAndPost(Canvas canvas) {
			}

			public Rect getSurfaceFrame() {
				return new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
			}

			public Surface getSurface() {
				return null;
			}
		};
	}

	/** What the whiteboard service (the backend stand-in) holds for a room, asked as the board code asks it. */
	public static JSONArray boardData(int room) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL("https://yun.tim.qq.com/v4/ilvb_edu/open_conf_svc").openConnection();
		c.setDoOutput(true);
		try (OutputStream out = c.getOutputStream()) {
			out.write(("{\"cmd\":\"open_conf_svc\",\"sub_cmd\":\"get_board_data\",\"conf_id\":" + room + ",\"first_time\":true}").getBytes("UTF-8"));
		}
		try (InputStream in = c.getInputStream()) {
			return JSON.parseObject(new String(in.readAllBytes(), "UTF-8")).getJSONArray("board_data_list");
		}
	}
}
