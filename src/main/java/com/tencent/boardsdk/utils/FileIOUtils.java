/*
 * Reads a whole file into a string in the given charset.
 */
package com.tencent.boardsdk.utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads files.
 */
public class FileIOUtils {

    /**
     * The whole file as text, or null when it can't be read.
     */
    public static String readFile2String(File file, String charsetName) {
        // A null file, a directory or a missing path gives null at once, before any stream is
        // opened.
        if (file == null || !file.isFile()) {
            return null;
        }
        try (InputStream in = new FileInputStream(file)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int len;
            // Copies up to 8 KiB per read until read returns -1; a 20000-byte file typically takes
            // 8192, 8192 and 3616.
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            // An unknown charset name throws UnsupportedEncodingException, which is an
            // IOException, so it also yields null.
            return out.toString(charsetName);
        } catch (IOException e) {
            return null;
        }
    }
}
