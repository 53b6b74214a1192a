/*
 * Returns the image_tmp folder inside the app's cache directory and creates it when needed.
 */
package com.zaltatro.fanxing.util;

import com.zaltatro.fanxing.allinone.common.base.AppContextHolder;

import java.io.File;

/** Where the app keeps temporary images. */
public class StorageUtil {
    public static File getTempImageDir() {
        File dir = new File(AppContextHolder.getContext().getCacheDir(), "image_tmp");
        // The result of mkdirs is ignored, since it is also false when the folder already exists.
        dir.mkdirs();
        return dir;
    }
}
