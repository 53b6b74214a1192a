package com.zaltatro.fanxing.allinone.sdk.main.songsheet.entity;

import java.io.Serializable;

/**
 * A song sheet (playlist) of a user's music page.
 */
public class FxSongSheetEntity implements Serializable {
    public long sheetId;
    public String name;
    public String cover;
    public int songCount;
}
