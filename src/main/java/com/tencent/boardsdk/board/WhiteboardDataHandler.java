/*
 * Turns touch gestures on the drawing surface into local shapes and outgoing actions, and folds
 * actions received from other users into the same shape model. A local stroke goes from
 * onTouchDraw, which clamps the point to the surface, through handleMotionDown, handleMotionMove
 * and handleMotionUp; these build currentOperation and queue start, move, end or shape actions on
 * the sender, and finished work ends up in completedOperations. Incoming lists enter through
 * onOperationsUpdated and are split into batchable runs and single control actions; the batch path
 * stitches remote points into pendingOperations until an end action moves the stroke into
 * completedOperations. Every coordinate conversion reads the shared pan and zoom state (offsetX,
 * offsetY, scale), and wire coordinates are expressed in units of 1/10000 of the surface width or
 * height. Undo and redo move operations between completedOperations and undoStack and send
 * matching display or move actions.
 */
package com.tencent.boardsdk.board;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import com.tencent.boardsdk.R;
import com.tencent.boardsdk.board.action.ActionType;
import com.tencent.boardsdk.board.action.BitmapAction;
import com.tencent.boardsdk.board.action.BitmapScaleAction;
import com.tencent.boardsdk.board.action.BoardAction;
import com.tencent.boardsdk.board.action.CircleAction;
import com.tencent.boardsdk.board.action.CircleAction2;
import com.tencent.boardsdk.board.action.ClearGroupAction;
import com.tencent.boardsdk.board.action.DisplayAction;
import com.tencent.boardsdk.board.action.DragAction;
import com.tencent.boardsdk.board.action.EndAction;
import com.tencent.boardsdk.board.action.ImmediateAction;
import com.tencent.boardsdk.board.action.LaserPenEndAction;
import com.tencent.boardsdk.board.action.LineAction;
import com.tencent.boardsdk.board.action.MoveAction;
import com.tencent.boardsdk.board.action.ShapeDrawAction;
import com.tencent.boardsdk.board.action.ShapeMoveAction;
import com.tencent.boardsdk.board.action.StartAction;
import com.tencent.boardsdk.board.action.TextAction;
import com.tencent.boardsdk.board.callback.BoardCallback;
import com.tencent.boardsdk.board.callback.OperationListener;
import com.tencent.boardsdk.board.callback.ViewportListener;
import com.tencent.boardsdk.board.operation.BaseOperation;
import com.tencent.boardsdk.board.operation.EraseOperation;
import com.tencent.boardsdk.board.operation.SelectionOperation;
import com.tencent.boardsdk.board.operation.SingleOperation;
import com.tencent.boardsdk.board.report.stat.ReportEvent;
import com.tencent.boardsdk.board.report.stat.ReportHandler;
import com.tencent.boardsdk.board.shape.BaseShape;
import com.tencent.boardsdk.board.shape.FreehandStroke;
import com.tencent.boardsdk.board.shape.LaserPoint;
import com.tencent.boardsdk.board.shape.LineShape;
import com.tencent.boardsdk.board.shape.LineShape2;
import com.tencent.boardsdk.board.shape.OvalShape;
import com.tencent.boardsdk.board.shape.RoundRectShape;
import com.tencent.boardsdk.board.shape.ShapeRef;
import com.tencent.boardsdk.board.shape.StrokePoint;
import com.tencent.boardsdk.board.shape.TextShape;
import com.tencent.boardsdk.config.PaintType;
import com.tencent.boardsdk.config.TextConfig;
import com.tencent.boardsdk.config.WhiteboardConfig;
import com.tencent.boardsdk.log.Logger;
import com.tencent.boardsdk.utils.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Stack;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 白板数据处理核心类:
 * 1、处理手势事件；
 * 2、把画笔操作转换为动作并交给发送线程；
 * 3、把接收到的网络数据转换为图形。
 */
public final class WhiteboardDataHandler implements OperationListener {
    /**
     * 最大放大比例
     */
    public static final float MAX_SCALE = 4.0F;
    /**
     * 缩放阻尼
     */
    public static final float SCALE_DAMPING = 0.95F;
    /**
     * 最小放大比例
     */
    public static final float MIN_SCALE = 1.0F;
    private static final String LOG_TAG = "WhiteboardDataHanlder";
    /**
     * Monitor held only by release and pause around the list clearing and the sender shutdown; the
     * touch and receive paths never take it.
     */
    private final byte[] lock = new byte[1];
    /**
     * Queue for outgoing actions. setConfig creates it, and pause and release stop it and set it
     * to null, so most send sites check it for null first.
     */
    WhiteboardSender sender;
    /**
     * 已完成的操作列表
     */
    List<BaseOperation> completedOperations = Collections.synchronizedList(new LinkedList<BaseOperation>());
    /**
     * Delegates to BaseOperation.compareTo; each list is sorted again after every insertion so the
     * render order stays stable.
     */
    OperationComparator operationComparator = new OperationComparator();
    /**
     * 当前操作
     */
    BaseOperation currentOperation = null;
    /**
     * 缓存的未绘制的数据列表
     */
    List<BaseOperation> pendingOperations = Collections.synchronizedList(new LinkedList<BaseOperation>());
    /**
     * 画笔配置信息
     */
    HashMap<String, WhiteboardConfig> userConfigs = new HashMap<>();
    /**
     * 用于容纳撤销的操作，以便重做。
     */
    Stack<BaseOperation> undoStack = new Stack<>();
    /**
     * Created lazily on the first touch event, from onTouchScroll or onTouchDraw, because
     * initScaleDetector needs the context.
     */
    ScaleGestureDetector scaleDetector;
    /**
     * Last single-finger position used by onTouchScroll to turn each move into a pan delta; reset
     * to 0 on up or cancel.
     */
    float lastTouchX = 0;
    float lastTouchY = 0;
    /**
     * Set on a single-finger down and cleared when a pinch begins or ends, so a finger left on the
     * surface after a pinch does not pan until the next down.
     */
    boolean touchActive = false;
    /**
     * Scale seen by the previous updateScaleOffsets call; the ratio scale / lastScale drives the
     * offset correction while pinching.
     */
    float lastScale = 1.0F;
    /**
     * 当前选中的特定图形列表
     */
    List<BaseShape> selectedShapes = new ArrayList<>();
    /**
     * 选择范围的矩形
     */
    RectF selectionBounds = new RectF(0, 0, 0, 0);
    /**
     * Recomputed by isOnDeleteIcon on every tap from the current selectionBounds and the icon
     * size.
     */
    RectF deleteIconBounds = new RectF(0, 0, 0, 0);
    /**
     * 当前画笔配置信息
     */
    WhiteboardConfig config = new WhiteboardConfig("");
    /**
     * Application context only, so the handler never holds on to an activity.
     */
    Context context;
    /**
     * 白板背景颜色
     */
    int backgroundColor = 0;
    /**
     * 当前用户id
     */
    private String userId = "test";
    /**
     * 当前白板ID
     */
    private String boardId = "";
    /**
     * 激光笔对象
     */
    private BaseShape laserPen;
    /**
     * Sequence of the stroke begun by the latest down. Move and end actions carry it as the stroke
     * id, and each point gets its own fresh sequence.
     */
    private long sequence;
    /**
     * Screen-space focus point reported to viewportListener; it follows pans directly and is
     * recomputed from the anchor in clampOffsets.
     */
    private float focusX = 0f;
    private float focusY = 0f;
    /**
     * Focus point as given to setFocus; clampOffsets maps it to screen as offset + anchor * scale.
     */
    private float anchorX = 0f;
    private float anchorY = 0f;
    /**
     * Screen translation of the board; after clampOffsets it lies between size - size * scale and
     * 0, so it is never positive.
     */
    private float offsetX = 0f;
    private float offsetY = 0f;
    /**
     * Zoom factor, kept between MIN_SCALE and MAX_SCALE by the pinch handler.
     */
    private float scale = MIN_SCALE;
    BoardCallback listener;
    /**
     * 视野监听器，如果有scale变化和scroll滚动，则会更新
     */
    ViewportListener viewportListener;
    /**
     * Decoded once in the constructor; isOnDeleteIcon reads its width and height, and the
     * selection box draws it.
     */
    private volatile Bitmap deleteIcon = null;
    /**
     * Last touch point on the drawing path. hasMoved overwrites it on every move, so deltas
     * computed from it are per move, not per gesture.
     */
    private float lastDownX = 0;
    private float lastDownY = 0;

    /**
     * Stores the application context and decodes the delete icon; no sender exists until setConfig
     * runs, so actions queued before that are dropped.
     */
    public WhiteboardDataHandler(String boardId, Context context, BoardCallback listener) {
        Logger.i(LOG_TAG, "WhiteboardDataHanlder constructor: " + boardId);
        this.boardId = boardId;
        this.context = context.getApplicationContext();
        this.deleteIcon = BitmapFactory.decodeResource(this.context.getResources(), R.drawable.delete);
        this.listener = listener;
    }

    /**
     * Builds the wire action for a finished line, rectangle or circle. The begin point is the
     * shape's stored start, used as is, and the end point is the screen point converted to board
     * units.
     */
    private BoardAction createShapeAction(ActionType type, long seq, float x, float y) {
        ShapeDrawAction normalAction;
        // An up without an operation in progress yields no action, and handleMotionUp then sends
        // nothing.
        if (currentOperation == null) {
            Logger.i(LOG_TAG, "buildNormalShapeAction: invalid operation");
            normalAction = null;
        } else {
            int surfaceWidth = WhiteboardManager.getInstance().getConfig().getSurfaceWidth();
            int surfaceHeight = WhiteboardManager.getInstance().getConfig().getSurfaceHeight();
            long startPointSeq = seq;
            //先算出其实点和终点的坐标，然后再做缩放和偏移的抵消。
            float startX = currentOperation.getShape().getStartX();
            float startY = currentOperation.getShape().getStartY();
            // Screen to wire units: with width 1000, offsetX -200, scale 2 and x 400, toBoardX
            // gives (400 + 200) / 2 = 300, and 300 * 10000 / 1000 = 3000.
            float endX = toBoardX(x) * 10000 / surfaceWidth;
            float endY = toBoardY(y) * 10000 / surfaceHeight;
            // A tap that never moved would give a zero-size shape; the operation is dropped, so
            // finishOperation finds nothing to store.
            if (startX == endX && startY == endY) {
                Logger.i(LOG_TAG, "invalid shape, begin point equals end point");
                currentOperation = null;
                normalAction = null;
            } else {
                // The begin point carries the shape's own sequence and the end point the new up
                // sequence, so receivers can tell both apart.
                MoveAction begin = new MoveAction(ActionType.START, currentOperation.getShape().getShapeSequence(), startX, startY);
                MoveAction end = new MoveAction(ActionType.END, startPointSeq, endX, endY);
                // Paint size relative to surface height in integer arithmetic: size 7 on height
                // 1200 gives 70000 / 1200 = 58, the fraction being truncated.
                float boardRadius = config.getPaintSize() * 10000 / surfaceHeight;

                switch (type) {
                    case LINE:
                        normalAction = new LineAction(startPointSeq, config.getPaintColor(), boardRadius, scale, getCurrentTime(), begin, end);
                        break;
                    case RECTANGLE:
                        // RECTANGLE travels as CircleAction2 and CIRCLE as CircleAction;
                        // handleShapeDraw casts them back the same way, so this mapping must stay
                        // in step with it.
                        normalAction = new CircleAction2(startPointSeq, config.getPaintColor(), boardRadius, scale, getCurrentTime(), begin, end);
                        break;
                    case CIRCLE:
                        normalAction = new CircleAction(startPointSeq, config.getPaintColor(), boardRadius, scale, getCurrentTime(), begin, end);
                        break;
                    default:
                        normalAction = null;
                        break;

                }
                Log.i(LOG_TAG, "buildNormalShapeAction: ");
            }
        }

        return normalAction;
    }

    /**
     * Eraser tap: every drawable single shape under the point is hidden and grouped into one
     * EraseOperation so that one undo restores them all. The returned refs go into the hide
     * action; an empty list means nothing was hit and handleMotionUp sends nothing.
     */
    private List<ShapeRef> findShapesToErase(String user, float x, float y, float eraserSize) {
        // A copy lets the scan run while the shared lists change; the backward walk visits
        // completed operations before pending ones, newest first.
        List<BaseOperation> operations = new CopyOnWriteArrayList<>();
        operations.addAll(pendingOperations);
        operations.addAll(completedOperations);
        List<ShapeRef> shapes = new ArrayList<>();
        EraseOperation op = null;
        for (int i = operations.size() - 1; i >= 0; i--) {
            BaseOperation operation = operations.get(i);
            if (operation instanceof SingleOperation) {
                BaseShape shape = operation.getShape();
                if (shape.isDrawable() && shape.containsPoint(x, y, getOffsetX(), getOffsetY(), scale)) {
                    shape.setDrawable(false);
                    if (op == null) {
                        op = new EraseOperation(user, shape);
                        op.setSeq(Utils.generateSequence());
                        op.setTimestamp(getCurrentTime());
                    } else {
                        op.addShape(shape);
                    }
                    shapes.add(new ShapeRef(shape.getOwner(), shape.getShapeSequence()));
                }

            }
        }

        // Only a hit creates the erase record; it is stored in sorted order so undoLast can find
        // it as this user's latest operation.
        if (op != null) {
            completedOperations.add(op);
            Collections.sort(completedOperations, operationComparator);
        }
        return shapes;
    }

    /**
     * Moves the operation in progress: extends a stroke or shape, or drags the selection box and
     * the selected shapes by the delta since the previous move.
     */
    private void handleActionMove(float x, float y, long curSeq) {
        // The delta is taken before hasMoved runs, because hasMoved overwrites lastDownX and
        // lastDownY with this point.
        float distX = x - lastDownX;
        float distY = y - lastDownY;
        if (!hasMoved(x, y)) {
            Logger.i(LOG_TAG, "onActionMove: same point.");
            return;
        } else {
            if (currentOperation != null) {
                // On the first drag after startSelectionBox the selection has no shape yet. It is
                // replaced by one whose LineShape2 tracks the drag from here, and the box and
                // selected shapes are carried over. undoLast and redoLast later read that line's
                // start and end as the drag vector.
                if (currentOperation instanceof SelectionOperation && currentOperation.getShape() == null) {
                    BaseShape rect = ((SelectionOperation) currentOperation).getSelectionBox();
                    LineShape2 shape = new LineShape2(curSeq, x, getOffsetX(), y, getOffsetY(), config.getPaintColor(), config.getPaintSize(), scale, userId);
                    currentOperation = new SelectionOperation(userId, shape);
                    currentOperation.setSeq(curSeq);
                    currentOperation.setTimestamp(getCurrentTime());
                    ((SelectionOperation) currentOperation).setSelectionBox(rect);
                    ((SelectionOperation) currentOperation).getShapes().addAll(selectedShapes);
                }
                currentOperation.getShape().moveTo(x, y, curSeq);
            } else if (currentOperation == null && config.getPaintType() != PaintType.BOX_SELECTOR && config.getPaintType() != PaintType.POINT_SELECTOR) {
                LineShape shape = new LineShape(curSeq, x, getOffsetX(), y, getOffsetY(), config.getPaintColor(), config.getPaintSize(), scale, userId);
                currentOperation = new SingleOperation(userId, shape);
                currentOperation.getShape().moveTo(x, y, curSeq);
            }
            // Each stored operation whose shape equals a selected shape moves by the same per-move
            // delta, together with the box.
            if (currentOperation != null && currentOperation instanceof SelectionOperation) {
                List<BaseOperation> operations = new CopyOnWriteArrayList<>();
                operations.addAll(completedOperations);
                operations.addAll(pendingOperations);
                ((SelectionOperation) currentOperation).getSelectionBox().moveBy(distX, distY, scale);
                for (BaseOperation operation : operations) {
                    for (BaseShape selectedShape : ((SelectionOperation) currentOperation).getShapes()) {
                        if (selectedShape != null && selectedShape.equals(operation.getShape())) {
                            operation.getShape().moveBy(distX, distY, scale);
                        }
                    }
                }
            }
        }
    }

    /**
     * 创建选择图形
     */
    private void startSelectionBox(float x, float y, long curSeq, long timestamp) {
        // Starts a selection with a null shape, so the next move in handleActionMove replaces it
        // with one that records the drag.
        currentOperation = new SelectionOperation(userId, null);
        currentOperation.setSeq(curSeq);
        currentOperation.setTimestamp(timestamp);
        // The dashed box spans selectionBounds, carries sequence 0 and the delete icon, and is
        // drawn while the shapes themselves are unmarked.
        BaseShape rect = new RoundRectShape(0L, selectionBounds.left, getOffsetX(), selectionBounds.top, getOffsetY(), Color.BLACK, 3, scale, userId);
        ((RoundRectShape) rect).setBitmap(deleteIcon);
        rect.setStyle(Paint.Style.STROKE);
        rect.moveTo(selectionBounds.right, selectionBounds.bottom, 0);
        rect.setDashed(true);
        ((SelectionOperation) currentOperation).setSelectionBox(rect);

        //先隐藏它们，用rect来跟踪。
        for (BaseShape shape : selectedShapes) {
            shape.setSelected(false);
        }
        ((SelectionOperation) currentOperation).getShapes().addAll(selectedShapes);
    }

    /**
     * Adds a remote freehand stroke begun at the given screen point to pendingOperations in sorted
     * order, where later moves and ends for the same stroke find it.
     */
    private void addRemoteStroke(long startSeq, long seq, float x, float y, int color, int size, float scale, String owner, long updateTime, boolean isDrawable) {
        // Built with the handler's current scale; the scale argument is not read here.
        FreehandStroke shape = new LineShape(seq, x, getOffsetX(), y, getOffsetY(), color, size, this.scale, owner);
        shape.setUpdateTime(updateTime);
        shape.setDrawable(isDrawable);
        shape.setSelectable(false);
        shape.moveTo(x, y, startSeq);
        shape.setSelectable(true);
        SingleOperation op = new SingleOperation(owner, shape);
        op.setSeq(seq);
        op.setTimestamp(shape.getUpdateTime());
        pendingOperations.add(op);
        Collections.sort(pendingOperations, operationComparator);
    }

    /**
     * 扩展选择图形的矩形范围
     */
    private void expandSelectionBounds(RectF rectF) {
        // All-zero bounds mean empty, so the first rectangle is copied exactly.
        if (selectionBounds.left == 0 && selectionBounds.right == 0 && selectionBounds.top == 0 && selectionBounds.bottom == 0) {
            selectionBounds.set(rectF.left, rectF.top, rectF.right, rectF.bottom);
        } else {
            // An edge only moves when the new rectangle reaches past it, and then gets 12 px of
            // margin: left 100 with new left 80 becomes 68, while new left 120 keeps 100.
            float left = selectionBounds.left < rectF.left ? selectionBounds.left : rectF.left - 12;
            float top = selectionBounds.top < rectF.top ? selectionBounds.top : rectF.top - 12;
            float right = selectionBounds.right > rectF.right ? selectionBounds.right : rectF.right + 12;
            float bottom = selectionBounds.bottom > rectF.bottom ? selectionBounds.bottom : rectF.bottom + 12;
            selectionBounds.set(left, top, right, bottom);
        }
    }

    /**
     * Shows a remote laser point: wire coordinates go to surface pixels and then to screen, for
     * example width 1000 and x 2500 give 250, and with scale 2 and offsetX -100 that is 400.
     */
    private void handleLaserPen(BoardAction action) {
        int surfaceWidth = WhiteboardManager.getInstance().getConfig().getSurfaceWidth();
        int surfaceHeight = WhiteboardManager.getInstance().getConfig().getSurfaceHeight();
        ClearGroupAction clearGroupAction = (ClearGroupAction) action;
        float centerX = surfaceWidth * clearGroupAction.getX() / 10000.0F;
        float centerY = clearGroupAction.getY() * surfaceHeight / 10000.0F;
        // The diameter is scaled by surface height on both axes, so the point stays round on any
        // aspect ratio.
        float diameter = clearGroupAction.getSize() * surfaceHeight / 10000.0F;
        centerX = toScreenX(centerX);
        centerY = toScreenY(centerY);
        // The first point creates the laser shape; later ones resize it and move it.
        if (laserPen == null) {
            laserPen = new LaserPoint(clearGroupAction.getSeq(), centerX, centerY, Color.RED, diameter, diameter, userId);
        } else {
            ((LaserPoint) laserPen).setRadius(diameter);
            laserPen.moveTo(centerX, centerY, clearGroupAction.getSeq());
            // A point that arrives out of order is logged here; moveTo has already left it out.
            if (clearGroupAction.getSeq() < laserPen.getMoveSequence()) {
                Log.e(LOG_TAG, "drawLaserPen: invalid seq");
            }
        }

    }

    /**
     * Shows or hides the shapes named by owner (case-insensitive) and sequence across completed
     * and pending operations. This is how remote erase, undo and redo take effect here.
     */
    private void handleDisplay(DisplayAction displayAction) {
        if (displayAction == null) {
            Logger.e(LOG_TAG, "handleDisplayAction: invalid metadata");
        } else {
            List<ShapeRef> shapes = displayAction.getShapeRefs();

            if (shapes == null || shapes.isEmpty()) {
                Logger.e(LOG_TAG, "handleDisplayAction: empty shapes, nothing to do");
            } else {
                List<BaseOperation> cacheOperations = new LinkedList<>();
                cacheOperations.addAll(completedOperations);
                cacheOperations.addAll(pendingOperations);
                for (BaseOperation operation : cacheOperations) {
                    if (operation instanceof SingleOperation) {
                        for (ShapeRef tmpShape : shapes) {
                            BaseShape shape = operation.getShape();
                            if (tmpShape.getSequence() == shape.getShapeSequence() && tmpShape.getOwner().equalsIgnoreCase(shape.getOwner())) {
                                shape.setDrawable(displayAction.isDisplay());
                                // If the hidden shape is the text now being edited, the host is
                                // told to close its text input.
                                if (currentOperation != null && currentOperation.getShape() instanceof TextShape && currentOperation.getShape().getShapeSequence() == tmpShape.getSequence()) {
                                    listener.onTextHide();
                                }
                                // One report is sent per matched shape, not per action.
                                ReportHandler.getInstance().report(new ReportEvent("display_line", 0).setBoardId(getBoardId()).setUserId(displayAction.getUserId()).setSeq(displayAction.getSeq()));
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 处理视野变化动作
     */
    private void handleViewport(DragAction action) {
        // Applies a remote viewport: scroll arrives in wire units, is turned into pixels and
        // stored negated as the offset; setScale refreshes shapes only when the scale really
        // changes. The offsets are not clamped here.
        int surfaceWidth = WhiteboardManager.getInstance().getConfig().getSurfaceWidth();
        int surfaceHeight = WhiteboardManager.getInstance().getConfig().getSurfaceHeight();
        float scrollX = action.getScrollX();
        float scrollY = action.getScrollY();
        scrollX = scrollX * surfaceWidth / 10000.0F;
        scrollY = scrollY * surfaceHeight / 10000.0F;
        setScrollX(scrollX);
        setScrollY(scrollY);
        setScale(action.getScale());
    }

    private void handleEnd(EndAction action) {
        // A zero stroke sequence selects the old protocol, where points are tied to strokes by
        // sequence ranges; a non-zero one names the stroke directly.
        if (action.getShapeSeq() == 0) {
            //老协议
            applyEnd(action);
        } else {
            //新协议
            applyEndWithProtocol(action);
        }
    }

    private void handleMove(ImmediateAction action) {
        if (action.getShapeSeq() == 0) {
            //老协议
            applyMoveOld(action);
        } else {
            //新协议
            applyMoveWithProtocol(action);
        }
    }

    /**
     * Rebuilds a remote line, rectangle or circle from its begin and end points and stores it
     * straight in completedOperations, since these shapes arrive whole.
     */
    private void handleShapeDraw(ShapeDrawAction action) {
        int surfaceWidth = WhiteboardManager.getInstance().getConfig().getSurfaceWidth();
        int surfaceHeight = WhiteboardManager.getInstance().getConfig().getSurfaceHeight();
        MoveAction beginPoint = action.getBeginPoint();
        MoveAction endPoint = action.getEndPoint();
        if (beginPoint == null || endPoint == null) {
            Logger.e(LOG_TAG, "handleNormalShapeDrawAction: invalid data.");
        } else {
            float startPointX = beginPoint.getX() * surfaceWidth / 10000;
            float startPointY = beginPoint.getY() * surfaceHeight / 10000;
            float endPointX = surfaceWidth * endPoint.getX() / 10000;
            float endPointY = endPoint.getY() * surfaceHeight / 10000;
            startPointX = toScreenX(startPointX);
            startPointY = toScreenY(startPointY);
            endPointX = toScreenX(endPointX);
            endPointY = toScreenY(endPointY);
            // A shape whose two points fall on the same screen pixel position is skipped.
            if (startPointX == endPointX && startPointY == endPointY) {
                Log.i(LOG_TAG, "handleShapeDrawAction: ignore shape");
            } else {
                int color = action.getColor();
                long startLineSeq = beginPoint.getSeq();
                // Wire size to pixels, rounded after adding 0.5: size 50 on height 1200 gives 5.0
                // + 0.5 = 5.5, which rounds to 6.
                int strokeWidth = Math.round(action.getSize() * surfaceHeight / 10000.0F + 0.5f);
                long curPointSeq = endPoint.getSeq();
                String owner = action.getUserId();
                float floatScale = action.getScale();
                long updateTime = action.getTimestamp();
                boolean isDrawable = action.isDrawable();
                BaseShape shape = null;
                switch (action.getType()) {
                    case LINE:
                        shape = new LineShape2(startLineSeq, startPointX, getOffsetX(), startPointY, getOffsetY(), color, strokeWidth, floatScale, owner);
                        break;
                    case RECTANGLE:
                        shape = new RoundRectShape(startLineSeq, startPointX, getOffsetX(), startPointY, getOffsetY(), color, strokeWidth, floatScale, owner);
                        shape.setStyle(((CircleAction2) action).getStyle());
                        ((RoundRectShape) shape).setCornerRadius(((CircleAction2) action).getCornerRadius() * surfaceHeight / 10000.0F);
                        break;
                    case CIRCLE:
                        shape = new OvalShape(startLineSeq, startPointX, getOffsetX(), startPointY, getOffsetY(), color, strokeWidth, floatScale, owner);
                        shape.setStyle(((CircleAction) action).getStyle());
                        break;
                    default:
                        // Any other action type leaves without storing anything.
                        return;
                }
                if (shape != null) {
                    shape.setShapeSequence(startLineSeq);
                    shape.setUpdateTime(updateTime);
                    shape.moveTo(endPointX, endPointY, curPointSeq);
                    shape.setDrawable(isDrawable);
                    SingleOperation operation = new SingleOperation(action.getUserId(), shape);
                    operation.setSeq(action.getSeq());
                    operation.setTimestamp(action.getTimestamp());
                    // Removing any equal entry first means a re-sent shape, as far as
                    // SingleOperation equality matches it, is listed once.
                    completedOperations.remove(operation);
                    completedOperations.add(operation);
                    Collections.sort(completedOperations, operationComparator);
                } else {
                    Logger.i(LOG_TAG, "handleShapeDrawAction: wrong operation");
                }
            }
        }
    }

    /**
     * Moves the remote-dragged shapes so that each one's start matches the new start carried in
     * its ref.
     */
    private void handleShapeMove(ShapeMoveAction action) {
        if (action == null) {
            Logger.e(LOG_TAG, "handleDisplayAction: invalid metadata");
        } else {
            List<ShapeRef> shapes = action.getShapeRefs();

            if (shapes == null || shapes.isEmpty()) {
                Logger.e(LOG_TAG, "handleDisplayAction: empty shapes, nothing to do");
            } else {
                int surfaceWidth = WhiteboardManager.getInstance().getConfig().getSurfaceWidth();
                int surfaceHeight = WhiteboardManager.getInstance().getConfig().getSurfaceHeight();
                List<BaseOperation> cacheOperations = new LinkedList<>();
                cacheOperations.addAll(completedOperations);
                cacheOperations.addAll(pendingOperations);
                // currentOperation is included so a shape being edited here still follows; a null
                // entry fails the instanceof test below.
                cacheOperations.add(currentOperation);
                for (BaseOperation operation : cacheOperations) {
                    if (operation instanceof SingleOperation) {
                        for (ShapeRef ref : shapes) {
                            BaseShape shape = operation.getShape();
                            if (ref.getOwner().equalsIgnoreCase(shape.getOwner()) && ref.getSequence() == shape.getShapeSequence()) {
                                float startX = shape.getStartX() * surfaceWidth / 10000f;
                                float startY = shape.getStartY() * surfaceHeight / 10000f;
                                float endX = ref.getX() * surfaceWidth / 10000f;
                                float endY = ref.getY() * surfaceHeight / 10000f;

                                // At equal scale the screen delta is scale times the board delta:
                                // width 1000, start 2000 → 200 px, target 3000 → 300 px, scale 2 →
                                // 200 px.
                                float deltaX = toScreenX(endX) - toScreenX(startX);
                                float deltaY = toScreenY(endY) - toScreenY(startY);
                                shape.moveBy(deltaX, deltaY, scale);
                                // Any local selection is dropped because its bounds no longer
                                // match the moved shapes.
                                clearSelection();
                            }
                        }
                    }
                }
            }
        }

    }

    private void handleStart(StartAction action) {
        if (action.getShapeSeq() == 0) {
            //老协议
            applyStart(action);
        } else {
            //新协议
            applyStartWithProtocol(action);
        }
    }

    /**
     * Applies remote text: updates the text whose operation sequence matches, or else creates a
     * new text shape at the carried position.
     */
    private void handleText(TextAction action) {
        long shapeSeq = action.getShapeSeq();
        String owner = action.getUserId();
        int surfaceWidth = WhiteboardManager.getInstance().getConfig().getSurfaceWidth();
        int surfaceHeight = WhiteboardManager.getInstance().getConfig().getSurfaceHeight();
        float x = surfaceWidth * action.getX() / 10000;
        float y = action.getY() * surfaceHeight / 10000;
        x = toScreenX(x);
        y = toScreenY(y);
        boolean hasFound = false;
        List<BaseOperation> cacheOperations = new CopyOnWriteArrayList<>();
        // The text being edited here is searched first and then newest-first through pending and
        // completed, so the latest matching copy is updated.
        if (currentOperation != null) {
            cacheOperations.add(currentOperation);
        }
        cacheOperations.addAll(pendingOperations);
        cacheOperations.addAll(completedOperations);

        for (int i = cacheOperations.size() - 1; i >= 0; i--) {
            BaseOperation operation = cacheOperations.get(i);
            if (operation == null) {
                Logger.e(LOG_TAG, "handleTextAction: operation == null");
            } else if (shapeSeq == operation.getSeq()) {
                ((TextShape) operation.getShape()).setText(action.getText(), shapeSeq, scale);
                hasFound = true;
                Logger.i(LOG_TAG, "handleTextAction: found target text: " + action.toString() + ", textShape: " + operation.getShape().toString());
                break;
            }
        }

        if (hasFound) {
            Log.d(LOG_TAG, "handleTextAction: found");
        } else {
            Log.d(LOG_TAG, "handleTextAction: not found");
            TextShape shape = new TextShape(shapeSeq, x, getOffsetX(), y, getOffsetY(), action.getColor(), config.getPaintSize(), scale, action.getUserId(), action.getText());
            // Text size is relative to surface height: 200 on height 1200 gives 24 px, with
            // integer rounding if the size is an int.
            shape.setTextSize(action.getTextSize() * surfaceHeight / 10000);
            shape.setFontStyle(action.getFontStyle());
            shape.setDrawable(action.isDrawable());
            shape.setUpdateTime(action.getTimestamp());
            Logger.i(LOG_TAG, "handleTextAction: construct new text: " + action.toString() + ", textShape: " + shape.toString());
            SingleOperation op = new SingleOperation(owner, shape);
            op.setSeq(shapeSeq);
            op.setTimestamp(shape.getUpdateTime());
            completedOperations.add(op);
            Collections.sort(completedOperations, operationComparator);
        }
    }

    /**
     * Hides a drawable shape crossed by a line around the point and reports whether it did; a
     * shape already hidden never counts.
     */
    private boolean checkImpact(BaseShape shape, float x, float y, float diameter) {
        float localX = x;
        float localY = y;
        float radius = diameter;
        Logger.d(LOG_TAG, "handleImpactChecking: x = " + localX + "  y = " + localY + " circleRadius = " + radius + " scale = " + scale);
        if (!shape.isDrawable()) {
            return false;
        } else if (shape.isHitByLine(localX, getOffsetX(), localY, getOffsetY(), radius, scale)) {
            shape.setDrawable(false);
            return true;
        }
        return false;
    }

    /**
     * Handles the actions that cannot be batched. Remote clears call reset or clear with false, so
     * they are applied here without being sent back out.
     */
    private void dispatchAction(BoardAction boardAction) {
        switch (boardAction.getType()) {
            case DISPLAY:
                handleDisplay((DisplayAction) boardAction);
                break;
            case CLEAR:
                reset(false);
                break;
            case CLEAR_DRAW:
                clear(false);
                break;
            case SHAPE_MOVE:
                handleShapeMove((ShapeMoveAction) boardAction);
                break;
            default:
                break;
        }
    }

    /**
     * Old protocol end: searches this user's pending strokes newest first and ties the end to one
     * by sequence, e.g. stroke start 100 with last point 150.
     */
    private void applyEnd(EndAction action) {
        long curId = action.getSeq();
        int surfaceWidth = WhiteboardManager.getInstance().getConfig().getSurfaceWidth();
        int surfaceHeight = WhiteboardManager.getInstance().getConfig().getSurfaceHeight();
        float endX = surfaceWidth * action.getX() / 10000;
        float endY = action.getY() * surfaceHeight / 10000;
        for (int i = pendingOperations.size() - 1; i >= 0; i--) {
            BaseOperation tmp = pendingOperations.get(i);
            if (tmp != null && tmp.getOperator().equalsIgnoreCase(action.getUserId())) {
                long startLineSeq = tmp.getShape().getShapeSequence();
                long lastPointSequence = tmp.getShape().getMoveSequence();
                // An end after the last point (160) closes the stroke and moves it from pending to
                // completed, sorted.
                if (curId > lastPointSequence) {
                    tmp.getShape().moveTo(toScreenX(endX), toScreenY(endY), curId);
                    tmp.getShape().setHidden(true);
                    pendingOperations.remove(tmp);
                    completedOperations.remove(tmp);
                    completedOperations.add(tmp);
                    Logger.i(LOG_TAG, "handleEndAction: add 1");
                    Collections.sort(completedOperations, operationComparator);
                    return;
                } else if (curId > startLineSeq && curId < lastPointSequence) {
                    //此处，两条线段拼接在一起了，需要解开。
                    List<StrokePoint> shouldRemovePoints = new ArrayList<>();
                    Logger.d(LOG_TAG, "handleEndAction: 两条线段拼接在一起了，需要解开::" + String.format(Locale.getDefault(), "seq: %d, startSeq: %d, lastPointSequence: %d",
                            curId, startLineSeq, lastPointSequence));
                    FreehandStroke stroke = (FreehandStroke) tmp.getShape();
                    LineShape shape = null;
                    for (StrokePoint point : stroke.getPoints()) {
                        if (point.getSequence() > curId) {
                            if (shape == null) {
                                // Without a known style for this user the split stroke is drawn
                                // red at size 6.
                                WhiteboardConfig strokeConfig = userConfigs.get(action.getUserId());
                                int color = Color.RED;
                                int size = 6;
                                if (strokeConfig != null) {
                                    color = strokeConfig.getPaintColor();
                                    size = strokeConfig.getPaintSize();
                                }
                                shape = new LineShape(curId, toScreenX(endX), getOffsetX(), toScreenY(endY), getOffsetY(), color, size, scale, action.getUserId());
                            } else {
                                shape.moveTo(point.getX(), point.getY(), point.getSequence());
                            }
                            shouldRemovePoints.add(point);
                        }
                    }
                    SingleOperation splitOperation = new SingleOperation(action.getUserId(), shape);
                    splitOperation.setSeq(curId);
                    splitOperation.setTimestamp(getCurrentTime());
                    // A stroke already closed goes to completed; otherwise the split part waits in
                    // pending for its own end.
                    if (stroke.isHidden()) {
                        Logger.i(LOG_TAG, "handleEndAction: add 2");
                        completedOperations.add(tmp);
                        Collections.sort(completedOperations, operationComparator);
                    } else {
                        Logger.i(LOG_TAG, "handleEndAction: add 3");
                        pendingOperations.add(splitOperation);
                        Collections.sort(pendingOperations, operationComparator);
                    }
                    stroke.getPoints().removeAll(shouldRemovePoints);
                    stroke.setEnabled(true);
                    stroke.moveTo(toScreenX(endX), toScreenY(endY), curId);

                    return;
                } else {
                    // An end at or before the stroke start does not belong here, so the scan goes
                    // on to older strokes.
                    Logger.i(LOG_TAG, "handleEndAction: add 4");
                }
            }
        }
    }

    /**
     * 老协议
     */
    private void applyMoveOld(ImmediateAction action) {
        long curId = action.getSeq();
        String owner = action.getUserId();
        int surfaceWidth = WhiteboardManager.getInstance().getConfig().getSurfaceWidth();
        int surfaceHeight = WhiteboardManager.getInstance().getConfig().getSurfaceHeight();
        float moveX = surfaceWidth * action.getX() / 10000;
        float moveY = action.getY() * surfaceHeight / 10000;
        for (int i = pendingOperations.size() - 1; i >= 0; i--) {
            BaseOperation tmp = pendingOperations.get(i);
            if (tmp == null) {
                Logger.e(LOG_TAG, "handleMoveActionWithOldProtocal: operation == null");
            } else if (owner.equalsIgnoreCase(tmp.getOperator())) {
                long startLineSeq = tmp.getShape().getShapeSequence();
                long lastPointSequence = tmp.getShape().getMoveSequence();
                // Accepted either after the last point or strictly between start and last point,
                // which places a late point inside the stroke.
                if (curId > lastPointSequence || (curId > startLineSeq && curId < lastPointSequence)) {
                    tmp.getShape().moveTo(toScreenX(moveX), toScreenY(moveY), curId);
                    return;
                }
            }
        }
        for (int i = completedOperations.size() - 1; i >= 0; i--) {
            BaseOperation tmp = completedOperations.get(i);
            if (owner.equalsIgnoreCase(tmp.getOperator())) {
                long startLineSeq = tmp.getShape().getShapeSequence();
                long lastPointSequence = tmp.getShape().getMoveSequence();
                if (curId > startLineSeq && curId < lastPointSequence) {
                    Logger.i(LOG_TAG, "handleMoveAction: move比end晚到了");
                    tmp.getShape().moveTo(toScreenX(moveX), toScreenY(moveY), curId);
                    return;
                }
            }
        }
        //新建temp
        Logger.i(LOG_TAG, "handleMoveAction: Move 比 Start早到" + curId);
        WhiteboardConfig strokeConfig = userConfigs.get(owner);
        int color = Color.RED;
        int size = 6;
        if (strokeConfig != null) {
            color = strokeConfig.getPaintColor();
            size = strokeConfig.getPaintSize();
        }
        FreehandStroke shape = new LineShape(curId, toScreenX(moveX), getOffsetX(), toScreenY(moveY), getOffsetY(), color, size, scale, owner);
        shape.setUpdateTime(action.getUpdateTime());
        shape.setSelectable(false);
        shape.moveTo(toScreenX(moveX), toScreenY(moveY), curId);
        SingleOperation op = new SingleOperation(owner, shape);
        op.setSeq(curId);
        op.setTimestamp(shape.getUpdateTime());
        pendingOperations.add(op);
        Collections.sort(pendingOperations, operationComparator);
    }

    /**
     * 老协议
     */
    private void applyStart(StartAction action) {
        long curId = action.getShapeSeq();
        int surfaceWidth = WhiteboardManager.getInstance().getConfig().getSurfaceWidth();
        int surfaceHeight = WhiteboardManager.getInstance().getConfig().getSurfaceHeight();
        float beginX = surfaceWidth * action.getX() / 10000;
        float beginY = action.getY() * surfaceHeight / 10000;
        // Only the first start from a user records that user's color and size; later starts leave
        // the stored style unchanged.
        WhiteboardConfig strokeConfig = userConfigs.get(action.getUserId());
        if (strokeConfig == null) {
            strokeConfig = new WhiteboardConfig(action.getUserId());
            strokeConfig.setPaintColor(action.getColor());
            strokeConfig.setPaintSize(Math.round(action.getSize() * surfaceHeight / 10000.0F + 0.5f));
            userConfigs.put(action.getUserId(), strokeConfig);
        }
        // Pixel width here uses plain scaling, while the stored style uses the rounded formula, so
        // the two may differ by one.
        LineShape shape = new LineShape(curId, toScreenX(beginX), getOffsetX(), toScreenY(beginY), getOffsetY(), action.getColor(), surfaceHeight * action.getSize() / 10000, action.getScale(), action.getUserId());
        shape.setSelectable(true);
        shape.setUpdateTime(action.getTimestamp());
        shape.moveTo(toScreenX(beginX), toScreenY(beginY), curId);
        shape.setDrawable(action.isDrawable());

        //收到啦，start时间，应该去遍历看看是否存在,如果有此操作者的Operation。
        for (int i = 0; i < pendingOperations.size(); i++) {
            BaseOperation operation = pendingOperations.get(i);
            if (operation != null && operation.getOperator().equalsIgnoreCase(action.getUserId())) {
                long startLineSeq = operation.getSeq();
                if (operation.getShape().isSelectable()) {
                    // A start falling inside an open stroke's range splits that stroke: points
                    // after this start move into the new shape.
                    if (curId > startLineSeq && curId < operation.getShape().getMoveSequence()) {
                        Logger.i(LOG_TAG, "handleStartAction: 两条线段拼接在一起了，需要解开");
                        FreehandStroke stroke = (FreehandStroke) operation.getShape();
                        List<StrokePoint> movedPoints = new ArrayList<>();
                        for (StrokePoint point : stroke.getPoints()) {
                            if (point.getSequence() > curId) {
                                shape.moveTo(point.getX(), point.getY(), point.getSequence());
                                movedPoints.add(point);
                            }
                        }
                        stroke.getPoints().removeAll(movedPoints);
                        operation.getShape().setEnabled(true);
                    }
                } else if (curId < startLineSeq && !operation.getShape().isSelectable()) {
                    //找到该用户最早的还没收到start时间的笔画，并且当前的这条线的start的seq小于最早的那条线的seq，则判定这个start是该条线的。
                    Logger.i(LOG_TAG, "handleStartAction: 找到该用户最早的还没收到start时间的笔画，并且当前的这条线的start的seq小于最早的那条线的seq，则判定这个start是该条线的");
                    FreehandStroke stroke = (FreehandStroke) operation.getShape();
                    for (StrokePoint point : stroke.getPoints()) {
                        shape.moveTo(point.getX(), point.getY(), point.getSequence());
                    }
                    pendingOperations.remove(i);
                    break;
                }
            }
        }

        SingleOperation op = new SingleOperation(action.getUserId(), shape);
        op.setSeq(curId);
        op.setTimestamp(action.getTimestamp());
        pendingOperations.add(op);
        Collections.sort(pendingOperations, operationComparator);
    }

    /**
     * 处理网络数据
     */
    private void handleReceived(List<BoardAction> actionList) {
        if (actionList.size() <= 0) {
            Logger.e(LOG_TAG, "onReceived: not found any data.");
        } else {
            List<BoardAction> batchActions = new LinkedList<BoardAction>();
            for (BoardAction boardAction : actionList) {
                if (boardAction != null) {
                    if (boardAction.isBatchable()) {
                        batchActions.add(boardAction);
                    } else {
                        handleBatch(batchActions);
                        dispatchAction(boardAction);
                    }
                }
            }
            if (batchActions.size() > 0) {
                handleBatch(batchActions);
            }
        }
    }

    /**
     * Start of a drawing gesture. Eraser and text act on up, laser draws at once, and the other
     * tools either act on an existing selection or begin a new shape.
     */
    private void handleMotionDown(float x, float y) {
        lastDownX = x;
        lastDownY = y;
        if (config.getPaintType() == PaintType.LINE_ERASER || config.getPaintType() == PaintType.TEXT) {
            Logger.i(LOG_TAG, "handleMotionActionDown: LINE_ERASER now");
        } else if (config.getPaintType() == PaintType.LASER) {
            handleLaser(x, y);
        } else {
            // A fresh stroke sequence; later moves and the end reuse it as the stroke id.
            sequence = Utils.generateSequence();
            long timestamp = getCurrentTime();
            if (selectedShapes.size() > 0) {
                // With a selection showing, a tap on the delete icon erases the group, a tap
                // outside the bounds drops it, and a tap inside keeps it for dragging.
                if (isOnDeleteIcon(x, y)) {
                    groupSelection();
                } else if (!isInsideSelection(x, y)) {
                    clearSelection();
                }
            } else {
                BaseShape shape = null;
                // POINT_SELECTOR builds no shape here; it selects on up.
                switch (config.getPaintType()) {
                    case PATH:
                        shape = new LineShape(sequence, x, getOffsetX(), y, getOffsetY(), config.getPaintColor(), config.getPaintSize(), scale, userId);
                        break;
                    case LINE:
                        shape = new LineShape2(sequence, x, getOffsetX(), y, getOffsetY(), config.getPaintColor(), config.getPaintSize(), scale, userId);
                        break;
                    case RECT:
                        shape = new RoundRectShape(sequence, x, getOffsetX(), y, getOffsetY(), config.getPaintColor(), config.getPaintSize(), scale, userId);
                        shape.setStyle(config.getStyle());
                        ((RoundRectShape) shape).setCornerRadius(config.getCornerRadius());
                        break;
                    case CIRCLE:
                        shape = new OvalShape(sequence, x, getOffsetX(), y, getOffsetY(), config.getPaintColor(), config.getPaintSize(), scale, userId);
                        shape.setStyle(config.getStyle());
                        break;
                    case BOX_SELECTOR:
                        shape = new RoundRectShape(sequence, x, getOffsetX(), y, getOffsetY(), Color.BLACK, 3, scale, userId);
                        shape.setStyle(Paint.Style.STROKE);
                        shape.setDashed(true);
                        break;
                    default:
                        break;
                }
                if (shape != null) {
                    shape.setUpdateTime(timestamp);
                    // An operation still in progress is stored before the new one replaces it, and
                    // redo history is cleared because the timeline has branched.
                    if (currentOperation != null) {
                        completedOperations.add(currentOperation);
                        undoStack.clear();
                        currentOperation = null;
                    }
                    currentOperation = new SingleOperation(userId, shape);
                    currentOperation.setSeq(sequence);
                    currentOperation.setTimestamp(timestamp);
                    Logger.i(LOG_TAG, "handleMotionActionDown: x = " + x + " y = " + y + " seq = " + sequence);
                    // Only freehand paths are announced on down so remote peers can draw them
                    // live; other shapes are sent whole on up.
                    if (config.getPaintType() == PaintType.PATH) {
                        // The start point goes out as the shape's stored start, and the size is
                        // relative to surface height with integer division.
                        StartAction actionStart = new StartAction(sequence, shape.getStartX(), shape.getStartY(), 1.0F, config.getPaintColor(), config.getPaintSize() * 10000 / WhiteboardManager.getInstance().getConfig().getSurfaceHeight(), timestamp);
                        if (sender != null) {
                            sender.addAction(actionStart);
                        }
                    }
                }
            }
        }
    }

    /**
     * 新协议接收到End操作
     */
    private void applyEndWithProtocol(EndAction action) {
        long curId = action.getSeq();
        long lastPointSeq = action.getShapeSeq();
        int surfaceWidth = WhiteboardManager.getInstance().getConfig().getSurfaceWidth();
        int surfaceHeight = WhiteboardManager.getInstance().getConfig().getSurfaceHeight();
        float endX = surfaceWidth * action.getX() / 10000;
        float endY = surfaceHeight * action.getY() / 10000;

        float tmpEndX = toScreenX(endX);
        float tmpEndY = toScreenY(endY);
        boolean isFound = false;
        List<BaseOperation> cacheOperations = new CopyOnWriteArrayList<>();
        if (currentOperation != null) {
            cacheOperations.add(currentOperation);
        }
        cacheOperations.addAll(pendingOperations);
        cacheOperations.addAll(completedOperations);
        for (int i = cacheOperations.size() - 1; i >= 0; i--) {
            BaseOperation operation = cacheOperations.get(i);
            // Both the operator and the operation sequence must match; the search runs newest
            // first over current, pending and completed.
            if (!operation.getOperator().equalsIgnoreCase(action.getUserId()) || lastPointSeq != operation.getSeq()) {
                continue;
            }
            operation.getShape().moveTo(tmpEndX, tmpEndY, curId);
            operation.getShape().setHidden(true);
            pendingOperations.remove(operation);
            completedOperations.remove(operation);
            isFound = true;
            completedOperations.add(operation);
            Collections.sort(completedOperations, operationComparator);

            // A stroke still unselectable never received its start, so the host is asked to fetch
            // the stroke's data again.
            if (!operation.getShape().isSelectable()) {
                if (listener != null) {
                    isFound = true;
                    listener.onDataRefetch(action.getUserId(), boardId, lastPointSeq);
                }
            }
            break;
        }

        // An end for an unknown stroke creates a placeholder, red size 6 unless the user's style
        // is known, and always asks for a data refetch.
        if (!isFound){
            Logger.e(LOG_TAG, "handleEndActionWithNewrotocol: not found::" + action.toString());
            int color = Color.RED;
            int size = 6;
            WhiteboardConfig strokeConfig = userConfigs.get(action.getUserId());
            if (strokeConfig != null) {
                color = strokeConfig.getPaintColor();
                size = strokeConfig.getPaintSize();
            }
            FreehandStroke freehandStroke = new LineShape(lastPointSeq, 0, getOffsetX(), 0, getOffsetY(), color, size, scale, action.getUserId());
            freehandStroke.setUpdateTime(action.getTimestamp());
            freehandStroke.setDrawable(action.isDrawable());
            freehandStroke.setSelectable(false);
            freehandStroke.moveTo(tmpEndX, tmpEndY, curId);
            SingleOperation op = new SingleOperation(action.getUserId(), freehandStroke);
            op.setSeq(lastPointSeq);
            op.setTimestamp(freehandStroke.getUpdateTime());
            // This user's own stroke goes straight to completed, where undoLast can reach it;
            // other users' strokes wait in pending.
            if (userId.equals(action.getUserId())){
                completedOperations.add(op);
                Collections.sort(completedOperations, operationComparator);
            }else {
                pendingOperations.add(op);
                Collections.sort(pendingOperations, operationComparator);
            }

            if (listener != null) {
                listener.onDataRefetch(action.getUserId(), boardId, lastPointSeq);
            }
        }

    }

    /**
     * 新协议接收到move
     */
    private void applyMoveWithProtocol(ImmediateAction action) {
        long curId = action.getSeq();
        long lastPointSeq = action.getShapeSeq();
        String owner = action.getUserId();
        int surfaceWidth = WhiteboardManager.getInstance().getConfig().getSurfaceWidth();
        int surfaceHeight = WhiteboardManager.getInstance().getConfig().getSurfaceHeight();
        float moveX = surfaceWidth * action.getX() / 10000;
        float moveY = surfaceHeight * action.getY() / 10000;

        float tmpMoveX = toScreenX(moveX);
        float tmpMoveY = toScreenY(moveY);
        boolean isFound = false;
        List<BaseOperation> cacheOperations = new CopyOnWriteArrayList<>();
        if (currentOperation != null) {
            cacheOperations.add(currentOperation);
        }
        cacheOperations.addAll(pendingOperations);
        cacheOperations.addAll(completedOperations);
        for (int i = cacheOperations.size() - 1; i >= 0; i--) {
            BaseOperation operation = cacheOperations.get(i);
            if (operation == null) {
                Logger.e(LOG_TAG, "handleMoveActionWithNewProtocal: operation == null");
            } else if (owner.equalsIgnoreCase(operation.getOperator())) {
                if (lastPointSeq != operation.getSeq()) {
                    continue;
                }
                operation.getShape().moveTo(tmpMoveX, tmpMoveY, curId);
                isFound = true;
                break;
            }
        }

        // A move for an unknown stroke starts an unselectable placeholder in pending; a late start
        // with that sequence then fills in its style.
        if (!isFound){
            Logger.e(LOG_TAG, "handleMoveActionWithNewProtocal: not found target shape::" + action.toString());
            int color = Color.RED;
            int size = 6;
            WhiteboardConfig strokeConfig = userConfigs.get(owner);
            if (strokeConfig != null) {
                color = strokeConfig.getPaintColor();
                size = strokeConfig.getPaintSize();
            }
            Logger.i(LOG_TAG, "handleMoveActionWithNewProtocal: not found target shape:: size: " + size);
            FreehandStroke freehandStroke = new LineShape(lastPointSeq, 0, getOffsetX(), 0, getOffsetY(), color, size, scale, owner);
            freehandStroke.setUpdateTime(action.getTimestamp());
            freehandStroke.setDrawable(true);
            freehandStroke.setSelectable(false);
            freehandStroke.moveTo(tmpMoveX, tmpMoveY, curId);
            SingleOperation op = new SingleOperation(owner, freehandStroke);
            op.setSeq(lastPointSeq);
            op.setTimestamp(freehandStroke.getUpdateTime());
            pendingOperations.add(op);
            Collections.sort(pendingOperations, operationComparator);
        }
    }

    /**
     * 新协议接收到开始
     */
    private void applyStartWithProtocol(StartAction action) {
        long curId = action.getSeq();
        int surfaceWidth = WhiteboardManager.getInstance().getConfig().getSurfaceWidth();
        int surfaceHeight = WhiteboardManager.getInstance().getConfig().getSurfaceHeight();
        float beginX = surfaceWidth * action.getX() / 10000;
        float beginY = action.getY() * surfaceHeight / 10000;
        float tmpBeginX = toScreenX(beginX);
        float tmpBeginY = toScreenY(beginY);
        boolean isFound = false;
        List<BaseOperation> cacheOperations = new CopyOnWriteArrayList<>();
        if (currentOperation != null) {
            cacheOperations.add(currentOperation);
        }
        cacheOperations.addAll(pendingOperations);
        cacheOperations.addAll(completedOperations);
        for (int i = cacheOperations.size() - 1; i >= 0; i--) {
            BaseOperation operation = cacheOperations.get(i);
            if (operation == null) {
                Logger.e(LOG_TAG, "handleStartActionWithNewProtocol: operation == null");
            } else if (action.getUserId().equalsIgnoreCase(operation.getOperator()) && curId == operation.getSeq()) {
                Logger.i(LOG_TAG, "handleStartActionWithNewProtocol: arrivied lately: " + action.toString());
                operation.getShape().setColor(action.getColor());
                operation.getShape().setScale(action.getScale());
                operation.getShape().setStrokeWidth(Math.round(action.getSize() * surfaceHeight / 10000.0F + 0.5f));
                operation.getShape().moveTo(tmpBeginX, tmpBeginY, curId);
                operation.getShape().setSelectable(true);
                isFound = true;
                break;
            }
        }

        // Each new-protocol start overwrites the stored style for the user, which placeholders
        // created later use.
        if (!isFound) {
            Logger.i(LOG_TAG, "handleStartActionWithNewProtocol: brand new path::" + action.toString());
            WhiteboardConfig strokeConfig = userConfigs.get(action.getUserId());
            if (strokeConfig == null) {
                strokeConfig = new WhiteboardConfig(action.getUserId());
            }
            int strokeSize = Math.round(action.getSize() * surfaceHeight / 10000.0F + 0.5f);
            strokeConfig.setPaintColor(action.getColor());
            strokeConfig.setPaintSize(strokeSize);
            userConfigs.put(action.getUserId(), strokeConfig);
            addRemoteStroke(curId, curId, tmpBeginX, tmpBeginY, action.getColor(), strokeSize, action.getScale(), action.getUserId(), action.getTimestamp(), action.isDrawable());
        }
    }


    /**
     * 处理一批接收到的数据
     */
    private void handleBatch(List<BoardAction> batchList) {
        if (batchList == null || batchList.size() == 0) {
            return;
        }
        dispatchBatch(batchList);
        for (BoardAction action : batchList) {
            switch (action.getType()) {
                case LASER_PEN:
                    handleLaserPen(action);
                    break;
                case LASER_PEN_END:
                    laserPen = null;
                    break;
                default:
                    break;
            }
        }
        // The list is emptied in place because handleReceived reuses the same list for the next
        // run; left full, its actions would be applied again.
        batchList.clear();
    }

    /**
     * Ends a selection drag: drops the box, recomputes selectionBounds from the moved shapes, and
     * builds a move action carrying each shape's new start.
     */
    private void commitCurrentShape(boolean isObject) {
        int surfaceWidth = WhiteboardManager.getInstance().getConfig().getSurfaceWidth();
        int surfaceHeight = WhiteboardManager.getInstance().getConfig().getSurfaceHeight();
        long curId = Utils.generateSequence();
        ShapeMoveAction actionMove = new ShapeMoveAction(curId, getCurrentTime());
        actionMove.setSurfaceSize(surfaceWidth, surfaceHeight);
        if (currentOperation != null) {
            if (currentOperation instanceof SelectionOperation) {
                ((SelectionOperation) currentOperation).setSelectionBox(null);
                selectionBounds.set(0, 0, 0, 0);
                for (BaseShape shape : ((SelectionOperation) currentOperation).getShapes()) {
                    actionMove.getShapes().add(shape);
                    actionMove.addShapeRef(new ShapeRef(shape.getOwner(), shape.getShapeSequence(), shape.getStartX(), shape.getStartY()));
                    expandSelectionBounds(shape.getHandleBounds(getOffsetX(), getOffsetY(), scale));
                }
                float shapeWidth = 0;
                float shapeHeight = 0;
                BaseShape currentShape = currentOperation.getShape();
                if (currentShape != null) {
                    shapeWidth = currentShape.getEndX() - currentShape.getStartX();
                    shapeHeight = currentShape.getEndY() - currentShape.getStartY();
                }

                // The move is sent and kept for undo only when isObject is true and the drag had
                // both a width and a height.
                if (isObject && shapeWidth != 0 && shapeHeight != 0) {
                    sender.addAction(actionMove);
                    completedOperations.add(currentOperation);
                }
                currentOperation = null;
            }
        }
        // Without a broadcast, the selected shapes are only unmarked.
        if (!isObject && selectedShapes.size() > 0) {
            //隐藏选中的
            for (BaseShape shape : selectedShapes) {
                shape.setSelected(false);
            }
        }
    }

    @Override
    public void onOperationsUpdated(List<BoardAction> actions) {
        handleReceived(actions);
    }

    /**
     * Synchronized on this handler so two batches never interleave; the touch paths do not take
     * this monitor.
     */
    private synchronized void dispatchBatch(List<BoardAction> batchList) {
        for (BoardAction action : batchList) {
            switch (action.getType()) {
                case LINE:
                case RECTANGLE:
                case CIRCLE:
                    handleShapeDraw((ShapeDrawAction) action);
                    break;
                case START:
                    handleStart((StartAction) action);
                    break;
                case MOVE:
                    handleMove((ImmediateAction) action);
                    break;
                case END:
                    handleEnd((EndAction) action);
                    break;

                case TEXT:
                    handleText((TextAction) action);
                default:
                    break;
            }
        }
    }

    /**
     * Drops every stored operation and redo entry, stops the sender and detaches the host
     * callback; attachContext and setConfig can set them up again.
     */
    public void release() {
        Log.i(LOG_TAG, "release");
        synchronized (lock) {
            completedOperations.clear();
            pendingOperations.clear();
            undoStack.clear();
            if (sender != null) {
                sender.stop();
                sender = null;
            }
            listener = null;
        }
    }

    /**
     * 判断是否点中了选择框右上角的删除icon
     */
    private boolean isOnDeleteIcon(float x, float y) {
        int iconWidth = deleteIcon.getWidth();
        int iconHeight = deleteIcon.getHeight();
        float touchRadius = 20;

        deleteIconBounds.set(selectionBounds.right - iconWidth * 0.5f,
                selectionBounds.top - iconHeight * 0.5f,
                selectionBounds.right + iconWidth * 0.5f,
                selectionBounds.top + iconHeight * 0.5f);
        if (x >= deleteIconBounds.left - touchRadius && x <= deleteIconBounds.right + touchRadius && y >= deleteIconBounds.top - touchRadius && y <= deleteIconBounds.bottom + touchRadius) {
            return true;
        }
        return false;
    }

    /**
     * 获得Path绘制手机的手指位移
     */
    private void handleMotionMove(float x, float y) {
        if (config.getPaintType() == PaintType.LINE_ERASER || config.getPaintType() == PaintType.TEXT) {
            return;
        }
        if (config.getPaintType() == PaintType.LASER) {
            handleLaser(x, y);
        } else {
            long curSeq = Utils.generateSequence();
            handleActionMove(x, y, curSeq);
            if (config.getPaintType() == PaintType.PATH) {
                int surfaceWidth = WhiteboardManager.getInstance().getConfig().getSurfaceWidth();
                int surfaceHeight = WhiteboardManager.getInstance().getConfig().getSurfaceHeight();
                // A path move carries the point sequence and the stroke sequence from the down,
                // with the point in wire units.
                ImmediateAction move = new ImmediateAction(curSeq, sequence, toBoardX(x) * 10000 / surfaceWidth, toBoardY(y) * 10000 / surfaceHeight);
                if (sender != null) {
                    sender.addAction(move);
                }
            }
        }
    }

    /**
     * 设置x平移
     */
    private void setScrollX(float scrollX) {
        // The stored offset is the negative of the scroll, matching sendViewport, which sends
        // -offset.
        this.offsetX = -scrollX;
    }

    /**
     * 处理激光头的手指移动重新布局。
     */
    private void handleLaser(float x, float y) {
        if (laserPen == null) {
            long curSequence = Utils.generateSequence();
            laserPen = new LaserPoint(curSequence, lastDownX, lastDownY, Color.RED, 10.0F, 10.0F, userId);
        } else {
            laserPen.moveTo(x, y, Utils.generateSequence());
        }
        ClearGroupAction laserPenDraw = new ClearGroupAction(laserPen.getShapeSequence(), laserPen.getEndX(), laserPen.getEndY(), laserPen.getStrokeWidth());
        if (sender != null) {
            sender.addAction(laserPenDraw);
        }
    }

    /**
     * 设置y平移
     */
    private void setScrollY(float scrollY) {
        this.offsetY = -scrollY;
    }

    /**
     * 判断手指移动的距离小于0.1的话，则认为没有移动，直接返回false，
     */
    private boolean hasMoved(float x, float y) {
        boolean hasMoved = true;
        float threshould = 0.1F;
        if (Math.abs(x - lastDownX) <= threshould && Math.abs(y - lastDownY) <= threshould) {
            hasMoved = false;
        }
        lastDownX = x;
        lastDownY = y;
        return hasMoved;
    }

    /**
     * 处理放开手指的操作
     */
    private void handleMotionUp(float x, float y) {
        int surfaceWidth = WhiteboardManager.getInstance().getConfig().getSurfaceWidth();
        int surfaceHeight = WhiteboardManager.getInstance().getConfig().getSurfaceHeight();
        long curSequence = Utils.generateSequence();
        BoardAction actionUp = null;
        long timestamp = getCurrentTime();
        switch (config.getPaintType()) {
            case PATH:
                // The end carries a new point sequence plus the stroke sequence from the down.
                actionUp = new EndAction(curSequence, sequence, toBoardX(x) * 10000 / surfaceWidth, toBoardY(y) * 10000 / surfaceHeight);
                break;
            case LINE:
                actionUp = createShapeAction(ActionType.LINE, curSequence, x, y);
                break;
            case RECT:
                actionUp = createShapeAction(ActionType.RECTANGLE, curSequence, x, y);
                if (actionUp != null) {
                    ((CircleAction2) actionUp).setFillStyle(config.getFillStyle());
                    ((CircleAction2) actionUp).setCornerRadius(config.getCornerRadius() * 10000.0F / surfaceHeight);
                }
                break;
            case CIRCLE:
                actionUp = createShapeAction(ActionType.CIRCLE, curSequence, x, y);
                if (actionUp != null) {
                    ((CircleAction) actionUp).setFillStyle(config.getFillStyle());
                }
                break;
            case BOX_SELECTOR:
            // Selection, text and laser return before finishOperation, so their currentOperation
            // stays in place for the next step.
            case POINT_SELECTOR:
                handleSelectTap(x, y);
                return;
            case TEXT:
                handleTextTap(x, y);
                return;
            case LASER:
                handleLaser(x, y);
                return;
            case LINE_ERASER:
                // Erased shapes are hidden at once and announced as one hide action; a tap that
                // hits nothing sends nothing.
                List<ShapeRef> erasedShapes = findShapesToErase(userId, x, y, config.getPaintSize());
                if (erasedShapes == null || erasedShapes.isEmpty()) {
                    return;
                } else {
                    DisplayAction displayAction = new DisplayAction(curSequence, false, timestamp);
                    displayAction.getShapeRefs().addAll(erasedShapes);
                    actionUp = displayAction;
                    break;
                }
            default:
                return;
        }
        finishOperation();
        if (actionUp != null && sender != null) {
            sender.addAction(actionUp);
        }
    }

    /**
     * 处理文本框的手指按下的事件处理。
     */
    private void handleTextTap(float x, float y) {
        TextShape temp = null;
        List<BaseOperation> cacheOperations = new CopyOnWriteArrayList<>();
        cacheOperations.addAll(pendingOperations);
        cacheOperations.addAll(completedOperations);
        for (int i = cacheOperations.size() - 1; i >= 0; i--) {
            BaseOperation operation = cacheOperations.get(i);
            if (operation instanceof SingleOperation) {
                BaseShape shape = operation.getShape();
                if (shape instanceof TextShape && shape.isDrawable() && shape.containsPoint(x, y, getOffsetX(), getOffsetY(), scale)) {
                    temp = (TextShape) shape;

                    // A text that was being edited is shown again before another one takes its
                    // place.
                    if (currentOperation != null && currentOperation.getShape() instanceof TextShape) {
                        //如果之前已经编辑过一个文本，需要重置文本的为正常的显示状态。
                        currentOperation.getShape().setDrawable(true);
                    }
                    currentOperation = operation;
                    // The edited text leaves completed while in use; handleTextInput puts it back
                    // when editing finishes.
                    if (completedOperations.contains(operation)) {
                        completedOperations.remove(operation);
                    }
                    break;
                }
            }
        }
        if (temp != null) {

            // The position comes from the shape's own stored surface size and is then mapped to
            // screen; the host gets it in whole pixels.
            float realX = temp.getStartX() * temp.getSurfaceWidth2() / 10000.0F;
            float realY = temp.getStartY() * temp.getSurfaceHeight2() / 10000.0F;
            realX = toScreenX(realX);
            realY = toScreenY(realY);
            // Hidden while the host's input box shows the text, so it is not drawn twice.
            currentOperation.getShape().setDrawable(false);
            if (listener != null) {
                // The text size passed to the host includes the zoom, so the input box matches
                // what is drawn.
                listener.onTextReEdit(temp.getText(), temp.getShapeSequence(), (int) realX, (int) realY, new TextConfig.Builder().textColor(temp.getColor()).textSize((int) (temp.getTextSize() * temp.getSurfaceHeight2() / 10000.0F * scale)).textStyle(temp.getFontStyle()).build());
            }

        } else {
            if (listener != null) {
                listener.onTextInputeLayoutChange((int) x, (int) y);
            }
        }
    }

    /**
     * 点选或者框选
     *
     * @param x x坐标
     * @param y y坐标
     */
    private void handleSelectTap(float x, float y) {
        if (selectedShapes.size() <= 0) {
            List<BaseOperation> cacheOperations = new CopyOnWriteArrayList<>();
            cacheOperations.addAll(pendingOperations);
            cacheOperations.addAll(completedOperations);
            for (int i = cacheOperations.size() - 1; i >= 0; i--) {
                BaseOperation operation = cacheOperations.get(i);
                if (operation instanceof SingleOperation) {
                    BaseShape shape = operation.getShape();
                    if (shape.isDrawable()) {
                        //计算是否有选中的区域
                        boolean isSelected = false;
                        if (config.getPaintType() == PaintType.POINT_SELECTOR) {
                            isSelected = shape.containsPoint(x, y, getOffsetX(), getOffsetY(), scale);
                        } else if (config.getPaintType() == PaintType.BOX_SELECTOR) {
                            if (currentOperation != null && currentOperation instanceof SingleOperation) {
                                // The box rectangle is the RoundRectShape created by
                                // handleMotionDown for BOX_SELECTOR.
                                RectF rect = ((RoundRectShape) currentOperation.getShape()).getHandleBounds(getOffsetX(), getOffsetY(), scale);
                                isSelected = shape.isContainedIn(rect, getOffsetX(), getOffsetY(), scale);
                            }

                        }

                        if (isSelected) {
                            // Shapes are unmarked and drawn through the selection box instead; the
                            // bounds grow to cover each one.
                            shape.setSelected(false);
                            expandSelectionBounds(shape.getHandleBounds(getOffsetX(), getOffsetY(), scale));
                            selectedShapes.add(shape);
                            if (config.getPaintType() == PaintType.POINT_SELECTOR) {
                                break;
                            }
                        }
                    }

                }
            }
            // Discards the dragged box; a new selection box is built next.
            currentOperation = null;
        } else {
            commitCurrentShape(true);
        }

        // A new selection box is built even when nothing was selected; its bounds are then all
        // zero.
        startSelectionBox(x, y, Utils.generateSequence(), getCurrentTime());
    }

    /**
     * 更新x,y轴的偏移量，考虑到缩放的问题。
     */
    private void updateScaleOffsets() {
        int surfaceWidth = WhiteboardManager.getInstance().getConfig().getSurfaceWidth();
        int surfaceHeight = WhiteboardManager.getInstance().getConfig().getSurfaceHeight();
        float ratio = scale / lastScale;
        float focalX = -offsetX + surfaceWidth * 0.5f;
        float focalY = -offsetY + surfaceHeight * 0.5f;
        float scaledX = focalX * ratio;
        float scaledY = focalY * ratio;

        offsetX = -(scaledX - surfaceWidth * 0.5f);
        offsetY = -(scaledY - surfaceHeight * 0.5f);
        focalX = -focusX + surfaceWidth * 0.5f;
        focalY = -focusY + surfaceHeight * 0.5f;
        scaledX = focalX * ratio;
        scaledY = focalY * ratio;
        focusX = -(scaledX - surfaceWidth * 0.5f);
        focusY = -(scaledY - surfaceHeight * 0.5f);
        lastScale = scale;
    }

    /**
     * undo操作
     */
    private void undoLast() {
        List<ShapeRef> undoShapes = new LinkedList<>();
        BoardAction undoAction = null;
        if (!completedOperations.isEmpty()) {
            BaseOperation operation = null;
            for (int i = completedOperations.size() - 1; i >= 0; i--) {
                BaseOperation tmp = completedOperations.get(i);
                // Only operations owned by this user qualify, searching newest first.
                if (tmp != null && tmp.getOperator().equalsIgnoreCase(userId)) {
                    operation = completedOperations.remove(i);
                    break;
                }
            }
            if (operation != null) {
                int surfaceWidth = WhiteboardManager.getInstance().getConfig().getSurfaceWidth();
                int surfaceHeight = WhiteboardManager.getInstance().getConfig().getSurfaceHeight();
                if (operation instanceof SingleOperation) {
                    operation.getShape().setDrawable(false);
                    undoAction = new DisplayAction(Utils.generateSequence(), false, getCurrentTime());
                    ShapeRef shape = new ShapeRef(operation.getShape().getOwner(), operation.getShape().getShapeSequence());
                    ((DisplayAction) undoAction).addShapeRef(shape);
                    undoShapes.add(shape);

                } else if (operation instanceof EraseOperation) {
                    // Undoing an erase shows the shapes again, so the action sent has display set
                    // to true.
                    undoAction = new DisplayAction(Utils.generateSequence(), true, getCurrentTime());
                    EraseOperation op = (EraseOperation) operation;
                    if (op.getShapes() == null || op.getShapes().isEmpty()) {
                        return;
                    }
                    for (BaseOperation tmp : completedOperations) {
                        if (tmp != null && tmp instanceof SingleOperation) {
                            for (BaseShape shape : op.getShapes()) {
                                if (tmp.getShape() != null && tmp.getShape().equals(shape)) {
                                    tmp.getShape().setDrawable(true);
                                    ShapeRef ref = new ShapeRef(shape.getOwner(), shape.getShapeSequence());
                                    ((DisplayAction) undoAction).addShapeRef(ref);
                                    undoShapes.add(ref);
                                }
                            }
                        }
                    }
                } else if (operation instanceof SelectionOperation) {
                    undoAction = new ShapeMoveAction(Utils.generateSequence(), getCurrentTime());
                    SelectionOperation op = (SelectionOperation) operation;
                    if (op.getShapes() == null || op.getShapes().isEmpty()) {
                        return;
                    }
                    for (BaseOperation tmp : completedOperations) {
                        if (tmp != null && tmp instanceof SingleOperation) {
                            for (BaseShape shape : op.getShapes()) {
                                if (shape != null && shape.equals(tmp.getShape())) {
                                    BaseShape s = op.getShape();
                                    float srcLeft = toScreenX(s.getStartX()) * surfaceWidth / 10000.0F;
                                    float srcTop = toScreenY(s.getStartY()) * surfaceHeight / 10000.0F;
                                    float originLeft = toScreenX(s.getEndX()) * surfaceWidth / 10000.0F;
                                    float originTop = toScreenY(s.getEndY()) * surfaceHeight / 10000.0F;
                                    // The drag vector is reversed from the drag line's start and
                                    // end, so the shapes move back.
                                    float deltaX = srcLeft - originLeft;
                                    float deltaY = srcTop - originTop;
                                    tmp.getShape().moveBy(deltaX, deltaY, scale);
                                    ShapeRef shapeRef = new ShapeRef(shape.getOwner(), shape.getShapeSequence(), shape.getStartX(), shape.getStartY());
                                    ((ShapeMoveAction) undoAction).addShapeRef(shapeRef);
                                    undoShapes.add(shapeRef);
                                }
                            }
                        }
                    }
                }
                // Pushed before the empty check, so redo can still restore it even if no ref was
                // found.
                undoStack.push(operation);
            } else {
                return;
            }
            // Nothing is sent when no shape was affected.
            if (undoShapes.isEmpty()) {
                Logger.i(LOG_TAG, "undo: nothing to undo");
                return;
            }
            if (sender != null) {
                sender.addAction(undoAction);
            }
        } else {
            Logger.i(LOG_TAG, "handleRevokeAction: nothing to undo");
        }
    }

    /**
     * redo操作
     */
    private void redoLast() {
        List<ShapeRef> redoShapes = new LinkedList<>();
        BoardAction redoAction = null;
        if (undoStack.isEmpty()) {
            Logger.w(LOG_TAG, "handleUndoRevoke: nothing to redo");
        } else {
            BaseOperation operation = undoStack.pop();
            if (operation == null) {
                Logger.e(LOG_TAG, "handleUndoRevoke: nothing to redo: operation == null");
            } else {
                if (operation instanceof SingleOperation) {
                    operation.getShape().setDrawable(true);
                    redoAction = new DisplayAction(Utils.generateSequence(), true, getCurrentTime());
                    ShapeRef shape = new ShapeRef(operation.getShape().getOwner(), operation.getShape().getShapeSequence());
                    ((DisplayAction) redoAction).addShapeRef(shape);
                    redoShapes.add(shape);

                } else if (operation instanceof EraseOperation) {
                    redoAction = new DisplayAction(Utils.generateSequence(), false, getCurrentTime());
                    EraseOperation op = (EraseOperation) operation;
                    if (op.getShapes() == null || op.getShapes().isEmpty()) {
                        return;
                    }
                    for (BaseOperation cacheOperation : completedOperations) {
                        if (null == cacheOperation) {
                            Logger.e(LOG_TAG, "handleUndoRevoke: cacheOperation == null");
                            continue;
                        }
                        for (BaseShape shape : op.getShapes()) {

                            if (cacheOperation.getShape() != null && cacheOperation.getShape().equals(shape)) {
                                cacheOperation.getShape().setDrawable(false);
                                ShapeRef ref = new ShapeRef(shape.getOwner(), shape.getShapeSequence());
                                ((DisplayAction) redoAction).addShapeRef(ref);
                                redoShapes.add(ref);
                            }
                        }
                    }
                } else if (operation instanceof SelectionOperation) {
                    redoAction = new ShapeMoveAction(Utils.generateSequence(), getCurrentTime());
                    SelectionOperation op = (SelectionOperation) operation;
                    if (op.getShapes() == null || op.getShapes().isEmpty()) {
                        return;
                    }
                    int surfaceWidth = WhiteboardManager.getInstance().getConfig().getSurfaceWidth();
                    int surfaceHeight = WhiteboardManager.getInstance().getConfig().getSurfaceHeight();
                    for (BaseOperation tmp : completedOperations) {
                        if (tmp != null && tmp instanceof SingleOperation) {
                            for (BaseShape shape : op.getShapes()) {
                                if (shape != null && shape.equals(tmp.getShape())) {
                                    BaseShape s = op.getShape();
                                    float srcLeft = toScreenX(s.getStartX()) * surfaceWidth / 10000.0F;
                                    float srcTop = toScreenY(s.getStartY()) * surfaceHeight / 10000.0F;
                                    float originLeft = toScreenX(s.getEndX()) * surfaceWidth / 10000.0F;
                                    float originTop = toScreenY(s.getEndY()) * surfaceHeight / 10000.0F;
                                    // Redo moves the shapes along the drag again, the opposite
                                    // sign from undoLast.
                                    float deltaX = originLeft - srcLeft;
                                    float deltaY = originTop - srcTop;
                                    tmp.getShape().moveBy(deltaX, deltaY, scale);
                                    ShapeRef ref = new ShapeRef(shape.getOwner(), shape.getShapeSequence(), shape.getStartX(), shape.getStartY());
                                    ((ShapeMoveAction) redoAction).addShapeRef(ref);
                                    redoShapes.add(ref);
                                }
                            }
                        }
                    }
                }
                completedOperations.add(operation);
                Collections.sort(completedOperations, operationComparator);
                if (redoShapes.isEmpty()) {
                    Logger.i(LOG_TAG, "undo: nothing to undo");
                    return;
                } else if (sender != null) {
                    sender.addAction(redoAction);
                }
            }
        }
    }

    /**
     * 发送视野变化的操作，同步给对方。
     */
    private void sendViewport() {
        int surfaceWidth = WhiteboardManager.getInstance().getConfig().getSurfaceWidth();
        int surfaceHeight = WhiteboardManager.getInstance().getConfig().getSurfaceHeight();
        DragAction actionDrag = new DragAction(Utils.generateSequence(), scale, -offsetX * 10000.0F / surfaceWidth, -offsetY * 10000.0F / surfaceHeight, getCurrentTime());
        sender.addAction(actionDrag);
    }

    /**
     * 初始化ScaleDetector的方法。缩放时更新当前的偏移量，
     * onScale中对缩放系数乘以一个阻尼值
     */
    private void initScaleDetector() {
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Damping is applied on each event: factor 1.1 at scale 2 gives 2 * 1.045 = 2.09,
                // and a factor of exactly 1.0 gives 1.9.
                scale *= detector.getScaleFactor() * SCALE_DAMPING;
                if (scale > MAX_SCALE) {
                    scale = MAX_SCALE;
                } else if (scale < MIN_SCALE) {
                    scale = MIN_SCALE;
                }
                // The offsets are adjusted for the new scale before clamping, so the view stays
                // centered and then within the board.
                updateScaleOffsets();
                clampOffsets();

                if (viewportListener != null) {
                    viewportListener.onViewportChanged(scale, focusX, focusY);
                }

                return super.onScale(detector);
            }

            @Override
            public boolean onScaleBegin(ScaleGestureDetector detector) {
                touchActive = false;
                return super.onScaleBegin(detector);
            }

            @Override
            public void onScaleEnd(ScaleGestureDetector detector) {
                touchActive = false;
                super.onScaleEnd(detector);
            }
        });
    }

    /**
     * 清除选择区域的框。
     */
    private void clearSelection() {
        selectionBounds.set(0, 0, 0, 0);
        selectedShapes.clear();
        if (currentOperation != null && currentOperation instanceof SelectionOperation) {
            currentOperation = null;
        }
    }

    /**
     * 擦除被选中的图形。
     */
    private void groupSelection() {
        if (selectedShapes == null || selectedShapes.isEmpty()) {
            return;
        }
        EraseOperation operation = null;
        for (BaseOperation o : completedOperations) {
            if (o instanceof SingleOperation) {
                BaseShape shape = o.getShape();
                if (selectedShapes.contains(shape)) {
                    shape.setDrawable(false);
                    if (operation == null) {
                        operation = new EraseOperation(userId, shape);
                        operation.setSeq(Utils.generateSequence());
                        operation.setTimestamp(getCurrentTime());
                    } else {
                        operation.addShape(shape);
                    }
                }
            }
        }
        if (operation != null) {
            List<ShapeRef> shapes = new ArrayList<>();
            // The refs cover every selected shape, including any not found in completed.
            for (BaseShape shape : selectedShapes) {
                ShapeRef ref = new ShapeRef(shape.getOwner(), shape.getShapeSequence());
                shapes.add(ref);
            }
            DisplayAction eraseAction = new DisplayAction(Utils.generateSequence(), false, getCurrentTime());
            eraseAction.getShapeRefs().addAll(shapes);
            if (sender != null) {
                sender.addAction(eraseAction);
            }

            completedOperations.add(operation);
            Collections.sort(completedOperations, operationComparator);
            clearSelection();
        }

    }

    /**
     * Files the operation in progress as completed and clears redo history. An eraser's operation
     * is dropped because its erase record is already stored.
     */
    private void finishOperation() {
        if (currentOperation == null) {
            Logger.e(LOG_TAG, "onActionUp: no  channel or currentOperation available");
            return;
        }
        if (config.getPaintType() != PaintType.LINE_ERASER) {
            completedOperations.add(currentOperation);
            undoStack.clear();
        }
        currentOperation = null;
    }

    /**
     * Inverse of toScreenX: screen 400 with offset -200 and scale 2 gives board 300.
     */
    public float toBoardX(float x) {
        return (x - offsetX) / scale;
    }

    /**
     * Stops sending without dropping shapes; setConfig creates a new sender.
     */
    public void pause() {
        synchronized (lock) {
            if (sender != null) {
                sender.stop();
                sender = null;
            }
            Log.i(LOG_TAG, "pause: ");
        }
    }

    /**
     * 设置焦点
     */
    public void setFocus(float x, float y) {
        anchorX = x;
        anchorY = y;
        focusX = x;
        focusY = y;
        if (viewportListener != null) {
            viewportListener.onViewportChanged(scale, focusX, focusY);
        }
    }

    public void setBackgroundColor(int color) {
        backgroundColor = color;
        Logger.i(LOG_TAG, "setBackgroundColor: " + backgroundColor + " boardid :" + getBoardId());
    }

    /**
     * 处理文本框的输入。
     */
    public void handleTextInput(long seq, String text, int x, int y, boolean isFinished) {
        if (isFinished) {
            // Finishing with no text shape in progress only clears currentOperation.
            if (currentOperation == null || currentOperation.getShape() == null) {
                currentOperation = null;
            } else {
                currentOperation.getShape().setDrawable(true);
                // Removed first so the text is not listed twice when an existing one was being
                // edited.
                if (completedOperations.contains(currentOperation)) {
                    completedOperations.remove(currentOperation);
                }
                completedOperations.add(currentOperation);
                Collections.sort(completedOperations, operationComparator);
                currentOperation = null;
            }
        } else {
            if (currentOperation == null) {
                TextShape shape = new TextShape(seq, x, getOffsetX(), y, getOffsetY(), config.getTextColor(), config.getPaintSize(), scale, userId, text);
                shape.setTextSize(config.getTextSize());
                shape.setFontStyle(config.getFontStyle());
                shape.setDrawable(false);
                currentOperation = new SingleOperation(userId, shape);
                currentOperation.setSeq(seq);
                currentOperation.setTimestamp(getCurrentTime());
            } else if (currentOperation.getShape() instanceof TextShape && seq == currentOperation.getShape().getShapeSequence()) {
                ((TextShape) currentOperation.getShape()).setText(text, seq, scale);
            } else {
                // A different text was in progress; it is stored as is and a new one starts.
                completedOperations.add(currentOperation);
                TextShape shape = new TextShape(seq, x, getOffsetX(), y, getOffsetY(), config.getTextColor(), config.getTextSize(), scale, userId, text);
                shape.setTextSize(config.getTextSize());
                shape.setFontStyle(config.getFontStyle());
                currentOperation = new SingleOperation(userId, shape);
                currentOperation.setSeq(seq);
                currentOperation.setTimestamp(getCurrentTime());
            }
            currentOperation.getShape().setDrawable(false);
            int surfaceWidth = WhiteboardManager.getInstance().getConfig().getSurfaceWidth();
            int surfaceHeight = WhiteboardManager.getInstance().getConfig().getSurfaceHeight();
            float realTextX = toBoardX(x) * 10000 / surfaceWidth;
            float realTextY = toBoardY(y) * 10000 / surfaceHeight;
            // Each change gets a fresh action sequence but carries the text's sequence, so remote
            // handleText updates one shape instead of adding many.
            TextAction textAction = new TextAction(Utils.generateSequence(), text, realTextX, realTextY);
            textAction.setShapeSeq(seq);
            textAction.setUserId(currentOperation.getShape().getOwner());
            textAction.setFontStyle(((TextShape) currentOperation.getShape()).getFontStyle());
            textAction.setColor(currentOperation.getShape().getColor());
            textAction.setTextSize(((TextShape) currentOperation.getShape()).getTextSize());
            if (sender != null) {
                sender.addAction(textAction);
            }
        }
    }

    /**
     * Rebinds to a new host and callback, for example after release; the stored shapes are
     * untouched.
     */
    public void attachContext(Context context, BoardCallback listener) {
        this.context = context.getApplicationContext();
        this.listener = listener;
    }

    /**
     * Pan and pinch mode: two or more fingers go to the scale detector, and one finger pans the
     * board by the change since its last position.
     */
    public void onTouchScroll(MotionEvent event) {
        if (scaleDetector == null) {
            initScaleDetector();

        }
        int pointCount = event.getPointerCount();
        if (pointCount > 1) {
            scaleDetector.onTouchEvent(event);
            return;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (pointCount == 1) {
                    lastTouchX = event.getX();
                    lastTouchY = event.getY();
                    touchActive = true;
                }
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                lastTouchX = 0;
                lastTouchY = 0;
                break;


            case MotionEvent.ACTION_MOVE: {
                if (pointCount == 1 && touchActive) {
                    float touchX = event.getX();
                    float touchY = event.getY();
                    float disX = touchX - lastTouchX;
                    float disY = touchY - lastTouchY;
                    // The focus moves with the pan; clampOffsets then limits the offsets and
                    // recomputes the focus from the anchor.
                    offsetX += disX;
                    offsetY += disY;
                    focusX += disX;
                    focusY += disY;
                    clampOffsets();
                    lastTouchX = touchX;
                    lastTouchY = touchY;
                }
                break;
            }

            default:
                break;
        }
    }

    /**
     * 处理绘制的手势事件，坐标限制在画布范围内。
     */
    public void onTouchDraw(MotionEvent event) {
        float touchY = 0.0F;
        if (scaleDetector == null) {
            initScaleDetector();
        }
        int surfaceWidth = WhiteboardManager.getInstance().getConfig().getSurfaceWidth();
        int surfaceHeight = WhiteboardManager.getInstance().getConfig().getSurfaceHeight();
        float touchX = event.getX();
        if (touchX < 0.0F) {
            touchX = 0.0F;
        } else if (touchX > surfaceWidth) {
            touchX = surfaceWidth;
        }
        float rawY = event.getY();
        if (!(rawY < 0.0F)) {
            if (rawY > surfaceHeight) {
                touchY = surfaceHeight;
            } else {
                touchY = rawY;
            }
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                handleMotionDown(touchX, touchY);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            // A lifted second finger also ends the gesture.
            case MotionEvent.ACTION_POINTER_UP:
                handleMotionUp(touchX, touchY);
                break;
            case MotionEvent.ACTION_MOVE:
                handleMotionMove(touchX, touchY);
                break;
            default:
                break;
        }
    }

    public void setViewportListener(ViewportListener listener) {
        this.viewportListener = listener;
    }

    /**
     * Tool change. Entering laser mode draws the laser at the last down point; leaving it tells
     * peers to remove the laser.
     */
    public void onPaintTypeChanged(PaintType paintType) {
        if (paintType == PaintType.LASER) {
            handleLaser(lastDownX, lastDownY);
        } else {
            if (laserPen != null) {
                LaserPenEndAction laserPenEndAction = new LaserPenEndAction(laserPen.getShapeSequence());
                if (sender != null) {
                    sender.addAction(laserPenEndAction);
                }
                laserPen = null;
            }

            // Selector tools close any open text input; other tools commit a pending selection
            // without broadcasting it.
            if (paintType == PaintType.POINT_SELECTOR || paintType == PaintType.BOX_SELECTOR) {
                if (paintType != PaintType.TEXT) {
                    //文本框进行隐藏
                    if (listener != null) {
                        listener.onTextHide();
                    }
                }
            } else {
                if (selectedShapes != null && selectedShapes.size() > 0) {
                    commitCurrentShape(false);
                }
            }

        }
    }

    /**
     * Applies a new configuration and user id, replacing any existing sender with one for this
     * board, user and time period.
     */
    public void setConfig(WhiteboardConfig config) {
        this.config = config;
        userId = config.getUserId();
        if (sender != null) {
            sender.stop();
        }
        sender = new WhiteboardSender(boardId, userId, config.getTimePeriod(), context);
        Logger.i(LOG_TAG, "init: " + config.toString());
    }

    /**
     * 重置的方案。
     */
    public void reset(boolean isObject) {
        clear(false);
        backgroundColor = config.getBackgroundColor();
        focusX = 0;
        focusY = 0;
        scale = MIN_SCALE;
        if (isObject && sender != null) {
            BitmapAction bitmapAction = new BitmapAction(Utils.generateSequence());
            sender.addAction(bitmapAction);
        }
    }

    /**
     * 删除图形。
     */
    public void clear(boolean isObject) {
        clearSelection();
        if (listener != null){
            listener.onTextHide();
        }
        pendingOperations.clear();
        completedOperations.clear();
        currentOperation = null;
        if (isObject && sender != null) {
            BitmapScaleAction action = new BitmapScaleAction(Utils.generateSequence());
            action.setBoardId(getBoardId());
            sender.addAction(action);
        }
    }

    /**
     * Inverse of toScreenY.
     */
    public float toBoardY(float y) {
        return (y - offsetY) / scale;
    }

    /**
     * Edges count as inside.
     */
    public boolean isInsideSelection(float x, float y) {
        return x >= selectionBounds.left && x <= selectionBounds.right && y >= selectionBounds.top && y <= selectionBounds.bottom;
    }

    /**
     * Board to screen: board 300 with scale 2 and offset -200 gives 400.
     */
    public float toScreenX(float x) {
        return scale * x + offsetX;
    }

    public String getBoardId() {
        return boardId;
    }

    public float toScreenY(float y) {
        return scale * y + offsetY;
    }

    /**
     * Undoes this user's latest operation and drops any selection.
     */
    public void cancelPending() {
        undoLast();
        clearSelection();
    }

    public void redo() {
        redoLast();
    }

    /**
     * Only a real change triggers the shape refresh.
     */
    public void setScale(float scale) {
        if (this.scale != scale) {
            this.scale = scale;
            refreshOperations();
        }
    }

    /**
     * 当放大或平移的时候，把偏移量限制在画布范围内并更新焦点
     */
    public void clampOffsets() {
        int surfaceWidth = WhiteboardManager.getInstance().getConfig().getSurfaceWidth();
        int surfaceHeight = WhiteboardManager.getInstance().getConfig().getSurfaceHeight();
        if (offsetX <= surfaceWidth - surfaceWidth * scale) {
            offsetX = surfaceWidth - surfaceWidth * scale;
        } else if (offsetX > 0) {
            offsetX = 0.0F;
        }

        if (offsetY <= surfaceHeight - surfaceHeight * scale) {
            offsetY = surfaceHeight - surfaceHeight * scale;
        } else if (offsetY > 0) {
            offsetY = 0.0F;
        }

        // The focus follows from the clamped offsets, and listeners hear of every clamp.
        focusX = offsetX + anchorX * scale;
        focusY = offsetY + anchorY * scale;
        if (viewportListener != null) {
            viewportListener.onViewportChanged(scale, focusX, focusY);
        }
    }

    public float getOffsetX() {
        return offsetX;
    }

    public float getOffsetY() {
        return offsetY;
    }

    public float getScale() {
        return scale;
    }

    /**
     * Timestamps come from WhiteboardManager so local and remote actions use the same clock
     * source.
     */
    public long getCurrentTime() {
        return WhiteboardManager.getInstance().getTimestamp();
    }


    /**
     * Marks every shape, each non-empty selection box and the laser as enabled again.
     */
    public void refreshOperations() {
        List<BaseOperation> cacheOperations = new CopyOnWriteArrayList<>();
        cacheOperations.addAll(completedOperations);
        cacheOperations.addAll(pendingOperations);
        if (currentOperation != null) {
            cacheOperations.add(currentOperation);
        }
        for (BaseOperation operation : cacheOperations) {
            if (operation instanceof SingleOperation) {
                operation.getShape().setEnabled(true);
            } else if (operation instanceof SelectionOperation) {
                BaseShape selectionObject = ((SelectionOperation) operation).getSelectionBox();
                if (selectionObject != null && !selectionObject.isEmpty()) {
                    selectionObject.setEnabled(true);

                }

            }

        }
        if (laserPen != null) {
            laserPen.setEnabled(true);
        }
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    /**
     * A new list in drawing order: completed, then pending, then the operation in progress last,
     * so it draws on top. Later changes to the handler's lists do not show through it.
     */
    public List<BaseOperation> getAllOperations() {
        List<BaseOperation> allOperations = new CopyOnWriteArrayList<>();
        allOperations.addAll(completedOperations);
        allOperations.addAll(pendingOperations);
        if (currentOperation != null) {
            allOperations.add(currentOperation);
        }
        return allOperations;
    }

    public BaseShape getLaserPen() {
        return laserPen;
    }

    /**
     * Sorts operations by their own compareTo.
     */
    private class OperationComparator implements Comparator<BaseOperation> {

        private OperationComparator() {
        }

        private int compareOperations(BaseOperation operation1, BaseOperation operation2) {
            // A null first operation counts as equal to anything.
            if (operation1 == null) {
                return 0;
            } else {
                return operation1.compareTo(operation2);
            }
        }

        @Override
        public int compare(BaseOperation operation1, BaseOperation operation2) {
            return compareOperations(operation1, operation2);
        }
    }
}
