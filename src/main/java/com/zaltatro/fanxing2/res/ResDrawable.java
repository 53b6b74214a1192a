package com.zaltatro.fanxing2.res;

import com.zaltatro.fanxing2.R;

public final class ResDrawable {
    public static final int honour_name_text_color = R.color.honour_name_text_color;
    public static final int follow_button_followed_text = R.color.follow_button_followed_text;
    public static final int follow_button_unfollowed_text = R.color.follow_button_unfollowed_text;

    private ResDrawable() {
    }
}
