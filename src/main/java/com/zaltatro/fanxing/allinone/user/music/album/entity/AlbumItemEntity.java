/*
 * Holds one album row as public fields, each read through a matching getter, with no logic of its
 * own.
 */
package com.zaltatro.fanxing.allinone.user.music.album.entity;

import com.zaltatro.fanxing.base.entity.PtcBaseEntity;

/**
 * A digital album of a star's album list; payType 0 is free.
 */
public class AlbumItemEntity implements PtcBaseEntity {
    public long albumId;
    public String albumName;
    public String albumAuthor;
    public String albumDesc;
    public String picUrl;
    /**
     * The price is stored as a double, and no unit or rounding is applied here.
     */
    public double price;
    public int payType;

    public long getAlbumId() {
        return albumId;
    }

    public String getAlbumName() {
        return albumName;
    }

    public String getAlbumAuthor() {
        return albumAuthor;
    }

    public String getAlbumDesc() {
        return albumDesc;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public double getPrice() {
        return price;
    }

    public int getPayType() {
        return payType;
    }
}
