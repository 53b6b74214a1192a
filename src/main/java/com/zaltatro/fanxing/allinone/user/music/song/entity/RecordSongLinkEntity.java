package com.zaltatro.fanxing.allinone.user.music.song.entity;

/** Where a recorded song plays from. */
public class RecordSongLinkEntity {
    public String recordingFileLink;
    public String recordingSongHash;
}
