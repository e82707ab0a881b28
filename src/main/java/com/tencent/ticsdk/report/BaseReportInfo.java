/*
 * Collects the fields of one report event and flattens them into a string map for the report
 * engine. Subclasses name themselves as Self so that the chained setters return the subclass type;
 * each setter casts this to Self without a check. Constructors fill the fields they take, and the
 * rest keep their defaults: empty strings, result 0, class id -1 and time 0. The user id and app
 * id are not taken from this object but read from TICManager and TICSDK when buildMap runs.
 */
package com.tencent.ticsdk.report;

import com.tencent.ticsdk.TICManager;
import com.tencent.ticsdk.TICSDK;

import java.util.HashMap;
import java.util.Map;

public class BaseReportInfo<Self extends BaseReportInfo<Self>>
{
    private String action = "";
    private int actionResult = 0;
    private String actionInfo = "";
    private String extraInof = "";
    private String userId = "";
    /**
     * The class id is sent as "-1" unless a constructor or setClassId supplies one.
     */
    private int classId = -1;
    private int sdkAppId;
    private String device = "Android";
    private String business = "ticsdk";

    private long timeConsume = 0;

    public BaseReportInfo(String action)
    {
        this.action = action;
    }

    public BaseReportInfo(String action, int actionResult)
    {
        this.action = action;
        this.actionResult = actionResult;
    }

    public BaseReportInfo(String action, int actionResult, long timeConsume)
    {
        this.action = action;
        this.actionResult = actionResult;
        this.timeConsume = timeConsume;
    }

    public BaseReportInfo(String action, int actionResult, int classId, long timeConsume)
    {
        this.action = action;
        this.actionResult = actionResult;
        this.classId = classId;
        this.timeConsume = timeConsume;
    }

    public BaseReportInfo(String action, int actionResult, String actionInfo, String extraInof, int classId)
    {
        this.action = action;
        this.actionResult = actionResult;
        this.actionInfo = actionInfo;
        this.extraInof = extraInof;
        this.classId = classId;
    }

    /**
     * 构造上报信息
     *
     * @param action       事件标志
     * @param actionResult  该事件结果值
     * @param actionInfo    事件主体，当前动作的主体数据值
     * @param extraInof     失败原因，错误原因
     * @param classId       所在课堂号
     * @param timeConsume   耗时
     */
    public BaseReportInfo(String action, int actionResult, String actionInfo, String extraInof, int classId, long timeConsume)
    {
        this.action = action;
        this.actionResult = actionResult;
        this.actionInfo = actionInfo;
        this.extraInof = extraInof;
        this.classId = classId;
        this.timeConsume = timeConsume;
    }

    /**
     * Every value becomes a string, with numbers converted by String.valueOf. log_time is the
     * current time in whole seconds, so 12345678 ms gives "12345". Each call builds a new map with
     * eleven keys.
     */
    public Map<String, String> buildMap()
    {
        Map<String, String> map = new HashMap<>();
        map.put("action", action);
        map.put("action_result", String.valueOf(actionResult));
        map.put("action_info", actionInfo);
        map.put("extra_info", extraInof);
        map.put("userid", TICManager.getInstance().getReportConfig().getUserId());
        map.put("classid", String.valueOf(classId));
        map.put("sdkappid", String.valueOf(TICSDK.getInstance().getAppId()));
        map.put("device", device);
        map.put("time_consume", String.valueOf(timeConsume));
        map.put("log_time", String.valueOf(System.currentTimeMillis() / 1000));
        map.put("business", business);
        return map;
    }

    /**
     * The setters change this object in place and return it so calls chain, as in
     * info.setClassId(7).setTimeConsume(120).
     */
    public Self setActionResult(int actionResult)
    {
        this.actionResult = actionResult;
        return (Self) this;
    }

    public Self setActionInfo(String actionInfo)
    {
        this.actionInfo = actionInfo;
        return (Self) this;
    }

    public Self setExtraInof(String extraInof)
    {
        this.extraInof = extraInof;
        return (Self) this;
    }

    public Self setClassId(int classId)
    {
        this.classId = classId;
        return (Self) this;
    }

    public Self setTimeConsume(long timeConsume)
    {
        this.timeConsume = timeConsume;
        return (Self) this;
    }
}
