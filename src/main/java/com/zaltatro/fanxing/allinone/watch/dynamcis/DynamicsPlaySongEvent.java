package com.zaltatro.fanxing.allinone.watch.dynamcis;

/**
 * A dynamics post plays (Type 2), pauses or stops (-1) a song in the page's play bar.
 */
public class DynamicsPlaySongEvent {
    public int Type;
    public String mHashValue;
    public String mSongName;
    public String mSingerNmae;
    public long starKugouId;
    public String mSongcoverUrl;
    public long mixSongId;
    public long albumId;
    public long audioId;
}
