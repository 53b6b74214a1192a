package com.zaltatro.fanxing2.res;

import com.zaltatro.fanxing2.R;

/** The code's own names for R.drawable values of pictures. */
public final class ImageResources {
    private ImageResources() {
    }

    public static final int cover_placeholder = R.drawable.cover_placeholder;
    public static final int mount_default_image = R.drawable.mount_default_image;
}
