/*
 * Album cell of the music tab: binds an album's picture URL and name to the inherited
 * cover-and-title layout, which also makes the cell visible.
 */
package com.zaltatro.fanxing.allinone.user.space.guest.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.zaltatro.fanxing.allinone.user.music.album.entity.AlbumItemEntity;

public class AlbumItemView extends CoverItemView {
    public AlbumItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void bindData(AlbumItemEntity album) {
        bind(album.getPicUrl(), album.getAlbumName());
    }
}
