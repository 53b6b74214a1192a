package com.zaltatro.fanxing.modul.playlist;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** Stand-in for the autoplay module's video frame in a room card (see PlaylistClient). */
public class VideoLayout extends FrameLayout {
    public VideoLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
