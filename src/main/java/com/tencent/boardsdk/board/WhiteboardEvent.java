/*
 * Holds one operator's batch of whiteboard actions for a board and converts it both ways.
 * initFromJsonData parses a JSON payload into action objects through createAction, and
 * buildJsonData writes the same shape back out. buildReportData turns the actions into report
 * objects and sends statistics events through ReportHandler as it goes. Report building reads the
 * current board id, user id and timestamp from the WhiteboardManager singleton rather than from
 * the event itself. Freehand lines arrive as separate START, MOVE and END actions, so they are
 * stitched into one report through a static field that every instance and every call share.
 */
package com.tencent.boardsdk.board;

import android.util.Log;

import com.tencent.boardsdk.board.action.ActionType;
import com.tencent.boardsdk.board.action.BackgroundAction;
import com.tencent.boardsdk.board.action.BitmapAction;
import com.tencent.boardsdk.board.action.BitmapDragAction;
import com.tencent.boardsdk.board.action.BitmapRotateAction;
import com.tencent.boardsdk.board.action.BitmapScaleAction;
import com.tencent.boardsdk.board.action.BoardAction;
import com.tencent.boardsdk.board.action.CircleAction2;
import com.tencent.boardsdk.board.action.ClearGroupAction;
import com.tencent.boardsdk.board.action.DragAction;
import com.tencent.boardsdk.board.action.EndAction;
import com.tencent.boardsdk.board.action.ImageAction;
import com.tencent.boardsdk.board.action.ImmediateAction;
import com.tencent.boardsdk.board.action.LaserPenEndAction;
import com.tencent.boardsdk.board.action.LineAction;
import com.tencent.boardsdk.board.action.MoveAction;
import com.tencent.boardsdk.board.action.PageCtrlAction;
import com.tencent.boardsdk.board.action.ShapeMoveAction;
import com.tencent.boardsdk.board.action.StartAction;
import com.tencent.boardsdk.board.action.TextAction;
import com.tencent.boardsdk.board.action.Type11Action;
import com.tencent.boardsdk.board.action.Type12Action;
import com.tencent.boardsdk.board.report.ReportAddLine;
import com.tencent.boardsdk.board.report.ReportBase;
import com.tencent.boardsdk.board.report.DisplayLineReport;
import com.tencent.boardsdk.board.report.ReportCleanDraws;
import com.tencent.boardsdk.board.report.ReportDataFactory;
import com.tencent.boardsdk.board.report.DragReport;
import com.tencent.boardsdk.board.report.GlobalBgReport;
import com.tencent.boardsdk.board.report.ReportBgColor;
import com.tencent.boardsdk.board.report.ImageReport;
import com.tencent.boardsdk.board.report.PageCtrlReport;
import com.tencent.boardsdk.board.report.PatternLineReport;
import com.tencent.boardsdk.board.report.PatternRectangleReport;
import com.tencent.boardsdk.board.report.PatternCircleReport;
import com.tencent.boardsdk.board.report.ReportText;
import com.tencent.boardsdk.board.report.PointReportData;
import com.tencent.boardsdk.board.report.stat.ReportEvent;
import com.tencent.boardsdk.board.report.stat.ReportHandler;
import com.tencent.boardsdk.board.shape.BaseShape;
import com.tencent.boardsdk.log.Logger;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WhiteboardEvent {

    private static final String TAG = "WhiteboardEvent";

    // line being assembled from START / MOVE / END actions
    private static ReportAddLine currentLineReport = null;
    private static int counter = 0;
    /**
     * Author of the actions, stamped onto every parsed action and used as the uid of line and
     * pattern reports, while statistics events use the configured user id instead.
     */
    private String operator;
    /**
     * Serialized into JSON and stamped onto parsed actions, but report building ignores it and
     * uses the manager's current board id.
     */
    private String boardId;
    /**
     * Kept in insertion order, and both JSON output and report output walk it front to back.
     */
    private List<BoardAction> actions;


    /**
     * An event built without a board id uses the placeholder "#DEFAULT" until setBoardId or
     * initFromJsonData replaces it.
     */
    public WhiteboardEvent(String operator) {
        this.operator = operator;
        this.boardId = "#DEFAULT";
        this.actions = new LinkedList<>();
    }

    public WhiteboardEvent(String operator, String boardId) {
        this.operator = operator;
        this.boardId = boardId;
        this.actions = new LinkedList<>();
    }

    // maps the numeric action code of the JSON payload to its action class
    private BoardAction createAction(JSONObject jsonObject) throws JSONException {
        BoardAction action = null;
        // getInt throws JSONException when the "action" key is missing or not numeric, which
        // aborts the whole initFromJsonData call.
        int actionCode = jsonObject.getInt("action");
        switch (actionCode) {
            case 1:
                action = new StartAction();
                break;
            case 2:
                action = new ImmediateAction();
                break;
            case 3:
                action = new EndAction();
                break;
            case 6:
                action = new LaserPenEndAction();
                break;
            case 7:
                action = new ClearGroupAction();
                break;
            case 8:
                action = new LineAction();
                break;
            case 9:
                action = new ShapeMoveAction();
                break;
            case 10:
                action = new CircleAction2();
                break;
            case 11:
                action = new Type11Action();
                break;
            case 12:
                action = new Type12Action();
                break;
            case 13:
                action = new TextAction();
                break;
            case 101:
                action = new BitmapAction();
                break;
            case 102:
                action = new ImageAction();
                break;
            case 103:
                action = new BitmapDragAction();
                break;
            case 201:
                action = new BitmapScaleAction();
                break;
            case 202:
                action = new BitmapRotateAction();
                break;
            case 203:
                action = new BackgroundAction();
                break;
            case 301:
                action = new DragAction();
                break;
            case 401:
                action = new PageCtrlAction();
                break;
            // Codes absent from this switch, such as 4, 5 or 104, return null before parseJson
            // runs, and initFromJsonData drops them.
            default:
                return null;
        }

        // Each action class reads its own fields from the same JSON object that carried the code.
        action.parseJson(jsonObject);

        return action;
    }

    /**
     * Walks the actions in order and appends zero, one or two reports per action, and most
     * branches also send one statistics event tagged with the current board id.
     */
    private List<ReportBase> buildReportList() {
        List<ReportBase> ret = new LinkedList<>();
        for (BoardAction action : actions) {
            // MOVE actions are not logged here, and every other action is logged once.
            if (action.getType() != ActionType.MOVE) {
                Logger.i(TAG, "generateConfData->action: " + action.toString());
            }
            // Board id and user id are read again for every action, so a board switch in the
            // middle of the loop changes the id on later reports.
            WhiteboardManager wm = WhiteboardManager.getInstance();
            String boardId = wm.getCurrentWhiteboardId();
            String uid = wm.getConfig().getUserId();
            // The action's own seq tags the statistics events, while most reports draw fresh
            // numbers from ReportBase.nextSequence().
            long seq = action.getSeq();
            switch (action.getType()) {
                case START:
                    StartAction startAction = (StartAction) action;
                    // A START opens a new pending line whose first point is the start position; a
                    // line still pending from an earlier START is replaced, and its points reach
                    // no list.
                    currentLineReport = new ReportAddLine(ReportBase.nextSequence(), startAction.getTimestamp(), boardId, operator,
                            startAction.getTimestamp(), startAction.getColor(), startAction.getWidth(), startAction.getLineType(), false);
                    currentLineReport.addPoint(new PointReportData(startAction.getSeq(), startAction.getX(), startAction.getY()));
                    break;
                case MOVE:
                    MoveAction moveAction = (MoveAction) action;
                    // Without a pending line a MOVE has nothing to extend, so it is dropped with a
                    // warning.
                    if (currentLineReport != null) {
                        currentLineReport.addPoint(new PointReportData(moveAction.getSeq(), moveAction.getX(), moveAction.getY()));
                        currentLineReport.setLastTimestamp(moveAction.getTimestamp());
                    } else {
                        Log.w(TAG, "generateConfData->ignore unexpect MOVE action");
                    }
                    break;
                // Example: START, MOVE, MOVE, END in one event give a single ReportAddLine with
                // four points and one add_line event, while START, MOVE alone give no report and
                // leave the line pending for a later call, even on another WhiteboardEvent.
                case END:
                    // END reads its position and timestamp through the MoveAction accessors, the
                    // same way MOVE does.
                    MoveAction endAction = (MoveAction) action;
                    if (currentLineReport != null) {
                        currentLineReport.addPoint(new PointReportData(endAction.getSeq(), endAction.getX(), endAction.getY()));
                        currentLineReport.setLastTimestamp(endAction.getTimestamp());
                        // The finished line is emitted only here, and clearing the static field
                        // lets the next START begin a fresh one.
                        ret.add(currentLineReport);
                        currentLineReport = null;
                        ReportHandler.getInstance().report(new ReportEvent("add_line", 0).setBoardId(boardId).setUserId(uid).setSeq(seq));
                    } else {
                        Log.w(TAG, "generateConfData->ignore unexpect END action");
                    }
                    break;
                case DISPLAY:
                    // Display, pattern, clear-draws, image and text reports copy their fields from
                    // the action through applyAction before the board id is set.
                    DisplayLineReport displayLineReport = new DisplayLineReport();
                    displayLineReport.applyAction(action);
                    displayLineReport.setBoardId(boardId);
                    ret.add(displayLineReport);
                    ReportHandler.getInstance().report(new ReportEvent("display_line", 0).setBoardId(boardId).setUserId(uid).setSeq(seq));
                    break;
                case DRAG:
                    DragAction dragAction = (DragAction) action;
                    // Position and scale are truncated toward zero, so a scale of 1.5 is reported
                    // as 1 and an x of -2.7 as -2.
                    ret.add(new DragReport(
                            ReportBase.nextSequence(),
                            dragAction.getTimestamp(),
                            boardId,
                            (int) dragAction.getX(),
                            (int) dragAction.getY(),
                            (int) dragAction.getScale())
                    );
                    break;
                case CLEAR:
                    // A full clear needs no extra fields, so a plain ReportBase of type "clean" is
                    // enough.
                    ReportBase reportBase = new ReportBase("clean", ReportBase.nextSequence(),
                            action.getEventTime(), boardId);
                    ret.add(reportBase);
                    ReportHandler.getInstance().report(new ReportEvent("clean", 0).setBoardId(boardId).setUserId(uid).setSeq(seq));
                    break;
                case CLEAR_DRAW:
                // Both clear variants produce the same ReportCleanDraws, and applyAction copies
                // whatever tells them apart.
                case CLEAR_GROUP_DRAW:
                    ReportCleanDraws reportCleanDraws = new ReportCleanDraws(ReportBase.nextSequence(), action.getEventTime(),
                            boardId);
                    reportCleanDraws.applyAction(action);
                    ret.add(reportCleanDraws);
                    ReportHandler.getInstance().report(new ReportEvent("clean_draws", 0).setBoardId(boardId).setUserId(uid).setSeq(seq));
                    break;
                case LINE:
                    PatternLineReport patternLineReport = new PatternLineReport();
                    patternLineReport.applyAction(action);
                    patternLineReport.setBoardId(boardId);
                    // Pattern reports take the event's operator as uid, while the statistics event
                    // below uses the configured user id.
                    patternLineReport.setUid(operator);
                    ret.add(patternLineReport);
                    ReportHandler.getInstance().report(new ReportEvent("add_pattern_line", 0).setBoardId(boardId).setUserId(uid).setSeq(seq));
                    break;
                case RECTANGLE:
                    PatternRectangleReport patternRectangleReport = new PatternRectangleReport();
                    patternRectangleReport.applyAction(action);
                    patternRectangleReport.setBoardId(boardId);
                    patternRectangleReport.setUid(operator);
                    ret.add(patternRectangleReport);
                    ReportHandler.getInstance().report(new ReportEvent("add_pattern_rectangle", 0).setBoardId(boardId).setUserId(uid).setSeq(seq));
                    break;
                case CIRCLE:
                    PatternCircleReport patternCircleReport = new PatternCircleReport();
                    patternCircleReport.applyAction(action);
                    patternCircleReport.setBoardId(boardId);
                    patternCircleReport.setUid(operator);
                    ret.add(patternCircleReport);
                    ReportHandler.getInstance().report(new ReportEvent("add_pattern_circle", 0).setBoardId(boardId).setUserId(uid).setSeq(seq));
                    break;
                case UPDATE_BG:
                case CANCEL_BG:
                    ImageReport imageReport = new ImageReport();
                    imageReport.applyAction(action);
                    imageReport.setBoardId(boardId);
                    ret.add(imageReport);
                    // Unlike the other events, this one carries the image url but no user id or
                    // seq.
                    ReportHandler.getInstance().report(new ReportEvent("image", 0).setBoardId(boardId).setUrl(imageReport.getUrl()));
                    break;
                case PAGE_CTRL:
                    PageCtrlAction pageCtrlAction = (PageCtrlAction) action;
                    // A page control always yields a switchBoard report with the action's seq and
                    // the manager's clock, and a non-empty delete list adds a second deleteBoards
                    // report with the same seq, so this branch emits one or two reports.
                    ret.add(new PageCtrlReport("switchBoard", seq, currentTimestamp(), boardId));
                    ReportHandler.getInstance().report(new ReportEvent("switch_board", 0).setBoardId(boardId).setToBoardId(pageCtrlAction.getToBoardId()).setUserId(uid).setSeq(seq));
                    if (pageCtrlAction.getDeleteBoards().size() > 0) {
                        PageCtrlReport reportPageDelete = new PageCtrlReport("deleteBoards", seq, currentTimestamp(), boardId);
                        reportPageDelete.getDeleteBoards().addAll(pageCtrlAction.getDeleteBoards());
                        ret.add(reportPageDelete);
                    }
                    break;
                case SHAPE_MOVE:
                    // A shape move can add one report per moved shape.
                    addShapeMoveReports(ret, boardId, (ShapeMoveAction) action);
                    break;
                case BG_COLOR:
                    BackgroundAction bgAction = (BackgroundAction) action;
                    ReportBase reportBgReport;
                    // A global colour becomes a GlobalBgReport with no board id; otherwise the
                    // report uses the board id stored in the action, while the statistics event
                    // still uses the current board id.
                    if (bgAction.isGlobal()) {
                        reportBgReport = new GlobalBgReport(ReportBase.nextSequence(),
                                currentTimestamp(), bgAction.getColor()
                        );
                        ReportHandler.getInstance().report(new ReportEvent("set_global_bg", 0).setBoardId(boardId).setActionInfo(String.valueOf(bgAction.getColor())).setColor(bgAction.getColor()));
                    } else {
                        reportBgReport = new ReportBgColor(ReportBase.nextSequence(),
                                currentTimestamp(), bgAction.getBoardId(), bgAction.getColor()
                        );
                        ReportHandler.getInstance().report(new ReportEvent("set_board_bg", 0).setBoardId(boardId).setColor(bgAction.getColor()));
                    }
                    ret.add(reportBgReport);
                    break;
                case TEXT:
                    ReportText reportText = new ReportText();
                    reportText.applyAction(action);
                    reportText.setBoardId(boardId);
                    // The uid comes from the action, which initFromJsonData sets to the event's
                    // operator for parsed actions.
                    reportText.setUid(action.getOperator());
                    ret.add(reportText);
                    ReportHandler.getInstance().report(new ReportEvent("add_text", 0).setBoardId(boardId).setColor(((TextAction) action).getTextColor()));
                    break;
                default:
                    // Unhandled types add nothing to the list and send no statistics event.
                    Log.w(TAG, "buildReportData:: not support action type" + action.getType());
                    break;
            }
        }
        return ret;
    }

    /**
     * Converts each shape through ReportDataFactory and skips shapes for which it returns null, so
     * the list grows by anywhere from zero to the number of shapes.
     */
    private void addShapeMoveReports(List<ReportBase> reports, String boardId, ShapeMoveAction action) {
        for (final BaseShape shape : action.getShapes()) {
            ReportBase report = ReportDataFactory.fromEvent(shape);
            if (report != null) {
                report.applyShape(shape).setBoardId(boardId);
                report.setBoardId(boardId);
                // Each report's uid comes from its shape's operator, not from the event.
                report.setUid(shape.getOperator());
                reports.add(report);
            }
        }
    }

    /**
     * Page control and background reports take their timestamp from the manager's clock, not from
     * the action.
     */
    private long currentTimestamp() {
        return WhiteboardManager.getInstance().getTimestamp();
    }

    public void addAction(BoardAction action) {
        actions.add(action);
    }

    /**
     * Writes the layout that initFromJsonData reads: boardId, operator and an actions array
     * holding each action's toJson output in list order.
     */
    public JSONObject buildJsonData() throws JSONException {
        JSONObject ret = new JSONObject();
        ret.put("boardId", boardId);
        ret.put("operator", operator);
        JSONArray actionsJson = new JSONArray();
        for (BoardAction action : actions) {
            actionsJson.put(action.toJson());
        }
        ret.put("actions", actionsJson);
        return ret;
    }

    /**
     * Each call runs the line stitching again against the static pending line and sends every
     * statistics event again.
     */
    public List<ReportBase> buildReportData() {
        List<ReportBase> reports = buildReportList();
        return reports;
    }

    /**
     * Returns the live list, so changes made by the caller affect later builds.
     */
    public List<BoardAction> getActions() {
        return actions;
    }

    public String getBoardId() {
        return boardId;
    }

    public String getOperator() {
        return operator;
    }

    public void initFromJsonData(JSONObject jsonObject) throws JSONException {
        // Runs only when either key is present, but getString then needs both and throws
        // JSONException if one is missing.
        if (jsonObject.has("operator") || jsonObject.has("boardId")) {
            this.operator = jsonObject.getString("operator");
            this.boardId = jsonObject.getString("boardId");
            JSONArray actionJsonArray = jsonObject.getJSONArray("actions");
            if (actionJsonArray == null) {
                Log.e(TAG, "no action array");
                return;
            }
            for (int j = 0; j < actionJsonArray.length(); j++) {
                JSONObject actionJson = actionJsonArray.getJSONObject(j);
                BoardAction action = createAction(actionJson);
                if (action != null) {
                    // Parsed actions are appended after any already held, and each is stamped with
                    // this event's operator and board id.
                    action.setOperator(operator);
                    action.setBoardId(boardId);
                    actions.add(action);
                }
            }
        }
    }

    public void setBoardId(String boardId) {
        this.boardId = boardId;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }
}
