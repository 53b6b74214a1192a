/*
 * Deletes files by path, and with recursion whole folders, returning the result of the final
 * File.delete.
 */
package com.zaltatro.fanxing.allinone.common.utils;

import java.io.File;

public class FileHelper {
    public static boolean deleteFile(String path) {
        return path != null && new File(path).delete();
    }

    /** Deletes a file, or with recursive a folder and what it holds. */
    public static boolean delete(String path, boolean recursive) {
        return path != null && delete(new File(path), recursive);
    }

    private static boolean delete(File f, boolean recursive) {
        // Children go first because File.delete fails on a non-empty folder; a child's failure
        // shows only as false from the parent's delete.
        File[] children = recursive && f.isDirectory() ? f.listFiles() : null;
        if (children != null) {
            for (File c : children) {
                delete(c, true);
            }
        }
        return f.delete();
    }
}
