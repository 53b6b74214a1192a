package com.zaltatro.fanxing.allinone.sdk.user.space;

import android.view.View;

/**
 * The page under a space's title bar: its header height, whether the user is live, and the view
 * that receives touches while the bar is transparent.
 */
public interface SpaceHost extends SpaceCallback {
    int getHeaderHeight();

    boolean isLive();

    View getTransferTarget();
}
