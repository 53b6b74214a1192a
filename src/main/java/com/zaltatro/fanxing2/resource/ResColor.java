/*
 * Names the colour painted behind a search preview that failed.
 */
package com.zaltatro.fanxing2.resource;

import com.zaltatro.fanxing2.R;

public final class ResColor {
    public static final int previewErrorBackground = R.color.search_preview_error_bg;
}
