/*
 * MV cell of the music tab: binds either a recorded MV or a live MV through the same
 * cover-and-title layout, reading each entity's cover and title fields.
 */
package com.zaltatro.fanxing.allinone.user.space.guest.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.zaltatro.fanxing.allinone.sdk.main.mv.entity.FxMvEntity;
import com.zaltatro.fanxing.allinone.sdk.main.mv.entity.LiveMvInfo;

public class MvItemView extends CoverItemView {
    public MvItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void bindData(FxMvEntity mv) {
        bind(mv.cover, mv.title);
    }

    public void bindData(LiveMvInfo mv) {
        bind(mv.cover, mv.title);
    }
}
