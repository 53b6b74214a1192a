/*
 * Song-sheet cell built on the cover-and-title layout; its title is the sheet's name, optionally
 * followed by its song count.
 */
package com.zaltatro.fanxing.allinone.user.space.guest.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.zaltatro.fanxing.allinone.sdk.main.songsheet.entity.FxSongSheetEntity;

public class SongSheetItemView extends CoverItemView {
    public SongSheetItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** showCount adds the sheet's song count to its name. */
    public void bindData(FxSongSheetEntity sheet, boolean showCount) {
        // E.g. a sheet named Favourites with 12 songs shows Favourites (12) when showCount is set.
        bind(sheet.cover, showCount ? sheet.name + " (" + sheet.songCount + ")" : sheet.name);
    }
}
