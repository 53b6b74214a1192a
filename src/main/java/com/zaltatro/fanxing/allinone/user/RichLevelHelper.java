/*
 * Caches, in a static field, whether rich progress is shown, and persists it through SpUtil under
 * "sp_key_show_rich_value". The first read loads the stored value, which defaults to true when
 * nothing was stored, and later reads return the cached field. Writes update the field and storage
 * together.
 */
package com.zaltatro.fanxing.allinone.user;

import android.util.Log;

import com.zaltatro.fanxing.allinone.common.base.AppContextHolder;
import com.zaltatro.fanxing.allinone.common.utils.SpUtil;

public class RichLevelHelper {
    private static boolean initialized = false;
    private static boolean showRichProgress = true;

    /**
     * The stored value is loaded only on the first call. Later changes to storage made outside
     * setShowRichProgress are not seen.
     */
    public static boolean isShowRichProgress() {
        if (!initialized) {
            Log.d("devtag", "RichLevelHelper: isShowRichProgress: init");
            showRichProgress = loadRichProgressFlag();
            initialized = true;
        }
        return showRichProgress;
    }

    /**
     * setShowRichProgress does not set initialized. If it runs before any read, the first
     * isShowRichProgress call reloads the flag from storage, which setShowRichProgress has just
     * written.
     */
    public static void setShowRichProgress(boolean show) {
        showRichProgress = show;
        saveRichProgressFlag(show);
    }

    private static void saveRichProgressFlag(boolean show) {
        SpUtil.put(AppContextHolder.getContext(), "sp_key_show_rich_value", Boolean.valueOf(show));
    }

    private static boolean loadRichProgressFlag() {
        return ((Boolean) SpUtil.get(AppContextHolder.getContext(), "sp_key_show_rich_value", true)).booleanValue();
    }
}
