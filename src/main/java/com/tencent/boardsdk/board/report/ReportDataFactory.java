/*
 * Maps between whiteboard sync records and the rest of the SDK. fromEvent picks an empty record
 * class for a local shape, and fromJson builds the record for a received type string.
 * toWhiteboardEvents walks a received batch in order. Drawing records are grouped into one
 * WhiteboardEvent per board, while image, global background, board switch, file and board-creation
 * records act directly on WhiteboardManager or its file manager. Image URLs collected along the
 * way go to the cache in one batch download after the loop.
 */
package com.tencent.boardsdk.board.report;

import android.util.Log;

import com.tencent.boardsdk.board.WhiteboardEvent;
import com.tencent.boardsdk.board.WhiteboardManager;
import com.tencent.boardsdk.board.shape.BaseShape;
import com.tencent.boardsdk.board.shape.LineShape;
import com.tencent.boardsdk.board.shape.LineShape2;
import com.tencent.boardsdk.board.shape.OvalShape;
import com.tencent.boardsdk.board.shape.RoundRectShape;
import com.tencent.boardsdk.board.shape.TextShape;
import com.tencent.boardsdk.cache.CacheManager;
import com.tencent.boardsdk.file.FileInfo;
import com.tencent.boardsdk.log.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportDataFactory {

    private static final String TAG = "ReportDataFactory";

    /**
     * Returns an empty record of the class that matches the shape, ready to be filled by
     * applyShape; a null or unmatched shape gives null.
     */
    public static ReportBase fromEvent(BaseShape baseShape) {
        ReportBase reportBase = null;
        if (null != baseShape) {
            if (baseShape instanceof LineShape) {
                reportBase = new ReportAddLine();
            } else if (baseShape instanceof LineShape2) {
                reportBase = new PatternLineReport();
            } else if (baseShape instanceof RoundRectShape) {
                reportBase = new PatternRectangleReport();
            } else if (baseShape instanceof OvalShape) {
                reportBase = new PatternCircleReport();
            } else if (baseShape instanceof TextShape) {
                reportBase = new ReportText();
            }
        }
        return reportBase;
    }

    /**
     * Unknown types, including "cleanDraws", return null, and a null type throws
     * NullPointerException from the string switch.
     */
    public static ReportBase fromJson(String type, JSONObject json) throws JSONException {
        ReportBase reportBase = null;
        switch (type) {
            case "addLine":
                reportBase = new ReportAddLine(json);
                break;
            case "addPatternLine":
                reportBase = new PatternLineReport(json);
                break;
            case "addPatternRectangle":
                reportBase = new PatternRectangleReport(json);
                break;
            case "addPatternCircle":
                reportBase = new PatternCircleReport(json);
                break;
            case "setBoardBG":
                reportBase = new ReportBgColor(json);
                break;
            case "setGlobalBG":
                reportBase = new GlobalBgReport(json);
                break;
            case "image":
                reportBase = new ImageReport(json);
                break;
            case "drag":
                reportBase = new DragReport(json);
                break;
            case "switchBoard":
                // PageCtrlReport is the only record class that receives the type string itself.
                reportBase = new PageCtrlReport(type, json);
                break;
            case "addText":
                reportBase = new ReportText(json);
                break;
            case "addFile":
                reportBase = new ReportAddFile(json);
                break;
            case "createBoards":
                reportBase = new ReportCreateBoards(json);
                break;
        }
        return reportBase;
    }

    public static HashMap<String, WhiteboardEvent> toWhiteboardEvents(List<ReportBase> syncDataList) {
        // LinkedHashMap keeps boards in the order in which their first drawing record arrived.
        HashMap<String, WhiteboardEvent> eventMap = new LinkedHashMap<>();
        ArrayList<String> downloadList = new ArrayList<>();
        for (ReportBase reportData : syncDataList) {
            Log.i(TAG, "convertReportDataToWhiteboardEvent: " + reportData.getType());
            switch (reportData.getType()) {
                case "addLine":
                case "addPatternLine":
                case "addPatternCircle":
                case "addPatternRectangle":
                case "drag":
                case "setBoardBG":
                case "addText":
                    // These records are turned into actions on their board's event rather than
                    // applied here.
                    addToEvent(eventMap, reportData);
                    break;
                case "image":
                    downloadList.add(((ImageReport) reportData).getUrl());
                    handleImageData((ImageReport) reportData);
                    break;
                case "setGlobalBG":
                    // Applied immediately; the global background never appears in the returned
                    // map.
                    WhiteboardManager.getInstance().setBackgroundColor(((GlobalBgReport) reportData).getColorRGBA(), true, false);
                    break;
                case "switchBoard":
                    // Switches the board right away and adds no event to the map.
                    WhiteboardManager.getInstance().switchBoardById(reportData.getBoardId(), false);
                    break;
                case "addFile":
                    Log.i(TAG, "onSyncDataReceived: addFile");
                    handleAddFileData((ReportAddFile) reportData);
                    break;
                case "createBoards":
                    handleCreateBoards((ReportCreateBoards) reportData);
                    break;
                // Any other type is skipped without effect.
                default:
            }
        }
        // Runs once per batch after every record is handled, even when no image was seen and the
        // list is empty.
        CacheManager.getInstance().batchDownload(downloadList);
        return eventMap;
    }

    private static void handleAddFileData(ReportAddFile reportAddFile) {
        // Looks up the file by the record's fid and passes the record to its FileInfo.
        FileInfo fileInfo = WhiteboardManager.getInstance().getFileManager()
                .getFileInfo(reportAddFile.getFid());
        fileInfo.initFromReportData(reportAddFile);
        Logger.i(TAG, "handleAddFileData::  reportAddFile: " + reportAddFile.toString() + "\n FileInfo:: " + fileInfo.toString());
    }

    private static void handleCreateBoards(ReportCreateBoards reportCreateBoards) {
        WhiteboardManager.getInstance().getFileManager().addPages(reportCreateBoards.getBoardIds());
    }

    private static void handleImageData(ImageReport reportData) {
        // The file id is derived from the image's board id, so the page background is set on the
        // file that owns that board.
        final String fId = FileInfo.getFidInfoFromBoardId(reportData.getBoardId());
        WhiteboardManager.getInstance().getFileManager().getFileInfo(fId)
                .updatePageBackground(reportData.getBoardId(), reportData.getUrl(), reportData.getMode());
    }

    /**
     * A board's event is created on its first record and carries that record's uid; later records
     * on the same board append their actions to it whatever their own uid is. For example, two
     * addLine records from users A and then B on board p1 give one event with uid A that holds
     * both strokes' actions.
     */
    private static void addToEvent(HashMap<String, WhiteboardEvent> eventMap, ReportBase reportData) {
        if (!eventMap.containsKey(reportData.getBoardId())) {
            eventMap.put(reportData.getBoardId(), new WhiteboardEvent(reportData.getUid(), reportData.getBoardId()));
        }
        eventMap.get(reportData.getBoardId()).getActions().addAll(reportData.toActions());
    }
}
