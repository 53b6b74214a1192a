package com.zaltatro.fanxing.allinone.sdk.user.music.enitity;

import java.io.Serializable;

/**
 * A song of a star's song list. newPayType: 1 paid per song, 2 sold in album albumId, 3 VIP.
 * dataSource and mediaLength are filled in once the play address is known.
 */
public class FxSong implements Serializable {
    public String songName;
    public String singerName;
    public String hashValue;
    public String audioId;
    public String mixSongId;
    public long albumId;
    public int source;
    public int newPayType;
    public int auditStatus;
    public String auditStatusDesc;
    public int status;
    public String recorder;
    public long starKugouId;
    public String songTime;
    public String dataSource;
    public int mediaLength;
}
