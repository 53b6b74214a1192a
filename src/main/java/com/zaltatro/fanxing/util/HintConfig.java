/*
 * Supplies the search box hint, preferring a configured text over the caller's default.
 */
package com.zaltatro.fanxing.util;

import android.text.TextUtils;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.common.config.ConfigManager;

/** Hint texts that the app's configuration may set. */
public class HintConfig {
    private static final ConfigKey SEARCH_HINT = new ConfigKey("fx.search.hint");

    public static String getSearchHint(String defaultHint) {
        String hint = ConfigManager.getInstance().getString(SEARCH_HINT, "");
        // Passing "" as the default makes an unset key, an empty value or null all return
        // defaultHint.
        return TextUtils.isEmpty(hint) ? defaultHint : hint;
    }
}
