/*
 * Singleton that runs the whiteboard side of the client. It keeps one data handler per board,
 * grouped by the text after the last underscore of the board id, tracks which board is current and
 * gives that board to the renderer. Local operations such as page switches, background images and
 * colors, and clears become events: they go to the event listener and are also sent to the server
 * as JSON report lists. Remote events arrive through onReceive and run one by one on a worker
 * handler thread. A verify_sdk call sets the authorization level, and no events are sent or
 * received until it succeeds. History is pulled page by page with get_board_data, and reports that
 * fail to send are queued and retried on a separate reporter thread.
 */
package com.tencent.boardsdk.board;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import com.tencent.boardsdk.BoardSDK;
import com.tencent.boardsdk.board.action.BackgroundAction;
import com.tencent.boardsdk.board.action.BitmapDragAction;
import com.tencent.boardsdk.board.action.BitmapRotateAction;
import com.tencent.boardsdk.board.action.BoardAction;
import com.tencent.boardsdk.board.action.ImageAction;
import com.tencent.boardsdk.board.action.PageCtrlAction;
import com.tencent.boardsdk.board.background.BackgroundInfo;
import com.tencent.boardsdk.board.callback.BoardCallback;
import com.tencent.boardsdk.board.callback.TextEditorListener;
import com.tencent.boardsdk.board.render.RenderManager;
import com.tencent.boardsdk.board.report.GetLine;
import com.tencent.boardsdk.board.report.ImageReport;
import com.tencent.boardsdk.board.report.ReportBase;
import com.tencent.boardsdk.board.report.ReportCleanAll;
import com.tencent.boardsdk.board.report.ReportCreateBoards;
import com.tencent.boardsdk.board.report.ReportDataFactory;
import com.tencent.boardsdk.board.report.ReportFileOpenAction;
import com.tencent.boardsdk.board.report.WhiteboardReportConfig;
import com.tencent.boardsdk.board.report.stat.ReportEvent;
import com.tencent.boardsdk.board.report.stat.ReportHandler;
import com.tencent.boardsdk.cache.CacheManager;
import com.tencent.boardsdk.config.FillMode;
import com.tencent.boardsdk.config.PaintType;
import com.tencent.boardsdk.config.TextConfig;
import com.tencent.boardsdk.config.WhiteboardConfig;
import com.tencent.boardsdk.cos.CosConfig;
import com.tencent.boardsdk.cos.CosServiceManager;
import com.tencent.boardsdk.cos.ProtocolSender;
import com.tencent.boardsdk.download.DownloadManager;
import com.tencent.boardsdk.file.BoardInfo;
import com.tencent.boardsdk.file.FileInfo;
import com.tencent.boardsdk.file.FileManager;
import com.tencent.boardsdk.file.FileTypeChecker;
import com.tencent.boardsdk.log.Logger;
import com.tencent.boardsdk.net.ProtocolRequest;
import com.tencent.boardsdk.net.ResponseParser;
import com.tencent.boardsdk.net.WhiteboardHttpClient;
import com.tencent.boardsdk.net.WhiteboardRequest;
import com.tencent.boardsdk.utils.BitmapUtils;
import com.tencent.boardsdk.utils.FileIOUtils;
import com.tencent.boardsdk.utils.FileUtils;
import com.tencent.boardsdk.utils.TimeUtils;
import com.tencent.boardsdk.utils.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Also serves as the board handlers' callback for refetching lines, downloading backgrounds again
 * and text editing. The uploader is built with this manager, and onProtocolMessageSendRequest
 * sends the uploader's protocol messages under module "cos".
 */
public final class WhiteboardManager implements BoardCallback, ProtocolSender {
    /**
     * Board id used when no other board is chosen; whiteboardPageCtrlById will not delete it.
     * groupKey("#DEFAULT") is "#DEFAULT", because there is no underscore. Ids from createSubBoard
     * end in "_#DEFAULT", so they fall into the same group as this board.
     */
    public static final String DEFAULT_BOARD_ID = "#DEFAULT";
    /**
     * Values of authLevel: AUTHORIZE_NONE blocks sending and receiving, and any server level of
     * AUTHORIZE_NORMAL or higher counts as authorized.
     */
    public static final int AUTHORIZE_NONE = 0;
    public static final int AUTHORIZE_NORMAL = 1;
    /**
     * Monitor for the second, locked null check in getInstance.
     */
    private final static byte[] instanceLock = new byte[1];
    /**
     * Delay before retryReportTask runs again after a failed report request.
     */
    private static final int RETRY_DELAY_MS = 5000;
    /**
     * Volatile, so the double-checked locking in getInstance publishes a fully constructed manager
     * to other threads.
     */
    public static volatile WhiteboardManager instance;
    /**
     * Latest page-control action accepted by handleEvents, meaning the one with the highest seq so
     * far. UPDATE_BG handling and onBackgroundDownloaded compare its target board with the board
     * of a background, to decide whether to download or reapply.
     */
    static volatile PageCtrlAction lastPageCtrlAction;
    /**
     * Url of the last background whose file could not be decoded and was downloaded again.
     */
    private String decodeRetryUrl;
    private final String TAG = "WhiteboardManager";
    /**
     * Held while currentBoard is swapped and handed to the renderer, and while a background bitmap
     * is applied. This keeps a background from landing on a board that is halfway through a
     * switch.
     */
    private final byte[] boardLock = new byte[1];
    /**
     * Holds the uploaded files and their pages, each page's background url and fill mode, and the
     * current file and page used by nextPage, prePage and switchFile.
     */
    private FileManager fileManager;
    /**
     * Created in init, so every server request needs init to have been called first.
     */
    WhiteboardHttpClient requestClient;

    private CosServiceManager cosUploader;
    private DownloadManager backgroundDownloader;

    /**
     * One shared config object: switchBoardAndSync, surfaceChanged and renderHistory give this
     * same instance to the handlers and the renderer.
     */
    WhiteboardConfig config;
    SurfaceHolder surfaceHolder;
    /**
     * Part of each createSubBoard id, so two sub-boards made in the same millisecond still get
     * different ids. releaseAll sets it back to 0.
     */
    int subBoardCounter;
    /**
     * Handler of the board on screen. It is null until first needed, and then
     * getCurrentWhiteboardId, renderHistory or setSurfaceHolder create the default board.
     */
    private WhiteboardDataHandler currentBoard;
    /**
     * Seq of the last accepted PAGE_CTRL action. An incoming page control with a seq at or below
     * this value is logged and dropped.
     */
    long lastPageCtrlSeq;

    /**
     * Report items whose request failed and that wait for retryReportTask. Both the failure
     * callback and the task lock on this list itself.
     */
    LinkedList<ReportBase> pendingReports;
    private Runnable retryReportTask;
    /**
     * Set from the is_finish flag of each get_board_data response. While it is false,
     * fetchBoardData keeps asking for the next page of history.
     */
    private AtomicBoolean historyFinished;

    /**
     * Level returned by verify_sdk. While it equals AUTHORIZE_NONE, onReceive, sendToRemote,
     * dispatchDrawData and fetchBoardData return without doing anything.
     */
    private int authLevel;

    private RenderManager renderer;

    /**
     * Gives the room and user details used in requests through getReportConfig, and receives every
     * outgoing batch of draw events.
     */
    private WhiteboardEventListener eventListener;
    TextEditorListener textEditorListener;

    /**
     * Maps a group key to (board id → handler). The group key is the part of the board id after
     * its last underscore. The outer map is concurrent, and getOrCreateBoard creates the inner
     * maps as LinkedHashMaps. getFidList, clearFileDraws and handleClearGroupDraw treat the outer
     * keys as file ids.
     */
    Map<String, HashMap<String, WhiteboardDataHandler>> boardMap;
    /**
     * One list that getBoardList reuses. Each call clears it and fills it again, so a list
     * returned earlier changes under the caller.
     */
    List<String> boardIdCache;

    /**
     * The reporter thread runs report retries and delayed line refetches. The worker thread runs
     * release, incoming events, history rendering and background downloads started again after a
     * decode failure.
     */
    Handler reporterHandler;
    Handler workerHandler;
    Context context;


    /**
     * The config set here is a placeholder until init replaces it. The two handler threads are
     * started here, so each thread is created once, together with the singleton.
     */
    private WhiteboardManager() {
        boardMap = new ConcurrentHashMap<>();
        boardIdCache = new ArrayList<>();
        config = new WhiteboardConfig("");

        subBoardCounter = 0;
        lastPageCtrlSeq = 0;

        pendingReports = new LinkedList<>();
        // Takes a copy, clears the queue and then sends the copy. A resend that fails re-adds its items through
        // reportBoardData's onError and schedules this task again, so failed items keep retrying
        // every 5 s.
        retryReportTask = new Runnable() {
            @Override
            public void run() {
                LinkedList<ReportBase> pendingOnce;
                // The queue is copied and emptied under the lock, so a failure callback from the
                // resend can append new items while this batch is sent.
                synchronized (pendingReports) {
                    pendingOnce = new LinkedList<>(pendingReports);
                    pendingReports.clear();
                }
                // When several batches fail, the same task is posted several times. The first run
                // empties the queue, and later runs find nothing and send no request.
                if (!pendingOnce.isEmpty()) {
                    reportBoardData(pendingOnce);
                }
            }
        };

        historyFinished = new AtomicBoolean(false);

        authLevel = AUTHORIZE_NONE;

        HandlerThread workThread = new HandlerThread("WhiteboardManagerReporter");
        workThread.start();
        reporterHandler = new Handler(workThread.getLooper());

        HandlerThread inThread = new HandlerThread("WhiteboardManagerWorder");
        inThread.start();
        workerHandler = new Handler(inThread.getLooper());

        fileManager = new FileManager();
        renderer = new RenderManager();
    }

    /**
     * Double-checked locking: the first null check avoids the lock once the instance exists, and
     * the second check inside the lock stops two threads from each building an instance.
     */
    public static WhiteboardManager getInstance() {
        if (instance == null) {
            synchronized (instanceLock) {
                if (instance == null) {
                    instance = new WhiteboardManager();
                }
            }
        }
        return instance;
    }

    /**
     * Puts each item's JSON into board_data_list, with conf_id taken from the room id of the
     * report config, and sends "report_board_data" under module "whiteboard". A non-zero server
     * error code is only logged and reported as a stat event. Only a request failure (onError)
     * puts the batch back on the retry queue. An exception while the request is built is logged
     * and the batch is lost.
     */
    private void reportBoardData(final List<ReportBase> dataList) {
        try {
            ProtocolRequest protoRequest = new ProtocolRequest("open_conf_svc", "report_board_data");
            JSONObject json = protoRequest.getBody();
            json.put("conf_id", getReportConfig().getAvroomId());

            JSONArray dataArray = new JSONArray();
            for (ReportBase data : dataList) {
                dataArray.put(data.toJson());
            }
            json.put("board_data_list", dataArray);
            Logger.i(TAG, "reportBoardData: req ::" + json.toString());

            sendProtocolRequest("whiteboard", protoRequest, json.toString(), new IWbCallBack<String>() {
                @Override
                public void onSuccess(String respData) {
                    try {
                        JSONTokener jsonTokener = new JSONTokener(respData);
                        JSONObject json = (JSONObject) jsonTokener.nextValue();
                        // Passes a null callback, so an error code here only leads to the logging
                        // and stat report below.
                        int errCode = ResponseParser.getInstance().checkErrorCode(json, null);
                        if (errCode != 0) {
                            String errMsg = "reportBoardData error: " + errCode;
                            Logger.e(TAG, errMsg);
                            ReportHandler.getInstance().report(new ReportEvent("get_board_data", errCode, errMsg, "").setBoardId(getCurrentWhiteboardId()).setUserId(getReportConfig().getUserId()));
                        } else {
                            Logger.i(TAG, "reportBoardData: rsp successfully::" + respData);
                        }
                    } catch (JSONException e) {
                        Logger.e(TAG, "reportBoardData failed, JSON excetion: " + e.toString());
                    }
                }

                @Override
                public void onError(String industry, int errCode, String errMsg) {
                    synchronized (pendingReports) {
                        // The same list object handed to this method is copied into the queue when
                        // the failure arrives. Its contents at that moment are what gets retried.
                        pendingReports.addAll(dataList);
                    }
                    reporterHandler.postDelayed(retryReportTask, RETRY_DELAY_MS);
                    Logger.e(TAG, "reportBoardData::error happended: " + "errorCode: " + errCode + ", errMsg: " + errMsg);
                }
            });
        } catch (Exception e) {
            Logger.e(TAG, "reportBoardData::Exception happended.", e);
        }
    }

    @Override
    public void onRedownloadBackground(String boardId) {
        if (getCurrentWhiteboardId().equals(boardId)) {
            String fileNetUrl = fileManager.getBackgroundUrlByBoardId(boardId);
            if (TextUtils.isEmpty(fileNetUrl)) {
                Log.i(TAG, "onRedownloadBackground: nothing to download");
            } else {
                Logger.i(TAG, "onRedownloadBackground: onRedownloadBackground");
                downloadBackground(fileNetUrl, boardId);

                ReportHandler.getInstance().report(new ReportEvent("boardsdk_android_log").setMessage("onRedownloadBackground").setBoardId(boardId).setUrl(fileNetUrl));
            }
        }
    }

    @Override
    public void onDataRefetch(final String owner, final String boardId, final long lineid) {
        reporterHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                final long startTime = System.currentTimeMillis();
                requestSpecificLine(owner, boardId, lineid, new IWbCallBack<List<ReportBase>>() {
                    @Override
                    public void onSuccess(List<ReportBase> reportBases) {
                        long costTime = System.currentTimeMillis() - startTime;
                        // renderHistory runs here on the reporter thread. In fetchBoardData it is
                        // posted to the worker thread instead. Its own onReceive calls then queue
                        // the events on the worker thread.
                        renderHistory(reportBases);

                        ReportHandler.getInstance().report(new ReportEvent("get_line").setCostTime(costTime)
                                .setMessage(String.format(Locale.getDefault(), "owner = %s, boardId = %s, seq = %d", owner, boardId, lineid)));
                    }

                    @Override
                    public void onError(String errModule, int errCode, String errMsg) {

                    }
                });
            }
        }, 500);
    }

    @Override
    public void onTextReEdit(String text, long userId, int left, int top, TextConfig savedTextConfig) {
        if (null != textEditorListener) {
            textEditorListener.onTextReEdit(text, userId, left, top, savedTextConfig);
        }
    }

    @Override
    public void onTextHide() {
        if (null != textEditorListener) {
            textEditorListener.onTextHide();
        }
    }

    @Override
    public void onTextInputeLayoutChange(int left, int top) {
        if (null != textEditorListener) {
            textEditorListener.onTextInputLayoutChange(left, top, new TextConfig.Builder().textColor(config.getTextColor()).textSize(config.getTextSize()).textStyle(config.getFontStyle()).build());
        }
    }

    /**
     * Must run before any upload, download or server request, because the HTTP client, uploader
     * and downloader are created here. It keeps the application context rather than the caller's
     * context. A zero surface width or height becomes screen width by width × 9 / 16: for 1080
     * pixels, 1080 × 9 / 16 = 607.5, which truncates to 607.
     */
    public void init(Context context, WhiteboardConfig config) {
        this.context = context.getApplicationContext();
        this.config = config;

        if (this.config.getSurfaceWidth() == 0 || this.config.getSurfaceHeight() == 0) {
            int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
            this.config.setSurfaceSize(screenWidth, (int) (screenWidth * 9.0f / 16.0f));
        }

        requestClient = new WhiteboardHttpClient();
        cosUploader = new CosServiceManager(this);
        backgroundDownloader = new DownloadManager();
    }

    /**
     * Posted to the worker thread, so events already queued there are handled before the boards
     * are released.
     */
    public void release() {
        workerHandler.post(new Runnable() {
            @Override
            public void run() {
                releaseAll();
            }
        });
    }

    /**
     * Resets the counters and the default background color, then resets and releases every handler
     * in every group and the current board, and empties the map. removeCallbacksAndMessages(null)
     * runs from inside a worker task, so it drops worker tasks queued after release was called.
     * File info and the image cache are cleared last.
     */
    private void releaseAll() {
        lastPageCtrlSeq = 0;
        subBoardCounter = 0;
        config.setBackgroundColor(Color.WHITE);
        for (Map.Entry<String, HashMap<String, WhiteboardDataHandler>> entry : boardMap.entrySet()) {
            for (String boardId : entry.getValue().keySet()) {
                WhiteboardDataHandler boardHandler = entry.getValue().get(boardId);
                if (null != boardHandler) {
                    boardHandler.reset(false);
                    boardHandler.release();
                }
            }
            entry.getValue().clear();
        }
        boardMap.clear();
        if (null != currentBoard) {
            currentBoard.reset(false);
            currentBoard.release();
            currentBoard = null;
        }
        workerHandler.removeCallbacksAndMessages(null);
        fileManager.releaseAllFileInfo();
        clearImageCache();
        Logger.i(TAG, "releaseAllFileInfo finished.");
    }

    /**
     * Collects board ids from every group: groups come in the concurrent map's iteration order,
     * and boards within a group in insertion order. The result is the shared boardIdCache list.
     */
    public List<String> getBoardList() {
        boardIdCache.clear();
        for (Map.Entry<String, HashMap<String, WhiteboardDataHandler>> entry : boardMap.entrySet()) {
            boardIdCache.addAll(entry.getValue().keySet());
        }

        return boardIdCache;
    }

    /**
     * Builds an id such as "android_u1_<millis>_3_#DEFAULT" for the third sub-board of user "u1".
     * The "_#DEFAULT" suffix puts it in the default board's group. It switches to the new board,
     * sending a page control, and reports a create-boards item for it.
     */
    public String createSubBoard() {
        String boardId = String.format(Locale.getDefault(), "android_%s_%d_%d_%s", config.getUserId(), System.currentTimeMillis(), ++subBoardCounter, DEFAULT_BOARD_ID);
        switchBoardById(boardId, true);

        ReportCreateBoards createBoardsReport = new ReportCreateBoards(Utils.generateSequence(), System.currentTimeMillis(), Collections.singletonList(boardId));
        reportBoardData(Collections.singletonList((ReportBase) createBoardsReport));
        return boardId;
    }

    /**
     * Reading the id creates the default board, and registers it in boardMap, when there is no
     * current board yet.
     */
    public String getCurrentWhiteboardId() {
        if (null == currentBoard) {
            currentBoard = initDefaultBoard(surfaceHolder);
        }

        return currentBoard.getBoardId();
    }

    /**
     * Switches to the default board and removes the listed boards. Because the sync flag is true,
     * a page control with these ids as removed boards is sent, unless the default board is already
     * current.
     */
    public int deleteBoardById(List<String> boardIds) {
        return whiteboardPageCtrlById(DEFAULT_BOARD_ID, boardIds, true);
    }

    /**
     * Clears the renderer's background and resets the current board. It returns 0 whether or not a
     * board exists. clearDraws, undo and redo likewise return 0, and undo maps to the board's
     * cancelPending.
     */
    public int clear() {
        renderer.clearBackground();
        if (null != currentBoard) {
            currentBoard.reset(true);
        }

        return 0;
    }

    public int clearDraws() {
        if (null != currentBoard) {
            currentBoard.clear(true);
        }
        return 0;
    }

    public int undo() {
        if (null != currentBoard) {
            currentBoard.cancelPending();
        }

        return 0;
    }

    public int redo() {
        if (null != currentBoard) {
            currentBoard.redo();
        }

        return 0;
    }

    public void setPaintColor(int color) {
        config.setPaintColor(color);
    }

    /**
     * Each text setter updates the shared config and then pushes the full text color, size and
     * style to the editor listener, so the editor shows the new value.
     */
    public void setTextColor(int color) {
        config.setTextColor(color);
        notifyTextConfigChanged();
    }

    public void setTextSize(int size) {
        config.setTextSize(size);
        notifyTextConfigChanged();
    }

    public void setTextStyle(int textStyle) {
        config.setFontStyle(textStyle);
        notifyTextConfigChanged();
    }

    private void notifyTextConfigChanged() {
        if (null != textEditorListener) {
            textEditorListener.onTextConfigChagne(new TextConfig.Builder().textColor(config.getTextColor()).textSize(config.getTextSize()).textStyle(config.getFontStyle()).build());
        }
    }

    public void setPaintSize(int size) {
        config.setPaintSize(size);
    }

    /**
     * When the mode leaves TEXT, the editor is hidden before the new type is stored. The current
     * board is then told about the change so it can adapt its touch handling.
     */
    public void setPaintType(PaintType type) {
        if (config.getPaintType() == PaintType.TEXT && type != PaintType.TEXT && null != textEditorListener) {
            textEditorListener.onTextHide();
        }

        config.setPaintType(type);
        if (null != currentBoard) {
            currentBoard.onPaintTypeChanged(type);
        }
    }

    public void addText(long id, String content, int x, int y, boolean isUpdate) {
        if (null != currentBoard) {
            currentBoard.handleTextInput(id, content, x, y, isUpdate);
        }
    }

    public void setFillStyle(Paint.Style style) {
        config.setFillStyle(style);
    }

    public long getTimestamp() {
        return TimeUtils.genUpdateTimestamp();
    }

    public void setInvalidatePeriod(int millSeconds) {
        config.setInvalidatePeriod(millSeconds);
    }

    public void setTimePeriod(int seconds) {
        config.setTimePeriod(seconds);
    }

    @Deprecated
    public void setDottedEnable(boolean isDotted) {
        config.setDottedEnable(isDotted);
    }



    /**
     * autoResize true maps to FILL_DEFAULT, which setBackgroundWithFillMode turns into a
     * horizontal or vertical fit based on the image's aspect ratio. false maps to FILL_FILL.
     */
    public void setBoardBackGround(String url, boolean autoResize, IWbCallBack<String> callback) {
        setBoardBackGround(url, autoResize ? FillMode.FILL_DEFAULT : FillMode.FILL_FILL, getCurrentWhiteboardId(), callback);
    }

    public void setGlobalBackgroundColor(int backgroundColor) {
        setBackgroundColor(backgroundColor, true, true);
    }

    public void setBackgroundColor(int backgroundColor) {
        setBackgroundColor(backgroundColor, false, true);
    }

    /**
     * A global change passes an empty board id, because applyBackgroundColor then updates every
     * handler. drawing controls whether the change is broadcast.
     */
    public void setBackgroundColor(int backgroundColor, boolean global, boolean drawing) {
        String boardId = global ? "" : getCurrentWhiteboardId();
        applyBackgroundColor(backgroundColor, boardId, global, drawing);
    }

    public void setBoardBackGround(String url, FillMode fillMode, IWbCallBack<String> callback) {
        setBoardBackGround(url, fillMode, getCurrentWhiteboardId(), callback);
    }

    /**
     * An empty url clears the current board's background bitmap and broadcasts a BitmapDragAction
     * with fill 0 for boardId. A url starting with "http" is downloaded. Anything else is treated
     * as a local path that is uploaded first. The log line and the clearing use the current board
     * id, while the broadcast uses boardId.
     */
    public void setBoardBackGround(String url, FillMode fillMode, String boardId, IWbCallBack<String> callback) {
        Logger.i(TAG, "setBoardBackGround: " + url + " on " + getCurrentWhiteboardId());

        if (TextUtils.isEmpty(url)) {
            broadcastBackgroundImage(setBackgroundBitmap(getCurrentWhiteboardId(), (Bitmap) null, (FillMode) null), 0, null, boardId);
            return;
        }
        if (url.startsWith("http") || url.startsWith("https")) {
            handleNetworkPicture(url, fillMode, boardId, callback);
        } else {
            setBoardBackgroundFile(url, fillMode, boardId, callback);
        }
    }

    public FileManager getFileManager() {
        return fileManager;
    }

    public List<FileInfo> getAllFileInfo() {
        return fileManager.getAllFileInfo();
    }

    /**
     * Returns a new list of the outer boardMap keys, which are the group keys.
     */
    public List<String> getFidList() {
        List<String> fidList = new ArrayList<>();
        fidList.addAll(boardMap.keySet());
        return fidList;
    }

    /**
     * Clears the drawings of every handler in each listed group without syncing each one, then
     * sends a single BitmapRotateAction that carries the file ids and the cleared board ids. On
     * receivers, handleEvents treats CLEAR_GROUP_DRAW actions as BitmapRotateAction and clears
     * each listed group.
     */
    public void clearFileDraws(List<String> fileIds) {
        if (null == fileIds || fileIds.size() == 0) {
            Log.i(TAG, "clearFileDraws: nothing to clear");
            return;
        }

        List<String> boardList = new ArrayList<>();
        for (String fid : fileIds) {
            if (boardMap.containsKey(fid)) {
                Map<String, WhiteboardDataHandler> tempMap = boardMap.get(fid);
                Set<String> boardSet = tempMap.keySet();
                for (String boardId : boardSet) {
                    WhiteboardDataHandler handler = tempMap.get(boardId);
                    if (handler != null) {
                        handler.clear(false);
                        boardList.add(handler.getBoardId());
                    }
                }
            }
        }

        List<WhiteboardEvent> eventList = new LinkedList<>();
        WhiteboardEvent whiteboardEvent = new WhiteboardEvent(config.getUserId(), getCurrentWhiteboardId());
        long seq = Utils.generateSequence();
        BitmapRotateAction action = new BitmapRotateAction(seq);
        action.setUserId(getConfig().getUserId());
        action.setBoardId(getCurrentWhiteboardId());
        action.getFileIds().addAll(fileIds);
        action.getBoardIds().addAll(boardList);
        whiteboardEvent.addAction(action);
        eventList.add(whiteboardEvent);
        dispatchDrawData(getCurrentWhiteboardId(), eventList);
    }

    /**
     * Runs after the upload and the page count fetch. It stores the page count on the file info
     * registered under the generated id, makes that file current and switches to its current board
     * with sync. When the file has a net url, it sets the first page's background and notifies the
     * caller from that result. It then reports the file info, a create-boards item for all page
     * board ids, and one ImageReport for each page.
     */
    private void onFileUploaded(String boardId, int pageCount, final IWbProgressCallBack<FileInfo> callback) {
        final FileInfo info = fileManager.getFileInfo(boardId).setTotalPages(pageCount);
        fileManager.swithFile(boardId);

        switchBoardById(info.getCurrentBoardId(), true);

        if (!TextUtils.isEmpty(info.getFileNetUrl())) {
            setBoardBackGround(info.getCurrentPreviewUrl(), FillMode.FILL_DEFAULT, info.getBoardIdByIndex(0), new IWbCallBack<String>() {
                @Override
                public void onSuccess(String s) {
                    Utils.notifySuccess(callback, info);
                }

                @Override
                public void onError(String module, int errCode, String errMsg) {
                    Utils.notifyError(callback, module, errCode, errMsg);
                }
            });
        }

        List<ReportBase> list = new LinkedList<>();
        list.add(info.buildFileInfoReport());
        reportBoardData(list);

        list.clear();
        list.add(new ReportCreateBoards(Utils.generateSequence(), System.currentTimeMillis(), info.getBoardIds()));
        reportBoardData(list);

        list.clear();
        int count = 0;
        List<BoardInfo> boardInfos = info.getBoardInfos();
        int size = boardInfos.size();
        for (int i = 0; i < size; i++) {
            BoardInfo boardInfo = boardInfos.get(i);

            String boardId2 = boardInfo.getBoardId();
            String imageUrl = boardInfo.getBackgroundUrl();
            list.add(new ImageReport(Utils.generateSequence(), System.currentTimeMillis(), imageUrl, FillMode.FILL_DEFAULT.getValue(), boardId2));

            count++;

            // i % 101 == 100 is true at i = 100, 201, 302 and so on, so each flushed batch holds
            // 101 image reports. count tracks the remainder. For 250 pages the batches are 101,
            // 101 and 48.
            boolean moreThan100 = (i % 101 == 100);
            if (moreThan100) {
                Logger.i(TAG, "reportBoardData: 1::" + list.size());
                reportBoardData(list);
                list.clear();
                count = 0;
            }
        }

        if (count > 0) {
            Logger.i(TAG, "reportBoardData: 2:" + list.size());
            reportBoardData(list);
            list.clear();
        }
    }

    /**
     * Finds the file from the file-id part of the board id and records that page's background url
     * and fill mode. CLEAR and CANCEL_BG pass "" to forget the background.
     */
    private void updatePageBackground2(String boardId, String imageUrl, int fillMode) {
        FileInfo fileInfo = fileManager.getFileInfo(FileInfo.getFidInfoFromBoardId(boardId));
        fileInfo.updatePageBackground(boardId, imageUrl, fillMode);
    }

    /**
     * Returns -1 when there is no next page, or when its board is already current. Otherwise it
     * switches with sync, applies the page's stored background and reports the current file's
     * info. prePage and switchFile follow the same steps.
     */
    public int nextPage() {
        BoardInfo info = fileManager.nextPage();
        if (null != info) {
            String boardId = info.getBoardId();
            if (!TextUtils.isEmpty(boardId) && !boardId.equals(getCurrentWhiteboardId())) {
                Logger.i(TAG, "nextPage: boardId: " + boardId);
                switchBoardById(boardId, true);
                setBoardBackGround(info.getBackgroundUrl(), FillMode.FILL_DEFAULT, boardId, null);
                FileInfo fileInfo = fileManager.getCurrentFile();
                reportBoardData(Collections.singletonList(fileInfo.buildFileInfoReport()));
                return 0;
            }
        }

        return -1;
    }

    public int prePage() {
        BoardInfo info = fileManager.prePage();
        if (null != info) {
            String boardId = info.getBoardId();
            if (!TextUtils.isEmpty(boardId) && !boardId.equals(getCurrentWhiteboardId())) {
                Log.i(TAG, "prePage: boardId: " + boardId);
                switchBoardById(boardId, true);
                setBoardBackGround(info.getBackgroundUrl(), FillMode.FILL_DEFAULT, boardId, null);
                FileInfo fileInfo = fileManager.getCurrentFile();
                reportBoardData(Collections.singletonList(fileInfo.buildFileInfoReport()));
                return 0;
            }
        }

        return -1;
    }

    public int switchFile(String fid) {
        BoardInfo info = fileManager.swithFile(fid);
        if (null == info) {
            Logger.e(TAG, "switchFile failed, not found target board info.");
            return -1;
        }
        String boardId = info.getBoardId();
        if (!TextUtils.isEmpty(boardId) && !boardId.equals(getCurrentWhiteboardId())) {
            switchBoardById(boardId, true);
            setBoardBackGround(info.getBackgroundUrl(), FillMode.FILL_DEFAULT, boardId, null);

            FileInfo fileInfo = fileManager.getCurrentFile();
            reportBoardData(Collections.singletonList(fileInfo.buildFileInfoReport()));
            return 0;
        }

        return -1;
    }

    /**
     * Plain switch with no removed boards or files in the page control.
     */
    public int switchBoardById(String boardId, boolean drawing) {
        return switchBoardAndSync(boardId, Collections.<String>emptyList(), Collections.<String>emptyList(), drawing);
    }

    /**
     * An empty id means the default board. The switch, and the page control it may send, happen
     * before any removal. addList is changed in place when it contains the default id, so it must
     * be mutable in that case. Listed boards are removed even when the switch returns -1 because
     * the target is already current. The return value reflects only the switch.
     */
    public int whiteboardPageCtrlById(String boardId, List<String> addList, boolean drawing) {
        boardId = TextUtils.isEmpty(boardId) ? DEFAULT_BOARD_ID : boardId;

        int ret = switchBoardAndSync(boardId, addList, Collections.<String>emptyList(), drawing);
        if (null != addList && !addList.isEmpty()) {
            if (addList.contains(DEFAULT_BOARD_ID)) {
                Logger.e(TAG, "whiteboardPageCtrlById: not allow to delete default board.");
                addList.remove(DEFAULT_BOARD_ID);
            }

            List<String> deletedIds = new ArrayList<>();
            for (String s : addList) {
                if (!DEFAULT_BOARD_ID.equals(s)) {
                    deletedIds.add(s);
                    removeBoard(s);

                    if (currentBoard.getBoardId().equals(s) && TextUtils.isEmpty(boardId)) {
                        boardId = DEFAULT_BOARD_ID;
                    }
                }
            }
        }

        return ret;
    }

    /**
     * fileManager.deleteFiles returns the board to show once the files are gone, and -1 is
     * returned when it returns an empty id. The removed file ids travel in the page control. One
     * ReportFileOpenAction per file id is reported. If that board is already current, no page
     * control is sent, but the reports still go out and 0 is returned.
     */
    public int deleteFile(List<String> fid) {
        if (null == fid || fid.isEmpty()) {
            Logger.e(TAG, "deleteFile failed: empty fids");
            return -1;
        }

        String boardId = fileManager.deleteFiles(fid);
        if (TextUtils.isEmpty(boardId)) {
            Logger.e(TAG, "deleteFile failed: invalid boardid");
            return -1;
        }

        switchBoardAndSync(boardId, Collections.<String>emptyList(), fid, true);
        List<ReportBase> list = new ArrayList<>();
        for (String id : fid) {
            list.add(new ReportFileOpenAction(id));
        }

        reportBoardData(list);
        return 0;
    }

    /**
     * Stores the holder and the new size, then gives the shared config to the current board and
     * the renderer so drawing uses the new dimensions.
     */
    public void surfaceChanged(SurfaceHolder holder, int width, int height, int format) {
        surfaceHolder = holder;

        config.setSurfaceSize(width, height);
        renderer.surfaceChanged(holder, width, height);
        if (null != currentBoard) {
            currentBoard.setConfig(config);
            renderer.updateDataHandler(currentBoard, config);
        }
        Logger.i(TAG, String.format(Locale.getDefault(), "surface size: %d x %d)", config.getSurfaceWidth(), config.getSurfaceHeight()));
    }

    public void surfaceDestroy() {
        surfaceHolder = null;
        renderer.surfaceDestroy();
    }

    /**
     * Returns 0 at once, and results arrive through callback. The SDK is verified first, and only
     * a successful verification starts the upload. A verification error is reported to the caller
     * as code 30403, carrying the server code in the message.
     */
    public int addFile(final String filePath, final IWbProgressCallBack<FileInfo> callback) {
        verifySdk(getReportConfig().getUserId(), getReportConfig().getUserSig(), new IWbCallBack<Integer>() {
            @Override
            public void onSuccess(Integer integer) {
                uploadAndAddFile(filePath, callback);
            }

            @Override
            public void onError(String errModule, int errCode, String errMsg) {
                Logger.e(TAG, "verifySDK: SDK鉴权失败，请联系客服申请开通或者咨询技术支持！, errCode: " + errCode);
                Utils.notifyError(callback, "boardsdk", 30403, "errCode: " + errCode +
                        ", SDK鉴权失败，请联系客服申请开通或者咨询技术支持！");
            }
        });

        return 0;
    }

    public void onTouchEvent(MotionEvent ev) {
        if (null != currentBoard) {
            currentBoard.onTouchDraw(ev);
        }
    }

    public void onBitmapDragOrScale(MotionEvent ev) {
        if (null != currentBoard) {
            currentBoard.onTouchScroll(ev);
        }
    }

    /**
     * Returns a new, empty WhiteboardReportConfig when no listener is set, so callers get an
     * object instead of null.
     */
    public WhiteboardReportConfig getReportConfig() {
        return (null == eventListener) ? new WhiteboardReportConfig() : eventListener.getReportConfig();
    }

    public WhiteboardConfig getConfig() {
        return config;
    }

    public void setCosConfig(CosConfig cosConfig) {
        cosUploader.setCosConfig(cosConfig);
    }

    /**
     * Same verify-then-act pattern as addFile, with fetchBoardData as the action.
     */
    public void getBoardData(final IWbCallBack callback) {
        verifySdk(getReportConfig().getUserId(), getReportConfig().getUserSig(), new IWbCallBack<Integer>() {
            @Override
            public void onSuccess(Integer integer) {
                fetchBoardData(callback);
            }

            @Override
            public void onError(String errModule, int errCode, String errMsg) {
                Logger.e(TAG, "verifySDK: SDK鉴权失败，请联系客服申请开通或者咨询技术支持！, errCode: " + errCode);
                Utils.notifyError(callback, "boardsdk", 30403, "errCode: " + errCode +
                        ", SDK鉴权失败，请联系客服申请开通或者咨询技术支持！");
            }
        });
    }

    /**
     * Sends a single ReportCleanAll for the given room, using the uin and sign passed in as the
     * request credentials rather than the report config. On a zero error code the caller receives
     * the current authLevel. Every failure path notifies the caller and reports a "clean_all" stat
     * event.
     */
    public void clearAllWithRoomId(final int roomId, final String uin, String sign, final IWbCallBack callback) {
        ReportCleanAll cleanAll = new ReportCleanAll();
        try {
            ProtocolRequest protoRequest = new ProtocolRequest("open_conf_svc", "report_board_data");
            JSONObject json = protoRequest.getBody();
            json.put("conf_id", roomId);

            JSONArray dataArray = new JSONArray();
            dataArray.put(cleanAll.toJson());
            json.put("board_data_list", dataArray);
            Logger.i(TAG, "clearAllWithRoomId: req ::" + json.toString());

            WhiteboardRequest wbRequest = new WhiteboardRequest(protoRequest.getService(), protoRequest.getCommand(), json.toString());
            requestClient.sendRequest(uin, sign, "whiteboard", wbRequest, new IWbCallBack<String>() {
                @Override
                public void onSuccess(String respData) {
                    try {
                        JSONTokener jsonTokener = new JSONTokener(respData);
                        JSONObject json = (JSONObject) jsonTokener.nextValue();
                        Logger.i(TAG, "clearAllWithRoomId: rsp :: " + respData);
                        int errCode = ResponseParser.getInstance().checkErrorCode(json, callback);
                        if (errCode != 0) {
                            String errMsg = "clearAllWithRoomId::error happended: " + errCode;
                            Utils.notifyError(callback, "boardsdk", errCode, errMsg);
                        } else {
                            Utils.notifySuccess(callback, authLevel);

                            ReportHandler.getInstance().report(new ReportEvent("clean_all").setRoomId(roomId).setMessage("clear classroom successfully with roomid: " + roomId).setUserId(uin));
                        }
                    } catch (Exception e) {
                        Utils.notifyError(callback, "boardsdk", -1, "clearAllWithRoomId exception happended: " + e.toString());

                        ReportHandler.getInstance().report(new ReportEvent("clean_all", -1, e.toString(), "").setRoomId(roomId).setErrorCode(-1).setMessage("clear classroom error happened: " + e.toString()).setUserId(uin));
                    }
                }

                @Override
                public void onError(String errModule, int errCode, String errMsg) {
                    Utils.notifyError(callback, "boardsdk", errCode, "clearAllWithRoomId error happended: " + errMsg);

                    ReportHandler.getInstance().report(new ReportEvent("clean_all", errCode, errMsg, "").setRoomId(roomId).setErrorCode(errCode).setMessage("clear classroom error happened: " + errMsg).setUserId(uin));
                }
            });
        } catch (Exception e) {
            Utils.notifyError(callback, "boardsdk", -1, "clearAllWithRoomId exception happended:" + e.toString());

            ReportHandler.getInstance().report(new ReportEvent("clean_all", -1, e.toString(), "").setRoomId(roomId).setErrorCode(-1).setMessage("clear classroom error happened: " + e.toString()).setUserId(uin));
        }
    }

    public void setCornerRadius(float radius) {
        this.config.setCornerRadius(radius);
    }

    /**
     * With no current board the default board is created. Otherwise the existing board is attached
     * again to the stored context.
     */
    public void setSurfaceHolder(SurfaceHolder holder) {
        this.surfaceHolder = holder;
        if (null == currentBoard) {
            initDefaultBoard(holder);
        } else {
            currentBoard.attachContext(this.context, this);
        }
    }

    @Override
    public void onProtocolMessageSendRequest(ProtocolRequest protoRequest, String reqData, IWbCallBack<String> callBack) {
        sendProtocolRequest("cos", protoRequest, reqData, callBack);
    }

    public void setEventListener(WhiteboardEventListener eventListener) {
        this.eventListener = eventListener;
    }

    public void setTextEditorEventListener(TextEditorListener listener) {
        textEditorListener = listener;
    }

    /**
     * Drops events while unauthorized. Otherwise it posts them to the worker thread, so events
     * from every source are handled one at a time in the order they were posted.
     */
    public void onReceive(final String boardId, final List<WhiteboardEvent> events) {
        if (authLevel == AUTHORIZE_NONE) {
            Log.e(TAG,
                    "onDrawData: SDK鉴权失败，请联系客服申请开通或者咨询技术支持！");
            return;
        }

        workerHandler.post(new Runnable() {
            @Override
            public void run() {
                handleEvents(boardId, events);
            }
        });

    }

    /**
     * Wraps all actions in one event for boardId and dispatches it. Empty input or missing
     * authorization only logs.
     */
    public void sendToRemote(String boardId, String userId, List<BoardAction> actions) {
        if (null == actions || actions.isEmpty()) {
            Logger.e(TAG, "sendToRemote: empty actions, nothing to do");
            return;
        }

        if (authLevel == AUTHORIZE_NONE) {
            Log.e(TAG,
                    "sendToRemote: SDK鉴权失败，请联系客服申请开通或者咨询技术支持！");
            return;
        }

        LinkedList<WhiteboardEvent> eventList = new LinkedList<>();
        WhiteboardEvent event = new WhiteboardEvent(userId, boardId);
        event.getActions().addAll(actions);
        eventList.add(event);
        dispatchDrawData(boardId, eventList);
    }

    @Deprecated
    public void decodeSyncedBoardDataFromFile(final File boardFile) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                decodeBoardDataFile(boardFile);
            }
        }).start();
    }


    /**
     * Steps after download: decode a sampled bitmap, apply it with the fill-mode adjustment,
     * broadcast an ImageAction with the resulting seq, record the url on the page, then report
     * success. If decoding fails, the method logs and returns.
     */
    private void handleNetworkPicture(final String imageUrl, final FillMode fillMode, final String boardId, final IWbCallBack<String> callback) {
        downloadImage(imageUrl, boardId, new IWbCallBack<BackgroundInfo>() {
            @Override
            public void onSuccess(BackgroundInfo info) {
                Bitmap bitmap = BitmapUtils.decodeSampleBitmapFromFilePath(context, info.getFilePath());
                if (null == bitmap || bitmap.isRecycled()) {
                    Logger.e(TAG, "handleNetworkPicture::downloadImage:::onSuccess: bm == null || bm.isRecycled(): ");
                    return;
                }
                long seq = setBackgroundWithFillMode(boardId, bitmap, fillMode);
                broadcastBackgroundImage(seq, fillMode.getValue(), imageUrl, boardId);
                updatePageBackground2(boardId, imageUrl, fillMode.getValue());
                Utils.notifySuccess(callback, imageUrl);
            }

            @Override
            public void onError(String industry, int code, String desc) {
                Utils.notifyError(callback, industry, code, desc);
            }
        });
    }

    /**
     * Returns without a request when callback is null or the url is empty. A download error has
     * "downloadFile" appended to its module name and the url appended to its message.
     */
    private void downloadImage(final String imageUrl, final String boardId, final IWbCallBack<BackgroundInfo> callback) {
        if (null == callback || TextUtils.isEmpty(imageUrl)) {
            Log.w(TAG, "handleDownloadImage: invalid params");
            return;
        }

        backgroundDownloader.downloadToCache(imageUrl, new IWbProgressCallBack<String>() {
            @Override
            public void onSuccess(String filePath) {
                Utils.notifySuccess(callback, new BackgroundInfo(filePath, boardId));
            }

            @Override
            public void onPrgress(int percentage) {
            }

            @Override
            public void onError(String errModule, int errCode, String errMsg) {
                Utils.notifyError(callback, errModule + "downloadFile", errCode, errMsg + " url: " + imageUrl);
            }
        });
    }

    /**
     * Download with no caller to notify: success goes to onBackgroundDownloaded, and failure is
     * logged and reported as a "download_bitmap" stat event.
     */
    private void downloadBackground(final String imageUrl, final String boardId) {
        downloadImage(imageUrl, boardId, new IWbCallBack<BackgroundInfo>() {
            @Override
            public void onSuccess(BackgroundInfo info) {
                onBackgroundDownloaded(imageUrl, boardId, info);
            }

            @Override
            public void onError(String industry, int code, String desc) {
                Logger.e(TAG, String.format(Locale.getDefault(), "downloadImage:::errCode: %d, errMsg: %s", code, desc));
                ReportHandler.getInstance().report(new ReportEvent("download_bitmap", code, desc, "")
                        .setBoardId(boardId).setUrl(imageUrl));
            }
        });
    }

    /**
     * Two passes. The first applies background, clear, page-control and group-clear actions
     * directly, using each action's own board id. The second hands every action of every event, in
     * order, to the handler of boardId.
     */
    private void handleEvents(String boardId, List<WhiteboardEvent> events) {
        for (WhiteboardEvent event : events) {
            for (BoardAction action : event.getActions()) {
                switch (action.getType()) {
                    case BG_COLOR:
                        BackgroundAction bgAction = (BackgroundAction) action;
                        applyBackgroundColor(bgAction.getColor(), bgAction.getBoardId(), bgAction.isGlobal(), false);
                        break;

                    case UPDATE_BG:
                        ImageAction bgImageAction = (ImageAction) action;
                        Logger.i(TAG, "onReceive: BgImageAction: " + bgImageAction.toString());
                        updatePageBackground2(bgImageAction.getBoardId(), bgImageAction.getUrl(), bgImageAction.getFillMode());
                        // Uses the event's boardId, not the action's board id.
                        fileManager.addPage(boardId);
                        // Before any page control has arrived, the background downloads when the
                        // action's board is current. Afterwards, the action's board must also be
                        // the target of the latest page control.
                        if (null == lastPageCtrlAction) {
                            if (action.getBoardId().equals(getCurrentWhiteboardId())) {
                                downloadBackground(fileManager.getBackgroundUrlByBoardId(action.getBoardId()), getCurrentWhiteboardId());
                            }
                        } else {
                            if (lastPageCtrlAction != null && lastPageCtrlAction.getTargetBoardId().equals(action.getBoardId())) {
                                if (getCurrentWhiteboardId().equals(action.getBoardId())) {
                                    Logger.i(TAG, "current board:::onReceive: downloadBitmap::BgImageAction: " + bgImageAction.toString());
                                    downloadBackground(fileManager.getBackgroundUrlByBoardId(action.getBoardId()), getCurrentWhiteboardId());
                                }
                            }
                        }

                        break;

                    case CLEAR:
                        renderer.clearBackground();
                        updatePageBackground2(action.getBoardId(), "", FillMode.FILL_DEFAULT.getValue());
                        break;

                    case PAGE_CTRL:
                        PageCtrlAction pageCtrlAction = (PageCtrlAction) action;
                        // Page controls must arrive in increasing seq order. After seq 7, a late
                        // seq 5 is logged and dropped.
                        if (pageCtrlAction.getSeq() > lastPageCtrlSeq) {
                            Logger.i(TAG, "onReceive: PageCtrlAction: " + pageCtrlAction.toString());
                            lastPageCtrlSeq = pageCtrlAction.getSeq();
                            lastPageCtrlAction = pageCtrlAction;
                            handlePageCtrl(pageCtrlAction);
                        } else {
                            Logger.e(TAG, "onReceive: delay action ::: PageCtrlAction :: seq:::" + pageCtrlAction.toString());
                        }
                        break;
                    case CANCEL_BG:
                        Log.i(TAG, "onReceive: CANCEL_BG");
                        renderer.clearBackground();
                        setBackgroundBitmap(action.getBoardId(), (Bitmap) null, (FillMode) null);
                        updatePageBackground2(action.getBoardId(), "", FillMode.FILL_DEFAULT.getValue());
                        break;

                    case CLEAR_GROUP_DRAW:
                        handleClearGroupDraw((BitmapRotateAction) action);
                        break;
                }
            }
        }


        // Every action, including those handled above, is passed to the board's handler.
        List<BoardAction> actions = flattenActions(events);
        if (actions == null || actions.size() <= 0) {
            return;
        }

        WhiteboardDataHandler dataHandler;
        String groupKey = groupKey(boardId);
        if (boardMap.containsKey(groupKey) && !boardMap.get(groupKey).containsKey(boardId) && boardMap.get(groupKey).get(boardId) != null) {
            dataHandler = boardMap.get(groupKey).get(boardId);
        } else {
            dataHandler = getOrCreateBoard(boardId, surfaceHolder);
        }

        dataHandler.onOperationsUpdated(actions);
    }

    /**
     * Each id in getFileIds is used as a group key: all handlers in that group are cleared without
     * syncing. The current board is also cleared when its id contains the key, so "#DEFAULT"
     * matches a sub-board id ending in "_#DEFAULT".
     */
    private void handleClearGroupDraw(BitmapRotateAction action) {
        for (String deviceId : action.getFileIds()) {
            Log.i(TAG, "handleClearDrawByGroupId: " + deviceId);
            if (boardMap.containsKey(deviceId)) {
                Map<String, WhiteboardDataHandler> boardMap2 = boardMap.get(deviceId);
                Set<String> boardIds = boardMap2.keySet();
                WhiteboardDataHandler dataHander = null;
                for (String boardId2 : boardIds) {
                    dataHander = boardMap2.get(boardId2);
                    if (null != dataHander) {
                        dataHander.clear(false);
                    }
                }
            }

            if (null != currentBoard && currentBoard.getBoardId().contains(deviceId)) {
                currentBoard.clear(false);
            }
        }
    }

    /**
     * Sets the config's user id from the report config and makes sure a current board exists. It
     * then starts the current board's background download, or clears the background when no url is
     * stored. Events grouped per board are sent through onReceive, so they are dropped while
     * unauthorized and otherwise run on the worker thread after this task.
     */
    private void renderHistory(List<ReportBase> reportList) {
        config.setUserId(getReportConfig().getUserId());
        if (null == currentBoard) {
            currentBoard = initDefaultBoard(surfaceHolder);
            renderer.updateDataHandler(currentBoard, config);
        }

        currentBoard.setConfig(config);

        HashMap<String, WhiteboardEvent> events = ReportDataFactory.toWhiteboardEvents(reportList);
        String backgroundUrl = fileManager.getBackgroundUrlByBoardId(getCurrentWhiteboardId());
        if (!TextUtils.isEmpty(backgroundUrl)) {
            downloadBackground(backgroundUrl, getCurrentWhiteboardId());
        } else {
            setBackgroundBitmap(getCurrentWhiteboardId(), (Bitmap) null, (FillMode) null);
        }

        for (Map.Entry<String, WhiteboardEvent> event : events.entrySet()) {
            List<WhiteboardEvent> whiteboardEventList = new LinkedList<>();
            whiteboardEventList.add(event.getValue());
            onReceive(event.getKey(), whiteboardEventList);
        }
    }

    /**
     * Applies a remote page control with sync off, so it is not sent back. It removes the listed
     * boards and the boards of removed files, records a stat event, and downloads the target
     * board's background when one is stored.
     */
    private void handlePageCtrl(PageCtrlAction action) {
        String boardId = action.getTargetBoardId();
        whiteboardPageCtrlById(boardId, action.getRemovedBoardIds(), false);
        handleFileDelete(action.getRemovedFileIds());

        ReportHandler.getInstance().report(new ReportEvent("switch_board", 0)
                .setBoardId(getCurrentWhiteboardId())
                .setToBoardId(boardId)
                .setUserId(action.getUserId())
                .setLineId(action.getSeq()));
        String fileNetUrl = fileManager.getBackgroundUrlByBoardId(boardId);
        if (TextUtils.isEmpty(fileNetUrl)) {
            Logger.i(TAG, "handleBoardSwitch: no need down background");
            return;
        }

        downloadBackground(fileNetUrl, boardId);
    }

    /**
     * Collects the ids first, across all groups, of boards whose id contains any removed file id,
     * and only then removes them, so the maps are not changed while they are being iterated. Each
     * removed board's stored background is also cleared.
     */
    private void handleFileDelete(List<String> pageCtrl) {
        List<String> boards = new ArrayList<>();
        for (String fid : pageCtrl) {
            Iterator<Map.Entry<String, HashMap<String, WhiteboardDataHandler>>> entries = boardMap.entrySet().iterator();
            while (entries.hasNext()) {
                Map.Entry<String, HashMap<String, WhiteboardDataHandler>> entry = entries.next();
                Set<Map.Entry<String, WhiteboardDataHandler>> entrySet = entry.getValue().entrySet();
                for (Map.Entry<String, WhiteboardDataHandler> handlerSet : entrySet) {
                    String boardId = handlerSet.getKey();
                    if (TextUtils.isEmpty(boardId)) {
                        Log.i(TAG, "handleFileDelete: invalid boardid");
                        continue;
                    }

                    if (boardId.contains(fid)) {
                        boards.add(boardId);
                    }
                }
            }
        }

        for (String board : boards) {
            removeBoard(board);
            updatePageBackground2(board, "", FillMode.FILL_DEFAULT.getValue());
        }
    }

    /**
     * Parses the same board_data_list format as a get_board_data response. Items for which
     * ReportDataFactory returns null are skipped. Any read or parse exception is logged and ends
     * the decoding.
     */
    private void decodeBoardDataFile(File fid) {
        try {
            String content = FileIOUtils.readFile2String(fid, "UTF-8");
            if (TextUtils.isEmpty(content)) {
                Log.e(TAG, "decodeBoardDataFromFile: empty value");
                return;
            }

            JSONObject json = new JSONObject(content);
            JSONArray dataList = json.getJSONArray("board_data_list");

            List<ReportBase> reportBases = new LinkedList<>();
            int count = dataList.length();
            for (int i = 0; i < count; i++) {
                JSONObject tempData = dataList.getJSONObject(i);
                ReportBase reportBase = ReportDataFactory.fromJson(tempData.getString("type"), tempData);
                if (null != reportBase) {
                    reportBases.add(reportBase);
                }
            }

            HashMap<String, WhiteboardEvent> events = ReportDataFactory.toWhiteboardEvents(reportBases);
            for (Map.Entry<String, WhiteboardEvent> event : events.entrySet()) {
                List<WhiteboardEvent> whiteboardEventList = new LinkedList<>();
                whiteboardEventList.add(event.getValue());
                getInstance().onReceive(event.getKey(), whiteboardEventList);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.e(TAG, "decodeBoardDataFromFile error: ", e);
            Logger.w(TAG, "decodeBoardDataFromFile exception happened:" + e.getMessage());
        }
    }

    /**
     * When the download is for the latest page control's target, that page control is applied
     * again with sync off. A download for a board that is not current, compared ignoring case, is
     * then ignored. The fill mode comes from the page's stored info: 1 means FILL_FILL, and any
     * other value means FILL_DEFAULT.
     */
    private void onBackgroundDownloaded(final String imageUrl, final String boardId, BackgroundInfo info) {
        Logger.i(TAG, "downloadImage:::onSuccess: downloadImage::" + imageUrl + " for boardId = " + info.getBoardId());

        if (null != lastPageCtrlAction && info.getBoardId().equals(lastPageCtrlAction.getTargetBoardId())) {
            whiteboardPageCtrlById(boardId, lastPageCtrlAction.getRemovedBoardIds(), false);
        }
        if (!info.getBoardId().equalsIgnoreCase(getCurrentWhiteboardId())) {
            Logger.w(TAG, "onSuccess: not current board, ignore");
            return;
        }
        Bitmap bm = BitmapUtils.decodeSampleBitmapFromFilePath(context, info.getFilePath());
        if (null == bm || bm.isRecycled()) {
            Logger.e(TAG, "downloadImage:::onSuccess: bm == null || bm.isRecycled(): ");
            // A file that cannot be decoded is removed and downloaded again once on the worker
            // thread.
            if (!imageUrl.equals(decodeRetryUrl)) {
                decodeRetryUrl = imageUrl;
                new File(info.getFilePath()).delete();
                workerHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        downloadBackground(imageUrl, boardId);
                    }
                });
            }

            return;
        }

        FillMode fillMode = FillMode.FILL_DEFAULT;
        BoardInfo boardInfo = fileManager.getBackgroundInfoByBoardId(boardId);
        if (null != boardInfo) {
            fillMode = boardInfo.getFillMode() == 1 ? FillMode.FILL_FILL : FillMode.FILL_DEFAULT;
        }
        setBackgroundWithFillMode(info.getBoardId(), bm, fillMode);

        ReportHandler.getInstance().report(new ReportEvent("download_bitmap", 0)
                .setBoardId(boardId).setMessage(imageUrl).setUrl(imageUrl));
    }


    /**
     * Checks run in this order, each with its own error code: empty path 30007, unsupported
     * extension 30006, missing file 30008. After the upload, a generated "#<millis>" id registers
     * the file info. The page count is then fetched from the preview url at index 1 before
     * onFileUploaded runs.
     */
    private int uploadAndAddFile(final String filePath, final IWbProgressCallBack<FileInfo> callback) {
        if (TextUtils.isEmpty(filePath)) {
            Logger.w(TAG, "invalid file path");
            Utils.notifyError(callback, "boardsdk", 30007, "invalid file path");
            return -1;
        }

        if (!isSupportedFileType(filePath)) {
            Logger.w(TAG, "not support file type");
            Utils.notifyError(callback, "boardsdk", 30006, "not support file type");
            return -1;
        }

        if (!new File(filePath).exists()) {
            Logger.w(TAG, "addFile->file not found");
            Utils.notifyError(callback, "boardsdk", 30008, "file not found");
            return -1;
        }

        cosUploader.uploadFile(filePath, new IWbProgressCallBack<String>() {
            @Override
            public void onSuccess(String fileUrl) {
                final String boardId = generateBoardId();
                fileManager.getFileInfo(boardId).setFileName(FileUtils.getFileName(filePath)).setFileNetUrl(fileUrl);

                backgroundDownloader.fetchPageCount(fileManager.getFileInfo(boardId).getPreviewUrlByIndex(1), new IWbCallBack<Integer>() {
                    @Override
                    public void onSuccess(Integer data) {
                        onFileUploaded(boardId, data, callback);
                    }

                    @Override
                    public void onError(String errModule, int errCode, String errMsg) {
                        Utils.notifyError(callback, errModule, errCode, errMsg);
                    }
                });
            }

            @Override
            public void onPrgress(int percentage) {
                Utils.notifyProgress(callback, percentage);
            }

            @Override
            public void onError(String errModule, int errCode, String errMsg) {
                Utils.notifyError(callback, errModule, errCode, errMsg);
            }
        });

        return 0;
    }

    /**
     * Produces "#" followed by the current milliseconds. It has no underscore, so groupKey returns
     * the whole id.
     */
    private String generateBoardId() {
        return String.format(Locale.getDefault(), "#%d", System.currentTimeMillis());
    }

    /**
     * With an empty url the event carries a BitmapDragAction with only the seq, and fillMode is
     * not used. Otherwise it carries an ImageAction with the url and fill mode.
     */
    private void broadcastBackgroundImage(long seq, int fillMode, String imageUrl, String boardId) {
        List<WhiteboardEvent> eventList = new LinkedList<>();
        WhiteboardEvent event = new WhiteboardEvent(config.getUserId(), boardId);
        if (TextUtils.isEmpty(imageUrl)) {
            BitmapDragAction dragAction = new BitmapDragAction(seq);
            event.addAction(dragAction);
        } else {
            ImageAction action = new ImageAction(seq, imageUrl, fillMode, 0);
            event.addAction(action);
        }

        eventList.add(event);
        dispatchDrawData(boardId, eventList);
    }

    /**
     * The event is addressed to the current board even for a global color. The global flag travels
     * in the BackgroundAction.
     */
    private void broadcastBackgroundColor(int backgroundColor, boolean global) {
        List<WhiteboardEvent> eventList = new LinkedList<>();
        WhiteboardEvent event = new WhiteboardEvent(config.getUserId(), getCurrentWhiteboardId());

        long seq = Utils.generateSequence();
        BackgroundAction action = new BackgroundAction(seq, backgroundColor, global);
        action.setUserId(getConfig().getUserId());
        action.setBoardId(getCurrentWhiteboardId());
        event.addAction(action);
        eventList.add(event);
        dispatchDrawData(getCurrentWhiteboardId(), eventList);
    }

    /**
     * A global color updates the config default, every stored handler and the current board. A
     * local color creates the board's handler if needed. handleEvents passes drawing false, so a
     * color received from others is not broadcast again.
     */
    private void applyBackgroundColor(int backgroundColor, String boardId, boolean global, boolean drawing) {
        Logger.i(TAG, "setBackgroundColor:: backgroundColor: " + backgroundColor + " boardId: " + boardId + " global: " + global + " sync: " + drawing);
        if (global) {
            config.setBackgroundColor(backgroundColor);
            for (Map.Entry<String, HashMap<String, WhiteboardDataHandler>> tempMap : boardMap.entrySet()) {
                Set<Map.Entry<String, WhiteboardDataHandler>> innerMap = tempMap.getValue().entrySet();
                for (Map.Entry<String, WhiteboardDataHandler> entry : innerMap) {
                    WhiteboardDataHandler handler = entry.getValue();
                    if (null != handler) {
                        handler.setBackgroundColor(backgroundColor);
                    }
                }
            }

            if (null != currentBoard) {
                currentBoard.setBackgroundColor(backgroundColor);
            }
        } else {
            if (TextUtils.isEmpty(boardId)) {
                Log.i(TAG, "setBackgroindColor: invalid boardid");
                return;
            }
            WhiteboardDataHandler boardHandler = getOrCreateBoard(boardId, surfaceHolder);
            boardHandler.setBackgroundColor(backgroundColor);
        }

        if (drawing) {
            broadcastBackgroundColor(backgroundColor, global);
        }
    }

    /**
     * Sends events to the listener for delivery to others, then reports them to the server.
     * Nothing happens while unauthorized.
     */
    private void dispatchDrawData(String boardId, List<WhiteboardEvent> eventList) {
        if (authLevel == AUTHORIZE_NONE) {
            Log.e(TAG,
                    "onDrawData: SDK鉴权失败，请联系客服申请开通或者咨询技术支持！");
            return;
        }

        if (null != eventListener) {
            eventListener.onDrawData(boardId, eventList);
        }

        reportEvents(eventList);
    }

    /**
     * Turns every event's actions into report items and sends them as one request. It skips the
     * request when there are no items.
     */
    private void reportEvents(List<WhiteboardEvent> eventList) {
        LinkedList<ReportBase> reportBases = new LinkedList<>();
        for (WhiteboardEvent event : eventList) {
            reportBases.addAll(event.buildReportData());
        }

        if (reportBases.isEmpty()) {
            Logger.i(TAG, "reportBoardData: report data empty, return;");
            return;
        }

        reportBoardData(reportBases);
    }

    /**
     * The local file is decoded for display, while the uploaded url is what gets recorded on the
     * page and broadcast to others. A missing file calls onError directly, with -1.
     */
    private void setBoardBackgroundFile(final String filePath, final FillMode fillMode, final String boardId, final IWbCallBack<String> callback) {
        if (!new File(filePath).exists()) {
            Logger.w(TAG, "setBoardBackGround->file not found");
            if (null != callback) {
                callback.onError("boardsdk", -1, "file not found");
            }
            return;
        }

        cosUploader.uploadFile(filePath, new IWbProgressCallBack<String>() {
            @Override
            public void onSuccess(String fileUrl) {
                Bitmap bitmap = BitmapUtils.decodeSampleBitmapFromFilePath(context, filePath);
                if (null == bitmap || bitmap.isRecycled()) {
                    Utils.notifyError(callback, "boardsdk", -1, "decode bitmap failed");
                    return;
                }

                long seq = setBackgroundWithFillMode(boardId, bitmap, fillMode);
                updatePageBackground2(boardId, fileUrl, fillMode.getValue());
                broadcastBackgroundImage(seq, fillMode.getValue(), fileUrl, boardId);
                Utils.notifySuccess(callback, fileUrl);
            }

            @Override
            public void onPrgress(int percentage) {

            }

            @Override
            public void onError(String errModule, int errCode, String errMsg) {
                Utils.notifyError(callback, errModule, errCode, errMsg);
            }
        });
    }

    /**
     * Modes other than the three listed, such as FILL_FILL, stay FILL_FILL, as does a null bitmap.
     * For the three listed modes the fit is chosen by aspect ratio: 2000×1000 gives 2.0 > 1.777…,
     * so FILL_HORIZONTAL. 1920×1080 gives exactly 16/9, which is not greater, so FILL_VERTICAL.
     */
    private long setBackgroundWithFillMode(String boardId, Bitmap bitmap, FillMode fillMode) {
        FillMode adjustMode = FillMode.FILL_FILL;
        switch (fillMode) {
            case FILL_HORIZONTAL:
            case FILL_VERTICAL:
            case FILL_DEFAULT:
                if (null != bitmap) {
                    // images wider than 16:9 are fitted horizontally
                    boolean landscape = (1.0f * bitmap.getWidth() / bitmap.getHeight() > 16.0f / 9);
                    adjustMode = landscape ? FillMode.FILL_HORIZONTAL : FillMode.FILL_VERTICAL;
                }

                break;
        }

        return setBackgroundBitmap(boardId, bitmap, adjustMode);
    }

    /**
     * Applies the bitmap only when boardId is the current board. Otherwise it just logs. Either
     * way it returns a new sequence number, which callers use as the seq of the broadcast action.
     */
    private long setBackgroundBitmap(String boardId, Bitmap bitmap, FillMode fillMode) {
        Logger.i(TAG, "setBackgroundBitmap to boardId: " + boardId);
        synchronized (boardLock) {
            if (null != currentBoard && currentBoard.getBoardId().equals(boardId)) {
                renderer.updateDataHandler(currentBoard, config);
                renderer.setBackgroundBitmap(bitmap, fillMode);
            } else {
                Logger.i(TAG, "setBackgroundBitmap: not current board.");
            }
        }

        return Utils.generateSequence();
    }

    /**
     * Returns -1 only for an empty id. The page is deleted from the file manager, and when the
     * group holds the board its handler is removed and released. 0 is returned whether or not a
     * handler was found.
     */
    private int removeBoard(String boardId) {
        if (TextUtils.isEmpty(boardId)) {
            Logger.i(TAG, "deleteHandlerByBoardId: invalid boardId");
            return -1;
        }
        fileManager.deletePage(boardId);
        String groupKey = groupKey(boardId);
        if (boardMap.containsKey(groupKey) && boardMap.get(groupKey).containsKey(boardId)) {
            WhiteboardDataHandler handler = boardMap.get(groupKey).remove(boardId);
            handler.release();
        } else {
            Logger.i(TAG, "deleteHandlerByBoardId: not found handler of " + boardId);
        }

        return 0;
    }

    /**
     * Returns -1 without switching or syncing when the id is empty or already current. Otherwise
     * it pauses the old board, gets or creates the new one and hands it to the renderer, all under
     * boardLock. It then updates the file manager's current page, and sends a page control when
     * drawing is true.
     */
    private int switchBoardAndSync(String boardId, List<String> addList, List<String> deleteList, boolean drawing) {
        if (TextUtils.isEmpty(boardId)) {
            Logger.e(TAG, "switchBoardId: invalid board id ");
            return -1;
        }

        if (null != currentBoard && currentBoard.getBoardId().equals(boardId)) {
            Logger.i(TAG, "Already current page, no need to switch.");
            return -1;
        }

        Logger.i(TAG, "switchBoardById: " + boardId + " sync: " + drawing);
        synchronized (boardLock) {
            if (null != currentBoard) {
                currentBoard.pause();
            }
            currentBoard = getOrCreateBoard(boardId, surfaceHolder);
            currentBoard.setConfig(config);

            renderer.updateDataHandler(currentBoard, config);
        }
        fileManager.switchToBoardId(boardId);

        if (drawing) {
            sendPageCtrl(boardId, addList, deleteList);
        }

        return 0;
    }

    /**
     * The add list is sent as the removed board ids, and the delete list as the removed file ids.
     * The page control is addressed to currentBoard, which by now is the target board.
     */
    private void sendPageCtrl(String boardId, List<String> addList, List<String> deleteList) {

        PageCtrlAction action = new PageCtrlAction(Utils.generateSequence(), TimeUtils.genUpdateTimestamp());
        action.setTargetBoardId(boardId);
        action.getRemovedBoardIds().addAll(addList);
        action.getRemovedFileIds().addAll(deleteList);
        sendToRemote(currentBoard.getBoardId(), config.getUserId(), Collections.<BoardAction>singletonList(action));
    }

    /**
     * Keeps the order of events and of actions within each event.
     */
    private List<BoardAction> flattenActions(List<WhiteboardEvent> events) {
        LinkedList<BoardAction> actions = new LinkedList<>();
        for (WhiteboardEvent event : events) {
            actions.addAll(event.getActions());
        }

        return actions;
    }

    /**
     * An empty id falls back to the default board. A missing group gets a new LinkedHashMap, a
     * missing board gets a new handler registered in its group, and an existing handler is
     * attached again to the stored context.
     */
    private WhiteboardDataHandler getOrCreateBoard(String boardId, SurfaceHolder holder) {
        if (TextUtils.isEmpty(boardId)) {
            boardId = DEFAULT_BOARD_ID;
        }
        String groupKey = groupKey(boardId);
        WhiteboardDataHandler handler = null;
        if (boardMap.containsKey(groupKey)) {
            if (boardMap.get(groupKey).containsKey(boardId)) {
                handler = boardMap.get(groupKey).get(boardId);
            }
        } else {
            boardMap.put(groupKey, new LinkedHashMap<String, WhiteboardDataHandler>());
        }

        if (null == handler) {
            handler = new WhiteboardDataHandler(boardId, this.context, this);
            boardMap.get(groupKey).put(boardId, handler);
        } else {
            handler.attachContext(this.context, this);
        }


        return handler;
    }

    /**
     * Synchronized on the manager. It sets currentBoard itself, as well as returning it.
     */
    private synchronized WhiteboardDataHandler initDefaultBoard(SurfaceHolder holder) {
        currentBoard = getOrCreateBoard(DEFAULT_BOARD_ID, holder);
        return currentBoard;
    }

    /**
     * Takes the text after the last underscore: "android_u1_1000_2_#DEFAULT" gives "#DEFAULT". An
     * id with no underscore, such as "#1700", maps to itself, because lastIndexOf returns -1.
     */
    private String groupKey(String boardId) {
        String groupKey = boardId.substring(boardId.lastIndexOf("_") + 1);
        return groupKey;
    }

    /**
     * Uses the client's own credentials. clearAllWithRoomId and verifySdk call the overload that
     * takes uin and sign instead.
     */
    private void sendProtocolRequest(String module, ProtocolRequest protoRequest, String reqData, IWbCallBack<String> callBack) {
        WhiteboardRequest req = new WhiteboardRequest(protoRequest.getService(), protoRequest.getCommand(), reqData);
        requestClient.sendRequest(module, req, callBack);
    }

    /**
     * Needs authorization, which makes the caller get 30403 otherwise. It clears the image cache
     * and resets historyFinished, then collects every page into boardDataList. Each page is
     * rendered on the worker thread as it arrives. While is_finish is false, the same callback
     * (this) asks for the next page with first_time false. The caller receives the full list once
     * finished, or the first error from any page.
     */
    private void fetchBoardData(final IWbCallBack callback) {
        if (authLevel == AUTHORIZE_NONE) {
            Logger.e(TAG, "getBoardData: SDK鉴权失败，请联系客服申请开通或者咨询技术支持！");
            Utils.notifyError(callback, "boardsdk", 30403, "SDK鉴权失败，请联系客服申请开通或者咨询技术支持！");
            return;
        }

        clearImageCache();
        historyFinished.set(false);
        final List<ReportBase> boardDataList = new LinkedList<>();
        fetchBoardDataFirstTime(new IWbCallBack<List<ReportBase>>() {
            @Override
            public void onSuccess(final List<ReportBase> dataList) {
                boardDataList.addAll(dataList);

                if (!historyFinished.get()) {
                    Logger.i(TAG, "sync whiteboard history drawing dada successfully, but not finished yet, sync again.");
                    workerHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            renderHistory(dataList);
                        }
                    });
                    requestBoardData(this, false);
                } else {
                    workerHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            renderHistory(dataList);
                        }
                    });
                    Utils.notifySuccess(callback, boardDataList);
                }
            }

            @Override
            public void onError(String errModule, int errCode, String errMsg) {
                Utils.notifyError(callback, errModule, errCode, errMsg);
            }
        });
    }

    private void fetchBoardDataFirstTime(IWbCallBack callback) {
        requestBoardData(callback, true);
    }

    /**
     * The request body carries the room id as conf_id, whether this is the first page, and a fresh
     * sequence number.
     */
    private void requestBoardData(final IWbCallBack<List<ReportBase>> callback, boolean isFirstTime) {
        try {
            ProtocolRequest protoRequest = new ProtocolRequest("open_conf_svc", "get_board_data");
            JSONObject json = protoRequest.getBody();

            if (null == getReportConfig()) {
                Utils.notifyError(callback, "boardsdk", -1, "Invalid WhiteboardReportConfig: WhiteboardEventListener not set yet.");
                return;
            }

            json.put("conf_id", getReportConfig().getAvroomId());
            json.put("first_time", isFirstTime);
            json.put("seq", Utils.generateSequence());

            Logger.i(TAG, "getBoardData: req :: " + json.toString());
            sendProtocolRequest("whiteboard", protoRequest, json.toString(), new IWbCallBack<String>() {
                @Override
                public void onSuccess(String respData) {
                    Logger.i(TAG, "getBoardData: rsp ::" + respData);
                    parseGetBoardDataResponse(respData, callback);
                }

                @Override
                public void onError(String errModule, int errCode, String errMsg) {
                    Utils.notifyError(callback, errModule, errCode, errMsg);
                }
            });
        } catch (Exception e) {
            Utils.notifyError(callback, "boardsdk", -1, e.toString());
        }
    }

    /**
     * Sends the app id as "verify_sdk" under module "whitelist", with the given credentials. On a
     * zero error code, authLevel becomes the response "level", or 0 when it is absent. A level of
     * 1 or more succeeds with that level, and anything lower gives error 30403. A request failure
     * is only recorded as a stat event.
     */
    private void verifySdk(final String uin, String sign, final IWbCallBack callback) {
        try {
            ProtocolRequest protoRequest = new ProtocolRequest("open_conf_svc", "verify_sdk");
            JSONObject json = protoRequest.getBody();
            json.put("sdkappid", BoardSDK.getInstance().getAppId());

            Logger.i(TAG, "verifySDK: req :: " + json.toString());
            WhiteboardRequest wbRequest = new WhiteboardRequest(protoRequest.getService(), protoRequest.getCommand(), json.toString());
            requestClient.sendRequest(uin, sign, "whitelist", wbRequest, new IWbCallBack<String>() {
                @Override
                public void onSuccess(String respData) {
                    try {
                        JSONTokener jsonTokener = new JSONTokener(respData);
                        JSONObject json = (JSONObject) jsonTokener.nextValue();
                        Logger.i(TAG, "verifySDK: rsp :: " + respData);

                        int errCode = ResponseParser.getInstance().checkErrorCode(json, callback);
                        if (errCode != 0) {
                            Logger.e(TAG, "verifySDK error happened: " + errCode);
                        } else {
                            authLevel = json.optInt("level");
                            if (authLevel >= AUTHORIZE_NORMAL) {
                                Utils.notifySuccess(callback, authLevel);
                            } else {
                                Utils.notifyError(callback, "boardsdk", 30403, "SDK鉴权失败，请联系客服申请开通或者咨询技术支持！");
                            }
                            ReportHandler.getInstance().report(new ReportEvent("verify_sdk", authLevel).setBoardId(getCurrentWhiteboardId()).setUserId(getReportConfig().getUserId()));
                        }
                    } catch (Exception e) {
                        Utils.notifyError(callback, "boardsdk", -1, e.toString());
                        ReportHandler.getInstance().report(new ReportEvent("verify_sdk", -1, e.toString(), "").setBoardId(getCurrentWhiteboardId()).setUserId(getReportConfig().getUserId()));
                    }
                }

                @Override
                public void onError(String errModule, int errCode, String errMsg) {
                    ReportHandler.getInstance().report(new ReportEvent("verify_sdk", errCode, errMsg, "").setBoardId(getCurrentWhiteboardId()).setUserId(getReportConfig().getUserId()));
                }
            });
        } catch (Exception e) {
            Utils.notifyError(callback, "boardsdk", -1, e.toString());
        }
    }

    /**
     * A missing is_finish counts as true, which ends the paging in fetchBoardData. Items whose
     * type ReportDataFactory does not recognize are skipped. A missing board_data_list or a
     * non-object response ends in error -1.
     */
    private void parseGetBoardDataResponse(String respData, final IWbCallBack<List<ReportBase>> callback) {
        try {
            JSONTokener jsonTokener = new JSONTokener(respData);
            JSONObject json = (JSONObject) jsonTokener.nextValue();

            int errCode = ResponseParser.getInstance().checkErrorCode(json, callback);
            if (errCode != 0) {
                Utils.notifyError(callback, "boardsdk", errCode, "parseGetBoardDataResponse Error: " + errCode);
                return;
            }

            historyFinished.set(json.optBoolean("is_finish", true));
            JSONArray dataList = json.getJSONArray("board_data_list");
            List<ReportBase> reportBases = new LinkedList<>();
            int count = dataList.length();
            for (int i = 0; i < count; i++) {
                JSONObject tempData = dataList.getJSONObject(i);
                ReportBase reportBase = ReportDataFactory.fromJson(tempData.getString("type"), tempData);
                if (null != reportBase) {
                    reportBases.add(reportBase);
                }
            }

            Utils.notifySuccess(callback, reportBases);
        } catch (Exception e) {
            Utils.notifyError(callback, "boardsdk", -1, e.toString());
        }
    }

    /**
     * Asks for one line identified by room, board id, owner and sequence. The parsed result
     * arrives as a one-item list.
     */
    private void requestSpecificLine(String uin, String boardId, long lineId, final IWbCallBack<List<ReportBase>> callback) {
        try {
            if (null == getReportConfig()) {
                Utils.notifyError(callback, "boardsdk", 30011, "Invalid WhiteboardReportConfig");
                return;
            }

            ProtocolRequest protoRequest = new ProtocolRequest("open_conf_svc", "get_line");
            JSONObject json = protoRequest.getBody();
            json.put("conf_id", getReportConfig().getAvroomId());
            json.put("boardId", boardId);
            json.put("owner", uin);
            json.put("seq", lineId);

            Logger.i(TAG, "getSpecificLine: req :: " + json.toString());
            sendProtocolRequest("whiteboard", protoRequest, json.toString(), new IWbCallBack<String>() {
                @Override
                public void onSuccess(String respData) {
                    Logger.i(TAG, "getSpecificLine: rsp ::" + respData);
                    parseSpecificLine(respData, callback);
                }

                @Override
                public void onError(String errModule, int errCode, String errMsg) {
                    Utils.notifyError(callback, errModule, errCode, errMsg);
                }
            });
        } catch (Exception e) {
            Utils.notifyError(callback, "boardsdk", -1, e.toString());
        }
    }

    /**
     * The whole response object becomes a single GetLine item. A non-zero error code is logged
     * here and nothing else is sent to the callback from this method.
     */
    private void parseSpecificLine(String respData, final IWbCallBack<List<ReportBase>> callback) {
        try {
            JSONTokener jsonTokener = new JSONTokener(respData);
            JSONObject json = (JSONObject) jsonTokener.nextValue();

            int errCode = ResponseParser.getInstance().checkErrorCode(json, callback);
            if (errCode != 0) {
                Logger.e(TAG, "parseSpecificLineResponse error: " + errCode);
                return;
            }

            List<ReportBase> reportBases = Collections.<ReportBase>singletonList(new GetLine(json));
            Utils.notifySuccess(callback, reportBases);
        } catch (Exception e) {
            Utils.notifyError(callback, "boardsdk", -1, e.toString());
        }
    }

    /**
     * Takes the text after the last dot, so "docs/a.pdf" gives "pdf". A path without a dot passes
     * the whole path to FileTypeChecker.
     */
    private boolean isSupportedFileType(String filePath) {
        String fileType = filePath.substring(filePath.lastIndexOf(".") + 1);
        return FileTypeChecker.isSupported(fileType);
    }

    /**
     * fetchBoardData and releaseAll call this before new history loads or after boards are
     * released.
     */
    private void clearImageCache() {
        CacheManager.getInstance().clearCache();
    }

}
