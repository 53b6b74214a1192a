package com.zaltatro.fanxing.allinone.sdk.user.music.enitity;

/**
 * Where a song plays from: playUrl (empty when it can't be played), the song's hash, its length
 * in ms, and quality (4: download only).
 */
public class SongSourceEntity {
    public String playUrl;
    public String songHash;
    public int timeLength;
    public int quality;
}
