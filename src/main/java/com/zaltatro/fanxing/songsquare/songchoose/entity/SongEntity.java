package com.zaltatro.fanxing.songsquare.songchoose.entity;

import java.io.Serializable;

/**
 * A song that can be requested in the song square: how many listeners asked for it (times) and
 * how many live stars can sing it.
 */
public class SongEntity implements Serializable {
    public String songName;
    public String singerName;
    public String hashValue;
    public int times;
    public int canSingOnLiveStars;
}
