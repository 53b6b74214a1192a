package com.zaltatro.fanxing.allinone.user.music.album;

import com.zaltatro.fanxing.allinone.sdk.user.music.enitity.AlbumDetailEntity;

/**
 * A digital album to listen to or buy; free when its price is 0.
 */
public class AlbumInfo {
    public long albumId;
    public String albumName;
    public String authorName;
    public String cover;
    public double price;
    public boolean free;

    public static AlbumInfo fromDetailEntity(AlbumDetailEntity entity) {
        AlbumInfo info = new AlbumInfo();
        info.albumId = entity.album_id;
        info.albumName = entity.album_name;
        info.authorName = entity.author_name;
        info.cover = entity.sizable_cover;
        info.price = entity.price;
        info.free = entity.price <= 0;
        return info;
    }
}
