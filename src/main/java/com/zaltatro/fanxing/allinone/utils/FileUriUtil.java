package com.zaltatro.fanxing.allinone.utils;

import android.content.Context;
import android.net.Uri;

import java.io.File;

/** The Uri of a file in a directory. */
public class FileUriUtil {
    public static Uri getFileUri(Context context, String name, File dir) {
        return dir == null ? null : Uri.fromFile(new File(dir, name));
    }
}
