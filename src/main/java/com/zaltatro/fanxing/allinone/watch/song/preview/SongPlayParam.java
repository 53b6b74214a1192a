package com.zaltatro.fanxing.allinone.watch.song.preview;

/**
 * A song played as a preview, and where from (for the play statistics).
 */
public class SongPlayParam {
    public String songName;
    public String singerName;
    public String hashValue;
    public int source;
    public int mediaLength;
    public long starKugouId;
    public long userKugouId;
    public long liveId;
    public String pageSource;
    public boolean jumpToKugou;
}
