/*
 * Checks a path through FxFileUtil.exists, so a null path gives false.
 */
package com.zaltatro.fanxing.allinone.common.utils.file;

public class FileUtils {
    public static boolean isFileExists(String path) {
        return FxFileUtil.exists(path);
    }
}
