/*
 * Draws the whiteboard onto a SurfaceHolder from a java.util.Timer thread. surfaceChanged records
 * the holder and size, rescales any background bitmap, starts the timer and marks the surface
 * ready. Each tick then repaints the fill color, the scaled background through the viewport
 * matrix, the operation shapes and the laser pen. onViewportChanged is fired after
 * updateDataHandler registers this object, and it keeps that matrix current. The byte-array lock
 * serialises drawing against surface and background changes, and surfaceDestroy stops the timer.
 */
package com.tencent.boardsdk.board.render;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.text.TextUtils;
import android.util.Log;
import android.view.SurfaceHolder;

import com.tencent.boardsdk.board.WhiteboardDataHandler;
import com.tencent.boardsdk.board.WhiteboardManager;
import com.tencent.boardsdk.board.callback.ViewportListener;
import com.tencent.boardsdk.board.operation.BaseOperation;
import com.tencent.boardsdk.board.operation.SelectionOperation;
import com.tencent.boardsdk.board.operation.SingleOperation;
import com.tencent.boardsdk.board.shape.BaseShape;
import com.tencent.boardsdk.config.FillMode;
import com.tencent.boardsdk.config.WhiteboardConfig;
import com.tencent.boardsdk.file.FileInfo;
import com.tencent.boardsdk.log.Logger;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 实时绘图的渲染管理器
 */
public final class RenderManager implements ViewportListener {
	private static final String TAG = "RenderManager";
	/**
	 * Monitor shared by drawWhiteboardData on the timer thread and by the methods that swap the
	 * surface or the background bitmaps.
	 */
	private final byte[] lock = new byte[1];

	private int surfaceWidth = 0;
	private int surfaceHeight = 0;
	private float translateX = 0;
	private float translateY = 0;
	/**
	 * Centering offsets from resizeBitmap, copied into translateX/Y and handed to the data handler
	 * as its focus.
	 */
	private float fitOffsetX = 0;
	private float fitOffsetY = 0;
	private Bitmap backgroundBitmap;
	/**
	 * Surface-to-bitmap size ratios set by updateBackgroundBitmap; resizeBitmap then makes both
	 * equal for the aspect-keeping modes.
	 */
	private float scaleX;
	private float scaleY;
	private RenderTimerTask drawTask = null;
	private Timer timer = null;
	private SurfaceHolder surfaceHolder;
	private WhiteboardDataHandler dataHandler;
	/**
	 * Cleared by stopTimer so that a draw loop already in progress stops after its current shape.
	 */
	private AtomicBoolean drawing = new AtomicBoolean(false);
	private Bitmap resizedBitmap;
	private boolean surfaceReady = false;
	// 画布背景矩阵
	private Matrix matrix = new Matrix();
	private WhiteboardConfig config;

	/**
	 * Expects scaleX and scaleY to already hold the surface-to-bitmap ratios, and sets the fit and
	 * translate offsets as a side effect. Returns null when there is no live background.
	 */
	private synchronized Bitmap resizeBitmap(int source_width, int source_height,
											 int target_width, int target_height, FillMode fillMode) {
		Bitmap target;
		if (null == backgroundBitmap || backgroundBitmap.isRecycled()) {
			Logger.i(TAG, "resizeBitmap: backgroundBitmap is null or recycled.");
			return null;
		}

		// Unknown modes become FILL_FILL, which keeps separate scaleX and scaleY and so stretches
		// the image over the whole surface. FILL_DEFAULT picks horizontal for images wider than
		// 16:9 and vertical otherwise, so 1920x1080 goes vertical.
		if (fillMode != FillMode.FILL_HORIZONTAL && fillMode != FillMode.FILL_VERTICAL
				&& fillMode != FillMode.FILL_DEFAULT) {
			fillMode = FillMode.FILL_FILL;
		} else if (fillMode == FillMode.FILL_DEFAULT) {
			if (null != backgroundBitmap) {
				if (1.0f * backgroundBitmap.getWidth() / backgroundBitmap.getHeight() > 16.0f / 9) {
					fillMode = FillMode.FILL_HORIZONTAL;
				} else {
					fillMode = FillMode.FILL_VERTICAL;
				}
			}
		}

		Matrix tmpMatrix = new Matrix();
		if (fillMode == FillMode.FILL_DEFAULT) {
			if (1.0f * backgroundBitmap.getWidth() / backgroundBitmap.getHeight() > 16.0f / 9) {
				fillMode = FillMode.FILL_HORIZONTAL;
			} else {
				fillMode = FillMode.FILL_VERTICAL;
			}
		}
		switch (fillMode) {
			case FILL_FILL:
				fitOffsetX = 0;
				fitOffsetY = 0;
				break;
			// Width-fit: the height also uses scaleX, and spare height is split evenly. A
			// 1000x1000 surface and a 2000x1000 bitmap give scaleX 0.5, a 1000x500 result and
			// fitOffsetY = (1000 - 500) * 0.5 = 250.
			case FILL_HORIZONTAL:
				fitOffsetX = 0;
				if (scaleX < scaleY) {
					fitOffsetY = (target_height - source_height * scaleX) * 0.5f;
				} else {
					fitOffsetY = 0;
				}
				scaleY = scaleX;
				break;
			// Height-fit, the mirror case: both axes take scaleY and any spare width goes evenly
			// into fitOffsetX.
			case FILL_VERTICAL:
				fitOffsetY = 0;
				if (scaleY < scaleX) {
					fitOffsetX = (target_width - source_width * scaleY) * 0.5f;
				} else {
					fitOffsetX = 0;
				}
				scaleX = scaleY;
				break;
			default:
				break;
		}

		translateX = fitOffsetX;
		translateY = fitOffsetY;
		tmpMatrix.postScale(scaleX, scaleY);
		// Scales the whole source with filtering; the offsets are not applied to the pixels here
		// and leave only as translateX/Y.
		target = Bitmap.createBitmap(backgroundBitmap, 0, 0, source_width, source_height, tmpMatrix, true);

		return target;
	}

	private void initTimer() {
		// Stopping first keeps at most one timer alive. The first tick comes one invalidate period
		// after scheduling and then repeats at that period.
		stopTimer();
		timer = new Timer("drawTimer");
		drawTask = new RenderTimerTask();
		timer.schedule(drawTask, config.getInvalidatePeriod(), config.getInvalidatePeriod());
		drawing.set(true);

		Logger.i(TAG, "initTimer: " + config.toString());
	}

	private void stopTimer() {
		if (null != timer) {
			timer.cancel();
			timer.purge();
		}
		if (null != drawTask) {
			drawTask.cancel();
		}

		drawing.set(false);
		Logger.i(TAG, "stopTimer");
	}

	private void drawBackgroundColor() {
		Canvas canvas = null;
		if (null == surfaceHolder || null == dataHandler) {
			return;
		}

		try {
			canvas = surfaceHolder.lockCanvas();
			if (null == canvas) {
				Logger.i(TAG, "no canvas available.");
				return;
			}
			// A background color of 0 from the data handler means none is set, so the configured
			// color is used.
			canvas.drawColor(dataHandler.getBackgroundColor() == 0 ? config.getBackgroundColor() : dataHandler.getBackgroundColor());
		} catch (IllegalArgumentException e) {
			Logger.e(TAG, "drawBackgroundColor: ", e);
		} catch (Exception e) {
			Logger.e(TAG, "drawBackgroundColor: ", e);
		} finally {
			// The canvas is posted back only if it was locked, including after an exception.
			if (canvas != null) {
				surfaceHolder.unlockCanvasAndPost(canvas);
			}
		}
	}

	private void recycleBackground() {
		if (null != backgroundBitmap && !backgroundBitmap.isRecycled()) {
			backgroundBitmap.recycle();
			backgroundBitmap = null;
		}
	}

	private void recycleResizedBitmap() {
		if (null != resizedBitmap && !resizedBitmap.isRecycled()) {
			resizedBitmap.recycle();
			resizedBitmap = null;
		}
	}

	private void onTimerTick() {
		drawWhiteboardData();
	}

	/**
	 * Runs under the lock and repaints the full frame on each tick: fill color, background bitmap,
	 * operation shapes in list order, then the laser pen on top.
	 */
	private void drawWhiteboardData() {
		synchronized (lock) {
			Canvas canvas = null;
			// Until surfaceChanged has finished and a data handler is set, each tick only logs and
			// returns.
			if (!surfaceReady || null == surfaceHolder || null == dataHandler) {
				Log.i("RenderManager", "nothing to draw.");
				return;
			}

			List<BaseOperation> operations = dataHandler.getAllOperations();
			try {
				canvas = surfaceHolder.lockCanvas();
				if (null == canvas) {
					return;
				}

				canvas.drawColor(dataHandler.getBackgroundColor() == 0 ? config.getBackgroundColor() : dataHandler.getBackgroundColor());
				if (null != resizedBitmap && !resizedBitmap.isRecycled()) {
					canvas.drawBitmap(resizedBitmap, matrix, null);
				}

				float canvasScale = dataHandler.getScale();
				float canvasOffsetX = dataHandler.getOffsetX();
				float canvasOffsetY = dataHandler.getOffsetY();
				// Only SingleOperation shapes marked drawable and non-empty SelectionOperation
				// shapes are painted; other operation types draw nothing.
				for (BaseOperation operation : operations) {
					// Lets stopTimer cut a long frame short; the finally block still posts the
					// canvas.
					if (!drawing.get()) {
						break;
					}

					if (operation instanceof SingleOperation) {
						BaseShape shape = operation.getShape();
						if (shape.isDrawable()) {
							shape.draw(canvas, canvasOffsetX, canvasOffsetY, canvasScale);
						}
					} else if (operation instanceof SelectionOperation) {
						BaseShape shape = ((SelectionOperation) operation).getSelectedShape();
						if (shape != null && !shape.isEmpty()) {
							shape.draw(canvas, canvasOffsetX, canvasOffsetY, canvasScale);
						}
					}
				}

				// 绘制激光笔
				if (null != dataHandler.getLaserPen()) {
					dataHandler.getLaserPen().draw(canvas, canvasOffsetX, canvasOffsetY, canvasScale);
				}
			} catch (IllegalArgumentException e) {
				Logger.e(TAG, "drawWhiteboardData: ", e);
			} catch (Exception e) {
				Logger.e(TAG, "drawWhiteboardData: ", e);
			} finally {
				if (null != canvas) {
					surfaceHolder.unlockCanvasAndPost(canvas);
				}
			}
		}
	}

	/**
	 * Returns early while the surface size is 0, which is the case before surfaceChanged. With no
	 * background bitmap it only pushes the current translation to the data handler.
	 */
	private void updateBackgroundBitmap() {
		if (null != backgroundBitmap && !backgroundBitmap.isRecycled()) {
			if (surfaceWidth == 0 || surfaceHeight == 0) {
				Log.i(TAG, "surface not available now");
				return;
			}

			int bitmapWidth = backgroundBitmap.getWidth();
			int bitmapHeight = backgroundBitmap.getHeight();

			scaleX = 1.0f * surfaceWidth / bitmapWidth;
			scaleY = 1.0f * surfaceHeight / bitmapHeight;

			// The previous scaled copy is recycled before a new one is made, so only one is kept.
			if (null != resizedBitmap && !resizedBitmap.isRecycled()) {
				resizedBitmap.recycle();
				resizedBitmap = null;
			}
			resizedBitmap = resizeBitmap(bitmapWidth, bitmapHeight, surfaceWidth, surfaceHeight, config.getFillMode());
			if (null == resizedBitmap || resizedBitmap.isRecycled()) {
				Logger.i(TAG, "setBackgroundBitmap: resizeBitmap failed.");
			}
		}
		if (null != dataHandler) {
			dataHandler.setFocus(translateX, translateY);
		}
	}

	public void surfaceDestroy() {
		Logger.i(TAG, "surfaceDestroy");
		// Holding the lock means no tick is drawing while the surface goes away.
		synchronized (lock) {
			stopTimer();
			surfaceReady = false;
		}
	}

	@Override
	public void onViewportChanged(float canvasScale, float canvasOffsetX, float canvasOffsetY) {
		// Replaces the fit offsets with the viewport offsets. The matrix scales and then
		// translates, so a background pixel (x, y) lands at (x*scale + offsetX, y*scale +
		// offsetY).
		translateX = canvasOffsetX;
		translateY = canvasOffsetY;

		matrix.setScale(canvasScale, canvasScale);
		matrix.postTranslate(canvasOffsetX, canvasOffsetY);
	}

	public void setBackgroundBitmap(Bitmap bitmap, FillMode fillMode) {
		// A null bitmap clears both background copies and resets the translation to 0.
		if (bitmap == null) {
			synchronized (lock) {
				clearBackground();
			}

			translateX = 0;
			translateY = 0;
		} else {
			if (null == config) {
				config = WhiteboardManager.getInstance().getConfig();
			}

			// A non-null mode is stored in the shared config, so later rescales from
			// surfaceChanged use it too.
			if (null != fillMode) {
				config.setFillMode(fillMode);
			}

			synchronized (lock) {
				// The passed bitmap becomes owned here: it is recycled on the next background
				// change or on clearBackground.
				recycleBackground();
				backgroundBitmap = bitmap;
				updateBackgroundBitmap();
			}

			if (null != dataHandler) {
				dataHandler.setFocus(translateX, translateY);
			}
		}
	}

	public void surfaceChanged(SurfaceHolder holder, int width, int height) {
		Logger.i(TAG, "surfaceChanged: width: " + width + ", height: " + height);

		synchronized (lock) {
			// Config is reloaded first because the color fill and the rescale below both read it.
			config = WhiteboardManager.getInstance().getConfig();
			surfaceHolder = holder;
			surfaceWidth = width;
			surfaceHeight = height;

			drawBackgroundColor();
			updateBackgroundBitmap();
			if (null != dataHandler) {
				dataHandler.refreshOperations();
			}

			if (null != dataHandler) {
				dataHandler.setFocus(translateX, translateY);
				dataHandler.clampOffsets();
			}

			// The timer starts and surfaceReady is set while the lock is still held, so the first
			// tick, which needs the lock, sees a fully set-up surface.
			initTimer();
			surfaceReady = true;
		}
	}

	public void updateDataHandler(WhiteboardDataHandler dataHandler, WhiteboardConfig config) {
		// Must not be null, because this object registers itself on it for viewport updates.
		this.dataHandler = dataHandler;
		this.config = config;

		this.dataHandler.setViewportListener(this);

		// A board that has no background URL and whose file id is "#DEFAULT" gets its background
		// cleared. Other boards keep the current bitmaps.
		if (TextUtils.isEmpty(WhiteboardManager.getInstance().getFileManager().getBackgroundUrlByBoardId(this.dataHandler.getBoardId())) &&
				FileInfo.getFidInfoFromBoardId(this.dataHandler.getBoardId()).equals("#DEFAULT")) {
			synchronized (lock) {
				clearBackground();
			}
		}

		Logger.i(TAG, "updateDataHandler: " + dataHandler.getBoardId());
	}

	public void resetMatrix() {
		matrix.reset();
	}

	/**
	 * 清除背景
	 */
	public void clearBackground() {
		// Not synchronized itself; the callers in this class hold the lock around it because the
		// timer thread draws resizedBitmap.
		recycleBackground();
		recycleResizedBitmap();
	}

	/**
	 * Runs on the Timer's own thread and draws one frame per run.
	 */
	private class RenderTimerTask extends TimerTask {
		@Override
		public void run() {
			onTimerTick();
		}
	}
}
