/*
 * Finds every view of one short-video cell once, in the constructor, so binding code reads fields
 * instead of searching the layout on each bind. Several fields are aliases: two or three names
 * hold the same view object, so changing one changes what the others show.
 */
package com.zaltatro.fanxing.shortvideo;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltatro.fanxing2.R;

/** The views of one short video cell (see layout short_video_cell). */
public class ShortVideoItemViews {
    public final View root;
    public final ImageView coverImage;
    public final ImageView coverView;
    public final ImageView gifView;
    public final ImageView avatarImage;
    public final ImageView playIcon;
    public final View badgeView;
    public final View tagView;
    public final View tagLabel;
    public final View extraView;
    public final View extraLabel;
    public final View statsLayout;
    public final TextView durationView;
    public final TextView titleText;
    public final TextView titleView;
    public final TextView nickNameText;
    public final TextView nickView;
    public final TextView likesText;
    public final TextView likesView;
    public final TextView viewsText;
    public final TextView viewsView;

    public ShortVideoItemViews(View root) {
        this.root = root;
        // coverImage and coverView are one ImageView. The cast throws ClassCastException at
        // construction if sv_cover is not an ImageView.
        coverImage = coverView = (ImageView) root.findViewById(R.id.sv_cover);
        gifView = (ImageView) root.findViewById(R.id.sv_gif);
        avatarImage = (ImageView) root.findViewById(R.id.sv_avatar);
        playIcon = (ImageView) root.findViewById(R.id.sv_play_icon);
        // All three tag names refer to one view. If the layout has no sv_tag, findViewById returns
        // null and all three fields are null.
        badgeView = tagView = tagLabel = root.findViewById(R.id.sv_tag);
        extraView = extraLabel = root.findViewById(R.id.sv_extra);
        statsLayout = root.findViewById(R.id.sv_stats);
        durationView = (TextView) root.findViewById(R.id.sv_duration);
        // Title, nick, likes and views each have two names for one TextView, so text set through
        // either name shows in the same place.
        titleText = titleView = (TextView) root.findViewById(R.id.sv_title);
        nickNameText = nickView = (TextView) root.findViewById(R.id.sv_nick);
        likesText = likesView = (TextView) root.findViewById(R.id.sv_likes);
        viewsText = viewsView = (TextView) root.findViewById(R.id.sv_views);
    }
}
