package com.zaltatro.fanxing2.resource;

import com.zaltatro.fanxing2.R;

public final class IdResources {
    public static final int comment_close = R.id.comment_close;
    public static final int comment_count = R.id.comment_count;
    public static final int comment_input_entry = R.id.comment_input_entry;
    public static final int comment_edit = R.id.comment_edit;
    public static final int comment_send = R.id.comment_send;
    public static final int bannerCover = R.id.bannerCover;
    public static final int bannerDetail = R.id.bannerDetail;
    public static final int bannerTitle = R.id.bannerTitle;
    public static final int previewContainer = R.id.previewContainer;
    public static final int previewLoading = R.id.previewLoading;
    public static final int previewSound = R.id.previewSound;
    public static final int previewTexture = R.id.previewTexture;
}
