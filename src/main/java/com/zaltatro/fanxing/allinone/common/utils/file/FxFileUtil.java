/*
 * Reports whether a path exists and its size in bytes; a null or missing path gives false, or a
 * size of 0.
 */
package com.zaltatro.fanxing.allinone.common.utils.file;

import java.io.File;

public class FxFileUtil {
    public static boolean exists(String path) {
        return path != null && new File(path).exists();
    }

    public static long getFileSize(String path) {
        return path == null ? 0 : new File(path).length();
    }
}
