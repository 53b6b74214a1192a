package com.zaltatro.common.utils;

import android.content.Context;

import com.zaltatro.fanxing.allinone.common.utils.DensityUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/** Screen, keyboard and network helpers (DensityUtils), and reading a raw resource as text. */
public class SystemUtils extends DensityUtils {

    /** The raw resource's text in the given charset, or null when it can't be read. */
    public static String readResourceText(Context context, int rawId, String charset) {
        try (InputStream in = context.getResources().openRawResource(rawId)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return out.toString(charset);
        } catch (IOException | RuntimeException e) {
            LogUtils.e(e);
            return null;
        }
    }
}
