package com.tencent.boardsdk.board;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.tencent.boardsdk.BoardSDK;
import com.tencent.boardsdk.board.operation.BaseOperation;
import com.tencent.boardsdk.board.report.WhiteboardReportConfig;
import com.tencent.boardsdk.config.PaintType;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import cn.melvirio.ggft.tch.AppRun;

/** W1: drawing on the live class's whiteboard with its tools, and its sync and history replay. */
@RunWith(RobolectricTestRunner.class)
public class WhiteboardJobsTest {

	private final Bitmap bitmap = Bitmap.createBitmap(800, 450, Bitmap.Config.ARGB_8888);

	/** A surface holder that draws into the bitmap (Robolectric's own gives no canvas). */
	private final SurfaceHolder holder = new SurfaceHolder() {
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
			return new Rect(0, 0, 800, 450);
		}

		public Surface getSurface() {
			return null;
		}
	};

	private WhiteboardView view;

	@Before
	public void board() {
		AppRun.server();
		Activity activity = Robolectric.setupActivity(Activity.class);
		BoardSDK.getInstance().init(activity, 1400000001);
		view = new WhiteboardView(activity);
		view.surfaceCreated(holder);
		view.surfaceChanged(holder, PixelFormat.RGBA_8888, 800, 450);
		AppRun.settle();
	}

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
		return WhiteboardManager.getInstance().boardMap.get("#DEFAULT").get("#DEFAULT").getAllOperations();
	}

	/** Pen, line, rectangle, oval each add an operation; undo takes the last away, redo brings it back; clear empties. */
	@Test
	public void drawWithTheToolsUndoRedoAndClear() {
		WhiteboardManager.getInstance().setPaintColor(Color.RED);
		WhiteboardManager.getInstance().setPaintSize(8);
		int before = ops().size();
		stroke(PaintType.PATH, 100, 100, 150, 120, 200, 160);
		stroke(PaintType.LINE, 100, 300, 400, 300, 400, 300);
		stroke(PaintType.RECT, 450, 50, 600, 150, 650, 200);
		stroke(PaintType.CIRCLE, 450, 250, 550, 350, 600, 400);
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

	/** Online in a classroom, a stroke goes to the members (onDrawData) and the service; a fresh board replays it. */
	@Test
	public void syncAndReplayTheHistory() {
		final List<WhiteboardEvent> sent = new ArrayList<>();
		WhiteboardManager.getInstance().setEventListener(new WhiteboardEventListener() {
			public WhiteboardReportConfig getReportConfig() {
				return new WhiteboardReportConfig(424242, "1", "sig-1");
			}

			public void onDrawData(String boardId, List<WhiteboardEvent> events) {
				sent.addAll(events);
			}
		});
		WhiteboardManager.getInstance().getBoardData(null);
		AppRun.settle();
		stroke(PaintType.LINE, 100, 300, 400, 300, 400, 300);
		assertTrue(AppRun.waitFor(() -> !sent.isEmpty()));
		int drawn = ops().size();

		WhiteboardManager.getInstance().boardMap.get("#DEFAULT").get("#DEFAULT").getAllOperations().clear();
		WhiteboardManager.getInstance().getBoardData(null);
		assertTrue(AppRun.waitFor(() -> ops().size() == drawn));
	}
}
