/*
 * Copies text as a plain-text clip with no label, replacing the current primary clip.
 */
package com.zaltatro.fanxing.core.common.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

/** Puts text on the system clipboard. */
public class ClipboardUtil {
    public static void copyText(Context context, String text) {
        // context must not be null, and the clipboard service is assumed present.
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText(null, text));
    }
}
