/*
 * Tracks one shared document, its ordered list of whiteboard pages and the index of the page being
 * shown. Page ids are generated locally from the fid and page numbers when setTotalPages is
 * called, or they arrive through addPage, switchPage and updatePageBackground. updateCache,
 * switchPage and flush re-sort the list; addPage and updatePageBackground only append to it. The
 * default file, keyed by DEFAULT_FID, starts with one DEFAULT_BID page. Preview image URLs are
 * derived from the network URL passed to setFileNetUrl.
 */
package com.tencent.boardsdk.file;

import android.text.TextUtils;
import android.util.Log;

import com.tencent.boardsdk.board.WhiteboardManager;
import com.tencent.boardsdk.board.report.ReportAddFile;
import com.tencent.boardsdk.board.report.ReportBase;
import com.tencent.boardsdk.cache.CacheManager;
import com.tencent.boardsdk.config.FillMode;
import com.tencent.boardsdk.log.Logger;
import com.tencent.boardsdk.utils.FileUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 文件业务管理类
 * BoardId和文件的关系
 * (1) 一个文件会对应有多个boardId，通过获取boardId中的信息可以推导出一些文件相关的信息。
 * boardId格式见分割符"_"，依次是：终端类型，用户id， 时间戳，文件页码pageNum，文件fid（白板默认的fid是，#DEFAULT）
 *
 * 一个boardId只会对应到一个文件
 */
public class FileInfo<Self extends FileInfo<Self> >  {
    public static final String DEFAULT_FID = "#DEFAULT";
    public static final String DEFAULT_BID = "#DEFAULT";

    private static final String TAG = "FileInfo";

    /**
     * Sequence number carried into reports; the single-argument constructor takes the next value
     * from ReportBase.
     */
    protected long seq;
    /**
    协作文件的fid
    */
    protected String fid;
    /**
     文件托管url
     */
    protected String fileNetUrl;
    /**
     文件预览base_url
     */
    protected String filePreviewBaseUrl;
    /**
     文件名
     */
    protected String fileName;
    /**
     文件路径
     */
    protected String filePath;
    /**
     * boardInfos，下标从0开始， 页码从1~totalPages
     */
    List<BoardInfo> boardInfos = Collections.synchronizedList(new LinkedList<BoardInfo>());
    /**
     * Shared by every sort of boardInfos; it delegates to BoardInfo.compareTo.
     */
    BoardInfoComparator boardInfoCompator = new BoardInfoComparator();

    /**
     * 当前页面，默认显示第一页
     * pageIndex从0开始
     */
    protected int currentPageIndex;


    /**
     * fid must be non-null. Seeding the default file with one DEFAULT_BID page gives it a first
     * entry, which clear reads at element 0.
     */
    public FileInfo(long seq, String fid) {
        this.seq = seq;
        this.fid = fid;
        pattern = Pattern.compile(PATTERN);
        this.currentPageIndex = 0;
        if( this.fid.equals(DEFAULT_FID)) {
            boardInfos.add(new BoardInfo(DEFAULT_BID, "", FillMode.FILL_DEFAULT.getValue()));
        }
    }

    public FileInfo(final String fid) {
        this(ReportBase.nextSequence(), fid);
    }

    /**
     * Produces 'android_<userId>_<millis>_<pageIndex>_<fid>'. The static decoders read this layout
     * from the end: fid last, page index second-to-last, timestamp third-from-last.
     */
    private String boardIdGenerator(String fid, int pageIndex) {
        long currentTimestamp = System.currentTimeMillis();
        return String.format(Locale.getDefault(),"android_%s_%s_%d_%s",
                WhiteboardManager.getInstance().getConfig().getUserId(), currentTimestamp, pageIndex,
                fid);
    }

    /**
     * Takes the second-to-last '_' segment, so 'android_u1_1000_3_f9' gives 3, and the bare
     * default id gives 0. Throws NumberFormatException when that segment is not an integer, and an
     * index error when the id has no '_'.
     */
    public static int decodeIndexFromBoardId(String boardId) {
        String pageIndexStr;
        if( boardId.endsWith(DEFAULT_BID)) {
            if(boardId.equals(DEFAULT_BID)) pageIndexStr="0";
            else {
                String parts[] = boardId.split("_");
                pageIndexStr = parts[parts.length-2];
            }
        }
        else {
            String parts[] = boardId.split("_");
            pageIndexStr = parts[parts.length - 2];
        }
        return Integer.valueOf(pageIndexStr);
    }

    /**
     * Ids ending in the default id map to DEFAULT_FID. Otherwise the last '_' segment is the fid,
     * and an id with no '_' also falls back to DEFAULT_FID.
     */
    public static String getFidInfoFromBoardId(String boardId) {
        String fid = DEFAULT_FID;
        if( boardId.endsWith(DEFAULT_BID) || boardId.equals(DEFAULT_BID))
        {
        }
        else {
            String parts[] = boardId.split("_");
            if (parts.length > 1) {
                fid = parts[parts.length - 1];
            }
        }
        return fid;
    }

    /**
     * Appends one generated page for each page number 1..totalPages, with its preview URL, then
     * re-sorts; existing entries stay. Pages made in one loop have non-decreasing timestamps, so
     * the page-number tiebreak keeps them in order. The default file gets no generated pages.
     */
    private void updateCache(String fid, int totalPages) {
        if(fid.equals(DEFAULT_FID))
            return ;
        ArrayList<String> urlList = new ArrayList<>();
        for (int i = 1; i <= totalPages; i++) {
            String boardId = boardIdGenerator(fid, i);
            String url = getPreviewUrlByIndex(i);
            urlList.add(url);
            boardInfos.add(new BoardInfo(boardId, url));
        }
        Collections.sort(boardInfos, boardInfoCompator);
        // Queues the preview images for a background download after the given delay.
        CacheManager.getInstance().batchDownloadDelayed(urlList, 15000);
    }

    /**
     * Returns -1 when the id is empty or belongs to another file, and 0 otherwise, including when
     * the id is already present. The page is appended unsorted, so a later flush is needed, as
     * FileManager.addPages does.
     */
    public int addPage(String boardId) {
        if(TextUtils.isEmpty(boardId)) {
            Log.e(TAG, "addPage: invalid boardid");
            return -1;
        }
        String currentFid = getFidInfoFromBoardId(boardId);
        if(TextUtils.isEmpty(currentFid) || !currentFid.equals(fid)) {
            Log.e(TAG, "addPage: invalid fid: " + currentFid + " target fid :" + fid + " boardId: " + boardId);
            return -1;
        }
        Boolean isboardIdInFileinfo = false;
        for( BoardInfo info : boardInfos) {
            if( boardId.equals(info.getBoardId())) {
                isboardIdInFileinfo = true;
            }
        }
        if(!isboardIdInFileinfo)
            boardInfos.add(new BoardInfo(boardId, "", FillMode.FILL_DEFAULT.getValue()));
        // 没有更新currentpage
        return 0;
    }

    /**
     * The report reuses this file's seq, and its page count is the current list size.
     */
    public ReportBase buildFileInfoReport() {
        ReportAddFile reportAddFile = new ReportAddFile(seq);
        reportAddFile.setFid(fid);
        reportAddFile.setTitle(fileName);
        reportAddFile.setDownloadUrl(fileNetUrl);
        reportAddFile.setPageCount(getTotalPages());
        reportAddFile.setPageIndex(currentPageIndex);
        return reportAddFile;
    }

    /**
     * The default file keeps its first page object with only the background cleared; every other
     * file drops all of its pages.
     */
    public void clear() {
        if(fid.equals(DEFAULT_FID)) {
            BoardInfo backgroundInfo = boardInfos.get(0);
            boardInfos.clear();
            backgroundInfo.clearBackgroundUrl();
            boardInfos.add(backgroundInfo);
        }
        else
            boardInfos.clear();
        currentPageIndex = 0;
    }

    /**
     * The index is adjusted before removal: deleting the shown page moves the index back one,
     * clamped at 0. Example: pages [a,b,c] showing b (index 1); deleting b sets the index to 0 and
     * leaves [a,c]. The loop breaks right after remove, because continuing a for-each over a
     * modified list throws ConcurrentModificationException.
     */
    public int deletePage(String boardId) {
        Log.i(TAG, "deletePage: " + boardId);
        if(TextUtils.isEmpty(boardId)) {
            Logger.e(TAG, "addPage: invalid boardid");
            return -1;
        }
        String currentFid = getFidInfoFromBoardId(boardId);
        if(TextUtils.isEmpty(currentFid) || !currentFid.equals(fid)) {
            Logger.e(TAG, "addPage: invalid fid: " + currentFid + " boardId: " + boardId);
            return -1;
        }
        for( BoardInfo info : boardInfos) {
            if( boardId.equals(info.getBoardId())) {
                if(boardInfos.indexOf(info) == currentPageIndex)
                    currentPageIndex -= 1;
                if(currentPageIndex >= getTotalPages()) {
                    currentPageIndex = getTotalPages() - 1;
                } else {
                    if(currentPageIndex < 0)
                        currentPageIndex = 0;
                }
                boardInfos.remove(info);
                break;
            }
        }
        return 0;
    }

    /**
     * Files are equal by fid alone, matching hashCode.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if( obj instanceof FileInfo) {
            FileInfo object = (FileInfo) obj;
            return this.fid.equals(object.fid);
        }
        return false;
    }

    /**
     * Restores order after pages were appended unsorted by addPage or updatePageBackground.
     */
    public void flush() {
        Collections.sort(boardInfos , boardInfoCompator);
    }

    /**
     * Out-of-range indexes are clamped to the first or last page. An empty list clamps the index
     * to -1, and get then throws.
     */
    public String getBoardIdByIndex(int index) {
        if(index >= getTotalPages()) {
            index = getTotalPages() - 1;
        }
        else if( index < 0)
            index = 0;
        return boardInfos.get(index).getBoardId();
    }

    public List<String> getBoardIds(){
        List<String> boardIdList = new LinkedList<>();
        for(BoardInfo info : boardInfos ) {
            boardIdList.add(info.getBoardId());
        }
        return boardIdList;
    }

    public BoardInfo getBoardInfoByBoardId(String boardId) {
        for( BoardInfo info : boardInfos) {
            if(info.getBoardId().equals(boardId))
                return info;
        }
        return null;
    }

    /**
     * Returns the live list, so changes made through it alter this file's pages.
     */
    public List<BoardInfo> getBoardInfos() {
        return boardInfos;
    }

    /**
     * Clamps and stores the index first. A negative index becomes 0 in the default file and 1 in
     * any other file. An empty list clamps the index to -1, so get throws.
     */
    public String getCurrentBoardId() {
        if(currentPageIndex >= getTotalPages()) {
            currentPageIndex = getTotalPages() - 1;
        }
        else {
            if(currentPageIndex < 0) {
                if(fid.equals(DEFAULT_FID)) {
                    if(currentPageIndex < 0) {
                        currentPageIndex = 0;
                    }
                }
                else {
                    if(currentPageIndex < 1) {
                        currentPageIndex = 1;
                    }
                }
            }
        }

        return boardInfos.get(currentPageIndex).getBoardId();
    }

    /**
     * Same clamping as getCurrentBoardId, but an empty list yields null and a one-page list
     * returns that page whatever the index.
     */
    public BoardInfo getCurrentBoardInfo() {
        if(currentPageIndex >= getTotalPages()) {
            currentPageIndex = getTotalPages() - 1;
        }
        else {
            if(currentPageIndex < 0) {
                if (fid.equals(DEFAULT_FID)) {
                    if (currentPageIndex < 0) {
                        currentPageIndex = 0;
                    }
                } else {
                    if (currentPageIndex < 1) {
                        currentPageIndex = 1;
                    }
                }
            }
        }

        BoardInfo boardInfo = boardInfos.size() == 0 ? null :
                boardInfos.size() == 1? boardInfos.get(0) : boardInfos.get(currentPageIndex);

        return boardInfo;
    }

    /**
     * Applies and saves the same clamping as getCurrentBoardId before returning the index.
     */
    public int getCurrentPageIndex() {
        if(currentPageIndex >= getTotalPages()) {
            currentPageIndex = getTotalPages() - 1;
        }
        else {
            if(currentPageIndex < 0) {
                if(fid.equals(DEFAULT_FID)) {
                    if(currentPageIndex < 0) {
                        currentPageIndex = 0;
                    }
                }
                else {
                    if(currentPageIndex < 1) {
                        currentPageIndex = 1;
                    }
                }
            }
        }
        return currentPageIndex;
    }

    /**
     * Converts the 0-based current index to the 1-based page number that updateCache builds URLs
     * from.
     */
    public String getCurrentPreviewUrl() {
        return getPreviewUrlByIndex(currentPageIndex + 1);
    }


    public String getFid() {
        return fid;
    }

    public String getFileName() {
        return fileName;
    }

    public String getFileNetUrl() {
        return fileNetUrl;
    }

    public String getFilePath() {
        return filePath;
    }

    /**
     * index is a 1-based page number. Example: index 3 gives
     * '<base>?cmd=doc_preview&of=pic&page=3', where base is filePreviewBaseUrl.
     */
    public String getPreviewUrlByIndex(int index) {
        String url = String.format(Locale.getDefault(),"%s?cmd=doc_preview&of=pic&page=%d", filePreviewBaseUrl, index);
        return url;
    }

    public long getSeq() {
        return seq;
    }

    public int getTotalPages() {
        return boardInfos.size();
    }

    @Override
    public int hashCode() {
        return fid.hashCode();
    }
    /**
     * fileName is set from the title, then replaced by setFileNetUrl whenever the download URL
     * matches its pattern. The page list is not rebuilt here.
     */
    public void initFromReportData(ReportAddFile fileInfoReport) {
        seq = fileInfoReport.getSeq();
        fid = fileInfoReport.getFid();
        fileName = fileInfoReport.getTitle();
        currentPageIndex = fileInfoReport.getPageIndex();
        setFileNetUrl(fileInfoReport.getDownloadUrl());
    }

    /**
     * Stays on the last page rather than wrapping; returns null only for an empty list.
     */
    public BoardInfo nextPage() {
        if(boardInfos.size() == 0)
            return null;

        currentPageIndex++;

        if(currentPageIndex >= getTotalPages()) {
            currentPageIndex = getTotalPages() - 1;
        }

        return boardInfos.get(currentPageIndex);
    }

    /**
     * Stays on the first page rather than wrapping; returns null only for an empty list.
     */
    public BoardInfo prePage() {
        if(boardInfos.size() == 0)
            return null;

        currentPageIndex -= 1;

        if(currentPageIndex < 0) {
            // 防止数组越界
            currentPageIndex = 0;
        }

        return boardInfos.get(currentPageIndex);
    }

    /**
     * Returns this cast to Self, so subclasses can chain setters and keep their own type.
     */
    public Self setFid(String fid) {
        this.fid = fid;
        return (Self) this;
    }

    public Self setFileName(String fileName) {
        this.fileName = fileName;
        return (Self) this;
    }

    private static final String PATTERN = "(?<=http://).*(?=.cos)";
    static Pattern pattern = Pattern.compile(PATTERN);



    /**
     * fileNetUrl is always stored, but the preview base and fileName change only when the pattern
     * matches. The key is split at its last '-' into bucket and appid, so 'doc-123' gives 'doc'
     * and '123'. Then '<bucket>-<appid>.cos.<region>' in the URL is replaced by
     * '<bucket>-<appid>.preview'.
     */
    public Self setFileNetUrl(String fileUrl) {
        this.fileNetUrl = fileUrl;
        String key = "";
        String appid = "";
        String bucket="";
        String region="";
        Matcher matcher = pattern.matcher(fileUrl);
        if (matcher.find()) {
            key = matcher.group();
        }
        // The region is fixed, so the replace leaves URLs under any other region unchanged.
        region = "ap-shanghai";
        if (!TextUtils.isEmpty(key)) {
            Logger.i(TAG, "setFileNetUrl: " + key);
            bucket = key.substring(0, key.lastIndexOf("-"));
            appid = key.substring(key.lastIndexOf("-") + 1);

            filePreviewBaseUrl = fileNetUrl.replace(String.format(Locale.getDefault(),"%s-%s" + ".cos." + "%s", bucket, appid, region),
                    String.format(Locale.getDefault(), "%s-%s" + ".preview", bucket, appid));
            try{
                String filename = FileUtils.getFileName(filePreviewBaseUrl);

                // Re-encodes the last path segment. URLEncoder turns spaces into '+', and these
                // are rewritten as '%20' for use in a path.
                filePreviewBaseUrl = filePreviewBaseUrl.substring(0, filePreviewBaseUrl.lastIndexOf("/")) + "/" +
                        URLEncoder.encode(filename, "utf-8").replaceAll("\\+", "%20");
            }
            catch (UnsupportedEncodingException e) {
                Logger.e(TAG, "unsupported encoding");
            }

            this.fileName = fileNetUrl.substring(fileNetUrl.lastIndexOf('/') + 1);
            Logger.i(TAG, "setFileNetUrl: " + toString());
        }
        return (Self) this;
    }

    public Self setFilePath(String filePath) {
        this.filePath = filePath;
        return (Self) this;
    }

    public void setSeq(long seq) {
        this.seq = seq;
    }

    /**
     * A non-positive count is only logged, and updateCache then adds no pages. Each call appends a
     * new set of generated pages rather than replacing the old ones.
     */
    public Self setTotalPages(int totalPages) {
        if(totalPages <= 0) {
            Log.i(TAG, "setTotalPages: invalid totalPages::" + totalPages);
        }
        updateCache(fid, totalPages);
        return (Self) this;
    }

    /**
     * A known id only moves the index. An unknown id is added and the list is sorted. The default
     * file then points at the last entry; other files point at the id's page number minus one,
     * clamped to the last entry. Example: a new id with page 3 in a two-page file selects index 2
     * of the three entries.
     */
    public BoardInfo switchPage(String boardId) {
        boolean isNewPage = true;
        for( int i = 0; i < boardInfos.size(); i++){
            if(boardInfos.get(i).getBoardId().equals(boardId)){
                currentPageIndex = i;
                isNewPage = false;
                break;
            }
        }
        if(isNewPage) {
            boardInfos.add(new BoardInfo(boardId, "", FillMode.FILL_DEFAULT.getValue()));
            Collections.sort(boardInfos, boardInfoCompator);
            if(fid.equals(DEFAULT_FID)) {
                currentPageIndex = boardInfos.size() - 1;
            }
            else {
                currentPageIndex = decodeIndexFromBoardId(boardId) - 1;
                if(currentPageIndex >= boardInfos.size()) {
                    currentPageIndex = boardInfos.size() - 1;
                }
            }
        }
        return boardInfos.get(currentPageIndex);
    }

    @Override
    public String toString() {
        return "FileInfo{" +
                "seq=" + seq +
                ", fid='" + fid + '\'' +
                ", fileNetUrl='" + fileNetUrl + '\'' +
                ", filePreviewBaseUrl='" + filePreviewBaseUrl + '\'' +
                ", fileName='" + fileName + '\'' +
                ", totalPages=" + getTotalPages() +
                ", currentPageIndex=" + currentPageIndex +
                '}';
    }

    /**
     * 根据指定的boardId更新页面的背景
     *
     * @param boardId 页面id
     * @param backgroundUrl 背景图url
     * @param fillMode 背景填充模式
     * @return 调用结果， 0为成功
     */
    public int updatePageBackground(String boardId, String backgroundUrl, int fillMode) {
        // Updates the first matching page in place. An unknown id is appended unsorted, so a flush
        // is needed to restore order. Always returns 0.
        boolean updated = false;
        for (BoardInfo info : boardInfos) {
            if (info.getBoardId().equals(boardId)) {
                info.setBackgroundUrl(backgroundUrl);
                info.fillMode = fillMode;
                updated = true;
                break;
            }
        }
        if(!updated) {
            boardInfos.add(new BoardInfo(boardId, backgroundUrl, fillMode));
        }
        return 0;
    }

    /**
     * A null first argument compares as equal; otherwise the call is delegated to
     * BoardInfo.compareTo.
     */
    private class BoardInfoComparator implements Comparator {
        public int compareBoards(BoardInfo first, BoardInfo second) {
            if( first == null) return 0;
            return first.compareTo(second);
        }

        @Override
        public int compare(Object firstObject, Object secondObject) {
            return compareBoards((BoardInfo)firstObject, (BoardInfo)secondObject);
        }
    }
}
