package com.zaltatro.fanxing.modul.playlist.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaltatro.fanxing.modul.playlist.VideoLayout;

/**
 * Stand-in for the autoplay module's room card wrapper (see PlaylistClient): it knows its card's
 * video frame, cover and room.
 */
public class ItemViewRelativeWrapper extends RelativeLayout {
    private long mRoomId;
    private int mOrientation;

    public ItemViewRelativeWrapper(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void bindViews(VideoLayout videoLayout, ImageView cover, TextView tag) {
    }

    public void setOrientation(int orientation) {
        mOrientation = orientation;
    }

    public void setPlayListTag(long roomId) {
        mRoomId = roomId;
    }
}
