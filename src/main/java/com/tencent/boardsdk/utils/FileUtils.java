package com.tencent.boardsdk.utils;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;

/**
 * Files and directories.
 */
public class FileUtils {

    /**
     * The last segment of a path or url: "a/b/c.pdf" gives "c.pdf".
     */
    public static String getFileName(String path) {
        return path.substring(path.lastIndexOf('/') + 1);
    }

    public static boolean createOrExistsDir(String dirPath) {
        File dir = new File(dirPath);
        return dir.exists() ? dir.isDirectory() : dir.mkdirs();
    }

    public static boolean isFileExists(String filePath) {
        return filePath != null && new File(filePath).exists();
    }

    public static boolean deleteFile(String filePath) {
        return filePath != null && deleteFile(new File(filePath));
    }

    public static boolean deleteFile(File file) {
        return file != null && (!file.exists() || (file.isFile() && file.delete()));
    }

    /**
     * Deletes the files of the directory that the filter accepts.
     */
    public static boolean deleteFilesInDirWithFilter(String dirPath, FileFilter filter) {
        File[] files = new File(dirPath).listFiles(filter);
        if (files == null) {
            return false;
        }
        boolean ok = true;
        for (File file : files) {
            if (file.isFile() && !file.delete()) {
                ok = false;
            }
        }
        return ok;
    }

    public static long getFileLength(File file) {
        return file != null && file.isFile() ? file.length() : -1;
    }

    /**
     * Deletes any file at the path and creates an empty one, with its parent directories.
     */
    public static boolean createFileByDeleteOldFile(String filePath) {
        File file = new File(filePath);
        if (file.exists() && !file.delete()) {
            return false;
        }
        File parent = file.getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            return false;
        }
        try {
            return file.createNewFile();
        } catch (IOException e) {
            return false;
        }
    }
}
