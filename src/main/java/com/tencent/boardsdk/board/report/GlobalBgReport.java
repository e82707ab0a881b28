/*
 * Records a global background color as a setGlobalBG report with no board id. The color is held in
 * memory as colorRGBA, converted with argbToRgba when read from JSON and with rgbaToArgb when
 * written. Those two conversions must stay inverse for a value to survive a round trip.
 */
package com.tencent.boardsdk.board.report;

import com.tencent.boardsdk.board.action.BackgroundAction;
import com.tencent.boardsdk.board.action.BoardAction;
import com.tencent.boardsdk.log.Logger;
import com.tencent.boardsdk.utils.TimeUtils;

import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GlobalBgReport extends ReportBase {
    private int colorRGBA;

    public GlobalBgReport() {
        super();
        type = "setGlobalBG";
    }

    public GlobalBgReport(long seq, long updateTime, int colorRGBA) {
        super("setGlobalBG", seq, updateTime, null);
        this.colorRGBA = colorRGBA;
    }

    public GlobalBgReport(JSONObject json) throws JSONException{
        super("setGlobalBG", json);

        Logger.i(tag , "ReportBase::ReportGlobalBgColor: " + json.toString());

        colorRGBA = argbToRgba(content.getInt("colorRGBA"));
        updateTime = content.getLong("updateTime");
    }

    @Override
    public ReportBase applyAction(BoardAction action) {
        BackgroundAction backgroundAction = (BackgroundAction)action;

        super.applyAction(action);
        type = "setGlobalBG";

        colorRGBA = backgroundAction.getColor();
        updateTime = TimeUtils.genUpdateTimestamp();
        // Unlike the display, image and shape reports, the sequence is copied from the action
        // instead of drawn from nextSequence, while the timestamp is generated fresh.
        seq = backgroundAction.getSeq();

        return this;
    }

    @Override
    public JSONObject toJson() throws JSONException{
        JSONObject jsonObject = super.toJson();
        JSONObject jsonContent = jsonObject.getJSONObject("content");
        jsonContent.put("colorRGBA", rgbaToArgb(colorRGBA));
        // Any boardId key the base class put into content is removed, so the sent content carries
        // no board id.
        jsonContent.remove("boardId");

        return jsonObject;
    }

    public void setColorRGBA(int colorRGBA) {
        this.colorRGBA = colorRGBA;
    }

    @Override
    public List<BoardAction> toActions() {
        return Collections.singletonList(new BackgroundAction(seq, colorRGBA, true));
   }

    public int getColorRGBA() {
        return colorRGBA;
    }
}
