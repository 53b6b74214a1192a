/*
 * Names the drawable shown as a search avatar's placeholder.
 */
package com.zaltatro.fanxing2.res;

import com.zaltatro.fanxing2.R;

public final class ResPlaceholder {
    public static final int avatar_placeholder = R.drawable.search_avatar_placeholder;
}
