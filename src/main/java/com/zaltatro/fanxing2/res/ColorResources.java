/*
 * Alias for the search cover placeholder color id.
 */
package com.zaltatro.fanxing2.res;

import com.zaltatro.fanxing2.R;

public final class ColorResources {
    public static final int coverPlaceholder = R.color.search_cover_placeholder;
}
