/*
 * Carries an "addFile" sync record that describes a shared file: its id, title, download address,
 * page count and current page. It is built either empty from a sequence and time and then filled
 * through the setters, or from a received JSON record whose "content" text is parsed into these
 * fields. toJson writes the fields back under the same keys, and on receipt ReportDataFactory
 * hands the parsed record to the matching FileInfo.
 */
package com.tencent.boardsdk.board.report;

import com.tencent.boardsdk.log.Logger;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class ReportAddFile extends ReportBase {

    private String fid;
    private String title;
    private String downloadUrl;
    private int pageCount;
    private int pageIndex;

    public ReportAddFile(long seq) {
        // Stamps the record with the current wall-clock time in milliseconds.
        this(seq, System.currentTimeMillis());
    }

    public ReportAddFile(long seq, long updateTime) {
        // The board id is passed as an empty string, and toJson never writes it.
        super("addFile", seq, updateTime, "");
    }

    /**
     * Does not use ReportBase's JSON constructor, so boardId keeps the base default and a missing
     * "content" key throws JSONException.
     */
    public ReportAddFile(JSONObject json) throws JSONException {
        type = "addFile";
        seq = json.optLong("seq", 0);
        String contentStr = json.getString("content");
        // The content arrives as JSON text that nextValue parses; the cast throws
        // ClassCastException if that text is not an object.
        content = (JSONObject) new JSONTokener(contentStr).nextValue();
        updateTime = content.optLong("updateTime");
        // fid is the only required field because getString throws if it is absent; title and
        // downloadURL fall back to "", and updateTime and the page fields fall back to 0.
        fid = content.getString("fid");
        title = content.optString("title");
        downloadUrl = content.optString("downloadURL");
        pageCount = content.optInt("pageCount");
        pageIndex = content.optInt("currentPageIndex");
        Logger.i(tag, "ReportAddFile: " + toString());
    }

    @Override
    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("type", type);
        json.put("seq", seq);

        JSONObject content = new JSONObject();
        content.put("updateTime", updateTime);
        content.put("fid", fid);
        content.put("title", title);
        content.put("downloadURL", downloadUrl);
        content.put("pageCount", pageCount);
        content.put("currentPageIndex", pageIndex);

        json.put("content", content);
        return json;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    public void setFid(String fid) {
        this.fid = fid;
    }

    public String getFid() {
        return fid;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public int getPageCount() {
        return pageCount;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    @Override
    public String toString() {
        return "ReportAddFile{" +
                "fid='" + fid + '\'' +
                ", title='" + title + '\'' +
                ", downloadUrl='" + downloadUrl + '\'' +
                ", pageCount=" + pageCount +
                ", currentPageIndex=" + pageIndex +
                ", seq=" + seq +
                ", updateTime=" + updateTime +
                '}';
    }
}
