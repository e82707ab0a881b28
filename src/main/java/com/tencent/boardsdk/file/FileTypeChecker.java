package com.tencent.boardsdk.file;

import java.util.Arrays;
import java.util.List;

/**
 * Document types the preview service turns into pages.
 */
public class FileTypeChecker {
    private static final List<String> SUPPORTED = Arrays.asList("pdf", "ppt", "pptx", "doc", "docx", "xls", "xlsx");

    public static boolean isSupported(String extension) {
        return SUPPORTED.contains(extension.toLowerCase());
    }
}
