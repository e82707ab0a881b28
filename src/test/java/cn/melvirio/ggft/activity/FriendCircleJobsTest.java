/*
 * Robolectric tests that drive the friend-circle screens from the main activity through the AppRun
 * helpers, then check both what is drawn and the rows the BackendServer stub holds. Before each
 * test the @Before method calls AppRun.server() and grants the camera, storage and audio
 * permissions; circle then opens tab 3 and can log in through the title-bar menu. The helpers row,
 * seek, lists and find walk the visible view tree for text, scrolling lists so off-screen items
 * get drawn. The helper rows filters a server table by one field, and image writes a small JPEG
 * for upload flows. GroupJobsTest reuses row and image.
 */
package cn.melvirio.ggft.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import cn.melvirio.ggft.R;
import cn.melvirio.ggft.tch.AppRun;
import cn.melvirio.wximageselector.ImageSelectorActivity;
import cn.melvirio.wximageselector.ShowBigImageListActivity;
import stub.server.BackendServer;

/** C1–C10: the friend circle, from tab 3 of the main screen. */
@RunWith(RobolectricTestRunner.class)
public class FriendCircleJobsTest {

	@Before
	public void server() {
		AppRun.server();
		// Granted up front so the camera, storage and audio permission checks pass without a
		// runtime prompt under Robolectric.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
				Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE);
	}

	/** The main screen on tab 3; logged in through the login screen the camera menu opens when asked. */
	static Activity circle(boolean login) throws Exception {
		Activity main = AppRun.main();
		AppRun.click(main, R.id.btn_main_tab3);
		if (login) {
			AppRun.click(main, R.id.af_titlebar_menu);
			AppRun.login(main);
		}
		return main;
	}

	/** The shown list row (a RecyclerView item) holding this text, scrolled into view; waits for it. */
	static View row(Activity a, String text) {
		// A one-slot array, because the lambda may only capture effectively final locals yet has
		// to hand the found view back out.
		View[] found = new View[1];
		// waitFor retries the whole search, scrolling included, until a view turns up; the failure
		// message names the missing text.
		assertTrue("no row " + text, AppRun.waitFor(() -> (found[0] = seek(a.getWindow().getDecorView(), text)) != null));
		View v = found[0];
		// Climbs from the matching TextView to the view directly under a RecyclerView, which is
		// the item view. This needs the text to sit inside a list item.
		while (!(v.getParent() instanceof RecyclerView)) {
			v = (View) v.getParent();
		}
		return v;
	}

	/** Finds the text, scrolling each shown list through its rows until one shows it. */
	private static View seek(View root, String text) {
		// Tries the views already laid out first, so a visible match costs no scrolling.
		View v = find(root, text);
		List<RecyclerView> lists = new ArrayList<>();
		lists(root, lists);
		for (RecyclerView list : lists) {
			// Goes through positions 0 to itemCount-1 of each visible list with an adapter, and
			// stops as soon as v is found.
			for (int i = 0; v == null && list.getAdapter() != null && i < list.getAdapter().getItemCount(); i++) {
				list.scrollToPosition(i);
				// An explicit measure and layout at the list's current size makes the RecyclerView
				// bind the item at position i now. No frame pass runs between scrollToPosition and
				// the next find.
				list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
						View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
				list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
				v = find(root, text);
			}
		}
		return v;
	}

	private static void lists(View v, List<RecyclerView> out) {
		// Skips invisible or gone subtrees, so hidden lists are never scrolled.
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof RecyclerView) {
			out.add((RecyclerView) v);
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				lists(((ViewGroup) v).getChildAt(i), out);
			}
		}
	}

	private static View find(View v, String text) {
		if (v.getVisibility() != View.VISIBLE) {
			return null;
		}
		// Matches on contains, and the first hit in depth-first order wins. For example, "口语课分享"
		// finds the title "口语课分享：如何自然地打招呼".
		if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) {
			return v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View f = find(((ViewGroup) v).getChildAt(i), text);
				if (f != null) {
					return f;
				}
			}
		}
		return null;
	}

	/** Selects the tab with this title. */
	static void tab(Activity a, String title) {
		((View) find(a.getWindow().getDecorView(), title).getParent()).performClick();
		// Lets the tab switch and any loading it starts finish before the caller looks at the
		// screen.
		AppRun.settle();
	}

	static void tap(View row, int id) {
		// Waits until a shown view with this id exists inside the row before clicking it.
		assertTrue(AppRun.waitFor(() -> AppRun.shown(row, id) != null));
		AppRun.shown(row, id).performClick();
		AppRun.settle();
	}

	static List<JSONObject> rows(String table, String key, String value) {
		List<JSONObject> out = new ArrayList<>();
		// Iterates over a copy of the table so that changes made to it meanwhile do not disturb
		// the loop. Because value.equals is used, a missing field never matches.
		for (JSONObject o : new ArrayList<>(BackendServer.db().t(table))) {
			if (value.equals(o.getString(key))) {
				out.add(o);
			}
		}
		return out;
	}

	static File image(String name) throws Exception {
		File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
		// A 40x30 bitmap filled with one colour and saved as JPEG at quality 90; an existing file
		// with the same name is overwritten.
		Bitmap b = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		b.eraseColor(0xff3366cc);
		try (FileOutputStream o = new FileOutputStream(f)) {
			b.compress(Bitmap.CompressFormat.JPEG, 90, o);
		}
		return f;
	}

	/** C1: the recommended feed shows every member's posts; the following feed only mine and those I follow. */
	@Test
	public void browseRecommendedAndFollowingFeeds() throws Exception {
		Activity main = circle(true);
		View anna = row(main, "Today we practised ordering coffee");
		assertTrue(AppRun.texts(anna).contains("Anna Smith"));
		List<String> shown = AppRun.texts(main.getWindow().getDecorView());
		assertTrue(shown.contains(main.getString(R.string.friend_circle_recommend)));
		tab(main, main.getString(R.string.friend_circle_follow));
		// The row's parent is the following list itself, so the texts below cover every row that
		// feed shows.
		RecyclerView following = (RecyclerView) row(main, "口语课分享").getParent();
		List<String> mine = AppRun.texts(following);
		assertTrue(mine.contains("李老师"));
		assertFalse(mine.contains("Anna Smith"));
	}

	/** C2: like a post from the feed, then take the like back. */
	@Test
	public void likeThenUnlikeAPost() throws Exception {
		Activity main = circle(true);
		View post = row(main, "今天背了50个单词");
		TextView count = (TextView) AppRun.shown(post, R.id.tv_praise_count);
		// The count is read first, so the test holds whatever the seeded count is: one tap moves
		// it to before+1, a second tap moves it back to before.
		int before = Integer.parseInt(count.getText().toString());
		tap(post, R.id.tv_praise_count);
		assertTrue(AppRun.waitFor(() -> count.getText().toString().equals(String.valueOf(before + 1))));
		// A like is checked in the server's likes table as well as on screen.
		assertEquals(1, likesOf("2"));
		tap(post, R.id.tv_praise_count);
		assertTrue(AppRun.waitFor(() -> count.getText().toString().equals(String.valueOf(before))));
		assertEquals(0, likesOf("2"));
	}

	/**
	 * Counts the likes rows for this newsId whose memberId is "1"; the expected values are 1 after
	 * a like and 0 after an unlike.
	 */
	private static long likesOf(String newsId) {
		return rows("likes", "newsId", newsId).stream().filter(l -> "1".equals(l.getString("memberId"))).count();
	}

	/** C3: comment on a post from the feed; an empty comment is refused. */
	@Test
	public void commentOnAPost() throws Exception {
		Activity main = circle(true);
		tap(row(main, "今天背了50个单词"), R.id.tv_talk_count);
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Sending with the field still empty must only show the input toast, which leaves the
		// dialog usable for the real send.
		dialog.findViewById(R.id.tv_send).performClick();
		assertEquals(main.getString(R.string.input_toast), ShadowToast.getTextOfLatestToast());
		((TextView) dialog.findViewById(R.id.et_content)).setText("加油，坚持背单词");
		dialog.findViewById(R.id.tv_send).performClick();
		AppRun.settle();
		assertTrue(AppRun.waitFor(() -> !rows("comments", "content", "加油，坚持背单词").isEmpty()));
		// The feed draws each comment as commenter name, a full-width colon, then the content.
		assertTrue(AppRun.waitFor(() -> AppRun.texts(row(main, "今天背了50个单词")).contains("李老师：加油，坚持背单词")));
	}

	/** C5: a tapped post opens its details with who liked it and every comment. */
	@Test
	public void openAPostsDetails() throws Exception {
		Activity main = circle(false);
		row(main, "口语课分享").performClick();
		Activity details = AppRun.next(main);
		assertTrue(details instanceof FriendCircleDetailsActivity);
		assertTrue(AppRun.waitFor(() -> AppRun.texts(details.getWindow().getDecorView()).contains("口语课分享：如何自然地打招呼")));
		assertTrue(AppRun.texts(details.getWindow().getDecorView()).contains("李老师"));
	}

	/** C3, C5: a post's comments are all drawn: the feed row's first two (with "more"), and every one in its details. */
	@Test
	public void everyCommentOfAPostIsShown() throws Exception {
		JSONObject post = JSONObject.parseObject("{id:'fc8',memberId:'3',title:'Three comments here',imgsUrl:'',videoUrl:'',videoImageUrl:'',videoType:''}");
		// createDate is set to the current time, as the seeded posts carry a creation date.
		post.put("createDate", System.currentTimeMillis());
		BackendServer.db().t("news").add(post);
		List<String> comments = List.of("王小明：第一条", "王小明：第二条", "王小明：第三条");
		for (int i = 0; i < comments.size(); i++) {
			// substring(4) drops the four-character prefix "王小明：", so the stored content of
			// "王小明：第一条" is "第一条" and member 4 is the commenter.
			BackendServer.db().t("comments").add(JSONObject.parseObject("{id:'fc8c" + i + "',newsId:'fc8',memberId:'4',content:'" + comments.get(i).substring(4) + "'}"));
		}
		Activity main = circle(false);
		View row = row(main, "Three comments here");
		// The feed row holds only the first two of the three comments, so the "more" view must be
		// shown.
		assertTrue(AppRun.texts(row).containsAll(comments.subList(0, 2)));
		assertTrue(AppRun.shown(row, R.id.tv_more) != null);
		row(main, "Three comments here").performClick();
		Activity details = AppRun.next(main);
		assertTrue(AppRun.texts(row(details, "王小明：第一条")).containsAll(comments));
	}

	/** C6: a post's picture opens the big-image pager; a video post's cover opens the player. */
	@Test
	public void viewAPostsImagesAndPlayItsVideo() throws Exception {
		JSONObject video = JSONObject.parseObject("{id:'fc6',memberId:'3',title:\"Tom's video post\",imgsUrl:'',videoUrl:'/files/fc6.mp4',"
				+ "videoImageUrl:'/files/fc6.png',videoType:'2'}");
		video.put("createDate", System.currentTimeMillis());
		BackendServer.db().t("news").add(video);
		Activity main = circle(false);
		tap(row(main, "Tom's video post"), R.id.iv_dynamic_video2);
		Activity player = AppRun.next(main);
		assertTrue(player instanceof JZVideoPlayerActivity);
		// The stored relative videoUrl "/files/fc6.mp4" must reach the player as a full http URL.
		assertEquals("http://media.example/files/fc6.mp4", player.getIntent().getStringExtra("url"));

		tap(row(main, "Today we practised ordering coffee"), R.id.iv_image);
		Activity big = AppRun.next(main);
		assertTrue(big instanceof ShowBigImageListActivity);
		// Anna's seeded post has two pictures, and the pager gets the whole list, not only the one
		// tapped.
		assertEquals(2, big.getIntent().getStringArrayListExtra("images").size());
	}

	/** C7: publish photos picked in the image selector, then a video from the camera. */
	@Test
	public void publishPhotosAndAVideo() throws Exception {
		Activity main = circle(true);
		AppRun.click(main, R.id.af_titlebar_menu);
		View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		pop.findViewById(R.id.tv_add_friend_circle_text).performClick();
		AppRun.settle();
		Activity selector = AppRun.next(main);
		assertTrue(selector instanceof ImageSelectorActivity);
		ArrayList<String> picked = new ArrayList<>();
		picked.add(image("p1.jpg").getPath());
		picked.add(image("p2.jpg").getPath());
		// Stands in for a user's pick: the selector returns two real JPEG paths under
		// "select_result" before it closes.
		selector.setResult(Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", picked));
		selector.finish();
		AppRun.back(selector, main);
		Activity add = AppRun.next(main);
		assertTrue(add instanceof AddFriendCircleActivity);
		AppRun.type(add, R.id.et_content, "两张照片");
		AppRun.click(add, R.id.tv_add_friend_circle);
		assertTrue(AppRun.waitFor(add::isFinishing));
		JSONObject post = rows("news", "title", "两张照片").get(0);
		// imgsUrl holds the uploaded pictures joined by commas, so two picks give two entries.
		assertEquals(2, post.getString("imgsUrl").split(",").length);
		assertNotNull(row(main, "两张照片"));

		AppRun.click(main, R.id.af_titlebar_menu);
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.tv_add_friend_circle_video).performClick();
		AppRun.settle();
		Activity camera = AppRun.next(main);
		assertTrue(camera instanceof JCameraViewActivity);
		File clip = new File(RuntimeEnvironment.getApplication().getCacheDir(), "clip.mp4");
		try (FileOutputStream o = new FileOutputStream(clip)) {
			// A short file in the cache dir that serves as the captured clip.
			o.write(new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p', 'm', 'p', '4', '2'});
		}
		Intent capture = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
		// Registers an activity for ACTION_VIDEO_CAPTURE, so the camera screen's capture intent
		// resolves to something.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(capture,
				org.robolectric.shadows.ShadowResolveInfo.newResolveInfo("camera", "camera.app", "camera.app.Capture"));
		AppRun.click(camera, R.id.tv_camera_video);
		// The intent the camera screen started for a result is answered with RESULT_OK and the
		// clip's file Uri, as a camera app would.
		Intent asked = shadowOf(camera).getNextStartedActivityForResult().intent;
		shadowOf(camera).receiveResult(asked, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(clip)));
		assertTrue(AppRun.waitFor(camera::isFinishing));
		AppRun.back(camera, main);
		Activity addVideo = AppRun.next(main);
		AppRun.type(addVideo, R.id.et_content, "一段视频");
		AppRun.click(addVideo, R.id.tv_add_friend_circle);
		assertTrue(AppRun.waitFor(addVideo::isFinishing));
		// Only the extension is checked, since the stored video path is chosen by the server.
		assertTrue(rows("news", "title", "一段视频").get(0).getString("videoUrl").endsWith(".mp4"));
	}

	/** C7 rule: a post left with neither text nor media is refused before anything is sent. */
	@Test
	public void anEmptyTextPostIsRefused() throws Exception {
		// Started directly with an empty Intent, so the screen holds no picked images or video.
		Activity add = AppRun.start(AddFriendCircleActivity.class, new Intent());
		AppRun.click(add, R.id.tv_add_friend_circle);
		assertEquals(add.getString(R.string.add_friend_circle_empty_toast), ShadowToast.getTextOfLatestToast());
		assertFalse(add.isFinishing());
	}

	/** C8: the mine tab's "posts" opens my own posts under my name. */
	@Test
	public void myPosts() throws Exception {
		Activity main = circle(true);
		AppRun.click(main, R.id.btn_main_tab4);
		AppRun.click(main, R.id.tv_release);
		Activity mine = AppRun.next(main);
		assertTrue(mine instanceof MyFriendCircleListActivity);
		View post = row(mine, "口语课分享");
		assertTrue(AppRun.texts(post).contains("李老师"));
		// My posts must leave out Anna's post, which the recommended feed shows.
		assertFalse(AppRun.texts(mine.getWindow().getDecorView()).contains("Today we practised ordering coffee. Great job everyone!"));
	}

	/** C9: a user's profile lists that user's posts in its posts tab. */
	@Test
	public void aUsersPosts() throws Exception {
		// The profile is opened with type 2 and the id of member 4, whose name 王小明 the post row
		// must show.
		Activity profile = AppRun.start(UserDetailsActivity.class, new Intent().putExtra("type", 2).putExtra("id", "4"));
		tab(profile, profile.getString(R.string.user_details_type3));
		View post = row(profile, "今天背了50个单词");
		assertTrue(AppRun.texts(post).contains("王小明"));
	}

	/** C10: a post's avatar opens its poster's profile. */
	@Test
	public void openAPostersProfile() throws Exception {
		Activity main = circle(false);
		tap(row(main, "Today we practised ordering coffee"), R.id.iv_user_avatar);
		Activity profile = AppRun.next(main);
		assertTrue(profile instanceof UserDetailsActivity);
		// The avatar passes the poster's member id, "2" for Anna's post, in the "id" extra.
		assertEquals("2", profile.getIntent().getStringExtra("id"));
		assertTrue(AppRun.waitFor(() -> AppRun.texts(profile.getWindow().getDecorView()).contains("Anna Smith")));
	}
}
