package com.zaltatro.fanxing2.resource;

import com.zaltatro.fanxing2.R;

public final class IdResources {
    public static final int comment_close = R.id.comment_close;
    public static final int comment_count = R.id.comment_count;
    public static final int comment_input_entry = R.id.comment_input_entry;
    public static final int comment_edit = R.id.comment_edit;
    public static final int comment_send = R.id.comment_send;
}
