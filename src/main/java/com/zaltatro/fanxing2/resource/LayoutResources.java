package com.zaltatro.fanxing2.resource;

import com.zaltatro.fanxing2.R;

public final class LayoutResources {
    public static final int mv_comment_dialog = R.layout.mv_comment_dialog;
    public static final int mv_comment_input_dialog = R.layout.mv_comment_input_dialog;
}
