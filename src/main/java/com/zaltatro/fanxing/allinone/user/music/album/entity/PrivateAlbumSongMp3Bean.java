/*
 * Playable address of an album song: a main URL, backup URLs and a time length.
 */
package com.zaltatro.fanxing.allinone.user.music.album.entity;

import com.zaltatro.fanxing.base.entity.PtcBaseEntity;

import java.util.List;

public class PrivateAlbumSongMp3Bean implements PtcBaseEntity {
    public String url;
    public List<String> backupUrl;
    public int timeLength;
}
