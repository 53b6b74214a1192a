/*
 * Answers whether a file path exists by calling FxFileUtil.exists.
 */
package com.zaltatro.fanxing.allinone.watch.gift.core.view.gdxanim.util;

import com.zaltatro.fanxing.allinone.common.utils.file.FxFileUtil;

public class FileUtil {
    public static boolean isFileExist(String path) {
        return FxFileUtil.exists(path);
    }
}
