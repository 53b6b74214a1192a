package com.zaltatro.common.utils;

import android.content.Context;
import android.os.Environment;

import com.zaltatro.fanxing.allinone.common.utils.DensityUtils;

/** Screen sizes and dp conversions under this name (DensityUtils does the work). */
public class DisplayUtil extends DensityUtils {

    public static boolean isSdCardAvailable(Context context) {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
