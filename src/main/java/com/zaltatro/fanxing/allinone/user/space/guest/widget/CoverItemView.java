/*
 * Builds its children in code: a center-cropped cover image 100 dp tall that fills the width, then
 * a single-line title. Subclasses call bind to show the cell, set the title and start a Glide load
 * into the cover.
 */
package com.zaltatro.fanxing.allinone.user.space.guest.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

/**
 * A cover image over a title, the shape of the music tab's album, MV and song-sheet cells.
 */
class CoverItemView extends LinearLayout {
    private final ImageView coverView;
    private final TextView titleView;

    CoverItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        coverView = new ImageView(context);
        coverView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // 100 dp converted to pixels for this screen's density, e.g. 300 px at density 3.0.
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100, getResources().getDisplayMetrics());
        addView(coverView, new LayoutParams(LayoutParams.MATCH_PARENT, size));
        titleView = new TextView(context);
        titleView.setSingleLine();
        addView(titleView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    void bind(String cover, String title) {
        // Binding forces the cell visible, so a cell that was hidden before it is reused appears
        // again.
        setVisibility(VISIBLE);
        titleView.setText(title);
        Glide.with(getContext()).load(cover).into(coverView);
    }
}
