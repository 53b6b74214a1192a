package com.zaltatro.fanxing2.resource;

import com.zaltatro.fanxing2.R;

public final class StyleResources {
    public static final int comment_input_dialog = R.style.comment_input_dialog;
}
