/*
 * Tests WhiteboardView and WhiteboardManager under Robolectric's native graphics by drawing into
 * an 800×450 bitmap that stands behind the view's surface. Each test feeds synthetic touch
 * gestures to the view. It then checks either the manager's operation lists or the colours painted
 * into the bitmap. Tests that need a classroom first install an event listener, so the manager has
 * a report config and any events it sends are collected.
 */
package com.tencent.boardsdk.board;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;

import com.tencent.boardsdk.BoardSDK;
import com.tencent.boardsdk.board.operation.BaseOperation;
import com.tencent.boardsdk.board.report.WhiteboardReportConfig;
import com.tencent.boardsdk.board.shape.BaseShape;
import com.tencent.boardsdk.board.shape.TextShape;
import com.tencent.boardsdk.config.FillMode;
import com.tencent.boardsdk.config.PaintType;
import com.tencent.boardsdk.file.FileInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import cn.melvirio.ggft.tch.AppRun;

/** W1: drawing on the live class's whiteboard with its tools; behind the SDK's refused authorisation it stays local. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WhiteboardJobsTest {

	/**
	 * Every pixel check reads this bitmap; its size matches the width and height passed to
	 * surfaceChanged in board().
	 */
	private final Bitmap bitmap = Bitmap.createBitmap(800, 450, Bitmap.Config.ARGB_8888);

	private final SurfaceHolder holder = AppRun.canvasOn(bitmap);

	/**
	 * JUnit builds a new test instance per test, so each test draws on a freshly created view.
	 */
	private WhiteboardView view;

	@Before
	public void board() {
		AppRun.server();
		// BoardSDK is initialised before the view is constructed; surfaceCreated then
		// surfaceChanged follow the order a real surface would use and give the view its 800×450
		// size.
		Activity activity = Robolectric.setupActivity(Activity.class);
		BoardSDK.getInstance().init(activity, 1400000001);
		view = new WhiteboardView(activity);
		view.surfaceCreated(holder);
		view.surfaceChanged(holder, PixelFormat.RGBA_8888, 800, 450);
		AppRun.settle();
	}

	/**
	 * Replays xy as (x, y) pairs: the first pair is DOWN, the last is UP and any between are MOVE.
	 * With six values, the events are DOWN at t, MOVE at t+20 and UP at t+40, since i steps by 2.
	 * A single pair sends only DOWN, because the first test wins.
	 */
	private void stroke(PaintType type, float... xy) {
		WhiteboardManager.getInstance().setPaintType(type);
		long t = SystemClock.uptimeMillis();
		for (int i = 0; i < xy.length; i += 2) {
			int action = i == 0 ? MotionEvent.ACTION_DOWN : i == xy.length - 2 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			MotionEvent e = MotionEvent.obtain(t, t + i * 10, action, xy[i], xy[i + 1], 0);
			view.onTouchEvent(e);
			e.recycle();
		}
		AppRun.settle();
	}

	private static List<BaseOperation> ops() {
		// The outer key is the group and the inner key is the board id; both are "#DEFAULT" for
		// the starting board.
		return WhiteboardManager.getInstance().boardMap.get("#DEFAULT").get("#DEFAULT").getAllOperations();
	}

	/** The board now shown (a page of a file is a group of its own). */
	private static WhiteboardDataHandler current() {
		String id = WhiteboardManager.getInstance().getCurrentWhiteboardId();
		// The group key is the text after the last '_'. For "#DEFAULT", lastIndexOf gives -1, so
		// substring(0) keeps the whole id.
		return WhiteboardManager.getInstance().boardMap.get(id.substring(id.lastIndexOf('_') + 1)).get(id);
	}

	private static BaseShape last() {
		// The current board must hold at least one operation, or get(-1) throws.
		List<BaseOperation> all = current().getAllOperations();
		return all.get(all.size() - 1).getShape();
	}

	private boolean shows(int x, int y, int color) {
		// A 1×1 rectangle makes the area loop test exactly pixel (x, y).
		return shows(new RectF(x, y, x + 1, y + 1), color);
	}

	/** Some pixel in the area has the colour (the board repaints on its timer). */
	private boolean shows(RectF area, int color) {
		return AppRun.waitFor(() -> {
			// Bounds are truncated to int, and the loops run while below right and bottom, so
			// (140,110)-(160,130) covers x 140..159 and y 110..129. The area must lie inside the
			// bitmap, or getPixel throws.
			for (int x = (int) area.left; x < area.right; x++) {
				for (int y = (int) area.top; y < area.bottom; y++) {
					if (bitmap.getPixel(x, y) == color) {
						return true;
					}
				}
			}
			return false;
		});
	}

	/** In this classroom, as TICManager joins the board: the events it sends to the members. */
	private static List<WhiteboardEvent> inClassroom(final int room) {
		// The list is returned while the listener still fills it, so events sent after this call
		// show up in later assertions.
		final List<WhiteboardEvent> sent = new ArrayList<>();
		WhiteboardManager.getInstance().setEventListener(new WhiteboardEventListener() {
			public WhiteboardReportConfig getReportConfig() {
				return new WhiteboardReportConfig(room, "1", "sig-1");
			}

			public void onDrawData(String boardId, List<WhiteboardEvent> events) {
				sent.addAll(events);
			}
		});
		// Asks for the room's board data with no callback; settle lets that work run before the
		// list is returned.
		WhiteboardManager.getInstance().getBoardData(null);
		AppRun.settle();
		return sent;
	}

	/** Pen, line, rectangle, oval each add an operation; undo takes the last away, redo brings it back; clear empties. */
	@Test
	public void drawWithTheToolsUndoRedoAndClear() {
		// Colour and size are set before any stroke, so all four shapes take them.
		WhiteboardManager.getInstance().setPaintColor(Color.RED);
		WhiteboardManager.getInstance().setPaintSize(8);
		int before = ops().size();
		stroke(PaintType.PATH, 100, 100, 150, 120, 200, 160);
		// The last pair repeats the end point, so UP lands where the line ends.
		stroke(PaintType.LINE, 100, 300, 400, 300, 400, 300);
		stroke(PaintType.RECT, 450, 50, 600, 150, 650, 200);
		stroke(PaintType.CIRCLE, 450, 250, 550, 350, 600, 400);
		// Each stroke adds one operation.
		assertEquals(before + 4, ops().size());

		WhiteboardManager.getInstance().undo();
		AppRun.settle();
		assertEquals(before + 3, ops().size());
		WhiteboardManager.getInstance().redo();
		AppRun.settle();
		assertEquals(before + 4, ops().size());

		WhiteboardManager.getInstance().clearDraws();
		AppRun.settle();
		assertTrue(ops().size() < before + 4);
	}

	/**
	 * In a classroom the SDK's authorisation (a licence server) refuses: a stroke still paints on this board, but it goes
	 * to no member and not to the service, and history and files end in the SDK's 30403.
	 */
	@Test
	public void theRefusedAuthorisationKeepsTheBoardLocal() throws Exception {
		// Uses a different room number from backgroundAndPages' 424242, so boardData(424243)
		// reflects only this test's strokes.
		List<WhiteboardEvent> sent = inClassroom(424243);
		WhiteboardManager wm = WhiteboardManager.getInstance();
		wm.setPaintColor(Color.RED);
		wm.setPaintSize(8);
		stroke(PaintType.PATH, 100, 100, 150, 120, 200, 160);
		// The pen passes through (150,120), which lies inside this 20×20 area.
		assertTrue(shows(new RectF(140, 110, 160, 130), Color.RED));

		// Collects either the success value or the error code of both requests. Both codes are
		// expected to be 30403, so the list compares equal whichever callback answers first.
		List<Object> codes = new ArrayList<>();
		wm.getBoardData(new IWbCallBack<Object>() {
			public void onSuccess(Object data) {
				codes.add(data);
			}

			public void onError(String module, int code, String msg) {
				codes.add(code);
			}
		});
		File doc = new File(RuntimeEnvironment.getApplication().getCacheDir(), "lesson.pdf");
		// The bytes only need to start with a PDF header and exist on disk for addFile to read.
		new FileOutputStream(doc).write("%PDF-1.4 1 0 obj << /Type /Page >> 2 0 obj << /Type /Pages >>".getBytes());
		wm.addFile(doc.getPath(), new IWbProgressCallBack<FileInfo>() {
			public void onPrgress(int percentage) {
			}

			public void onSuccess(FileInfo info) {
				codes.add(info);
			}

			public void onError(String module, int code, String msg) {
				codes.add(code);
			}
		});
		assertTrue(AppRun.waitFor(() -> codes.size() == 2));
		assertEquals(List.of(30403, 30403), codes);
		assertTrue(sent.isEmpty());
		assertTrue(AppRun.boardData(424243).isEmpty());
		// No page board was created for the file, so the current board is still the default one.
		assertEquals("#DEFAULT", wm.getCurrentWhiteboardId());
	}

	/** Text typed at a tap; the eraser hides what it touches; select, drag and the delete icon; the laser's red point. */
	@Test
	public void textEraserSelectDeleteAndLaser() {
		WhiteboardManager.getInstance().setPaintColor(Color.BLUE);
		WhiteboardManager.getInstance().setPaintSize(8);
		WhiteboardManager.getInstance().setTextColor(Color.BLACK);
		// The first TEXT tap opens the input box. After layout and setText, a second tap at the
		// same point commits "Hi" as a shape.
		stroke(PaintType.TEXT, 60, 60, 60, 60);
		// the layout pass that places the shown input box at the tap
		view.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), 0);
		view.layout(0, 0, 800, 450);
		view.textInputer.setText("Hi");
		stroke(PaintType.TEXT, 60, 60, 60, 60);
		TextShape text = (TextShape) last();
		assertEquals("Hi", text.getText());
		// A delta of 12 means the left edge of the handle box must fall between 48 and 72.
		assertEquals(60, text.getHandleBounds(0, 0, 1).left, 12);
		assertTrue(text.isDrawable());
		assertTrue(shows(text.getHandleBounds(0, 0, 1), Color.BLACK));

		stroke(PaintType.LINE, 100, 300, 400, 300, 400, 300);
		BaseShape line = last();
		assertTrue(shows(250, 300, Color.BLUE));
		// The eraser taps the middle of the line at (250,300), the same pixel that is checked blue
		// before and white after.
		stroke(PaintType.LINE_ERASER, 250, 300, 250, 300);
		assertFalse(line.isDrawable());
		assertTrue(shows(250, 300, Color.WHITE));

		stroke(PaintType.RECT, 450, 50, 550, 150, 550, 150);
		BaseShape rect = last();
		// The first box, 420..600 × 20..200, selects the rectangle. The second drag, from
		// (500,100) to (600,200), moves it by +100,+100, so it now spans 550..650 × 150..250.
		stroke(PaintType.BOX_SELECTOR, 420, 20, 600, 200, 600, 200);
		stroke(PaintType.BOX_SELECTOR, 500, 100, 600, 200, 600, 200);
		// (650,250) is the moved rectangle's corner, and (450,50) is its old corner, now blank.
		assertTrue(shows(650, 250, Color.BLUE));
		assertTrue(shows(450, 50, Color.WHITE));
		RectF box = rect.getHandleBounds(0, 0, 1);
		// Taps 12 px right of and above the top-right corner of the handle box, where the delete
		// icon sits.
		stroke(PaintType.BOX_SELECTOR, box.right + 12, box.top - 12, box.right + 12, box.top - 12);
		assertFalse(rect.isDrawable());

		// The laser ends at (300,250), which is where its red point is checked.
		stroke(PaintType.LASER, 200, 200, 300, 250, 300, 250);
		assertTrue(current().getLaserPen() != null);
		assertTrue(shows(300, 250, Color.RED));
		// Switching to another paint type drops the laser pen.
		WhiteboardManager.getInstance().setPaintType(PaintType.PATH);
		assertTrue(current().getLaserPen() == null);
	}

	/** A background colour, then a picture through the file store; a new page and its deletion. */
	@Test
	public void backgroundAndPages() throws Exception {
		inClassroom(424242);
		WhiteboardManager wm = WhiteboardManager.getInstance();
		wm.setBackgroundColor(Color.YELLOW);
		// (10,440) is near the bottom-left corner, away from every stroke, so it shows only the
		// background.
		assertTrue(shows(10, 440, Color.YELLOW));
		File png = new File(RuntimeEnvironment.getApplication().getCacheDir(), "bg.png");
		Bitmap green = Bitmap.createBitmap(160, 90, Bitmap.Config.ARGB_8888);
		green.eraseColor(Color.GREEN);
		green.compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream(png));
		List<Object> done = new ArrayList<>();
		wm.setBoardBackGround(png.getPath(), FillMode.FILL_FILL, new IWbCallBack<String>() {
			public void onSuccess(String url) {
				done.add(url);
			}

			public void onError(String module, int code, String msg) {
				done.add(code);
			}
		});
		assertTrue(AppRun.waitFor(() -> !done.isEmpty()));
		// The callback hands back the uploaded picture's address, which must be a web URL.
		assertTrue(String.valueOf(done.get(0)).startsWith("http"));
		assertTrue(shows(10, 440, Color.GREEN));

		// createSubBoard returns the new page's id and switches to it.
		String page = wm.createSubBoard();
		assertEquals(page, wm.getCurrentWhiteboardId());
		// The new page is white, so background settings belong to each board.
		assertTrue(shows(10, 440, Color.WHITE));
		stroke(PaintType.LINE, 100, 300, 400, 300, 400, 300);
		// Exactly one operation on the new page shows that the default board's strokes are not
		// carried over.
		assertEquals(1, current().getAllOperations().size());
		// After the page is deleted, the current board falls back to "#DEFAULT".
		wm.deleteBoardById(new ArrayList<>(Collections.singletonList(page)));
		assertEquals("#DEFAULT", wm.getCurrentWhiteboardId());
		assertFalse(wm.getBoardList().contains(page));

		wm.clear();
		// clear resets the default board's background to white.
		assertTrue(shows(10, 440, Color.WHITE));
	}
}
