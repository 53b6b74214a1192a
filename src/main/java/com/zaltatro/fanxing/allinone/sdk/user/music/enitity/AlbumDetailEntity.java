package com.zaltatro.fanxing.allinone.sdk.user.music.enitity;

import java.io.Serializable;

/**
 * A digital album as the album detail reply gives it; price 0 is free.
 */
public class AlbumDetailEntity implements Serializable {
    public long album_id;
    public String album_name;
    public String author_name;
    public String intro;
    public String sizable_cover;
    public double price;
}
