package com.zaltatro.fanxing.allinone.sdk.main.album;

import com.zaltatro.fanxing.allinone.sdk.main.album.entity.SimpleMaterialItem;

import java.util.List;

/** Told of the media a picker returns. */
public interface AlbumSelectListener {
    void onSelected(List<SimpleMaterialItem> items);
}
