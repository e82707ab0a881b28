/*
 * Keeps one FileInfo per fid in a concurrent map, with one of them held as current. Each page id
 * is routed to its file by the fid decoded from the id. getFileInfo creates files on demand, so a
 * page operation on an unknown fid registers a new, empty file. The default file is created at
 * construction and recreated by releaseAllFileInfo, and it becomes current when the current file
 * is deleted.
 */
package com.tencent.boardsdk.file;

import android.text.TextUtils;
import android.util.Log;

import com.tencent.boardsdk.log.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class FileManager {
    private static final String TAG = "FileManager";
    private static final String DEFAULT_NAME = "普通白板";

    private FileInfo currentFile;

    Map<String, FileInfo>fileInfoMap = new ConcurrentHashMap<>();

    public FileManager(){
        initDefaultBoard();
    }

    /**
     * Expects fid to be in the map. Non-default files are cleared and removed, and if the removed
     * file was current the default file becomes current; the default file is only cleared. Returns
     * the current file's current board id after the change.
     */
    private String deleteFile(String fid){
        String removedFid = "";
        if(TextUtils.isEmpty(fid)) {
            Logger.e(TAG, "invalid fid::" + fid);
        }
        else {
            /**
             * 清除fileInfo中的内容
             */
            fileInfoMap.get(fid).clear();
            if( !fid.equals(FileInfo.DEFAULT_FID)) {
                /**
                 * 删除FileInfo
                 */
                fileInfoMap.remove(fid);
                if(fid.equals(currentFile.getFid())) {
                    currentFile = fileInfoMap.get(FileInfo.DEFAULT_FID);
                }
            }
            removedFid = currentFile.getCurrentBoardId();
        }

        return removedFid;
    }

    private void initDefaultBoard() {
        currentFile = new FileInfo<>(FileInfo.DEFAULT_FID);
        currentFile.setFileName(DEFAULT_NAME);
        fileInfoMap.put(FileInfo.DEFAULT_FID, currentFile);
    }

    public void addPage(String boardId){
        // The default board id is skipped because the default file already holds it. Pages are
        // appended unsorted; addPages sorts them afterwards.
        if(boardId.equals(FileInfo.DEFAULT_BID)) return;
        String fid = FileInfo.getFidInfoFromBoardId(boardId);
        FileInfo fileInfo = getFileInfo(fid);
        fileInfo.addPage(boardId);
    }

    public void addPages(List<String> boardIds) {
        for (String boardId : boardIds) {
            addPage(boardId);
        }
        flush();
    }


    /**
     * Returns the board id to show once all deletions are done, or an empty string for a null or
     * empty list.
     */
    public String deleteFiles(List<String> fidList){
        String fid = "";

        if(fidList != null && !fidList.isEmpty()) {
            for (String fid1 : fidList) {
                deleteFile(fid1);
            }
            fid = currentFile.getCurrentBoardId();
        }

        return fid;
    }

    /**
     * getFileInfo creates the file if it is unknown, so deleting from an unregistered fid leaves
     * an empty entry behind.
     */
    public void deletePage(String boardId){
        if(boardId.equals(FileInfo.DEFAULT_BID)) return;
        String fid = FileInfo.getFidInfoFromBoardId(boardId);
        FileInfo fileInfo = getFileInfo(fid);
        fileInfo.deletePage(boardId);
        Log.i(TAG, "deletePage: boardId: " + boardId + ", fileInfo: " + getFileInfo(fid).toString());
    }

    public void flush(){
        for (Map.Entry<String, FileInfo> entry : fileInfoMap.entrySet()) {
            entry.getValue().flush();
        }
    }

    /**
     * Copies the values, so callers can iterate over the result while the map changes.
     */
    public List<FileInfo> getAllFileInfo(){
        return new ArrayList<>(fileInfoMap.values());
    }

    /**
     * Through getFileInfo, looking up an unknown fid registers an empty FileInfo. Returns null
     * when the file has no such page.
     */
    public BoardInfo getBackgroundInfoByBoardId(String boardId) {
        String fid = FileInfo.getFidInfoFromBoardId(boardId);
        BoardInfo backgroundInfo = null;
        if(!TextUtils.isEmpty(fid)) {
            FileInfo fileInfo = getFileInfo(fid);
            backgroundInfo = fileInfo.getBoardInfoByBoardId(boardId);
        }
        return backgroundInfo;
    }

    public String getBackgroundUrlByBoardId(String boardId) {
        String fid = FileInfo.getFidInfoFromBoardId(boardId);
        String backgroundUrl = null;
        if(!TextUtils.isEmpty(fid)) {
            BoardInfo backgroundInfo = getBackgroundInfoByBoardId(boardId);
            if (backgroundInfo != null)
                backgroundUrl = backgroundInfo.getBackgroundUrl();
        }
        return backgroundUrl;
    }

    public FileInfo getCurrentFile() {
        return currentFile;
    }

    /**
     * Returns the registered instance, creating and storing it on first use.
     */
    public FileInfo getFileInfo(String fid) {
        if ( fileInfoMap.get(fid) == null ) {
            fileInfoMap.put(fid, new FileInfo(fid));
        }
        return fileInfoMap.get(fid);
    }

    public BoardInfo nextPage() {
        return currentFile.nextPage();
    }

    public BoardInfo prePage() {
        return currentFile.prePage();
    }

    /**
     * Recreating the default file right after the clear keeps a default entry in the map and a
     * current file.
     */
    public void releaseAllFileInfo() {
        fileInfoMap.clear();
        initDefaultBoard();
    }

    public BoardInfo switchPage(String boardId){
        return currentFile.switchPage(boardId);
    }

    /**
     * Changes the current file first when the id belongs to another file, so switchPage runs on
     * that file's list.
     */
    public BoardInfo switchToBoardId(String boardId){
        String fid = FileInfo.getFidInfoFromBoardId(boardId);
        if(!currentFile.getFid().equals(fid))
            swithFile(fid);
        return switchPage(boardId);
    }

    /**
     * Returns null for an empty fid without changing the current file. Otherwise it returns the
     * chosen file's current page, or null if that file has no pages.
     */
    public BoardInfo swithFile(String fid){
        if(TextUtils.isEmpty(fid))
            return null;
        currentFile = getFileInfo(fid);
        Log.i(TAG, "swithFile: " + fid);
        return currentFile.getCurrentBoardInfo();
    }
}
