/*
 * Binds FAMusicTagEntity labels to a card's views. One label can go onto a text view, the first
 * label's presence decides the corner frame's visibility, or the first two labels fill the title
 * and subtitle.
 */
package com.zaltatro.fanxing.modul.mainframe.helper.tag;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltatro.fanxing.allinone.watch.category.entity.FAMusicTagEntity;
import com.zaltatro.fanxing.core.widget.TransparentHoleLayout;

import java.util.List;

/** Shows a room card's labels. */
public class TagLabelHelper {
    public static void bindTag(TextView tagText, FAMusicTagEntity tag) {
        // A null view, a null tag or an empty name returns early and leaves the view as it was,
        // including its visibility.
        if (tagText == null || tag == null || TextUtils.isEmpty(tag.tagName)) {
            return;
        }
        tagText.setText(tag.tagName);
        // Color.parseColor throws on a null or unparseable tagColor; catching it keeps the text
        // and its earlier background.
        try {
            tagText.setBackgroundColor(Color.parseColor(tag.tagColor));
        } catch (RuntimeException ignored) {
        }
        tagText.setVisibility(View.VISIBLE);
    }

    /** The first label goes in the card's corner frame. */
    public static void bindHoleTag(List<FAMusicTagEntity> tags, TransparentHoleLayout holeLayout, ImageView badge) {
        // The frame shows only if the list's first entry exists and has a non-empty name; e.g. an
        // empty list sets the frame to GONE.
        boolean has = tags != null && !tags.isEmpty() && tags.get(0) != null && !TextUtils.isEmpty(tags.get(0).tagName);
        holeLayout.setVisibility(has ? View.VISIBLE : View.GONE);
    }

    /** The first two labels become the card's title and subtitle lines. */
    public static void bindTextTags(List<FAMusicTagEntity> tags, TextView title, TextView subtitle, ImageView badge) {
        if (tags == null) {
            return;
        }
        // Each line is set only if its tag exists, so a missing second tag leaves the subtitle's
        // old text in place.
        if (tags.size() > 0 && tags.get(0) != null && title != null) {
            title.setText(tags.get(0).tagName);
        }
        if (tags.size() > 1 && tags.get(1) != null && subtitle != null) {
            subtitle.setText(tags.get(1).tagName);
        }
    }
}
