/*
 * Carries a shared song's singer, name, hash and album ids, readable only through getters, since
 * the class has no setters; being Serializable, it can be written into a Serializable stream.
 */
package com.zaltatro.fanxing.allinone.watch.liveroominone.entity;

import java.io.Serializable;

/**
 * The song of a music share.
 */
public class ShareSongInfo implements Serializable {
    /**
     * The string fields are initialised to empty strings, so their getters return non-null values
     * unless a field is reassigned.
     */
    private String singer = "";
    private String songName = "";
    private String hash = "";
    /**
     * Both ids read 0 when never assigned.
     */
    private long albumAudioId;
    private long albumId;

    public String getSinger() {
        return singer;
    }

    public String getSongName() {
        return songName;
    }

    public String getHash() {
        return hash;
    }

    public long getAlbumAudioId() {
        return albumAudioId;
    }

    public long getAlbumId() {
        return albumId;
    }
}
