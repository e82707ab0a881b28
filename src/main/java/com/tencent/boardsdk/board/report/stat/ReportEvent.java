/*
 * Builds one statistics event and flattens it into a string map for reporting. The type is
 * self-typed so every setter returns the subclass type, letting calls chain on subclasses. Alias
 * setters such as `setMessage` and `setRoomId` forward to the canonical setters. `toMap` reads
 * global SDK state at call time for the app id and, when not set on the event, the user id and
 * class id.
 */
package com.tencent.boardsdk.board.report.stat;

import android.text.TextUtils;

import com.tencent.boardsdk.BoardSDK;
import com.tencent.boardsdk.board.WhiteboardManager;

import java.util.HashMap;
import java.util.Map;

/**
 * The `(Self) this` casts in the setters hold only when a subclass passes itself as `Self`, e.g.
 * `class X extends ReportEvent<X>`.
 */
public class ReportEvent<Self extends ReportEvent<Self>> {
    private int reserved;
    /*事件名称*/
    private String action = "";
    /*事件返回码*/
    private int actionResult = 0;
    /*事件成功或者失败消息*/
    private String actionInfo = "";
    /*拓展信息*/
    private String extraInfo = "";
    /*用户id*/
    private String userId = "";
    /*课程id*/
    private int classId = -1;
    /*设备类型*/
    private String device = "Android";
    /*业务名称*/
    private String business = "boardsdk";
    /*时间消耗*/
    private long timeConsume = 0;
    /*当前白板*/
    private String boardId = "";
    /*目标白板*/
    private String toBoardId = "";
    /*扩展字段*/
    private String extraTag = "";
    /*当前链接地址*/
    private String url = "";
    /*涂鸦颜色*/
    private int color = -1;
    /*涂鸦seq*/
    private long seq = 0;
    /*是否是显示*/
    private int display = 1;


    /**
     * Fields not set by the constructors keep their declared defaults, e.g. `classId` -1 and
     * `display` 1.
     */
    public ReportEvent(String action) {
        this.action = action;
    }

    public ReportEvent(String action, int actionResult) {
        this.action = action;
        this.actionResult = actionResult;
    }

    public ReportEvent(String action, int actionResult, String actionInfo, String extraInfo) {
        this.action = action;
        this.actionResult = actionResult;
        this.actionInfo = actionInfo;
        this.extraInfo = extraInfo;
}


  
  /**
   * Returns the raw field, so -1 when unset, not the room-id fallback used by `toMap`.
   */
  public int getClassId() {
    return classId;
  }

  public Self setActionInfo(String actionInfo) {
        this.actionInfo = actionInfo;
        return (Self) this;
    }

    public Self setActionResult(int actionResult) {
        this.actionResult = actionResult;
        return (Self) this;
    }

    public Self setTimeConsume(long timeConsume) {
        this.timeConsume = timeConsume;
        return (Self) this;
    }

    /**
     * This and the alias setters below write the same fields as `setActionInfo`, `setTimeConsume`,
     * `setClassId`, `setActionResult` and `setSeq`.
     */
    public Self setMessage(String message) {
        return setActionInfo(message);
    }

    public Self setCostTime(long costTime) {
        return setTimeConsume(costTime);
    }

    public Self setRoomId(int roomId) {
        return setClassId(roomId);
    }

    public Self setErrorCode(int errorCode) {
        return setActionResult(errorCode);
    }

    public Self setLineId(long lineId) {
        return setSeq(lineId);
    }

    /**
     * Every value is stringified; unset defaults appear as "-1" for color and "0" for seq. An
     * empty `userId` or a `classId` of -1 triggers a lookup through `WhiteboardManager` at this
     * moment.
     */
    public Map<String, String> toMap() {
        Map<String, String> map = new HashMap<>();
        map.put("action", action);
        map.put("action_result", String.valueOf(actionResult));
        map.put("action_info", actionInfo);
        map.put("extra_info", extraInfo);
        // 优先使用自定义的userId
        map.put("userid", TextUtils.isEmpty(userId) ? WhiteboardManager.getInstance().getConfig().getUserId() : userId);
        // 优先使用自定义的classId
        map.put("classid", classId == -1 ? String.valueOf(WhiteboardManager.getInstance().getReportConfig().getAvroomId()) : String.valueOf(classId));
        map.put("sdkappid", String.valueOf(BoardSDK.getInstance().getAppId()));
        map.put("device", device);
        // Seconds, not milliseconds: 12345 ms gives "12".
        map.put("log_time", String.valueOf(System.currentTimeMillis() / 1000));
        map.put("time_consume", String.valueOf(timeConsume));
        map.put("business", business);
        map.put("url", url);
        map.put("boardid", boardId);
        map.put("to_boardId", toBoardId);
        map.put("color", String.valueOf(color));
        map.put("seq", String.valueOf(seq));
        map.put("display", String.valueOf(display));
        return map;
    }

    public Self setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
        return (Self) this;
    }

    public Self setClassId(int classId) {
        this.classId = classId;
        return (Self) this;
    }

    public Self setSeq(long seq) {
        this.seq = seq;
        return (Self) this;
    }

    public Self setBoardId(String boardId) {
        this.boardId = boardId;
        return (Self) this;
    }

    public Self setColor(int color) {
        this.color = color;
        return (Self) this;
    }

    public Self setToBoardId(String toBoardId) {
        this.toBoardId = toBoardId;
        return (Self) this;
    }

    public Self setDisplay(int display) {
        this.display = display;
        return (Self) this;
    }


    public Self setExtraTag(String extraTag) {
        this.extraTag = extraTag;
        return (Self) this;
    }

    public Self setUrl(String url) {
        this.url = url;
        return (Self) this;
    }

    public Self setUserId(String userId) {
        this.userId = userId;
        return (Self) this;
    }
}
