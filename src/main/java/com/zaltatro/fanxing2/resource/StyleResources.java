/*
 * Names the style ids for the comment input, album purchase and gift count dialogs.
 */
package com.zaltatro.fanxing2.resource;

import com.zaltatro.fanxing2.R;

public final class StyleResources {
    public static final int comment_input_dialog = R.style.comment_input_dialog;
    public static final int album_purchase_dialog = R.style.album_purchase_dialog;
    public static final int gift_num_dialog = R.style.gift_num_dialog;
}
